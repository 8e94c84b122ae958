/*
 * Reads and writes the two-column FuelType table of ID and Name, and offers whole-table and by-id
 * lookups on top of the generic select. Each instance holds one DatabaseConnection, created in its
 * constructor and released through close(). getAllFuelTypes and getFuelType both go through
 * selectFuelType, which copies every cursor row into a FuelType and closes the cursor.
 */
package ir.welmerix.Database.Queries;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ir.welmerix.Database.DatabaseConnection;
import ir.welmerix.Model.DatabaseModel.FuelType;

import java.util.ArrayList;

/**
 * handle FuelType table queries
 */
public class FuelTypeQueries {

    //region === table && column
    private static final String FUEL_TYPE_TABLE_NAME = "FuelType";
    private static final String FUEL_TYPE_ID = "ID";
    private static final String FUEL_TYPE_NAME = "Name";

    private static final String[] FUEL_TYPE_COLUMNS = {
            FUEL_TYPE_ID,
            FUEL_TYPE_NAME
    };
    //endregion

    private DatabaseConnection databaseConnection;

    /**
     * constructor
     *
     * @param context
     */
    public FuelTypeQueries(Context context) {
        // Opens a connection to cars_db with the number 5; every method of this object uses it.
        databaseConnection = new DatabaseConnection(context, "cars_db", 5);
    }


    //region -- CRUD
    //##########----------< CRUD >----------##########
    public void insertFuelType(FuelType fuelType) {
        ContentValues values = new ContentValues();
        values.put(FUEL_TYPE_ID, fuelType.id);
        values.put(FUEL_TYPE_NAME, fuelType.name);

        databaseConnection.insert(FUEL_TYPE_TABLE_NAME, values);
    }

    public void updateFuelType(FuelType fuelType, String where) {
        ContentValues values = new ContentValues();
        // Both values, ID included, are written to each row that where matches.
        values.put(FUEL_TYPE_ID, fuelType.id);
        values.put(FUEL_TYPE_NAME, fuelType.name);

        databaseConnection.update(FUEL_TYPE_TABLE_NAME, values, where);
    }

    public void deleteFuelType(String where) {
        databaseConnection.delete(FUEL_TYPE_TABLE_NAME, where);
    }

    public ArrayList<FuelType> selectFuelType(String where) {
        Cursor cursor = databaseConnection.select(FUEL_TYPE_TABLE_NAME, FUEL_TYPE_COLUMNS, where);
        ArrayList<FuelType> fuelTypeArrayList = new ArrayList<>();
        // With no rows the loop never runs and an empty list is returned.
        while (cursor.moveToNext()) {
            FuelType fuelType = new FuelType();
            fuelType.id = cursor.getInt(cursor.getColumnIndex(FUEL_TYPE_ID));
            fuelType.name = cursor.getString(cursor.getColumnIndex(FUEL_TYPE_NAME));

            fuelTypeArrayList.add(fuelType);
        }
        cursor.close();
        return fuelTypeArrayList;
    }

    //endregion

    //##########----------< handler >----------##########

    /**
     * get a list of FuelTypes
     *
     * @return An ArrayList of all FuelTypes
     */
    public ArrayList<FuelType> getAllFuelTypes() {
        // Passes a null where; what that selects is left to DatabaseConnection.select.
        return selectFuelType(null);
    }

    /**
     * get specific fuel type by its id
     * @param id
     * @return fuelType object
     */
    public FuelType getFuelType(int id) {
        // For id 7 the where text is "ID == 7" (== is equality in SQLite). At least one row must
        // match, because get(0) on an empty list throws IndexOutOfBoundsException; with several
        // matches the first is returned.
        return selectFuelType(FUEL_TYPE_ID + " == " + id).get(0);
    }

    /**
     * datbaseConnection.close
     */
    public void close() {
        // The field is set in the constructor and not cleared here, so calling close() twice calls
        // databaseConnection.close() twice.
        if (databaseConnection != null) {
            databaseConnection.close();
        }
    }

}
