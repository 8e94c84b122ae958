/*
 * Reads and writes the Option table and lists the options linked to a series through CarOption,
 * split by the IsPrimary flag. All reads, the plain table select as well as both joined queries,
 * hand their cursor to cursorToArrayList, which copies the ID, Name and IsPrimary columns into
 * Option objects and closes the cursor. Each instance owns one DatabaseConnection made in its
 * constructor.
 */
package ir.welmerix.Database.Queries;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ir.welmerix.Database.DatabaseConnection;
import ir.welmerix.Model.DatabaseModel.Option;

import java.util.ArrayList;

/**
 * handle Option table queries
 */
public class OptionQueries {


    //region === table && column
    private static final String OPTION_TABLE_NAME       = "Option";
    private static final String OPTION_ID               = "ID";
    private static final String OPTION_NAME             = "Name";
    private static final String OPTION_IS_PRIMARY       = "IsPrimary";
    /**
     * Projection for selectOption; the same three names are what cursorToArrayList looks up, for
     * table reads and joined queries alike.
     */
    private static final String[] OPTION_COLUMNS = {
            OPTION_ID,
            OPTION_NAME,
            OPTION_IS_PRIMARY
    };
    //endregion

    private DatabaseConnection databaseConnection;

    /**
     * constructor
     *
     * @param context
     */
    public OptionQueries(Context context) {
        // Opens this object's connection to cars_db with the number 5.
        databaseConnection = new DatabaseConnection(context, "cars_db", 5);
    }

    //region -- CRUD
    //##########----------< CRUD >----------##########
    public void insertOption(Option option) {
        ContentValues values = new ContentValues();
        values.put(OPTION_ID,   option.id);
        values.put(OPTION_NAME,   option.name);
        values.put(OPTION_IS_PRIMARY,  option.isPrimary);

        databaseConnection.insert(OPTION_TABLE_NAME, values);
    }

    public void updateOption(Option option, String where) {
        ContentValues values = new ContentValues();
        // All three values, ID included, go to every row the where string matches, so where should
        // pick a single option.
        values.put(OPTION_ID,   option.id);
        values.put(OPTION_NAME,   option.name);
        values.put(OPTION_IS_PRIMARY,  option.isPrimary);

        databaseConnection.update(OPTION_TABLE_NAME, values, where);
    }

    public void deleteOption(String where) {
        databaseConnection.delete(OPTION_TABLE_NAME, where);
    }

    public ArrayList<Option> selectOption(String where) {
        Cursor cursor = databaseConnection.select(OPTION_TABLE_NAME, OPTION_COLUMNS, where);
        ArrayList<Option> options = cursorToArrayList(cursor);
        return options;
    }
    //endregion

    //##########----------< handler >----------##########

    /**
     * get a list of All Options
     *
     * @return An ArrayList<Option> of all options
     */
    public ArrayList<Option> getAllOptions() {
        // Passes null as where; the rows returned depend on how DatabaseConnection.select treats a
        // null filter.
        return selectOption(null);
    }

    /**
     * get a list of primary options that supported by a specific series
     *
     * @param seriesID  id of the series
     * @return An ArrayList<Option> of all primary options
     */
    public ArrayList<Option> getPrimaryOptions(int seriesID) {
        // The square brackets quote the table name Option for SQLite. The test on
        // [Option].IsPrimary drops CarOption rows whose OptionID found no Option, since NULL does
        // not equal 1. There is no DISTINCT, so an option linked to the same series twice is
        // listed twice. Example: getPrimaryOptions(9) returns the options of series 9 whose
        // IsPrimary is 1.
        String query = "SELECT [Option].ID, [Option].Name, [Option].IsPrimary " +
                "FROM  CarOption LEFT OUTER JOIN [Option]  ON CarOption.OptionID = [Option].ID " +
                "WHERE  CarOption.SeriesID = " + seriesID + " AND [Option].IsPrimary=1";
        Cursor cursor = databaseConnection.select(query);
        ArrayList<Option> options = cursorToArrayList(cursor);
        return options;
    }

    /**
     * get a list of more option that supported by a specific series
     *
     * @param seriesID  id of the series
     * @return An ArrayList<Option> of more options
     */
    public ArrayList<Option> getMoreOptions(int seriesID) {
        // Same join as getPrimaryOptions but with IsPrimary=0, so the two lists never share a row;
        // an option whose IsPrimary is NULL or any value other than 0 and 1 appears in neither.
        String query = "SELECT [Option].ID, [Option].Name, [Option].IsPrimary " +
                "FROM  CarOption LEFT OUTER JOIN [Option]  ON CarOption.OptionID = [Option].ID " +
                "WHERE  CarOption.SeriesID = " + seriesID + " AND [Option].IsPrimary=0";
        Cursor cursor = databaseConnection.select(query);
        ArrayList<Option> options = cursorToArrayList(cursor);
        return options;
    }

    /**
     * Shared by selectOption and both joined queries, so each of them must produce columns named
     * ID, Name and IsPrimary. The cursor is closed here, so callers must not touch it after
     * passing it in; an empty cursor yields an empty list.
     */
    private ArrayList<Option> cursorToArrayList(Cursor cursor){
        ArrayList<Option> options = new ArrayList<>();
        while (cursor.moveToNext()) {
            Option option = new Option();
            option.id = cursor.getInt(cursor.getColumnIndex(OPTION_ID));
            option.name = cursor.getString(cursor.getColumnIndex(OPTION_NAME));
            option.isPrimary = cursor.getInt(cursor.getColumnIndex(OPTION_IS_PRIMARY));

            options.add(option);
        }
        cursor.close();
        return options;
    }

}
