/*
 * Reads and writes the two-column NumberPlate table over the DatabaseConnection given to the
 * constructor. Writes put the id and name into ContentValues. selectNumberPlate runs a filtered
 * select, copies each cursor row into a new NumberPlate and closes the cursor. getAllNumberPlates
 * and getNumberPlate call it with a null filter or an ID equality filter.
 */
package ir.welmerix.Database.OptimiseQueries;

import android.content.ContentValues;
import android.database.Cursor;

import ir.welmerix.Database.DatabaseConnection;
import ir.welmerix.Model.DatabaseModel.NumberPlate;

import java.util.ArrayList;

public class NumberPlateOptimiseQueries {

    private static final String NUMBER_PLATE_TABLE_NAME = "NumberPlate";
    private static final String NUMBER_PLATE_ID = "ID";
    private static final String NUMBER_PLATE_NAME = "Name";


    /**
     * Only ID and Name are fetched, matching the fields selectNumberPlate fills.
     */
    private static final String[] NUMBER_PLATE_COLUMNS = {NUMBER_PLATE_ID, NUMBER_PLATE_NAME};

    private DatabaseConnection databaseConnection;

    public NumberPlateOptimiseQueries(DatabaseConnection databaseConnection) {
        this.databaseConnection = databaseConnection;
    }

    public void insertNumberPlate(NumberPlate numberPlate) {
        ContentValues values = new ContentValues();
        values.put(NUMBER_PLATE_ID, numberPlate.id);
        values.put(NUMBER_PLATE_NAME, numberPlate.name);
        databaseConnection.insert(NUMBER_PLATE_TABLE_NAME, values);
    }

    /**
     * Both columns are rewritten in every row that the raw where text matches; the text is passed
     * to DatabaseConnection.update as given.
     */
    public void updateNumberPlate(NumberPlate numberPlate, String where) {
        ContentValues values = new ContentValues();
        values.put(NUMBER_PLATE_ID, numberPlate.id);
        values.put(NUMBER_PLATE_NAME, numberPlate.name);
        databaseConnection.update(NUMBER_PLATE_TABLE_NAME, values, where);
    }

    public void deleteNumberPlate(String where) {
        databaseConnection.delete(NUMBER_PLATE_TABLE_NAME, where);
    }

    public ArrayList<NumberPlate> selectNumberPlate(String where) {
        Cursor cursor = databaseConnection.select(NUMBER_PLATE_TABLE_NAME, NUMBER_PLATE_COLUMNS, where);
        ArrayList<NumberPlate> numberPlates = new ArrayList<>();

        while (cursor.moveToNext()) {
            NumberPlate numberPlate = new NumberPlate();

            numberPlate.id = cursor.getInt(cursor.getColumnIndex(NUMBER_PLATE_ID));
            numberPlate.name = cursor.getString(cursor.getColumnIndex(NUMBER_PLATE_NAME));

            numberPlates.add(numberPlate);
        }

        // The cursor is released once the loop has run past the last row; the returned objects are
        // independent of it.
        cursor.close();

        return numberPlates;
    }

    public ArrayList<NumberPlate> getAllNumberPlates() {
        ArrayList<NumberPlate> numberPlates = selectNumberPlate(null);
        return numberPlates;
    }

    public NumberPlate getNumberPlate(int numberPlateId) {
        NumberPlate numberPlate = null;

        // For numberPlateId 10 the filter is "ID == 10"; the first row is returned, or null when
        // none matched.
        ArrayList<NumberPlate> numberPlates = selectNumberPlate(NUMBER_PLATE_ID + " == " + numberPlateId);
        if (numberPlates != null && numberPlates.size() > 0) {
            numberPlate = numberPlates.get(0);
        }

        return numberPlate;
    }
}
