/*
 * Maps the Color table, which holds an id, a name and an integer type, to Color objects. Each
 * instance opens its own DatabaseConnection. Writes copy the three fields into ContentValues, and
 * selectColor reads each cursor row into a Color and closes the cursor. getColor narrows this to
 * one id, returning the first match or null.
 */
package ir.welmerix.Database.Queries;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ir.welmerix.Database.DatabaseConnection;
import ir.welmerix.Model.DatabaseModel.Color;

import java.util.ArrayList;

public class ColorQueries {
    private static final String COLOR_TABLE_NAME = "Color";
    private static final String COLOR_ID = "ID";
    private static final String COLOR_NAME = "Name";
    private static final String COLOR_TYPE = "Type";
    /**
     * Requested columns; reads find them by name.
     */
    private static final String[] COLOR_COLUMNS = new String[]
            {
                    COLOR_ID,
                    COLOR_NAME,
                    COLOR_TYPE
            };
    private DatabaseConnection databaseConnection;

    public ColorQueries(Context context) {
        // Same database name and arguments as the other query classes.
        databaseConnection = new DatabaseConnection(context, "cars_db", 5);
    }

    public void insertColor(Color color) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLOR_ID, color.id);
        contentValues.put(COLOR_NAME, color.name);
        contentValues.put(COLOR_TYPE, color.type);
        databaseConnection.insert(COLOR_TABLE_NAME, contentValues);
    }

    /**
     * Replaces ID, Name and Type on each row matched by the raw whereClause.
     */
    public void updateColor(Color color, String whereClause) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLOR_ID, color.id);
        contentValues.put(COLOR_NAME, color.name);
        contentValues.put(COLOR_TYPE, color.type);
        databaseConnection.update(COLOR_TABLE_NAME, contentValues, whereClause);
    }

    public void deleteColor(String where) {
        databaseConnection.delete(COLOR_TABLE_NAME, where);
    }

    public ArrayList<Color> selectColor(String where) {
        Cursor cursor = databaseConnection.select(COLOR_TABLE_NAME, COLOR_COLUMNS, where);
        ArrayList<Color> colors = new ArrayList<>();
        // No rows leaves the list empty.
        while (cursor.moveToNext()) {
            Color color = new Color();
            color.id = cursor.getInt(cursor.getColumnIndex(COLOR_ID));
            color.name = cursor.getString(cursor.getColumnIndex(COLOR_NAME));
            // Type is read as an int.
            color.type = cursor.getInt(cursor.getColumnIndex(COLOR_TYPE));
            colors.add(color);
        }
        // Closed after all rows are copied.
        cursor.close();
        return colors;
    }

    public ArrayList<Color> getAllColors() {
        // A null filter leaves selection to DatabaseConnection.select.
        ArrayList<Color> colors = selectColor(null);
        return colors;
    }

    public Color getColor(int id) {
        // For id 6 the filter is ID == 6; the first match is returned, or null if there is none.
        String whereClause = COLOR_ID + " == " + id;
        ArrayList<Color> colors = selectColor(whereClause);
        if (colors != null && colors.size() > 0)
            return colors.get(0);
        else {
            return null;
        }
    }
}
