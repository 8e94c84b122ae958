/*
 * Maps rows of the Sort table to and from AdsSort objects through its accessor methods, using one
 * DatabaseConnection opened on "cars_db" version 5. Inserts and updates copy id, name and icon
 * into ContentValues. Reads run selectAdsSort, which copies each cursor row into a new AdsSort and
 * closes the cursor. getAdsSorts and getAdsSort are thin wrappers that supply no condition or an
 * ID condition.
 */
package ir.welmerix.Database.Queries;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ir.welmerix.Database.DatabaseConnection;
import ir.welmerix.Model.DatabaseModel.AdsSort;

import java.util.ArrayList;

public class SortQueries {

    private DatabaseConnection databaseConnection;

    private static final String ADS_PACKAGE_TABLE_NAME = "Sort";
    private static final String SORT_ID = "ID";
    private static final String SORT_NAME = "Name";
    private static final String SORT_ICON = "icon";

    /**
     * Projection for every select. The row mapping looks columns up by name, so the order here is
     * free.
     */
    private static final String[] ADS_PACKAGE_COLUMNS = {SORT_ID, SORT_NAME,SORT_ICON};

    public SortQueries(Context context) {
        databaseConnection = new DatabaseConnection(context, "cars_db", 5);
    }

    //region                                        ---------------Methods----------------

    //region                                        Insert Entity
    public void insertAdsSort(AdsSort adsSort) {
        // The id is written explicitly along with name and icon, so the caller chooses the row's
        // ID.
        ContentValues contentValues = new ContentValues();
        contentValues.put(SORT_ID, adsSort.getId());
        contentValues.put(SORT_NAME, adsSort.getName());
        contentValues.put(SORT_ICON, adsSort.getIcon());

        databaseConnection.insert(ADS_PACKAGE_TABLE_NAME, contentValues);
    }
    //endregion

    //region                                        Update Entity
    public void updateAdsSort(AdsSort adsSort, String condition) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(SORT_ID, adsSort.getId());
        contentValues.put(SORT_NAME, adsSort.getName());
        contentValues.put(SORT_ICON, adsSort.getIcon());

        // The condition is a raw SQL WHERE fragment, and every matching row receives all three
        // values, ID included.
        databaseConnection.update(ADS_PACKAGE_TABLE_NAME, contentValues, condition);
    }
    //endregion

    //region                                        Delete Entity
    public void deleteAdsSort(String condition) {
        databaseConnection.delete(ADS_PACKAGE_TABLE_NAME, condition);
    }
    //endregion

    //region                                        Select Entity
    public ArrayList<AdsSort> selectAdsSort(String condition) {
        // An empty result leaves the returned list empty rather than null.
        Cursor cursor =  databaseConnection.select(ADS_PACKAGE_TABLE_NAME, ADS_PACKAGE_COLUMNS, condition);

        ArrayList<AdsSort> adsSorts = new ArrayList<AdsSort>();

        while (cursor.moveToNext()) {
            AdsSort adsSort = new AdsSort();
            adsSort.setId(cursor.getInt(cursor.getColumnIndex(SORT_ID)));
            adsSort.setName(cursor.getString(cursor.getColumnIndex(SORT_NAME)));
            adsSort.setIcon(cursor.getString(cursor.getColumnIndex(SORT_ICON)));

            adsSorts.add(adsSort);
        }

        cursor.close();

        return adsSorts;
    }

    public ArrayList<AdsSort> getAdsSorts() {
        // Passes no condition, so the result depends on how DatabaseConnection treats a null
        // condition in its select.
        ArrayList<AdsSort> adsSorts = selectAdsSort(null);
        return adsSorts;
    }

    public AdsSort getAdsSort(int id) {
        // For id 3 the condition is "ID == 3". Only the first matching row is returned, and null
        // is returned when none matches.
        ArrayList<AdsSort> adsSorts = selectAdsSort(SORT_ID + " == " + id);

        if (adsSorts != null && adsSorts.size() > 0) {
            return adsSorts.get(0);
        }

        return null;
    }

    /**
     * Closing is skipped when the connection is null, and otherwise delegated to
     * DatabaseConnection.
     */
    public void close(){
        if(databaseConnection!=null){
            databaseConnection.close();
        }
    }
    //endregion

    //endregion
}
