/*
 * Maps the PublisherType table of ID, Name and Image to PublisherType objects through their
 * getters and setters, and offers whole-table and by-id reads. The DatabaseConnection created in
 * the constructor serves every call and is released through close(). getPublisherTypes and
 * getPublisherType both delegate to selectPublisherType, which walks the cursor, fills a new
 * object per row and closes the cursor.
 */
package ir.welmerix.Database.Queries;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ir.welmerix.Database.DatabaseConnection;
import ir.welmerix.Model.DatabaseModel.PublisherType;

import java.util.ArrayList;

/**
 * handle PublisherType table queries
 */
public class PublisherTypeQueries {

    //region === table && column
    private static final String PUBLISHER_TYPE_TABLE_NAME = "PublisherType";
    private static final String PUBLISHER_TYPE_ID = "ID";
    private static final String PUBLISHER_TYPE_NAME = "Name";
    private static final String PUBLISHER_TYPE_IMAGE = "Image";

    /**
     * Projection passed to select in selectPublisherType; each entry must match a name looked up
     * there.
     */
    private static final String[] ADS_PACKAGE_COLUMNS = {
            PUBLISHER_TYPE_ID,
            PUBLISHER_TYPE_NAME,
            PUBLISHER_TYPE_IMAGE
    };
    //endregion

    private DatabaseConnection databaseConnection;

    /**
     * constructor
     *
     * @param context context
     */
    public PublisherTypeQueries(Context context) {
        // Creates a DatabaseConnection to cars_db with the number 5, held until close().
        databaseConnection = new DatabaseConnection(context, "cars_db", 5);
    }

    //region -- CRUD
    //##########----------< CRUD >----------##########
    public void insertPublisherType(PublisherType publisherType) {
        ContentValues values = new ContentValues();
        values.put(PUBLISHER_TYPE_ID, publisherType.getId());
        values.put(PUBLISHER_TYPE_NAME, publisherType.getName());
        values.put(PUBLISHER_TYPE_IMAGE, publisherType.getImage());

        databaseConnection.insert(PUBLISHER_TYPE_TABLE_NAME, values);
    }

    public void updatePublisherType(PublisherType publisherType, String where) {
        ContentValues values = new ContentValues();
        // All three values, ID included, overwrite each row that where matches, so where should
        // match one publisher type.
        values.put(PUBLISHER_TYPE_ID, publisherType.getId());
        values.put(PUBLISHER_TYPE_NAME, publisherType.getName());
        values.put(PUBLISHER_TYPE_IMAGE, publisherType.getImage());
        databaseConnection.update(PUBLISHER_TYPE_TABLE_NAME, values, where);
    }

    public void deletePublisherType(String where) {
        databaseConnection.delete(PUBLISHER_TYPE_TABLE_NAME, where);
    }

    public ArrayList<PublisherType> selectPublisherType(String where) {
        Cursor cursor = databaseConnection.select(PUBLISHER_TYPE_TABLE_NAME, ADS_PACKAGE_COLUMNS, where);
        ArrayList<PublisherType> publisherTypes = new ArrayList<>();
        // An empty result leaves the loop unrun and returns an empty list.
        while (cursor.moveToNext()) {
            PublisherType publisherType = new PublisherType();
            publisherType.setId(cursor.getInt(cursor.getColumnIndex(PUBLISHER_TYPE_ID)));
            publisherType.setName(cursor.getString(cursor.getColumnIndex(PUBLISHER_TYPE_NAME)));
            publisherType.setImage(cursor.getString(cursor.getColumnIndex(PUBLISHER_TYPE_IMAGE)));

            publisherTypes.add(publisherType);
        }
        cursor.close();
        return publisherTypes;
    }

    //endregion

    //##########----------< handler >----------##########

    /**
     * get a list of All publisherTypes
     *
     * @return ArrayList PublisherType .
     */
    public ArrayList<PublisherType> getPublisherTypes() {
        // Passes a null where; which rows come back is up to DatabaseConnection.select.
        return selectPublisherType(null);
    }


    /**
     * get a specific publisher type by its id
     *
     * @param id the id of the desired publisher type
     * @return a publisher type object
     */
    public PublisherType getPublisherType(int id) {
        // For id 5 the where text is "ID == 5", using SQLite's == equality.
        ArrayList<PublisherType> publisherTypes = selectPublisherType(PUBLISHER_TYPE_ID + " == " + id);
        PublisherType publisherType = null;
        // No match leaves the result null, so callers must check for it; when several rows match,
        // the first is returned.
        if (publisherTypes != null && publisherTypes.size() > 0) {
            publisherType = publisherTypes.get(0);
        }
        return publisherType;
    }

    /**
     * datbaseConnection.close
     */
    public void close() {
        // The field is not cleared after closing, so a second close() reaches
        // databaseConnection.close() again.
        if (databaseConnection != null) {
            databaseConnection.close();
        }
    }
}
