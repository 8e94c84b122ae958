/*
 * Maps rows of the Option table to Option objects and back, through a DatabaseConnection supplied
 * by the caller. Insert and update copy all three model fields into ContentValues keyed by the
 * column constants. Reads either select straight from the table or join CarOption to Option for
 * one series. Every read passes its cursor to cursorToArrayList, which builds the list and closes
 * the cursor.
 */
package ir.welmerix.Database.OptimiseQueries;

import android.content.ContentValues;
import android.database.Cursor;

import ir.welmerix.Database.DatabaseConnection;
import ir.welmerix.Model.DatabaseModel.Option;

import java.util.ArrayList;

public class OptionOptimiseQueries {

    private static final String OPTION_TABLE_NAME = "Option";


    private static final String OPTION_ID = "ID";
    private static final String OPTION_NAME = "Name";
    private static final String OPTION_IS_PRIMARY = "IsPrimary";

    /**
     * Projection for selectOption; each name here must also be read in cursorToArrayList, because
     * Cursor.getColumnIndex returns -1 for a column absent from the result.
     */
    private static final String[] OPTION_COLUMNS = new String[]{OPTION_ID, OPTION_NAME, OPTION_IS_PRIMARY};

    /**
     * Owned by the caller: this class never closes it.
     */
    private DatabaseConnection databaseConnection;

    public OptionOptimiseQueries(DatabaseConnection databaseConnection) {
        this.databaseConnection = databaseConnection;
    }

    /**
     * The ID is written explicitly, so the caller chooses the key rather than the database.
     */
    public void insertOption(Option customModel) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(OPTION_ID, customModel.id);
        contentValues.put(OPTION_NAME, customModel.name);
        contentValues.put(OPTION_IS_PRIMARY, customModel.isPrimary);

        databaseConnection.insert(OPTION_TABLE_NAME, contentValues);
    }

    /**
     * The ID is part of the written values, so each row matched by whereClause takes the model's
     * ID as well as its name and flag.
     */
    public void updateOption(Option customModel, String whereClause) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(OPTION_ID, customModel.id);
        contentValues.put(OPTION_NAME, customModel.name);
        contentValues.put(OPTION_IS_PRIMARY, customModel.isPrimary);
        databaseConnection.update(OPTION_TABLE_NAME, contentValues, whereClause);
    }

    public void deleteOption(String whereClause) {
        databaseConnection.delete(OPTION_TABLE_NAME, whereClause);
    }

    /**
     * whereClause is a bare SQL condition without the WHERE keyword, as getOption builds it ("ID
     * == 5"); getAllOptions passes null for it.
     */
    public ArrayList<Option> selectOption(String whereClause) {
        Cursor cursor = databaseConnection.select(OPTION_TABLE_NAME, OPTION_COLUMNS, whereClause);
        ArrayList<Option> customOptions = cursorToArrayList(cursor);
        return customOptions;
    }

    /**
     * get all records from Option table
     */
    public ArrayList<Option> getAllOptions() {
        ArrayList<Option> customOptions = selectOption(null);
        return customOptions;
    }

    /**
     * The IsPrimary=1 test sits in WHERE, so CarOption rows with no matching Option are dropped:
     * their NULL IsPrimary fails the comparison. For seriesId 7 the query ends "WHERE
     * CarOption.SeriesID = 7 AND [Option].IsPrimary=1".
     */
    public ArrayList<Option> getPrimaryOptions(int seriesId) {
        String success = "SELECT [Option].ID, [Option].Name, [Option].IsPrimary FROM  CarOption LEFT OUTER JOIN [Option]  ON CarOption.OptionID = [Option].ID"
                + " WHERE  CarOption.SeriesID = " + seriesId +
                " AND [Option].IsPrimary=1";
        Cursor cursor = databaseConnection.select(success);
        ArrayList<Option> customOptions = cursorToArrayList(cursor);
        return customOptions;
    }

    /**
     * Counterpart of getPrimaryOptions with IsPrimary=0; an option whose flag is neither 0 nor 1
     * is returned by neither method.
     */
    public ArrayList<Option> getMoreOptions(int seriesId) {
        String success = "SELECT [Option].ID, [Option].Name, [Option].IsPrimary FROM  CarOption LEFT OUTER JOIN [Option]  ON CarOption.OptionID = [Option].ID"
                + " WHERE  CarOption.SeriesID = " + seriesId +
                " AND [Option].IsPrimary=0";
        Cursor cursor = databaseConnection.select(success);
        ArrayList<Option> customOptions = cursorToArrayList(cursor);
        return customOptions;
    }

    /**
     * get a record from Option table
     */
    public Option getOption(int id) {
        // In SQLite "==" means the same as "=". The first match is returned, or null when nothing
        // matches.
        ArrayList<Option> customOptions = selectOption(OPTION_ID + " == " + id);
        return customOptions != null && customOptions.size() > 0 ? customOptions.get(0) : null;
    }

    /**
     * Reads from the cursor's current position to its end and always returns a list, empty when
     * there are no rows; the cursor is closed afterwards, so callers must not use it again.
     */
    private ArrayList<Option> cursorToArrayList(Cursor cursor) {
        ArrayList<Option> customOptions = new ArrayList<>();
        while (cursor.moveToNext()) {

            Option customModel = new Option();
            customModel.id = cursor.getInt(cursor.getColumnIndex(OPTION_ID));
            customModel.name = cursor.getString(cursor.getColumnIndex(OPTION_NAME));
            customModel.isPrimary = cursor.getInt(cursor.getColumnIndex(OPTION_IS_PRIMARY));

            customOptions.add(customModel);
        }
        cursor.close();
        return customOptions;
    }

}
