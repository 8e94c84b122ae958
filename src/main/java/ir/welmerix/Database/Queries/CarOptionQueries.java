/*
 * Maps the CarOption table, which pairs a series id with an option id, to CarOption objects. Each
 * instance opens its own DatabaseConnection. Writes copy the three fields into ContentValues, and
 * selectCarOption builds one object per cursor row and then closes the cursor. Two helpers build
 * equality filters: one lists the options of a series, the other the series rows carrying an
 * option. Both return an empty list when nothing matches.
 */
package ir.welmerix.Database.Queries;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ir.welmerix.Database.DatabaseConnection;
import ir.welmerix.Model.DatabaseModel.CarOption;

import java.util.ArrayList;

public class CarOptionQueries {
    private static final String CAR_OPTION_TABLE_NAME = "CarOption";
    private static final String CAR_OPTION_ID = "ID";
    private static final String CAR_OPTION_SERIES_ID = "SeriesID";
    private static final String CAR_OPTION_OPTION_ID = "OptionID";
    /**
     * Columns requested on select; reads look them up by name.
     */
    private static final String[] CAR_OPTION_COLUMNS = new String[]
            {
                    CAR_OPTION_ID,
                    CAR_OPTION_SERIES_ID,
                    CAR_OPTION_OPTION_ID
            };
    private DatabaseConnection databaseConnection;

    public CarOptionQueries(Context context) {
        // Same database name and arguments as the sibling query classes.
        databaseConnection = new DatabaseConnection(context, "cars_db", 5);
    }

    public void insertCarOption(CarOption carOption) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(CAR_OPTION_ID, carOption.id);
        contentValues.put(CAR_OPTION_SERIES_ID, carOption.seriesId);
        contentValues.put(CAR_OPTION_OPTION_ID, carOption.optionId);
        databaseConnection.insert(CAR_OPTION_TABLE_NAME, contentValues);
    }

    /**
     * Replaces ID, SeriesID and OptionID on each row the raw whereClause selects.
     */
    public void updateCarOption(CarOption carOption, String whereClause) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(CAR_OPTION_ID, carOption.id);
        contentValues.put(CAR_OPTION_SERIES_ID, carOption.seriesId);
        contentValues.put(CAR_OPTION_OPTION_ID, carOption.optionId);
        databaseConnection.update(CAR_OPTION_TABLE_NAME, contentValues, whereClause);
    }

    public void deleteCarOption(String where) {
        databaseConnection.delete(CAR_OPTION_TABLE_NAME, where);
    }

    public ArrayList<CarOption> selectCarOption(String where) {
        Cursor cursor = databaseConnection.select(CAR_OPTION_TABLE_NAME, CAR_OPTION_COLUMNS, where);
        ArrayList<CarOption> carOptionList = new ArrayList<>();
        // Empty results give an empty list rather than null.
        while (cursor.moveToNext()) {
            CarOption carOption = new CarOption();
            carOption.id = cursor.getInt(cursor.getColumnIndex(CAR_OPTION_ID));
            carOption.seriesId = cursor.getInt(cursor.getColumnIndex(CAR_OPTION_SERIES_ID));
            carOption.optionId = cursor.getInt(cursor.getColumnIndex(CAR_OPTION_OPTION_ID));
            carOptionList.add(carOption);
        }
        // Closed after every row has been copied.
        cursor.close();
        return carOptionList;
    }

    public ArrayList<CarOption> getAllCarOption() {
        // A null filter leaves row selection to DatabaseConnection.select.
        ArrayList<CarOption> carOptionList = selectCarOption(null);
        return carOptionList;

    }

    public ArrayList<CarOption> getCarOptionFromSeriesId(int seriesId) {
        // For seriesId 5 the filter is SeriesID == 5, so every option row of that series is
        // returned.
        String whereClause = CAR_OPTION_SERIES_ID + " == " + seriesId;
        ArrayList<CarOption> carOptionList = selectCarOption(whereClause);
        return carOptionList;

    }

    public ArrayList<CarOption> getCarOptionFromOptionId(int optionId) {
        // For optionId 3 the filter is OptionID == 3, listing every series row that has that
        // option.
        String whereClause = CAR_OPTION_OPTION_ID + " == " + optionId;
        ArrayList<CarOption> carOptionList = selectCarOption(whereClause);
        return carOptionList;

    }
}
