/*
 * Reads and writes rows of the CarFeatures table, where each row links a series id and a features
 * id to a text value and a status id. Each instance opens its own DatabaseConnection. Inserts and
 * updates copy all five fields into ContentValues. selectCarFeatures turns every cursor row into a
 * CarFeatures object and closes the cursor. Filters are raw SQL conditions handed straight to the
 * connection.
 */
package ir.welmerix.Database.Queries;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ir.welmerix.Database.DatabaseConnection;
import ir.welmerix.Model.DatabaseModel.CarFeatures;

import java.util.ArrayList;

public class CarFeaturesQueries {
    private static final String CAR_FEATURES_TABLE_NAME = "CarFeatures";
    private static final String CAR_FEATURES_ID = "ID";
    private static final String CAR_FEATURES_SERIES_ID = "SeriesID";
    private static final String CAR_FEATURES_FEATURES_ID = "FeaturesID";
    private static final String CAR_FEATURES_VALUE = "Value";
    private static final String CAR_FEATURES_STATUS_ID = "StatusID";
    /**
     * Columns that selectCarFeatures requests; fields are read back by column name, not by their
     * position here.
     */
    private static final String[] CAR_FEATURES_COLUMNS = new String[]
            {
                    CAR_FEATURES_ID,
                    CAR_FEATURES_SERIES_ID,
                    CAR_FEATURES_FEATURES_ID,
                    CAR_FEATURES_VALUE,
                    CAR_FEATURES_STATUS_ID
            };
    private DatabaseConnection databaseConnection;

    public CarFeaturesQueries(Context context) {
        // Same database name and arguments as the other query classes, but each instance holds a
        // separate connection object.
        databaseConnection = new DatabaseConnection(context, "cars_db", 5);
    }

    public void insertCarFeatures(CarFeatures carFeatures) {
        ContentValues contentValues = new ContentValues();
        // ID is written explicitly from the object, alongside the two link ids, the value and the
        // status.
        contentValues.put(CAR_FEATURES_ID, carFeatures.id);
        contentValues.put(CAR_FEATURES_SERIES_ID, carFeatures.seriesId);
        contentValues.put(CAR_FEATURES_FEATURES_ID, carFeatures.featuresId);
        contentValues.put(CAR_FEATURES_VALUE, carFeatures.value);
        contentValues.put(CAR_FEATURES_STATUS_ID, carFeatures.statusID);
        databaseConnection.insert(CAR_FEATURES_TABLE_NAME, contentValues);
    }

    /**
     * All five columns, ID included, are replaced on every row the raw whereClause matches.
     */
    public void updateCarFeatures(CarFeatures carFeatures, String whereClause) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(CAR_FEATURES_ID, carFeatures.id);
        contentValues.put(CAR_FEATURES_SERIES_ID, carFeatures.seriesId);
        contentValues.put(CAR_FEATURES_FEATURES_ID, carFeatures.featuresId);
        contentValues.put(CAR_FEATURES_VALUE, carFeatures.value);
        contentValues.put(CAR_FEATURES_STATUS_ID, carFeatures.statusID);
        databaseConnection.update(CAR_FEATURES_TABLE_NAME, contentValues, whereClause);
    }

    /**
     * Deletes whatever rows the where condition matches.
     */
    public void deleteCarFeatures(String where) {
        databaseConnection.delete(CAR_FEATURES_TABLE_NAME, where);
    }

    public ArrayList<CarFeatures> selectCarFeatures(String where) {
        Cursor cursor = databaseConnection.select(CAR_FEATURES_TABLE_NAME, CAR_FEATURES_COLUMNS, where);
        ArrayList<CarFeatures> carFeaturesList = new ArrayList<>();
        // No matching rows yields an empty list, never null.
        while (cursor.moveToNext()) {
            CarFeatures carFeatures = new CarFeatures();
            carFeatures.id = cursor.getInt(cursor.getColumnIndex(CAR_FEATURES_ID));
            carFeatures.seriesId = cursor.getInt(cursor.getColumnIndex(CAR_FEATURES_SERIES_ID));
            carFeatures.featuresId = cursor.getInt(cursor.getColumnIndex(CAR_FEATURES_FEATURES_ID));
            // Value is read as text, while the other four columns are read as ints.
            carFeatures.value = cursor.getString(cursor.getColumnIndex(CAR_FEATURES_VALUE));
            carFeatures.statusID = cursor.getInt(cursor.getColumnIndex(CAR_FEATURES_STATUS_ID));
            carFeaturesList.add(carFeatures);
        }
        // Closed once all rows are copied out.
        cursor.close();
        return carFeaturesList;
    }

    public ArrayList<CarFeatures> getAllCarFeatures() {
        // A null filter leaves row selection to DatabaseConnection.select.
        ArrayList<CarFeatures> carFeaturesList = selectCarFeatures(null);
        return carFeaturesList;

    }
}
