package ir.welmerix.Database.OptimiseQueries;

import android.content.ContentValues;
import android.database.Cursor;

import ir.welmerix.Database.DatabaseConnection;
import ir.welmerix.Model.DatabaseModel.Body;

import java.util.ArrayList;

/**
 * A query layer over the Body table, using a connection owned by the caller.
 */
public class BodyOptimiseQueries {

    private DatabaseConnection databaseConnection;

    public BodyOptimiseQueries(DatabaseConnection databaseConnection){
        this.databaseConnection = databaseConnection;
    }
    /**
     * Columns of table
     */
    private static final String BODY_ID = "ID";
    private static final String BODY_NAME = "Name";

    /**
     * Body Table names
     */
    private static final String BODY_TABLE_NAME = "Body";

    /**
     * Body Table fields
     */
    private static final String[] BODY_COLUMNS = {BODY_ID, BODY_NAME};

    /**
     * Insert a new Body object to Database
     *
     * @param body
     */
    public void insertBody(Body body) {
        ContentValues contentValues = new ContentValues();
        // The id is stored explicitly instead of being left to the table.
        contentValues.put(BODY_ID, body.id);
        contentValues.put(BODY_NAME, body.name);
        databaseConnection.insert(BODY_TABLE_NAME, contentValues);
    }

    /**
     * Update a Body object in Database by Condition
     *
     * @param body
     * @param cond
     */
    public void updateBody(Body body, String cond) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(BODY_ID, body.id);
        contentValues.put(BODY_NAME, body.name);
        databaseConnection.update(BODY_TABLE_NAME, contentValues, cond);
    }

    /**
     * Delete Bodies by Condition
     *
     * @param cond
     */
    public void deleteBody(String cond) {
        databaseConnection.delete(BODY_TABLE_NAME, cond);
    }

    /**
     * Get all Body Object from Body Table in Database By Condition
     *
     * @return bodies
     */
    public ArrayList<Body> selectBody(String cond) {
        // Values are read by column name; the cursor is closed after the loop.
        Cursor cursor = databaseConnection.select(BODY_TABLE_NAME, BODY_COLUMNS, cond);
        ArrayList<Body> bodies = new ArrayList<>();
        while (cursor.moveToNext()) {
            Body body = new Body();
            body.id = cursor.getInt(cursor.getColumnIndex(BODY_ID));
            body.name = cursor.getString(cursor.getColumnIndex(BODY_NAME));
            bodies.add(body);
        }
        cursor.close();
        return bodies;
    }

    /**
     * Get all Bodies Object from Body Table in Database
     *
     * @return bodies
     */
    public ArrayList<Body> getAllBodies() {
        ArrayList<Body> bodies = selectBody(null);
        return bodies;
    }

    /**
     * Get a Body Object by id from Body Table in Database
     *
     * @param id
     * @return body
     */
    public Body getBody(int id) {
        // For id 3 the condition is "ID == 3". Returns the first match, or null when no row
        // matches.
        ArrayList<Body> bodies = selectBody(BODY_ID + " == " + id);
        return bodies != null && bodies.size() > 0 ? bodies.get(0) : null;
    }


}
