/*
 * Maps rows of the Series table to and from Series objects, and runs joined lookups for a car's
 * full display name and its image URLs. Every method goes through the one DatabaseConnection the
 * constructor opens on "cars_db" with version 5. Update, delete and select take a raw SQL
 * condition string that the caller builds, and the ID-based helpers build it by concatenating the
 * number. Each query closes its own cursor before returning, so results are plain lists or
 * strings. close() forwards to the connection once the caller is finished with the instance.
 */
package ir.welmerix.Database.Queries;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ir.welmerix.Database.DatabaseConnection;
import ir.welmerix.Model.DatabaseModel.Series;

import java.util.ArrayList;

public class SeriesQueries {

    private DatabaseConnection databaseConnection;

    private static final String SERIES_TABLE_NAME = "Series";
    private static final String SERIES_ID = "ID";
    private static final String SERIES_ENGLISH_NICK_NAME = "EnglishNickname";
    private static final String SERIES_PERSIAN_NICK_NAME = "PersianNickname";
    private static final String SERIES_MODEL_ID = "ModelID";
    private static final String SERIES_STATUS_ID = "StatusID";
    private static final String SERIES_STYLE_ID = "StyleID";

    /**
     * Projection handed to every select. Reads look each column up by name through getColumnIndex,
     * so reordering this array does not change how rows are mapped.
     */
    private static final String[] SERIES_COLUMNS = { SERIES_ID, SERIES_ENGLISH_NICK_NAME, SERIES_PERSIAN_NICK_NAME, SERIES_MODEL_ID, SERIES_STATUS_ID, SERIES_STYLE_ID };


    /**
     * Each instance opens its own connection with the same database name and version as the other
     * query classes.
     */
    public SeriesQueries(Context context) {
        databaseConnection = new DatabaseConnection(context, "cars_db", 5);
    }



    //region                                        ---------------Methods----------------

    //region                                        Insert Entity

    public void insertSeries(Series series) {
        // The ID is written explicitly, so the caller must supply a series id rather than rely on
        // the table to assign one.
        ContentValues contentValues = new ContentValues();
        contentValues.put(SERIES_ID, series.id);
        contentValues.put(SERIES_ENGLISH_NICK_NAME, series.englishNickName);
        contentValues.put(SERIES_PERSIAN_NICK_NAME, series.persianNickName);
        contentValues.put(SERIES_MODEL_ID, series.modelId);
        contentValues.put(SERIES_STATUS_ID, series.statusId);
        contentValues.put(SERIES_STYLE_ID, series.styleID);

        databaseConnection.insert(SERIES_TABLE_NAME, contentValues);
    }

    //endregion

    //region                                        Update Entity

    public void updateSeries(Series series, String condition) {
        // All six columns, ID included, are written onto every row that matches the condition. A
        // broad condition therefore gives several rows the same ID value.
        ContentValues contentValues = new ContentValues();
        contentValues.put(SERIES_ID, series.id);
        contentValues.put(SERIES_ENGLISH_NICK_NAME, series.englishNickName);
        contentValues.put(SERIES_PERSIAN_NICK_NAME, series.persianNickName);
        contentValues.put(SERIES_MODEL_ID, series.modelId);
        contentValues.put(SERIES_STATUS_ID, series.statusId);
        contentValues.put(SERIES_STYLE_ID, series.styleID);

        databaseConnection.update(SERIES_TABLE_NAME, contentValues, condition);
    }

    //endregion

    //region                                        Delete Entity

    public void deleteSeries(String condition) {
        databaseConnection.delete(SERIES_TABLE_NAME, condition);
    }

    //endregion

    //region                                        Select Entity

    public ArrayList<Series> selectSeries(String condition) {
        // Walks the cursor from before the first row, so an empty result yields an empty list
        // rather than null.
        Cursor cursor =  databaseConnection.select(SERIES_TABLE_NAME, SERIES_COLUMNS, condition);
        ArrayList<Series> seriesList = new ArrayList<Series>();

        while (cursor.moveToNext()) {
            Series series = new Series();
            series.id = cursor.getInt(cursor.getColumnIndex(SERIES_ID));
            series.englishNickName = cursor.getString(cursor.getColumnIndex(SERIES_ENGLISH_NICK_NAME));
            series.persianNickName = cursor.getString(cursor.getColumnIndex(SERIES_PERSIAN_NICK_NAME));
            series.modelId = cursor.getInt(cursor.getColumnIndex(SERIES_MODEL_ID));
            series.statusId = cursor.getInt(cursor.getColumnIndex(SERIES_STATUS_ID));
            series.styleID = cursor.getInt(cursor.getColumnIndex(SERIES_STYLE_ID));

            seriesList.add(series);

        }

        // The cursor is closed only after every row has been copied into Series objects, so the
        // returned list needs no open cursor.
        cursor.close();

        return seriesList;
    }

    public ArrayList<Series> getSeriesList(int modelId) {
        ArrayList<Series> seriesList = new ArrayList<Series>();

        // For modelId 7 the condition becomes "ModelID == 7". In SQLite, == means equality. The
        // empty list created above is replaced by this result.
        seriesList = selectSeries(SERIES_MODEL_ID + " == " + modelId);

        return seriesList;
    }

    public String getCarName(int seriesId) {
        String modelName = "";

         String query="SELECT Brand.PersianName    || ' '  || Model.PersianName  || ' ' || Series.PersianNickname as name FROM   Series LEFT OUTER JOIN Model ON Model.ID = Series.ModelID LEFT OUTER JOIN Brand ON Brand.ID = Model.BrandID WHERE   Series.ID =  "+seriesId;
        // When the model's Persian name differs from the series nickname, this joins brand, model
        // and nickname with spaces. For example, brand B, model M and nickname N give "B M N".
        // When the two names match, the model is left out so the name is not repeated, and brand B
        // with model and nickname both N gives "B N".
        String query2="SELECT CASE WHEN (Model.PersianName<>Series.PersianNickname) THEN Brand.PersianName || ' ' || Model.PersianName || ' ' || Series.PersianNickname ELSE Brand.PersianName || ' ' || Series.PersianNickname END AS FullName FROM Series LEFT OUTER JOIN Model on Model.ID=Series.ModelID LEFT OUTER JOIN Brand on Brand.ID=Model.BrandID where Series.ID="+seriesId;
        Cursor cursor = databaseConnection.select(query2);

        // Only the first row is read. When no series has this ID, the empty string set above is
        // returned.
        if (cursor.moveToFirst()) {

            modelName = cursor.getString(0);
        }

        cursor.close();

        return modelName;
    }

    public void close(){
        if(databaseConnection!=null){
            databaseConnection.close();
        }
    }
    //endregion

    public Series getSeries(int id){
        Series series;

        ArrayList<Series> seriesList = selectSeries(SERIES_ID + " = " + id);


        // get(0) throws IndexOutOfBoundsException when no row has this ID. When several rows share
        // the ID, the first one returned wins.
        series = seriesList.get(0);

        return series;
    }

    public ArrayList<String> getSeriesImage(int seriesId){

        ArrayList<String> images = new ArrayList<>();

        // Reads the CarImage table directly rather than through a column constant. There is one
        // URL per matching row, in the order the database returns them.
        String query = "SELECT ImageUrl FROM CarImage WHERE SeriesID="+seriesId;

        Cursor cursor = databaseConnection.select(query);

        while (cursor.moveToNext()){
            String url = cursor.getString(cursor.getColumnIndex("ImageUrl"));
            images.add(url);
        }

        cursor.close();

        return images;
    }

    //endregion

}
