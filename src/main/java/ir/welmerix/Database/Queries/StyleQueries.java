/*
 * Maps rows of the Style table to and from Style objects over one DatabaseConnection opened on
 * "cars_db" version 5. Insert and update copy the five fields into ContentValues. Delete and
 * select pass a caller-built raw SQL condition straight to the connection. selectStyle copies each
 * cursor row into a new Style and closes the cursor, and getAllStyles calls it with no condition.
 */
package ir.welmerix.Database.Queries;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ir.welmerix.Database.DatabaseConnection;
import ir.welmerix.Model.DatabaseModel.Style;

import java.util.ArrayList;

public class StyleQueries {

    private DatabaseConnection databaseConnection;

    private static final String STYLE_TABLE_NAME = "Style";
    private static final String STYLE_ID = "ID";
    private static final String STYLE_PERSIAN_NAME = "PersianName";
    private static final String STYLE_ENGLISH_NAME = "EnglishName";
    private static final String STYLE_IMAGE_URL = "ImageUrl";
    private static final String STYLE_STATUS_ID = "StatusID";

    /**
     * Projection for selectStyle. Columns are read back by name, so their order here does not
     * matter.
     */
    private static final String[] STYLE_COLUMNS = { STYLE_ID, STYLE_PERSIAN_NAME, STYLE_ENGLISH_NAME, STYLE_IMAGE_URL, STYLE_STATUS_ID };


    public StyleQueries(Context context) {
        databaseConnection = new DatabaseConnection(context, "cars_db", 5);
    }



    //region                                        ---------------Methods----------------

    //region                                        Insert Entity

    public void insertStyle(Style style) {
        // The ID is written explicitly, so the caller supplies it along with the names, image URL
        // and status.
        ContentValues contentValues = new ContentValues();
        contentValues.put(STYLE_ID, style.id);
        contentValues.put(STYLE_PERSIAN_NAME, style.persianName);
        contentValues.put(STYLE_ENGLISH_NAME, style.englishName);
        contentValues.put(STYLE_IMAGE_URL, style.imageUrl);
        contentValues.put(STYLE_STATUS_ID, style.statusID);

        databaseConnection.insert(STYLE_TABLE_NAME, contentValues);
    }

    //endregion

    //region                                        Update Entity

    public void updateStyle(Style style, String condition) {
        // All five columns, ID included, are overwritten on every row that matches the condition.
        ContentValues contentValues = new ContentValues();
        contentValues.put(STYLE_ID, style.id);
        contentValues.put(STYLE_PERSIAN_NAME, style.persianName);
        contentValues.put(STYLE_ENGLISH_NAME, style.englishName);
        contentValues.put(STYLE_IMAGE_URL, style.imageUrl);
        contentValues.put(STYLE_STATUS_ID, style.statusID);

        databaseConnection.update(STYLE_TABLE_NAME, contentValues, condition);
    }

    //endregion

    //region                                        Delete Entity

    public void deleteStyle(String condition) {
        databaseConnection.delete(STYLE_TABLE_NAME, condition);
    }

    //endregion

    //region                                        Select Entity

    public ArrayList<Style> selectStyle(String condition) {
        // An empty result gives an empty list. The cursor is closed only after every row has been
        // copied.
        Cursor cursor =  databaseConnection.select(STYLE_TABLE_NAME, STYLE_COLUMNS, condition);
        ArrayList<Style> styleList = new ArrayList<Style>();

        while (cursor.moveToNext()) {
            Style style = new Style();
            style.id = cursor.getInt(cursor.getColumnIndex(STYLE_ID));
            style.persianName = cursor.getString(cursor.getColumnIndex(STYLE_PERSIAN_NAME));
            style.englishName = cursor.getString(cursor.getColumnIndex(STYLE_ENGLISH_NAME));
            style.imageUrl = cursor.getString(cursor.getColumnIndex(STYLE_IMAGE_URL));
            style.statusID = cursor.getInt(cursor.getColumnIndex(STYLE_STATUS_ID));

            styleList.add(style);
        }

        cursor.close();

        return styleList;
    }

    /**
     * Passes a null condition, so which rows come back depends on how DatabaseConnection handles a
     * missing condition.
     */
    public ArrayList<Style> getAllStyles() {
        return selectStyle(null);
    }
    //endregion

    //endregion
}
