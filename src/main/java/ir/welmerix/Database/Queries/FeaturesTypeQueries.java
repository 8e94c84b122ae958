/*
 * Reads and writes the FeaturesType table, whose rows hold a feature category's English and
 * Persian names and a status, and finds which categories a given series uses by way of CarFeatures
 * and Features. Each instance owns one DatabaseConnection created in the constructor. The CRUD
 * methods forward a caller-written where string. getAllFeaturesTypes reuses selectFeaturesType
 * with a null where, while getFeatureTypesUnderASeries runs its own joined SQL but copies rows
 * with the same column lookups.
 */
package ir.welmerix.Database.Queries;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ir.welmerix.Database.DatabaseConnection;
import ir.welmerix.Model.DatabaseModel.FeaturesType;

import java.util.ArrayList;

/**
 * handle FeaturesType table queries
 */
public class FeaturesTypeQueries {

    //region === table && column

    private static final String FEATURES_TYPE_TABLE_NAME = "FeaturesType";
    private static final String FEATURES_TYPE_ID = "ID";
    private static final String FEATURES_TYPE_ENGLISH_NAME = "EnglishName";
    private static final String FEATURES_TYPE_PERSIAN_NAME = "PersianName";
    private static final String FEATURES_TYPE_STATUS_ID = "StatusID";
    private static final String FEATURES_TYPE_ICON = "Icon";

    /**
     * Projection for selectFeaturesType; every name here must match a name the row-copy code looks
     * up.
     */
    private static final String[] FEATURES_TYPE_COLUMNS = {
            FEATURES_TYPE_ID,
            FEATURES_TYPE_ENGLISH_NAME,
            FEATURES_TYPE_PERSIAN_NAME,
            FEATURES_TYPE_STATUS_ID,
            FEATURES_TYPE_ICON};

    //endregion

    private DatabaseConnection databaseConnection;

    /**
     * constructor
     *
     * @param context
     */
    public FeaturesTypeQueries(Context context) {
        // Opens a DatabaseConnection with the name cars_db and the number 5, kept for the life of
        // this object.
        databaseConnection = new DatabaseConnection(context, "cars_db", 5);
    }

    //region -- CRUD
    //##########----------< CRUD >----------##########

    /**
     * insert a feature Type into FeaturesType table
     *
     * @param featuresType
     */
    public void insertFeaturesType(FeaturesType featuresType) {
        ContentValues values = new ContentValues();
        values.put(FEATURES_TYPE_ID, featuresType.id);
        values.put(FEATURES_TYPE_ENGLISH_NAME, featuresType.englishName);
        values.put(FEATURES_TYPE_PERSIAN_NAME, featuresType.persianName);
        values.put(FEATURES_TYPE_STATUS_ID, featuresType.statusId);
        databaseConnection.insert(FEATURES_TYPE_TABLE_NAME, values);
    }

    /**
     * update a FeaturesType table by a specific WHERE
     *
     * @param featuresType
     * @param where
     */
    public void updateFeaturesType(FeaturesType featuresType, String where) {
        ContentValues values = new ContentValues();
        // Every matched row receives all four values, ID included, so the where string should
        // match only the row being replaced.
        values.put(FEATURES_TYPE_ID, featuresType.id);
        values.put(FEATURES_TYPE_ENGLISH_NAME, featuresType.englishName);
        values.put(FEATURES_TYPE_PERSIAN_NAME, featuresType.persianName);
        values.put(FEATURES_TYPE_STATUS_ID, featuresType.statusId);
        databaseConnection.update(FEATURES_TYPE_TABLE_NAME, values, where);
    }

    /**
     * delete a FeaturesType table by a specific WHERE
     *
     * @param where
     */
    public void deleteFeaturesType(String where) {
        // The where text is passed through untouched; the caller must build valid SQL for it.
        databaseConnection.delete(FEATURES_TYPE_TABLE_NAME, where);
    }

    /**
     * select a FeaturesType table by a specific WHERE
     *
     * @param where
     * @return ArrayList<FeaturesType>
     */
    public ArrayList<FeaturesType> selectFeaturesType(String where) {
        Cursor cursor = databaseConnection.select(FEATURES_TYPE_TABLE_NAME, FEATURES_TYPE_COLUMNS, where);
        ArrayList<FeaturesType> featuresTypeArrayList = new ArrayList<>();
        // An empty result skips the loop and returns an empty list rather than null.
        while (cursor.moveToNext()) {
            FeaturesType featuresType = new FeaturesType();
            featuresType.id = cursor.getInt(cursor.getColumnIndex(FEATURES_TYPE_ID));
            featuresType.englishName = cursor.getString(cursor.getColumnIndex(FEATURES_TYPE_ENGLISH_NAME));
            featuresType.persianName = cursor.getString(cursor.getColumnIndex(FEATURES_TYPE_PERSIAN_NAME));
            featuresType.statusId = cursor.getInt(cursor.getColumnIndex(FEATURES_TYPE_STATUS_ID));

            featuresTypeArrayList.add(featuresType);
        }
        // The cursor is closed here, so the returned list is the only result callers keep.
        cursor.close();
        return featuresTypeArrayList;
    }


    //endregion

    //##########----------< handler >----------##########

    /**
     * get all features type from FeaturesType table
     *
     * @return ArrayList<FeaturesType>
     */
    public ArrayList<FeaturesType> getAllFeaturesTypes() {
        // Passes null as the where argument; the rows returned are whatever
        // DatabaseConnection.select yields for a null filter.
        return selectFeaturesType(null);
    }

    /**
     * get a all Type of features that supported by a specific series
     * @param seriesId
     * @return ArrayList<FeaturesType>
     */
    public ArrayList<FeaturesType> getFeatureTypesUnderASeries(int seriesId){
        // The two outer joins walk from CarFeatures to Features to FeaturesType, and DISTINCT then
        // folds the many feature rows of one series into one row per type. Example: if series 7
        // has features 20 and 21, both of type 3, and feature 22 of type 5, the join gives three
        // rows and DISTINCT leaves two, for types 3 and 5. There is no test on FeaturesType.ID
        // here, so a CarFeatures row with no matching feature or type still adds a row whose type
        // columns are NULL.
        String query = "select DISTINCT FeaturesType.ID,FeaturesType.PersianName,FeaturesType.EnglishName,FeaturesType.StatusID,FeaturesType.Icon" +
                " from CarFeatures LEFT OUTER JOIN Features on CarFeatures.FeaturesID = Features.ID " +
                "LEFT OUTER JOIN FeaturesType on Features.FeatureTypeID=FeaturesType.ID " +
                "where CarFeatures.SeriesID="+ seriesId;

        Cursor cursor = databaseConnection.select(query);
        ArrayList<FeaturesType> featuresTypeArrayList = new ArrayList<>();
        while (cursor.moveToNext()) {
            FeaturesType featuresType = new FeaturesType();
            // Columns are found by bare names, so the SELECT list must keep producing columns
            // named ID, EnglishName, PersianName and StatusID.
            featuresType.id = cursor.getInt(cursor.getColumnIndex(FEATURES_TYPE_ID));
            featuresType.englishName = cursor.getString(cursor.getColumnIndex(FEATURES_TYPE_ENGLISH_NAME));
            featuresType.persianName = cursor.getString(cursor.getColumnIndex(FEATURES_TYPE_PERSIAN_NAME));
            featuresType.statusId = cursor.getInt(cursor.getColumnIndex(FEATURES_TYPE_STATUS_ID));

            featuresTypeArrayList.add(featuresType);
        }
        cursor.close();
        return featuresTypeArrayList;
    }

}
