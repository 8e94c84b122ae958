/*
 * Maps rows of the State table to and from State objects over a DatabaseConnection opened on
 * "cars_db" version 5. Writes copy id, name, country ID and both coordinates into ContentValues.
 * Reads use selectState, which parses the coordinate columns from text into doubles. getState
 * takes a different path: it joins City to State and resolves the state that contains a given
 * city. Every read closes its cursor before returning.
 */
package ir.welmerix.Database.Queries;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ir.welmerix.Database.DatabaseConnection;
import ir.welmerix.Model.DatabaseModel.State;

import java.util.ArrayList;

public class StateQueries {

    private DatabaseConnection databaseConnection;

    private static final String STATE_TABLE_NAME = "State";
    private static final String STATE_ID = "ID";
    private static final String STATE_NAME = "Name";
    private static final String STATE_COUNTRY_ID = "CountryID";
    private static final String STATE_LAT_COORDINATE = "LatCoordinate";
    private static final String STATE_LONG_COORDINATE = "LongCoordinate";

    /**
     * Projection for selectState. Values are read by column name, so this order does not drive the
     * mapping.
     */
    private static final String[] STATE_COLUMNS = {STATE_ID, STATE_NAME, STATE_COUNTRY_ID, STATE_LAT_COORDINATE, STATE_LONG_COORDINATE };


    public StateQueries(Context context) {
        databaseConnection = new DatabaseConnection(context, "cars_db", 5);
    }


    //region                                        Methods

    //region                                        Insert Entity

    public void insertState(State state) {
        // The latitude and longitude doubles are stored as given, and the ID is written explicitly
        // by the caller.
        ContentValues contentValues = new ContentValues();
        contentValues.put(STATE_ID, state.id);
        contentValues.put(STATE_NAME, state.name);
        contentValues.put(STATE_COUNTRY_ID, state.countryID);
        contentValues.put(STATE_LAT_COORDINATE, state.latitude);
        contentValues.put(STATE_LONG_COORDINATE, state.longitude);

        databaseConnection.insert(STATE_TABLE_NAME, contentValues);
    }

    //endregion

    //region                                        Update Entity

    public void updateState(State state, String condition) {
        // Every row matching the raw SQL condition gets all five values, ID included.
        ContentValues contentValues = new ContentValues();
        contentValues.put(STATE_ID, state.id);
        contentValues.put(STATE_NAME, state.name);
        contentValues.put(STATE_COUNTRY_ID, state.countryID);
        contentValues.put(STATE_LAT_COORDINATE, state.latitude);
        contentValues.put(STATE_LONG_COORDINATE, state.longitude);

        databaseConnection.update(STATE_TABLE_NAME, contentValues, condition);
    }

    //endregion

    //region                                        Delete Entity

    public void deleteState(String condition) {
        databaseConnection.delete(STATE_TABLE_NAME, condition);
    }

    //endregion

    //region                                        Select Entity

    public ArrayList<State> selectState(String condition) {
        // An empty result returns an empty list. A null or non-numeric coordinate in any row makes
        // parseDouble throw, and the whole call fails.
        Cursor cursor =  databaseConnection.select(STATE_TABLE_NAME, STATE_COLUMNS, condition);
        ArrayList<State> States = new ArrayList<State>();

        while (cursor.moveToNext()) {
            State state = new State();
            state.id = cursor.getInt(cursor.getColumnIndex(STATE_ID));
            state.name = cursor.getString(cursor.getColumnIndex(STATE_NAME));
            state.countryID = cursor.getInt(cursor.getColumnIndex(STATE_COUNTRY_ID));
            // Coordinates are fetched as strings and parsed. The text must therefore be a valid
            // Java double literal, such as "35.69".
            state.latitude = Double.parseDouble(cursor.getString(cursor.getColumnIndex(STATE_LAT_COORDINATE)));
            state.longitude = Double.parseDouble(cursor.getString(cursor.getColumnIndex(STATE_LONG_COORDINATE)));

            States.add(state);
        }

        cursor.close();

        return States;
    }

    public ArrayList<State> getAllStates() {
        ArrayList<State> states = selectState(null);
        return states;
    }

    /**
     * The id parameter is a City ID, not a State ID. The returned State belongs to the city with
     * that ID.
     */
    public State getState(int id) {
        State state = null;

        String query2="SELECT State.ID , State.Name , State.CountryID , State.LatCoordinate , State.LongCoordinate"+
                "FROM    City LEFT OUTER JOIN State  ON State.ID = City.StateID WHERE   City.ID ="+id;
        // The query is written from State to City, so a row comes back only when a city with this
        // ID exists and points at a state. The selected column names match the constants used
        // below.
        String state2="SELECT State.ID,State.Name,State.CountryID,State.LatCoordinate,State.LongCoordinate from State left outer join City on City.StateID=State.ID where City.ID="+id;
        Cursor cursor = databaseConnection.select(state2);

        // Only the first row is read. When no city matches, state stays null and null is returned.
        if (cursor.moveToFirst()) {
            state = new State();
            state.id = cursor.getInt(cursor.getColumnIndex(STATE_ID));
            state.name = cursor.getString(cursor.getColumnIndex(STATE_NAME));
            state.countryID = cursor.getInt(cursor.getColumnIndex(STATE_COUNTRY_ID));
            state.latitude = Double.parseDouble(cursor.getString(cursor.getColumnIndex(STATE_LAT_COORDINATE)));
            state.longitude = Double.parseDouble(cursor.getString(cursor.getColumnIndex(STATE_LONG_COORDINATE)));

            // The cursor is closed on both branches, so neither outcome leaves it open.
            cursor.close();

        } else {
            cursor.close();
        }

        return state;
    }



    /**
     * Delegates to DatabaseConnection.close when the connection is set.
     */
    public void close(){
        if(databaseConnection!=null){
            databaseConnection.close();
        }
    }
    //endregion

    //endregion


}
