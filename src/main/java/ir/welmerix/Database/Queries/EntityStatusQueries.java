/*
 * Maps the EntityStatus table, whose rows hold an id, a text value and a name, to EntityStatus
 * objects. Each instance opens its own DatabaseConnection and releases it in close. Writes copy
 * all three fields into ContentValues, and selectEntityStatus turns each cursor row into an object
 * and closes the cursor. getEntityStatus returns the first row with a given id, or null.
 */
package ir.welmerix.Database.Queries;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ir.welmerix.Database.DatabaseConnection;
import ir.welmerix.Model.DatabaseModel.EntityStatus;

import java.util.ArrayList;

public class EntityStatusQueries {
    private static final String ENTITY_STATUS_TABLE_NAME = "EntityStatus";
    private static final String ENTITY_STATUS_ID = "ID";
    private static final String ENTITY_STATUS_NAME = "Name";
    private static final String ENTITY_STATUS_VALUE = "Value";
    /**
     * Value is listed before Name here, but the reads look columns up by name, so this order does
     * not change the mapping.
     */
    private static final String[] ENTITY_STATUS_COLUMNS = new String[]
            {
                    ENTITY_STATUS_ID,
                    ENTITY_STATUS_VALUE,
                    ENTITY_STATUS_NAME
            };
    private DatabaseConnection databaseConnection;

    public EntityStatusQueries(Context context) {
        // Same database name and arguments as the other query classes.
        databaseConnection = new DatabaseConnection(context, "cars_db", 5);
    }

    public void insertEntityStatus(EntityStatus entityStatus) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(ENTITY_STATUS_ID, entityStatus.id);
        contentValues.put(ENTITY_STATUS_VALUE, entityStatus.value);
        contentValues.put(ENTITY_STATUS_NAME, entityStatus.name);

        databaseConnection.insert(ENTITY_STATUS_TABLE_NAME, contentValues);
    }

    /**
     * Replaces ID, Value and Name on every row the raw whereClause matches.
     */
    public void updateEntityStatus(EntityStatus entityStatus, String whereClause) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(ENTITY_STATUS_ID, entityStatus.id);
        contentValues.put(ENTITY_STATUS_VALUE, entityStatus.value);
        contentValues.put(ENTITY_STATUS_NAME, entityStatus.name);
        databaseConnection.update(ENTITY_STATUS_TABLE_NAME, contentValues, whereClause);
    }

    public void deleteEntityStatus(String where) {
        databaseConnection.delete(ENTITY_STATUS_TABLE_NAME, where);
    }

    public ArrayList<EntityStatus> selectEntityStatus(String where) {
        Cursor cursor = databaseConnection.select(ENTITY_STATUS_TABLE_NAME, ENTITY_STATUS_COLUMNS, where);
        ArrayList<EntityStatus> entityStatuses = new ArrayList<>();
        // No rows leaves the list empty.
        while (cursor.moveToNext()) {
            EntityStatus entityStatus = new EntityStatus();
            entityStatus.id = cursor.getInt(cursor.getColumnIndex(ENTITY_STATUS_ID));
            // Value is read as text, not as a number.
            entityStatus.value = cursor.getString(cursor.getColumnIndex(ENTITY_STATUS_VALUE));
            entityStatus.name = cursor.getString(cursor.getColumnIndex(ENTITY_STATUS_NAME));
            entityStatuses.add(entityStatus);
        }
        // Closed after every row is copied.
        cursor.close();
        return entityStatuses;
    }

    public ArrayList<EntityStatus> getAllEntityStatuses() {
        // A null filter leaves row selection to DatabaseConnection.select.
        ArrayList<EntityStatus> entityStatuses = selectEntityStatus(null);
        return entityStatuses;
    }

    public EntityStatus getEntityStatus(int id) {
        // For id 1 the filter is ID == 1; the first match is returned, or null if there is none.
        String whereClause = ENTITY_STATUS_ID + " == " + id;
        ArrayList<EntityStatus> entityStatuses = selectEntityStatus(whereClause);

        if (entityStatuses != null && entityStatuses.size() > 0)
            return entityStatuses.get(0);
        else {
            return null;
        }
    }

    /**
     * Call this after the last query on this object, since every method here uses the connection
     * it releases.
     */
    public void close() {
        if (databaseConnection != null) {
            databaseConnection.close();
        }
    }
}
