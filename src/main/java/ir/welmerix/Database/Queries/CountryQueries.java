/*
 * Maps the Country table, which has only an id and a name, to Country objects through a
 * DatabaseConnection opened per instance. Writes copy both fields into ContentValues.
 * selectCountry reads each cursor row and closes the cursor, and getAllCountries passes no filter.
 * getCountry returns the first row with the given id, or null.
 */
package ir.welmerix.Database.Queries;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ir.welmerix.Database.DatabaseConnection;
import ir.welmerix.Model.DatabaseModel.Country;

import java.util.ArrayList;

public class CountryQueries {
    private static final String COUNTRY_TABLE_NAME = "Country";
    private static final String COUNTRY_ID = "ID";
    private static final String COUNTRY_NAME = "Name";
    /**
     * Requested columns; reads look them up by name.
     */
    private static final String[] COUNTRY_COLUMNS = new String[]
            {
                    COUNTRY_ID,
                    COUNTRY_NAME
            };
    private DatabaseConnection databaseConnection;

    public CountryQueries(Context context) {
        // Same database name and arguments as the other query classes.
        databaseConnection = new DatabaseConnection(context, "cars_db", 5);
    }

    public void insertCountry(Country country) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COUNTRY_ID, country.id);
        contentValues.put(COUNTRY_NAME, country.name);
        databaseConnection.insert(COUNTRY_TABLE_NAME, contentValues);
    }

    /**
     * Sets both ID and Name on every row the raw whereClause matches.
     */
    public void updateCountry(Country country, String whereClause) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COUNTRY_ID, country.id);
        contentValues.put(COUNTRY_NAME, country.name);
        databaseConnection.update(COUNTRY_TABLE_NAME, contentValues, whereClause);
    }

    public void deleteCountry(String where) {
        databaseConnection.delete(COUNTRY_TABLE_NAME, where);
    }

    public ArrayList<Country> selectCountry(String where) {
        Cursor cursor = databaseConnection.select(COUNTRY_TABLE_NAME, COUNTRY_COLUMNS, where);
        ArrayList<Country> countries = new ArrayList<>();
        // Each row yields one Country; no rows leaves the list empty.
        while (cursor.moveToNext()) {
            Country country = new Country();
            country.id = cursor.getInt(cursor.getColumnIndex(COUNTRY_ID));
            country.name = cursor.getString(cursor.getColumnIndex(COUNTRY_NAME));
            countries.add(country);
        }
        // Closed after the rows are copied out.
        cursor.close();

        return countries;
    }

    public ArrayList<Country> getAllCountries() {
        // A null filter leaves row selection to DatabaseConnection.select.
        ArrayList<Country> countries = selectCountry(null);
        return countries;
    }

    public Country getCountry(int id) {
        // For id 98 the filter is ID == 98; only the first result is used.
        String whereClause = COUNTRY_ID + " == " + id;
        ArrayList<Country> countries = selectCountry(whereClause);
        if (countries != null && countries.size() > 0)
            return countries.get(0);
        else {
            return null;
        }
    }


}
