/*
 * Maps rows of the City table to City objects and back, using the DatabaseConnection handed to the
 * constructor. Inserts and updates copy the id, name and state id into ContentValues keyed by the
 * column constants. Every read goes through selectCity, which builds one City per cursor row. The
 * lookup helpers only compose a filter string and delegate to selectCity, taking the first match
 * when a single city is wanted.
 */
package ir.welmerix.Database.OptimiseQueries;

import android.content.ContentValues;
import android.database.Cursor;

import ir.welmerix.Database.DatabaseConnection;
import ir.welmerix.Model.DatabaseModel.City;

import java.util.ArrayList;

public class CityOptimiseQueries {

    private static final String CITY_TABLE_NAME = "City";
    private static final String CITY_ID = "ID";
    private static final String CITY_NAME = "Name";
    private static final String CITY_STATE_ID = "StateID";


    /**
     * Columns requested by selectCity; each one must also be a name read back from the cursor
     * below, otherwise getColumnIndex returns -1 for it.
     */
    private static final String[] CITY_COLUMNS = {CITY_ID, CITY_NAME, CITY_STATE_ID};

    private DatabaseConnection databaseConnection;

    public CityOptimiseQueries(DatabaseConnection databaseConnection) {
        this.databaseConnection = databaseConnection;
    }

    public void insertCity(City city) {
        ContentValues values = new ContentValues();
        values.put(CITY_ID, city.id);
        values.put(CITY_NAME, city.name);
        values.put(CITY_STATE_ID, city.stateID);
        databaseConnection.insert(CITY_TABLE_NAME, values);
    }

    /**
     * Writes all three columns, ID included, into every row the caller's raw filter text matches.
     */
    public void updateCity(City city, String where) {
        ContentValues values = new ContentValues();
        values.put(CITY_ID, city.id);
        values.put(CITY_NAME, city.name);
        values.put(CITY_STATE_ID, city.stateID);
        databaseConnection.update(CITY_TABLE_NAME, values, where);
    }

    public void deleteCity(String where) {
        databaseConnection.delete(CITY_TABLE_NAME, where);
    }

    public ArrayList<City> selectCity(String where) {
        Cursor cursor = databaseConnection.select(CITY_TABLE_NAME, CITY_COLUMNS, where);
        ArrayList<City> cities = new ArrayList<>();

        while (cursor.moveToNext()) {
            City city = new City();

            city.id = cursor.getInt(cursor.getColumnIndex(CITY_ID));
            city.name = cursor.getString(cursor.getColumnIndex(CITY_NAME));
            city.stateID = cursor.getInt(cursor.getColumnIndex(CITY_STATE_ID));

            cities.add(city);
        }

        // The cursor is closed only after every row has been copied, so the returned list holds
        // plain objects that are not tied to the cursor.
        cursor.close();

        return cities;
    }

    public ArrayList<City> getAllCities() {
        ArrayList<City> citys = selectCity(null);
        return citys;
    }

    public ArrayList<City> getCities(int stateId) {
        // For stateId 3 the filter becomes "StateID == 3", which SQLite reads as an equality test.
        ArrayList<City> citys = selectCity(CITY_STATE_ID + " == " + stateId);
        return citys;
    }

    public City getCity(int cityId) {
        City city = null;

        ArrayList<City> cities = selectCity(CITY_ID + " == " + cityId);
        if (cities != null && cities.size() > 0) {
            city = cities.get(0);
        }

        return city;
    }
}
