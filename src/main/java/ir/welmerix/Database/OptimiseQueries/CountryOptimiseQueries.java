/*
 * Reads and writes the two-column Country table for the DatabaseConnection supplied at
 * construction. Writes pack id and name into ContentValues. selectCountry runs a filtered select,
 * copies each cursor row into a new Country and closes the cursor. getAllCountries and getCountry
 * are thin wrappers that pass a null filter or an ID equality filter to selectCountry.
 */
package ir.welmerix.Database.OptimiseQueries;

import android.content.ContentValues;
import android.database.Cursor;

import ir.welmerix.Database.DatabaseConnection;
import ir.welmerix.Model.DatabaseModel.Country;

import java.util.ArrayList;

public class CountryOptimiseQueries {

    private static final String COUNTRY_TABLE_NAME = "Country";
    private static final String COUNTRY_ID = "ID";
    private static final String COUNTRY_NAME = "Name";


    /**
     * Only ID and Name are fetched, matching the two fields that selectCountry fills.
     */
    private static final String[] COUNTRY_COLUMNS = {COUNTRY_ID, COUNTRY_NAME};

    private DatabaseConnection databaseConnection;

    public CountryOptimiseQueries(DatabaseConnection databaseConnection) {
        this.databaseConnection = databaseConnection;
    }

    public void insertCountry(Country country) {
        ContentValues values = new ContentValues();
        values.put(COUNTRY_ID, country.id);
        values.put(COUNTRY_NAME, country.name);
        databaseConnection.insert(COUNTRY_TABLE_NAME, values);
    }

    /**
     * Rewrites both ID and Name in every row that the raw where text matches; the where argument
     * is passed on to DatabaseConnection.update unchanged.
     */
    public void updateCountry(Country country, String where) {
        ContentValues values = new ContentValues();
        values.put(COUNTRY_ID, country.id);
        values.put(COUNTRY_NAME, country.name);
        databaseConnection.update(COUNTRY_TABLE_NAME, values, where);
    }

    public void deleteCountry(String where) {
        databaseConnection.delete(COUNTRY_TABLE_NAME, where);
    }

    public ArrayList<Country> selectCountry(String where) {
        Cursor cursor = databaseConnection.select(COUNTRY_TABLE_NAME, COUNTRY_COLUMNS, where);
        ArrayList<Country> countries = new ArrayList<>();

        while (cursor.moveToNext()) {
            Country country = new Country();

            country.id = cursor.getInt(cursor.getColumnIndex(COUNTRY_ID));
            country.name = cursor.getString(cursor.getColumnIndex(COUNTRY_NAME));

            countries.add(country);
        }

        cursor.close();

        return countries;
    }

    public ArrayList<Country> getAllCountries() {
        return selectCountry(null);
    }

    public Country getCountry(int countryId) {
        Country country = null;

        // With countryId 98 the filter reads "ID == 98"; the first row is returned, or null if no
        // row matched.
        ArrayList<Country> countries = selectCountry(COUNTRY_ID + " == " + countryId);
        if (countries != null && countries.size() > 0) {
            country = countries.get(0);
        }

        return country;
    }
}
