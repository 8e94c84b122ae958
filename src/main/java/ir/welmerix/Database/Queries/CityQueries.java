/*
 * Maps the City table, where each city carries a state id, to City objects. Each instance opens
 * its own DatabaseConnection, which close releases. Writes copy id, name and state id into
 * ContentValues, and selectCity reads cursor rows into objects and then closes the cursor.
 * getCities filters by state, and getCity filters by id and returns the first match or null.
 */
package ir.welmerix.Database.Queries;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ir.welmerix.Database.DatabaseConnection;
import ir.welmerix.Model.DatabaseModel.City;

import java.util.ArrayList;

public class CityQueries {
    private static final String CITY_TABLE_NAME = "City";
    private static final String CITY_ID = "ID";
    private static final String CITY_NAME = "Name";
    private static final String CITY_STATE_ID = "StateID";
    private static final String[] CITY_COLUMNS = new String[]
            {
                    CITY_ID,
                    CITY_NAME,
                    CITY_STATE_ID
            };

    private DatabaseConnection databaseConnection;

    public CityQueries(Context context) {
        // Same database name and arguments as the other query classes.
        databaseConnection = new DatabaseConnection(context, "cars_db", 5);
    }

    public void insertCity(City city) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(CITY_ID, city.id);
        contentValues.put(CITY_NAME, city.name);
        contentValues.put(CITY_STATE_ID, city.stateID);
        databaseConnection.insert(CITY_TABLE_NAME, contentValues);
    }

    /**
     * Replaces all three columns, ID included, on each row the raw whereClause matches.
     */
    public void updateCity(City city, String whereClause) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(CITY_ID, city.id);
        contentValues.put(CITY_NAME, city.name);
        contentValues.put(CITY_STATE_ID, city.stateID);
        databaseConnection.update(CITY_TABLE_NAME, contentValues, whereClause);
    }

    public void deleteCity(String where) {
        databaseConnection.delete(CITY_TABLE_NAME, where);
    }

    public ArrayList<City> selectCity(String where) {
        Cursor cursor = databaseConnection.select(CITY_TABLE_NAME, CITY_COLUMNS, where);
        ArrayList<City> citys = new ArrayList<>();
        // Each row becomes one City; no rows leaves the list empty.
        while (cursor.moveToNext()) {
            City city = new City();
            city.id = cursor.getInt(cursor.getColumnIndex(CITY_ID));
            city.name = cursor.getString(cursor.getColumnIndex(CITY_NAME));
            city.stateID = cursor.getInt(cursor.getColumnIndex(CITY_STATE_ID));

            citys.add(city);
        }
        // Closed once all rows are copied.
        cursor.close();
        return citys;
    }

    public ArrayList<City> getAllCities() {
        // A null filter leaves row selection to DatabaseConnection.select.
        ArrayList<City> citys = selectCity(null);
        return citys;
    }

    public ArrayList<City> getCities(int stateID) {
        // For stateID 2 the filter is StateID == 2, returning every city in that state.
        String whereClause = CITY_STATE_ID + " == " + stateID;
        ArrayList<City> citys = selectCity(whereClause);
        return citys;
    }


    public City getCity(int id) {
        // For id 40 the filter is ID == 40; only the first match is returned, or null if there is
        // none.
        String whereClause = CITY_ID + " == " + id;
        ArrayList<City> cities = selectCity(whereClause);

        if (cities != null && cities.size() > 0)
            return cities.get(0);
        return null;
    }


    /**
     * Releases the connection this instance opened. Call it after the last query on this object,
     * since every method here uses that connection.
     */
    public void close() {
        if (databaseConnection != null) {
            databaseConnection.close();
        }
    }

}
