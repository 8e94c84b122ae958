/*
 * Maps AdsPackage records to and from the AdsPackage table through a DatabaseConnection supplied
 * by the caller. Insert and update copy all six fields into ContentValues keyed by the column
 * constants. Reads go through selectAdsPackage, which turns each cursor row into an AdsPackage;
 * getAdsPackages and getAdsPackage are thin wrappers over it with no condition or an id condition.
 */
package ir.welmerix.Database.OptimiseQueries;

import android.content.ContentValues;
import android.database.Cursor;

import ir.welmerix.Database.DatabaseConnection;
import ir.welmerix.Model.DatabaseModel.AdsPackage;

import java.util.ArrayList;

public class AdsPackageOptimiseQueries {
    /**
     * Supplied by the caller and shared by every method; this class never opens or closes the
     * connection.
     */
    private DatabaseConnection databaseConnection;

    public AdsPackageOptimiseQueries(DatabaseConnection databaseConnection){
        this.databaseConnection = databaseConnection;
    }

    /**
     * Columns of table
     */
    private static final String ADS_PACKAGE_ID = "ID";
    private static final String ADS_PACKAGE_ENGLISH_NAME = "EnglishName";
    private static final String ADS_PACKAGE_PERSIAN_NAME = "PersianName";
    private static final String ADS_PACKAGE_DURATION = "Duration";
    private static final String ADS_PACKAGE_MAX_COUNTER = "MaxCounter";
    private static final String ADS_PACKAGE_PRICE = "Price";

    /**
     * AdsPackage Table names
     */
    private static final String ADS_PACKAGE_TABLE_NAME = "AdsPackage";

    /**
     * AdsPackage Table fields
     */
    private static final String[] ADS_PACKAGE_COLUMNS = {ADS_PACKAGE_ID, ADS_PACKAGE_ENGLISH_NAME,
            ADS_PACKAGE_PERSIAN_NAME, ADS_PACKAGE_DURATION, ADS_PACKAGE_MAX_COUNTER, ADS_PACKAGE_PRICE};

    /**
     * Insert a new AdsPackage object to Database
     *
     * @param adsPackage
     */
    public void insertAdsPackage(AdsPackage adsPackage) {
        ContentValues contentValues = new ContentValues();
        // The id is written explicitly, so the caller's id becomes the row key instead of one the
        // database assigns.
        contentValues.put(ADS_PACKAGE_ID, adsPackage.id);
        contentValues.put(ADS_PACKAGE_ENGLISH_NAME, adsPackage.englishName);
        contentValues.put(ADS_PACKAGE_PERSIAN_NAME, adsPackage.persianName);
        contentValues.put(ADS_PACKAGE_DURATION, adsPackage.duration);
        contentValues.put(ADS_PACKAGE_MAX_COUNTER, adsPackage.maxCounter);
        contentValues.put(ADS_PACKAGE_PRICE, adsPackage.price);
        databaseConnection.insert(ADS_PACKAGE_TABLE_NAME, contentValues);
    }

    /**
     * Update a AdsPackage object in Database by Condition
     *
     * @param adsPackage
     * @param cond
     */
    public void updateAdsPackage(AdsPackage adsPackage, String cond) {
        ContentValues contentValues = new ContentValues();
        // Rewrites all six columns, including ID, on every row that matches cond.
        contentValues.put(ADS_PACKAGE_ID, adsPackage.id);
        contentValues.put(ADS_PACKAGE_ENGLISH_NAME, adsPackage.englishName);
        contentValues.put(ADS_PACKAGE_PERSIAN_NAME, adsPackage.persianName);
        contentValues.put(ADS_PACKAGE_DURATION, adsPackage.duration);
        contentValues.put(ADS_PACKAGE_MAX_COUNTER, adsPackage.maxCounter);
        contentValues.put(ADS_PACKAGE_PRICE, adsPackage.price);
        // cond is passed through as raw WHERE text, so the caller must build valid SQL.
        databaseConnection.update(ADS_PACKAGE_TABLE_NAME, contentValues, cond);
    }

    /**
     * Delete AdsPackages by Condition
     *
     * @param cond
     */
    public void deleteAdsPackage(String cond) {
        databaseConnection.delete(ADS_PACKAGE_TABLE_NAME, cond);
    }

    /**
     * Get all AdsPackage Object from AdsPackage Table in Database By Condition
     *
     * @return adsPackages
     */
    public ArrayList<AdsPackage> selectAdsPackage(String cond) {
        // The condition is handed to the connection unchanged.
        Cursor cursor = databaseConnection.select(ADS_PACKAGE_TABLE_NAME, ADS_PACKAGE_COLUMNS, cond);
        ArrayList<AdsPackage> adsPackages = new ArrayList<>();
        // A fresh cursor sits before its first row, so moveToNext visits every row; an empty
        // result yields an empty list.
        while (cursor.moveToNext()) {
            AdsPackage adsPackage = new AdsPackage();
            // Columns are found by name, so the order of ADS_PACKAGE_COLUMNS does not affect
            // reading.
            adsPackage.id = cursor.getInt(cursor.getColumnIndex(ADS_PACKAGE_ID));
            adsPackage.englishName = cursor.getString(cursor.getColumnIndex(ADS_PACKAGE_ENGLISH_NAME));
            adsPackage.persianName = cursor.getString(cursor.getColumnIndex(ADS_PACKAGE_PERSIAN_NAME));
            adsPackage.duration = cursor.getInt(cursor.getColumnIndex(ADS_PACKAGE_DURATION));
            adsPackage.maxCounter = cursor.getInt(cursor.getColumnIndex(ADS_PACKAGE_MAX_COUNTER));
            adsPackage.price = cursor.getInt(cursor.getColumnIndex(ADS_PACKAGE_PRICE));
            adsPackages.add(adsPackage);
        }
        // The cursor is closed only after every row has been copied into the list.
        cursor.close();
        return adsPackages;
    }

    /**
     * Get all AdsPackages Object from AdsPackage Table in Database
     *
     * @return adsPackages
     */
    public ArrayList<AdsPackage> getAdsPackages() {
        // Passes no condition to selectAdsPackage.
        ArrayList<AdsPackage> adsPackages = selectAdsPackage(null);
        return adsPackages;
    }

    /**
     * Get a AdsPackage Object by id from AdsPackage Table in Database
     *
     * @param id
     * @return adsPackage
     */
    public AdsPackage getAdsPackage(int id) {
        // Builds a condition such as "ID == 7"; SQLite accepts == as equality.
        ArrayList<AdsPackage> adsPackages = selectAdsPackage(ADS_PACKAGE_ID + " == " + id);
        // Returns the first matching package, or null when no row has that id.
        return adsPackages != null && adsPackages.size() > 0 ? adsPackages.get(0) : null;
    }
}
