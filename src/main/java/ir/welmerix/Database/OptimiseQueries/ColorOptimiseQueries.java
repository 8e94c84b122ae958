/*
 * Converts between Color rows and Color objects through the DatabaseConnection it is given.
 * Inserts and updates send the id, name and integer type as ContentValues. Every read goes through
 * selectColor, which turns each cursor row into a new Color and closes the cursor before
 * returning. getColor narrows the read to one ID and returns the first match, or null when nothing
 * matched.
 */
package ir.welmerix.Database.OptimiseQueries;

import android.content.ContentValues;
import android.database.Cursor;

import ir.welmerix.Database.DatabaseConnection;
import ir.welmerix.Model.DatabaseModel.Color;

import java.util.ArrayList;

public class ColorOptimiseQueries {

    private static final String COLOR_TABLE_NAME = "Color";
    private static final String COLOR_ID = "ID";
    private static final String COLOR_NAME = "Name";
    private static final String COLOR_TYPE = "Type";


    /**
     * Columns fetched by selectColor; writes and reads use the same constants, so a renamed column
     * only has to be changed here.
     */
    private static final String[] COLOR_COLUMNS = {COLOR_ID, COLOR_NAME, COLOR_TYPE};

    private DatabaseConnection databaseConnection;

    public ColorOptimiseQueries(DatabaseConnection databaseConnection) {
        this.databaseConnection = databaseConnection;
    }

    public void insertColor(Color color) {
        ContentValues values = new ContentValues();
        values.put(COLOR_ID, color.id);
        values.put(COLOR_NAME, color.name);
        values.put(COLOR_TYPE, color.type);
        databaseConnection.insert(COLOR_TABLE_NAME, values);
    }

    public void updateColor(Color color, String where) {
        ContentValues values = new ContentValues();
        values.put(COLOR_ID, color.id);
        values.put(COLOR_NAME, color.name);
        values.put(COLOR_TYPE, color.type);
        databaseConnection.update(COLOR_TABLE_NAME, values, where);
    }

    public void deleteColor(String where) {
        databaseConnection.delete(COLOR_TABLE_NAME, where);
    }

    public ArrayList<Color> selectColor(String where) {
        Cursor cursor = databaseConnection.select(COLOR_TABLE_NAME, COLOR_COLUMNS, where);
        ArrayList<Color> colors = new ArrayList<>();

        while (cursor.moveToNext()) {
            Color color = new Color();

            color.id = cursor.getInt(cursor.getColumnIndex(COLOR_ID));
            color.name = cursor.getString(cursor.getColumnIndex(COLOR_NAME));
            // Type is read with getInt, so the stored value comes back as a number, matching what
            // insertColor and updateColor put into the row.
            color.type = cursor.getInt(cursor.getColumnIndex(COLOR_TYPE));

            colors.add(color);
        }

        cursor.close();

        return colors;
    }

    public ArrayList<Color> getAllColors() {
        ArrayList<Color> colors = selectColor(null);
        return colors;
    }

    public Color getColor(int colorId) {
        Color color = null;

        // For colorId 5 the filter is "ID == 5"; with no matching row the list is empty and null
        // is returned.
        ArrayList<Color> colors = selectColor(COLOR_ID + " == " + colorId);
        if (colors != null && colors.size() > 0) {
            color = colors.get(0);
        }

        return color;
    }
}
