/*
 * Maps rows of the Series table to Series objects through a DatabaseConnection supplied by the
 * caller, with the same insert, update, delete and select shape as the other query classes.
 * selectSeries reads each cursor row into a model and closes the cursor, and the lookups by model
 * and by ID are built on it. getCarName instead runs a raw join through Model and Brand and
 * returns a single display string.
 */
package ir.welmerix.Database.OptimiseQueries;

import android.content.ContentValues;
import android.database.Cursor;

import ir.welmerix.Database.DatabaseConnection;
import ir.welmerix.Model.DatabaseModel.Series;

import java.util.ArrayList;

public class SeriesOptimiseQueries {

    private static final String SERIES_TABLE_NAME = "Series";


    private static final String SERIES_ID = "ID";
    private static final String SERIES_ENGLISH_NICK_NAME = "EnglishNickname";
    private static final String SERIES_PERSIAN_NICK_NAME = "PersianNickname";
    private static final String SERIES_MODEL_ID = "ModelID";
    private static final String SERIES_STATUS_ID = "StatusID";
    private static final String SERIES_STYLE_ID = "StyleID";

    /**
     * Projection used by selectSeries; it must list every column read there.
     */
    private static final String[] SERIES_COLUMNS = new String[]{SERIES_ID, SERIES_ENGLISH_NICK_NAME, SERIES_PERSIAN_NICK_NAME, SERIES_MODEL_ID, SERIES_STATUS_ID, SERIES_STYLE_ID};

    private DatabaseConnection databaseConnection;

    public SeriesOptimiseQueries(DatabaseConnection databaseConnection) {
        this.databaseConnection = databaseConnection;
    }

    /**
     * The explicit ID means the caller chooses the key.
     */
    public void insertSeries(Series customModel) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(SERIES_ID, customModel.id);
        contentValues.put(SERIES_ENGLISH_NICK_NAME, customModel.englishNickName);
        contentValues.put(SERIES_PERSIAN_NICK_NAME, customModel.persianNickName);
        contentValues.put(SERIES_MODEL_ID, customModel.modelId);
        contentValues.put(SERIES_STATUS_ID, customModel.statusId);
        contentValues.put(SERIES_STYLE_ID, customModel.styleID);

        databaseConnection.insert(SERIES_TABLE_NAME, contentValues);
    }

    /**
     * The ID column is included too, so each row matched by whereClause is given the model's ID.
     */
    public void updateSeries(Series customModel, String whereClause) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(SERIES_ID, customModel.id);
        contentValues.put(SERIES_ENGLISH_NICK_NAME, customModel.englishNickName);
        contentValues.put(SERIES_PERSIAN_NICK_NAME, customModel.persianNickName);
        contentValues.put(SERIES_MODEL_ID, customModel.modelId);
        contentValues.put(SERIES_STATUS_ID, customModel.statusId);
        contentValues.put(SERIES_STYLE_ID, customModel.styleID);
        databaseConnection.update(SERIES_TABLE_NAME, contentValues, whereClause);
    }

    public void deleteSeries(String whereClause) {
        databaseConnection.delete(SERIES_TABLE_NAME, whereClause);
    }

    /**
     * whereClause is a bare SQL condition such as "ModelID == 3"; the result is never null, and
     * the cursor is closed before returning.
     */
    public ArrayList<Series> selectSeries(String whereClause) {
        Cursor cursor = databaseConnection.select(SERIES_TABLE_NAME, SERIES_COLUMNS, whereClause);
        ArrayList<Series> customModels = new ArrayList<>();
        while (cursor.moveToNext()) {
            Series customModel = new Series();
            customModel.id = cursor.getInt(cursor.getColumnIndex(SERIES_ID));
            customModel.englishNickName = cursor.getString(cursor.getColumnIndex(SERIES_ENGLISH_NICK_NAME));
            customModel.persianNickName = cursor.getString(cursor.getColumnIndex(SERIES_PERSIAN_NICK_NAME));
            customModel.modelId = cursor.getInt(cursor.getColumnIndex(SERIES_MODEL_ID));
            customModel.statusId = cursor.getInt(cursor.getColumnIndex(SERIES_STATUS_ID));
            customModel.styleID = cursor.getInt(cursor.getColumnIndex(SERIES_STYLE_ID));

            customModels.add(customModel);
        }
        cursor.close();
        return customModels;
    }

    /**
     * get all records from Series table for a model
     *
     * @param modelId the target model id
     */
    public ArrayList<Series> getSeriesList(int modelId) {
        ArrayList<Series> customModels = new ArrayList<>();
        // The list created just above is replaced by this call's result.
        customModels = selectSeries(SERIES_MODEL_ID + " == " + modelId);
        return customModels;
    }

    public String getCarName(int seriesId) {
        String success = "SELECT Brand.PersianName    || ' '  " +
                "|| Model.PersianName"
                + "  || ' ' || Series." + SERIES_PERSIAN_NICK_NAME +
                " as name FROM   Series" +
                " LEFT OUTER JOIN Model ON Model.ID = Series." + SERIES_MODEL_ID +
                " LEFT OUTER JOIN Brand ON Brand.ID = Model.BrandID" +
                " WHERE   Series." + SERIES_ID + " =  " + seriesId;
        // The model name is included only when it differs from the series nickname: brand "A",
        // model "B", nickname "C" gives "A B C", while nickname "B" gives "A B". A NULL model name
        // makes <> yield NULL, so the ELSE branch applies, and a NULL operand makes SQLite's ||
        // produce NULL.
        String newQuery = "SELECT CASE WHEN (Model.PersianName<>Series.PersianNickname) THEN Brand.PersianName || ' ' || Model.PersianName ||" +
                " ' ' || Series.PersianNickname ELSE Brand.PersianName || ' ' || Series.PersianNickname END AS FullName" +
                " FROM Series LEFT OUTER JOIN Model on Model.ID=Series.ModelID LEFT OUTER JOIN Brand on Brand.ID=Model.BrandID where Series.ID="+seriesId;
        String result = "";
        Cursor cursor = databaseConnection.select(newQuery);
        // Only the first row is used; with no matching series the result is an empty string.
        if (cursor.moveToFirst()) {
            result = cursor.getString(0);
        } else {
            result = "";
        }
        cursor.close();
        return result;
    }

    /**
     * get a record from Series table
     *
     * @param id the target series id
     */
    public Series getSeries(int id) {
        // customModels.get(0) throws IndexOutOfBoundsException when no series has this ID, whereas
        // Option's getOption returns null in that case.
        ArrayList<Series> customModels = selectSeries(SERIES_ID + " = " + id);
        return customModels.get(0);
    }

}
