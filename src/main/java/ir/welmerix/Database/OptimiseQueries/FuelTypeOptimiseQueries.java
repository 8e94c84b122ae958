/*
 * Handles the FuelType table, rows with an id and a name, through the DatabaseConnection supplied
 * at construction. Inserts and updates pack both columns into ContentValues. selectFuelType turns
 * each cursor row into a FuelType and closes the cursor. The two getters pass a null filter or an
 * ID equality filter to it. close closes the connection object it was given.
 */
package ir.welmerix.Database.OptimiseQueries;

import android.content.ContentValues;
import android.database.Cursor;

import ir.welmerix.Database.DatabaseConnection;
import ir.welmerix.Model.DatabaseModel.FuelType;

import java.util.ArrayList;

public class FuelTypeOptimiseQueries {

    private static final String FUEL_TYPE_TABLE_NAME = "FuelType";
    private static final String FUEL_TYPE_ID = "ID";
    private static final String FUEL_TYPE_NAME = "Name";


    /**
     * Columns fetched by selectFuelType, one for each field it fills.
     */
    private static final String[] FUEL_TYPE_COLUMNS = {FUEL_TYPE_ID, FUEL_TYPE_NAME};

    private DatabaseConnection databaseConnection;

    public FuelTypeOptimiseQueries(DatabaseConnection databaseConnection) {
        this.databaseConnection = databaseConnection;
    }

    public void insertFuelType(FuelType fuelType) {
        ContentValues values = new ContentValues();
        values.put(FUEL_TYPE_ID, fuelType.id);
        values.put(FUEL_TYPE_NAME, fuelType.name);
        databaseConnection.insert(FUEL_TYPE_TABLE_NAME, values);
    }

    public void updateFuelType(FuelType fuelType, String where) {
        ContentValues values = new ContentValues();
        values.put(FUEL_TYPE_ID, fuelType.id);
        values.put(FUEL_TYPE_NAME, fuelType.name);
        databaseConnection.update(FUEL_TYPE_TABLE_NAME, values, where);
    }

    public void deleteFuelType(String where) {
        databaseConnection.delete(FUEL_TYPE_TABLE_NAME, where);
    }

    public ArrayList<FuelType> selectFuelType(String where) {
        Cursor cursor = databaseConnection.select(FUEL_TYPE_TABLE_NAME, FUEL_TYPE_COLUMNS, where);
        ArrayList<FuelType> fuelTypes = new ArrayList<>();

        while (cursor.moveToNext()) {
            FuelType fuelType = new FuelType();

            fuelType.id = cursor.getInt(cursor.getColumnIndex(FUEL_TYPE_ID));
            fuelType.name = cursor.getString(cursor.getColumnIndex(FUEL_TYPE_NAME));

            fuelTypes.add(fuelType);
        }

        cursor.close();

        return fuelTypes;
    }

    public ArrayList<FuelType> getAllFuelTypes() {
        ArrayList<FuelType> fuelTypes = selectFuelType(null);
        return fuelTypes;
    }

    public FuelType getFuelType(int fuelTypeId) {
        FuelType fuelType = null;

        // For fuelTypeId 1 the filter is "ID == 1"; when no row matches, null is returned.
        ArrayList<FuelType> fuelTypes = selectFuelType(FUEL_TYPE_ID + " == " + fuelTypeId);
        if (fuelTypes != null && fuelTypes.size() > 0) {
            fuelType = fuelTypes.get(0);
        }

        return fuelType;
    }

    /**
     * Closes the DatabaseConnection passed to the constructor. Any other query object sharing that
     * instance sees the same closed connection, so call this last.
     */
    public void close() {
        if (databaseConnection != null) {
            databaseConnection.close();
        }
    }
}
