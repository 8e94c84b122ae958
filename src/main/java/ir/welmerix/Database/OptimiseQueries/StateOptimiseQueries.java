/*
 * Maps rows of the State table to State objects through a DatabaseConnection supplied by the
 * caller. Insert and update write all five columns, including the coordinates. Reads parse the
 * latitude and longitude from their string form into doubles. getState resolves a city's state
 * through a raw join on City and builds at most one model.
 */
package ir.welmerix.Database.OptimiseQueries;

import android.content.ContentValues;
import android.database.Cursor;

import ir.welmerix.Database.DatabaseConnection;
import ir.welmerix.Model.DatabaseModel.State;

import java.util.ArrayList;

public class StateOptimiseQueries {

    private static final String STATE_TABLE_NAME = "State";


    private static final String STATE_ID = "ID";
    private static final String STATE_NAME = "Name";
    private static final String STATE_COUNTRY_ID = "CountryID";
    private static final String STATE_LAT_COORDINATE = "LatCoordinate";
    private static final String STATE_LONG_COORDINATE = "LongCoordinate";

    /**
     * Projection used by selectState; each name here is also looked up by column index when a row
     * is read.
     */
    private static final String[] STATE_COLUMNS = new String[]{STATE_ID, STATE_NAME, STATE_COUNTRY_ID, STATE_LAT_COORDINATE, STATE_LONG_COORDINATE};

    private DatabaseConnection databaseConnection;

    public StateOptimiseQueries(DatabaseConnection databaseConnection) {
        this.databaseConnection = databaseConnection;
    }

    /**
     * The ID is supplied by the caller; the coordinates are stored from the model's double fields.
     */
    public void insertState(State customModel) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(STATE_ID, customModel.id);
        contentValues.put(STATE_NAME, customModel.name);
        contentValues.put(STATE_COUNTRY_ID, customModel.countryID);
        contentValues.put(STATE_LAT_COORDINATE, customModel.latitude);
        contentValues.put(STATE_LONG_COORDINATE, customModel.longitude);

        databaseConnection.insert(STATE_TABLE_NAME, contentValues);
    }

    /**
     * The ID is in the written values, so each row matched by whereClause receives the model's ID.
     */
    public void updateState(State customModel, String whereClause) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(STATE_ID, customModel.id);
        contentValues.put(STATE_NAME, customModel.name);
        contentValues.put(STATE_COUNTRY_ID, customModel.countryID);
        contentValues.put(STATE_LAT_COORDINATE, customModel.latitude);
        contentValues.put(STATE_LONG_COORDINATE, customModel.longitude);
        databaseConnection.update(STATE_TABLE_NAME, contentValues, whereClause);
    }

    public void deleteState(String whereClause) {
        databaseConnection.delete(STATE_TABLE_NAME, whereClause);
    }

    /**
     * Both coordinates are fetched as strings and parsed, so a NULL coordinate makes
     * Double.parseDouble throw and aborts the whole read.
     */
    public ArrayList<State> selectState(String whereClause) {
        Cursor cursor = databaseConnection.select(STATE_TABLE_NAME, STATE_COLUMNS, whereClause);
        ArrayList<State> customModels = new ArrayList<>();
        while (cursor.moveToNext()) {
            State customModel = new State();
            customModel.id = cursor.getInt(cursor.getColumnIndex(STATE_ID));
            customModel.name = cursor.getString(cursor.getColumnIndex(STATE_NAME));
            customModel.countryID = cursor.getInt(cursor.getColumnIndex(STATE_COUNTRY_ID));
            customModel.latitude = Double.parseDouble(cursor.getString(cursor.getColumnIndex(STATE_LAT_COORDINATE)));
            customModel.longitude = Double.parseDouble(cursor.getString(cursor.getColumnIndex(STATE_LONG_COORDINATE)));

            customModels.add(customModel);
        }
        cursor.close();
        return customModels;
    }

    /**
     * get all records from State table
     */
    public ArrayList<State> getAllStates() {
        ArrayList<State> customModels = new ArrayList<State>();
        // The list allocated just above is replaced by this call's result.
        customModels = selectState(null);
        return customModels;
    }

    /**
     * get the State record of a city
     */
    public State getState(int cityId) {
        State result = null;
        String query = "SELECT State." + STATE_ID +
                " , State." + STATE_NAME +
                " , State." + STATE_COUNTRY_ID + " , State." + STATE_LAT_COORDINATE
                + " , State." + STATE_LONG_COORDINATE
                + "FROM    " + "City" + " LEFT OUTER JOIN " + STATE_TABLE_NAME +
                "  ON State." + STATE_ID + " = City." + "StateID" +
                " WHERE   City." + "ID" + " =" + cityId;
        // The filter on City.ID in WHERE means that only a state with a city of that ID is
        // returned. For cityId 12 the query ends "where City.ID=12".
        String success = "SELECT State." + STATE_ID + "," + "State." + STATE_NAME +
                "," +
                "State." + STATE_COUNTRY_ID
                + "," + "State." + STATE_LAT_COORDINATE
                + "," + "State." + STATE_LONG_COORDINATE +
                " from State left outer join City" +
                " on City.StateID=State.ID where City.ID=" + cityId;
        Cursor cursor = databaseConnection.select(success);

        // Only the first row is read; with no match the method returns null. The cursor is closed
        // in both cases.
        if (cursor.moveToFirst()) {
            State customModel = new State();
            customModel.id = cursor.getInt(cursor.getColumnIndex(STATE_ID));
            customModel.name = cursor.getString(cursor.getColumnIndex(STATE_NAME));
            customModel.countryID = cursor.getInt(cursor.getColumnIndex(STATE_COUNTRY_ID));
            customModel.latitude = Double.parseDouble(cursor.getString(cursor.getColumnIndex(STATE_LAT_COORDINATE)));
            customModel.longitude = Double.parseDouble(cursor.getString(cursor.getColumnIndex(STATE_LONG_COORDINATE)));
            result = customModel;
        }
        cursor.close();
        return result;
    }

}
