/*
 * Maps rows of the Features table to Features objects and back, and runs a joined query that lists
 * the features a series has for one feature type, together with each feature's CarFeatures value.
 * Each instance creates its own DatabaseConnection in the constructor, and every method goes
 * through it. The CRUD methods pass a caller-built where string straight to the connection.
 * selectFeatures and getAllFeatures both walk the returned cursor to the end, copy each row into a
 * new Features object and close the cursor before returning the list.
 */
package ir.welmerix.Database.Queries;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ir.welmerix.Database.DatabaseConnection;
import ir.welmerix.Model.DatabaseModel.CarFeatures;
import ir.welmerix.Model.DatabaseModel.Features;

import java.util.ArrayList;

/**
 * handle Features table queries
 */
public class FeaturesQueries {

    //region === table && column
    private static final String FEATURES_TABLE_NAME     = "Features";
    private static final String FEATURES_ID             = "ID";
    private static final String FEATURES_ENGLISH_NAME   = "EnglishName";
    private static final String FEATURES_PERSIAN_NAME   = "PersianName";
    private static final String FEATURES_FEATURE_TYPE_ID= "FeatureTypeID";
    private static final String FEATURES_STATUS_ID      = "StatusID";
    private static final String FEATURES_ICON           = "Icon";

    /**
     * Projection handed to the table select in selectFeatures; each name must also match what the
     * row-copy code looks up with getColumnIndex.
     */
    private static final String[] FEATURES_COLUMNS = {
            FEATURES_ID,
            FEATURES_ENGLISH_NAME,
            FEATURES_PERSIAN_NAME,
            FEATURES_FEATURE_TYPE_ID,
            FEATURES_STATUS_ID,
            FEATURES_ICON
    };
    //endregion

    private DatabaseConnection databaseConnection;

    /**
     * constructor
     * @param context
     */
    public FeaturesQueries(Context context) {
        // Each FeaturesQueries object builds a separate DatabaseConnection with the name cars_db
        // and the number 5.
        databaseConnection = new DatabaseConnection(context, "cars_db", 5);
    }

    //region -- CRUD
    //##########----------< CRUD >----------##########
    public void insertFeatures(Features features) {
        // The ContentValues keys are the column constants above, so renaming a constant changes
        // which column is written.
        ContentValues values = new ContentValues();
        values.put(FEATURES_ID,   features.id);
        values.put(FEATURES_ENGLISH_NAME,   features.englishName);
        values.put(FEATURES_PERSIAN_NAME,  features.persianName);
        values.put(FEATURES_FEATURE_TYPE_ID,  features.featureTypeID);
        values.put(FEATURES_STATUS_ID,  features.statusID);

        databaseConnection.insert(FEATURES_TABLE_NAME, values);
    }

    public void updateFeatures(Features features, String where) {
        ContentValues values = new ContentValues();
        // All five values, ID included, are written to every row the where string matches, so
        // where should single out the one row being replaced; a where matching two rows would give
        // both of them the same ID.
        values.put(FEATURES_ID,   features.id);
        values.put(FEATURES_ENGLISH_NAME,   features.englishName);
        values.put(FEATURES_PERSIAN_NAME,  features.persianName);
        values.put(FEATURES_FEATURE_TYPE_ID,  features.featureTypeID);
        values.put(FEATURES_STATUS_ID,  features.statusID);

        databaseConnection.update(FEATURES_TABLE_NAME, values, where);
    }

    public void deleteFeatures(String where) {
        // The where string reaches the connection unchanged; which rows a null where removes is
        // decided by DatabaseConnection.
        databaseConnection.delete(FEATURES_TABLE_NAME, where);
    }

    public ArrayList<Features> selectFeatures(String where) {
        Cursor cursor = databaseConnection.select(FEATURES_TABLE_NAME, FEATURES_COLUMNS, where);
        ArrayList<Features> featuresArrayList = new ArrayList<>();
        // moveToNext starts before the first row and returns false after the last, so an empty
        // result gives an empty list, never null.
        while (cursor.moveToNext()) {
            Features features = new Features();
            features.id              = cursor.getInt(cursor.getColumnIndex(FEATURES_ID));
            features.englishName     = cursor.getString(cursor.getColumnIndex(FEATURES_ENGLISH_NAME));
            features.persianName     = cursor.getString(cursor.getColumnIndex(FEATURES_PERSIAN_NAME));
            features.featureTypeID   = cursor.getInt(cursor.getColumnIndex(FEATURES_FEATURE_TYPE_ID));
            features.statusID        = cursor.getInt(cursor.getColumnIndex(FEATURES_STATUS_ID));

            featuresArrayList.add(features);
        }
        // The cursor is closed before returning, so callers only ever hold the copied Features
        // objects.
        cursor.close();
        return featuresArrayList;
    }
    //endregion

    //##########----------< handler >----------##########


    /**
     * get All Features that are supported by a specific series and a specific Feature Type
     * @param seriesID
     * @param featureTypeID
     * @return ArrayList
     */
    public ArrayList<Features> getAllFeatures(int seriesID, int featureTypeID) {
        // DISTINCT compares the whole selected row, Value included: a feature linked to the series
        // twice with the same Value appears once, but with two different Values it appears twice.
        // The test on FeaturesType.ID also drops rows where the outer joins found no match,
        // because NULL never equals featureTypeID. Example: getAllFeatures(12, 3) keeps only
        // CarFeatures rows of series 12 whose feature has type 3.
        String query = "select DISTINCT  Features.ID ,Features.EnglishName,Features.PersianName," +
                "CarFeatures.Value,Features.FeatureTypeID,Features.StatusID,Features.Icon  " +
                "from CarFeatures " +
                "LEFT OUTER JOIN Features on CarFeatures.FeaturesID = Features.ID  " +
                "LEFT OUTER JOIN FeaturesType on Features.FeatureTypeID=FeaturesType.ID " +
                " where CarFeatures.SeriesID = " + seriesID + " AND FeaturesType.ID = " + featureTypeID;
        Cursor cursor = databaseConnection.select(query);
        ArrayList<Features> featuresArrayList = new ArrayList<>();
        while (cursor.moveToNext()) {
            Features features = new Features();
            // The joined result is read by bare column names such as ID and EnglishName, so the
            // query's result columns must keep these names for the lookups to find them.
            features.id              = cursor.getInt(cursor.getColumnIndex(FEATURES_ID));
            features.englishName     = cursor.getString(cursor.getColumnIndex(FEATURES_ENGLISH_NAME));
            features.persianName     = cursor.getString(cursor.getColumnIndex(FEATURES_PERSIAN_NAME));
            features.featureTypeID   = cursor.getInt(cursor.getColumnIndex(FEATURES_FEATURE_TYPE_ID));
            features.statusID        = cursor.getInt(cursor.getColumnIndex(FEATURES_STATUS_ID));

            // Value comes from CarFeatures rather than Features, so it is carried on a fresh
            // CarFeatures object attached to each result; selectFeatures does not assign this
            // field.
            features.carFeatures = new CarFeatures();
            features.carFeatures.value = cursor.getString(cursor.getColumnIndex("Value"));

            featuresArrayList.add(features);
        }
        cursor.close();
        return featuresArrayList;
    }

}
