/*
 * Maps rows of the ActivityZone table to ActivityZone objects, reaching the model through its
 * getters and setters. Unlike the OptimiseQueries classes, each instance opens its own
 * DatabaseConnection from a Context, and close() releases it. selectActivityZone is the single
 * read path, and the list and single-record lookups both go through it.
 */
package ir.welmerix.Database.Queries;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ir.welmerix.Database.DatabaseConnection;
import ir.welmerix.Model.DatabaseModel.ActivityZone;

import java.util.ArrayList;

public class ActivityZoneQueries {

    private static final String ACTIVITY_ZONE_TABLE_NAME = "ActivityZone";


    private static final String ACTIVITY_ZONE_ID = "ID";
    private static final String ACTIVITY_ZONE_NAME = "Name";
    private static final String ACTIVITY_ZONE_STATUS_ID = "StatusID";

    /**
     * Projection for the ActivityZone table despite its name; each entry must be read back in
     * selectActivityZone.
     */
    private static final String[] ADS_PACKAGE_COLUMNS = new String[]{ACTIVITY_ZONE_ID, ACTIVITY_ZONE_NAME, ACTIVITY_ZONE_STATUS_ID};

    private DatabaseConnection databaseConnection;

    public ActivityZoneQueries(Context context) {
        // Opens a connection owned by this instance; callers should call close() when done.
        databaseConnection = new DatabaseConnection(context, "cars_db", 5);
    }

    public void insertActivityZone(ActivityZone customModel) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(ACTIVITY_ZONE_ID, customModel.getId());
        contentValues.put(ACTIVITY_ZONE_NAME, customModel.getName());
        contentValues.put(ACTIVITY_ZONE_STATUS_ID, customModel.getStatusId());

        databaseConnection.insert(ACTIVITY_ZONE_TABLE_NAME, contentValues);
    }

    /**
     * The ID is written along with the other fields, so each row matched by whereClause receives
     * the model's ID.
     */
    public void updateActivityZone(ActivityZone customModel, String whereClause) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(ACTIVITY_ZONE_ID, customModel.getId());
        contentValues.put(ACTIVITY_ZONE_NAME, customModel.getName());
        contentValues.put(ACTIVITY_ZONE_STATUS_ID, customModel.getStatusId());
        databaseConnection.update(ACTIVITY_ZONE_TABLE_NAME, contentValues, whereClause);
    }

    public void deleteActivityZone(String whereClause) {
        databaseConnection.delete(ACTIVITY_ZONE_TABLE_NAME, whereClause);
    }

    /**
     * whereClause is a bare SQL condition, or null as passed by getActivityZones; the returned
     * list is never null.
     */
    public ArrayList<ActivityZone> selectActivityZone(String whereClause) {
        Cursor cursor = databaseConnection.select(ACTIVITY_ZONE_TABLE_NAME, ADS_PACKAGE_COLUMNS, whereClause);
        ArrayList<ActivityZone> customModels = new ArrayList<>();
        while (cursor.moveToNext()) {
            ActivityZone customModel = new ActivityZone();
            customModel.setId(cursor.getInt(cursor.getColumnIndex(ACTIVITY_ZONE_ID)));
            customModel.setName(cursor.getString(cursor.getColumnIndex(ACTIVITY_ZONE_NAME)));
            customModel.setStatusId(cursor.getInt(cursor.getColumnIndex(ACTIVITY_ZONE_STATUS_ID)));

            customModels.add(customModel);
        }
        cursor.close();
        return customModels;
    }

    /**
     * get all records from ActivityZone table
     */
    public ArrayList<ActivityZone> getActivityZones() {
        ArrayList<ActivityZone> customModels = new ArrayList<ActivityZone>();
        customModels = selectActivityZone(null);
        return customModels;
    }

    /**
     * get a record from ActivityZone table
     */
    public ActivityZone getActivityZone(int id) {
        // "==" is SQLite equality. The method returns the first matching zone, or null when none
        // matches.
        ArrayList<ActivityZone> customModels = selectActivityZone(ACTIVITY_ZONE_ID + " == " + id);
        return customModels != null && customModels.size() > 0 ? customModels.get(0) : null;
    }

    /**
     * Guarded by a null check; calling it twice still invokes the connection's close each time.
     */
    public void close() {
        if (databaseConnection != null)
            databaseConnection.close();
    }
}
