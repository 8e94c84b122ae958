/*
 * Reads and writes FeaturesType rows and answers which feature types occur for a given series.
 * Plain table access goes through selectFeaturesType with a filter supplied by the caller.
 * getFeatureTypesUnderASeries instead sends a hand-built join across CarFeatures, Features and
 * FeaturesType through the overload of select that takes a full query. Both read paths fill the
 * same four fields per row and close the cursor before returning the list.
 */
package ir.welmerix.Database.OptimiseQueries;

import android.content.ContentValues;
import android.database.Cursor;

import ir.welmerix.Database.DatabaseConnection;
import ir.welmerix.Model.DatabaseModel.FeaturesType;

import java.util.ArrayList;

public class FeaturesTypeOptimiseQueries {

    private static final String FEATURES_TYPE_TABLE_NAME = "FeaturesType";
    private static final String FEATURES_TYPE_ID = "ID";
    private static final String FEATURES_TYPE_ENGLISH_NAME = "EnglishName";
    private static final String FEATURES_TYPE_PERSIAN_NAME = "PersianName";
    private static final String FEATURES_TYPE_STATUS_ID = "StatusID";
    private static final String FEATURES_TYPE_ICON = "Icon";


    private static final String[] FEATURES_TYPE_COLUMNS = {FEATURES_TYPE_ID, FEATURES_TYPE_ENGLISH_NAME, FEATURES_TYPE_PERSIAN_NAME, FEATURES_TYPE_STATUS_ID,FEATURES_TYPE_ICON};

    private DatabaseConnection databaseConnection;

    public FeaturesTypeOptimiseQueries(DatabaseConnection databaseConnection) {
        this.databaseConnection = databaseConnection;
    }

    /**
     * Stores ID, both names and StatusID; only the columns put into the ContentValues are set by
     * the insert.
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
     * Every row that the raw filter matches receives the same ID, names and status id.
     */
    public void updateFeaturesType(FeaturesType featuresType, String where) {
        ContentValues values = new ContentValues();
        values.put(FEATURES_TYPE_ID, featuresType.id);
        values.put(FEATURES_TYPE_ENGLISH_NAME, featuresType.englishName);
        values.put(FEATURES_TYPE_PERSIAN_NAME, featuresType.persianName);
        values.put(FEATURES_TYPE_STATUS_ID, featuresType.statusId);
        databaseConnection.update(FEATURES_TYPE_TABLE_NAME, values, where);
    }

    public void deleteFeaturesType(String where) {
        databaseConnection.delete(FEATURES_TYPE_TABLE_NAME, where);
    }

    public ArrayList<FeaturesType> selectFeaturesType(String where) {
        Cursor cursor = databaseConnection.select(FEATURES_TYPE_TABLE_NAME, FEATURES_TYPE_COLUMNS, where);
        ArrayList<FeaturesType> featuresTypes = new ArrayList<>();

        while (cursor.moveToNext()) {
            FeaturesType featuresType = new FeaturesType();

            featuresType.id = cursor.getInt(cursor.getColumnIndex(FEATURES_TYPE_ID));
            featuresType.englishName = cursor.getString(cursor.getColumnIndex(FEATURES_TYPE_ENGLISH_NAME));
            featuresType.persianName = cursor.getString(cursor.getColumnIndex(FEATURES_TYPE_PERSIAN_NAME));
            featuresType.statusId = cursor.getInt(cursor.getColumnIndex(FEATURES_TYPE_STATUS_ID));

            featuresTypes.add(featuresType);
        }

        cursor.close();

        return featuresTypes;
    }

    public ArrayList<FeaturesType> getAllFeaturesTypes() {
        ArrayList<FeaturesType> featuresTypes = selectFeaturesType(null);
        return featuresTypes;
    }

    public ArrayList<FeaturesType> getFeatureTypesUnderASeries(int seriesId) {
        // Starts from the CarFeatures rows whose SeriesID equals the argument, joins each one to
        // its Features row by FeaturesID, then to the owning FeaturesType by FeatureTypeID.
        // DISTINCT collapses the repeats that arise when several features of one series share a
        // type. For seriesId 4 the query ends in "where CarFeatures.SeriesID=4".
        String query = "select DISTINCT " + FEATURES_TYPE_TABLE_NAME + "." + FEATURES_TYPE_ID
                + "," + FEATURES_TYPE_TABLE_NAME + "." + FEATURES_TYPE_PERSIAN_NAME
                + "," + FEATURES_TYPE_TABLE_NAME + "." + FEATURES_TYPE_ENGLISH_NAME
                + "," + FEATURES_TYPE_TABLE_NAME + "." + FEATURES_TYPE_STATUS_ID
                + "," + FEATURES_TYPE_TABLE_NAME + "." + FEATURES_TYPE_ICON + " from CarFeatures LEFT OUTER JOIN Features on CarFeatures.FeaturesID = Features.ID LEFT OUTER JOIN " + FEATURES_TYPE_TABLE_NAME + " on Features.FeatureTypeID=" + FEATURES_TYPE_TABLE_NAME + "." + FEATURES_TYPE_ID + " where CarFeatures.SeriesID=" + seriesId;

        // This overload takes complete SQL text rather than a table name, column list and filter.
        Cursor cursor = databaseConnection.select(query);
        ArrayList<FeaturesType> featuresTypes = new ArrayList<>();

        while (cursor.moveToNext()) {
            FeaturesType featuresType = new FeaturesType();

            // Fields are read by bare column name, just as in selectFeaturesType, so the join's
            // result columns must be reported under those names for getColumnIndex to find them.
            featuresType.id = cursor.getInt(cursor.getColumnIndex(FEATURES_TYPE_ID));
            featuresType.englishName = cursor.getString(cursor.getColumnIndex(FEATURES_TYPE_ENGLISH_NAME));
            featuresType.persianName = cursor.getString(cursor.getColumnIndex(FEATURES_TYPE_PERSIAN_NAME));
            featuresType.statusId = cursor.getInt(cursor.getColumnIndex(FEATURES_TYPE_STATUS_ID));

            featuresTypes.add(featuresType);
        }

        // Closed only after every row is copied, so callers get a list that is no longer tied to
        // the cursor.
        cursor.close();

        return featuresTypes;
    }
}
