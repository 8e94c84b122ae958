/*
 * Gives read and write access to the EntityStatus table, whose rows carry an id, a text value and
 * a name, over the DatabaseConnection passed in. Writes send all three columns as ContentValues.
 * selectEntityStatus turns each cursor row into an EntityStatus, and getAllEntityStatuses and
 * getEntityStatus delegate to it with a null or an ID filter. close shuts the very connection
 * object it was given. It should therefore be called only after every query that shares that
 * connection is done.
 */
package ir.welmerix.Database.OptimiseQueries;

import android.content.ContentValues;
import android.database.Cursor;

import ir.welmerix.Database.DatabaseConnection;
import ir.welmerix.Model.DatabaseModel.EntityStatus;

import java.util.ArrayList;

public class EntityStatusOptimiseQueries {

    private static final String ENTITY_STATUS_TABLE_NAME = "EntityStatus";
    private static final String ENTITY_STATUS_ID = "ID";
    private static final String ENTITY_STATUS_VALUE = "Value";
    private static final String ENTITY_STATUS_NAME = "Name";


    /**
     * Column order here only decides what the select returns; fields are matched by name, not
     * position.
     */
    private static final String[] ENTITY_STATUS_COLUMNS = {ENTITY_STATUS_ID, ENTITY_STATUS_VALUE, ENTITY_STATUS_NAME};

    private DatabaseConnection databaseConnection;

    public EntityStatusOptimiseQueries(DatabaseConnection databaseConnection) {
        this.databaseConnection = databaseConnection;
    }

    public void insertEntityStatus(EntityStatus entityStatus) {
        ContentValues values = new ContentValues();
        values.put(ENTITY_STATUS_ID, entityStatus.id);
        values.put(ENTITY_STATUS_VALUE, entityStatus.value);
        values.put(ENTITY_STATUS_NAME, entityStatus.name);
        databaseConnection.insert(ENTITY_STATUS_TABLE_NAME, values);
    }

    public void updateEntityStatus(EntityStatus entityStatus, String where) {
        ContentValues values = new ContentValues();
        values.put(ENTITY_STATUS_ID, entityStatus.id);
        values.put(ENTITY_STATUS_VALUE, entityStatus.value);
        values.put(ENTITY_STATUS_NAME, entityStatus.name);
        databaseConnection.update(ENTITY_STATUS_TABLE_NAME, values, where);
    }

    public void deleteEntityStatus(String where) {
        databaseConnection.delete(ENTITY_STATUS_TABLE_NAME, where);
    }

    public ArrayList<EntityStatus> selectEntityStatus(String where) {
        Cursor cursor = databaseConnection.select(ENTITY_STATUS_TABLE_NAME, ENTITY_STATUS_COLUMNS, where);
        ArrayList<EntityStatus> entityStatuses = new ArrayList<>();

        while (cursor.moveToNext()) {
            EntityStatus entityStatus = new EntityStatus();

            entityStatus.id = cursor.getInt(cursor.getColumnIndex(ENTITY_STATUS_ID));
            // Value is read with getString, so it reaches callers as text even where it looks
            // numeric.
            entityStatus.value = cursor.getString(cursor.getColumnIndex(ENTITY_STATUS_VALUE));
            entityStatus.name = cursor.getString(cursor.getColumnIndex(ENTITY_STATUS_NAME));

            entityStatuses.add(entityStatus);
        }

        cursor.close();

        return entityStatuses;
    }

    public ArrayList<EntityStatus> getAllEntityStatuses() {
        ArrayList<EntityStatus> entityStatuses = selectEntityStatus(null);
        return entityStatuses;
    }

    public EntityStatus getEntityStatus(int entityStatusId) {
        EntityStatus entityStatus = null;

        // For entityStatusId 2 the filter becomes "ID == 2"; the first match is returned, or null
        // when the list is empty.
        ArrayList<EntityStatus> entityStatuses = selectEntityStatus(ENTITY_STATUS_ID + " == " + entityStatusId);
        if (entityStatuses != null && entityStatuses.size() > 0) {
            entityStatus = entityStatuses.get(0);
        }

        return entityStatus;
    }

    /**
     * The null check covers an instance built with a null connection. Because the same
     * DatabaseConnection instance may be held by other query classes, this close call applies to
     * all of them.
     */
    public void close() {
        if (databaseConnection != null) {
            databaseConnection.close();
        }
    }
}
