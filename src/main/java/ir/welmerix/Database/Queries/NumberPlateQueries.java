/*
 * Stores and reads the NumberPlate table of ID and Name pairs. The single DatabaseConnection built
 * in the constructor serves every query. getAllNumberPlates and getNumberPlate delegate to
 * selectNumberPlate, which turns each cursor row into a NumberPlate and closes the cursor before
 * returning.
 */
package ir.welmerix.Database.Queries;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ir.welmerix.Database.DatabaseConnection;
import ir.welmerix.Model.DatabaseModel.NumberPlate;

import java.util.ArrayList;

/**
 * handle NumberPlate table queries
 */
public class NumberPlateQueries {

    //region === table && column
    private static final String NUMBER_PLATE_TABLE_NAME = "NumberPlate";
    private static final String NUMBER_PLATE_ID = "ID";
    private static final String NUMBER_PLATE_NAME = "Name";

    private static final String[] NUMBER_PLATE_COLUMNS = {
            NUMBER_PLATE_ID,
            NUMBER_PLATE_NAME
    };
    //endregion

    private DatabaseConnection databaseConnection;

    /**
     * constructor
     *
     * @param context
     */
    public NumberPlateQueries(Context context) {
        // Each instance opens its own connection to cars_db with the number 5.
        databaseConnection = new DatabaseConnection(context, "cars_db", 5);
    }

    //region -- CRUD
    //##########----------< CRUD >----------##########
    public void insertNumberPlate(NumberPlate numberPlate) {
        ContentValues values = new ContentValues();
        values.put(NUMBER_PLATE_ID, numberPlate.id);
        values.put(NUMBER_PLATE_NAME, numberPlate.name);

        databaseConnection.insert(NUMBER_PLATE_TABLE_NAME, values);
    }

    public void updateNumberPlate(NumberPlate numberPlate, String where) {
        ContentValues values = new ContentValues();
        // Both columns, ID included, are written to every row matching where, so where should
        // target a single plate.
        values.put(NUMBER_PLATE_ID, numberPlate.id);
        values.put(NUMBER_PLATE_NAME, numberPlate.name);

        databaseConnection.update(NUMBER_PLATE_TABLE_NAME, values, where);
    }

    public void deleteNumberPlate(String where) {
        databaseConnection.delete(NUMBER_PLATE_TABLE_NAME, where);
    }

    public ArrayList<NumberPlate> selectNumberPlate(String where) {
        Cursor cursor = databaseConnection.select(NUMBER_PLATE_TABLE_NAME, NUMBER_PLATE_COLUMNS, where);
        ArrayList<NumberPlate> NumberPlates = new ArrayList<>();
        // An empty cursor skips the loop, giving an empty list.
        while (cursor.moveToNext()) {
            NumberPlate numberPlate = new NumberPlate();
            numberPlate.id = cursor.getInt(cursor.getColumnIndex(NUMBER_PLATE_ID));
            numberPlate.name = cursor.getString(cursor.getColumnIndex(NUMBER_PLATE_NAME));

            NumberPlates.add(numberPlate);
        }
        cursor.close();
        return NumberPlates;
    }

    //endregion

    //##########----------< handler >----------##########

    /**
     * get a list of NumberPlate
     *
     * @return An ArrayList of all NumberPlate
     */
    public ArrayList<NumberPlate> getAllNumberPlates() {
        // Passes null as the where argument; what a null filter returns is decided by
        // DatabaseConnection.select.
        return selectNumberPlate(null);
    }

    /**
     * get specific NumberPlate by its id
     *
     * @param id id of the NumberPlate
     * @return NumberPlate object
     */
    public NumberPlate getNumberPlate(int id) {
        // For id 2 the where text is "ID == 2", using SQLite's == equality.
        ArrayList<NumberPlate> numberPlateArrayList = selectNumberPlate(NUMBER_PLATE_ID + " == " + id);
        NumberPlate numberPlate =null;;
        // An empty list leaves numberPlate null, which is what callers get when no row has this
        // id; with several matches the first one is returned.
        if(numberPlateArrayList!=null && numberPlateArrayList.size()>0){
            numberPlate = numberPlateArrayList.get(0);
        }
        return numberPlate;
    }
}
