/*
 * Maps rows of the two-column Body table to Body objects through a DatabaseConnection that each
 * instance opens from a Context. Insert and update copy the ID and name. selectBody turns the
 * cursor into a list and closes it, and the list and single-record lookups go through that method.
 */
package ir.welmerix.Database.Queries;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ir.welmerix.Database.DatabaseConnection;
import ir.welmerix.Model.DatabaseModel.Body;

import java.util.ArrayList;

public class BodyQueries {

    private static final String BODY_TABLE_NAME = "Body";


    private static final String BODY_ID = "ID";
    private static final String BODY_NAME = "Name";


    private static final String[] BODY_COLUMNS = new String[]{BODY_ID, BODY_NAME};

    private DatabaseConnection databaseConnection;

    public BodyQueries(Context context) {
        // Opens a connection owned by this instance with the same fixed arguments as the other
        // Queries classes.
        databaseConnection =new DatabaseConnection(context, "cars_db", 5);
    }

    public void insertBody(Body customModel) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(BODY_ID, customModel.id);
        contentValues.put(BODY_NAME, customModel.name);
        databaseConnection.insert(BODY_TABLE_NAME, contentValues);
    }

    /**
     * Both columns are written, so each row matched by whereClause gets the model's ID as well as
     * its name.
     */
    public void updateBody(Body customModel, String whereClause) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(BODY_ID, customModel.id);
        contentValues.put(BODY_NAME, customModel.name);
        databaseConnection.update(BODY_TABLE_NAME, contentValues, whereClause);
    }

    public void deleteBody(String whereClause) {
        databaseConnection.delete(BODY_TABLE_NAME, whereClause);
    }

    /**
     * whereClause is a bare SQL condition, or null as passed by getAllBodies; the list is empty,
     * never null, when nothing matches.
     */
    public ArrayList<Body> selectBody(String whereClause) {
        Cursor cursor = databaseConnection.select(BODY_TABLE_NAME, BODY_COLUMNS, whereClause);
        ArrayList<Body> customModels = new ArrayList<>();
        while (cursor.moveToNext()) {
            Body customModel = new Body();
            customModel.id = cursor.getInt(cursor.getColumnIndex(BODY_ID));
            customModel.name = cursor.getString(cursor.getColumnIndex(BODY_NAME));
            customModels.add(customModel);
        }
        cursor.close();
        return customModels;
    }

    /**
     * get all records from Body table
     */
    public ArrayList<Body> getAllBodies() {
        ArrayList<Body> customModels = new ArrayList<Body>();
        customModels = selectBody(null);
        return customModels;
    }

    /**
     * get a record from Body table
     */
    public Body getBody(int id) {
        // The method returns the first matching body, or null when no row has this ID.
        ArrayList<Body> customModels = selectBody(BODY_ID + " == " + id);
        return customModels != null && customModels.size() > 0 ? customModels.get(0) : null;
    }
}
