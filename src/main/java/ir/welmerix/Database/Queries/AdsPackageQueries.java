/*
 * Maps rows of the AdsPackage table to AdsPackage objects through a DatabaseConnection that each
 * instance opens for itself and releases in close(). Insert and update copy the six model fields
 * into ContentValues keyed by the column constants. selectAdsPackage reads every row of a cursor
 * into a list and closes the cursor. The lookups for all packages and for one package by ID are
 * built on that read.
 */
package ir.welmerix.Database.Queries;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ir.welmerix.Database.DatabaseConnection;
import ir.welmerix.Model.DatabaseModel.AdsPackage;

import java.util.ArrayList;

public class AdsPackageQueries {

    private static final String ADS_PACKAGE_TABLE_NAME = "AdsPackage";


    private static final String ADS_PACKAGE_ID = "ID";
    private static final String ADS_PACKAGE_ENGLISH_NAME = "EnglishName";
    private static final String ADS_PACKAGE_PERSIAN_NAME = "PersianName";
    private static final String ADS_PACKAGE_DURATION = "Duration";
    private static final String ADS_PACKAGE_MAX_COUNTER = "MaxCounter";
    private static final String ADS_PACKAGE_PRICE = "Price";

    /**
     * Projection used by selectAdsPackage; each name must be read back there by column index.
     */
    private static final String[] ADS_PACKAGE_COLUMNS = new String[]{ADS_PACKAGE_ID, ADS_PACKAGE_ENGLISH_NAME, ADS_PACKAGE_PERSIAN_NAME, ADS_PACKAGE_DURATION, ADS_PACKAGE_MAX_COUNTER, ADS_PACKAGE_PRICE};

    private DatabaseConnection databaseConnection;

    public AdsPackageQueries(Context context) {
        // The connection belongs to this instance and stays open until close() is called.
        databaseConnection = new DatabaseConnection(context, "cars_db", 5);
    }

    /**
     * The ID is written explicitly, so the caller supplies the key; duration, maxCounter and price
     * are stored as given.
     */
    public void insertAdsPackage(AdsPackage customModel) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(ADS_PACKAGE_ID, customModel.id);
        contentValues.put(ADS_PACKAGE_ENGLISH_NAME, customModel.englishName);
        contentValues.put(ADS_PACKAGE_PERSIAN_NAME, customModel.persianName);
        contentValues.put(ADS_PACKAGE_DURATION, customModel.duration);
        contentValues.put(ADS_PACKAGE_MAX_COUNTER, customModel.maxCounter);
        contentValues.put(ADS_PACKAGE_PRICE, customModel.price);

        databaseConnection.insert(ADS_PACKAGE_TABLE_NAME, contentValues);
    }

    public void updateAdsPackage(AdsPackage customModel, String whereClause) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(ADS_PACKAGE_ID, customModel.id);
        contentValues.put(ADS_PACKAGE_ENGLISH_NAME, customModel.englishName);
        contentValues.put(ADS_PACKAGE_PERSIAN_NAME, customModel.persianName);
        contentValues.put(ADS_PACKAGE_DURATION, customModel.duration);
        contentValues.put(ADS_PACKAGE_MAX_COUNTER, customModel.maxCounter);
        // The ID column is rewritten for every matched row.
        contentValues.put(ADS_PACKAGE_PRICE, customModel.price);
        // whereClause is passed unchanged as a bare condition that selects the rows to overwrite.
        databaseConnection.update(ADS_PACKAGE_TABLE_NAME, contentValues, whereClause);
    }

    public void deleteAdsPackage(String whereClause) {
        databaseConnection.delete(ADS_PACKAGE_TABLE_NAME, whereClause);
    }

    /**
     * Price, duration and maxCounter are all read with getInt, so each lands in an int on the
     * model. The cursor is closed before the list is returned.
     */
    public ArrayList<AdsPackage> selectAdsPackage(String whereClause) {
        Cursor cursor = databaseConnection.select(ADS_PACKAGE_TABLE_NAME, ADS_PACKAGE_COLUMNS, whereClause);
        ArrayList<AdsPackage> customModels = new ArrayList<>();
        while (cursor.moveToNext()) {
            AdsPackage customModel = new AdsPackage();
            customModel.id = cursor.getInt(cursor.getColumnIndex(ADS_PACKAGE_ID));
            customModel.englishName = cursor.getString(cursor.getColumnIndex(ADS_PACKAGE_ENGLISH_NAME));
            customModel.persianName = cursor.getString(cursor.getColumnIndex(ADS_PACKAGE_PERSIAN_NAME));
            customModel.duration = cursor.getInt(cursor.getColumnIndex(ADS_PACKAGE_DURATION));
            customModel.maxCounter = cursor.getInt(cursor.getColumnIndex(ADS_PACKAGE_MAX_COUNTER));
            customModel.price = cursor.getInt(cursor.getColumnIndex(ADS_PACKAGE_PRICE));

            customModels.add(customModel);
        }
        cursor.close();
        return customModels;
    }

    /**
     * get all records from AdsPackage table
     */
    public ArrayList<AdsPackage> getAdsPackages() {
        ArrayList<AdsPackage> customModels = new ArrayList<AdsPackage>();
        // The list allocated just above is replaced by the selection's result.
        customModels = selectAdsPackage(null);
        return customModels;
    }

    /**
     * get a record from AdsPackage table
     */
    public AdsPackage getAdsPackage(int id) {
        // Returns the first package whose ID equals the argument, or null when the result is
        // empty.
        ArrayList<AdsPackage> customModels = selectAdsPackage(ADS_PACKAGE_ID + " == " + id);
        return customModels != null && customModels.size() > 0 ? customModels.get(0) : null;
    }

    /**
     * Releases the connection opened in the constructor; the null check covers an instance whose
     * field was never set.
     */
    public void close() {
        if (databaseConnection != null)
            databaseConnection.close();
    }
}
