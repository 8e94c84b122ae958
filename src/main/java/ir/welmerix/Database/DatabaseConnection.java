/*
 * Gives access to an SQLite database shipped in the app's assets, through SQLiteAssetHelper.
 * Insert, update, delete and runQuery each open the database, run, and close it again. Both select
 * methods leave it open so the returned cursor can still be read.
 */
package ir.welmerix.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DatabaseConnection extends SQLiteAssetHelper {
    public static final String DATABASE_NAME = "cars_db"; // Database Name
    public static final int DATABASE_VERSION = 5; // Database Version
    private Context context;
    /**
     * Cached handle, null while closed; openDatabase fills it lazily.
     */
    private SQLiteDatabase database;

    public DatabaseConnection(Context context, String databaseName, int databaseVersion) {
        super(context, databaseName, null, databaseVersion);
        // The forced upgrade to this version makes the helper replace an older installed copy with
        // the asset copy instead of migrating it.
        setForcedUpgrade(databaseVersion);
        this.context = context;
    }

    public DatabaseConnection(Context _context) {
        super(_context, DATABASE_NAME, null, DATABASE_VERSION);
        setForcedUpgrade(DATABASE_VERSION);
        context = _context;
    }

    public void runQuery(String query){
        openDatabase();
        // The SQL runs on a separate helper built with DATABASE_NAME and DATABASE_VERSION,
        // whatever name this instance was given, and that helper is closed right after.
        DatabaseConnection db = new DatabaseConnection(context, DATABASE_NAME, DATABASE_VERSION);
        SQLiteDatabase database = db.getWritableDatabase();
        database.execSQL(query);
        db.close();

        closeDatabase();
    }

    public void insert(String tblName, ContentValues contentValues) {
        openDatabase();
        database.insert(tblName, null, contentValues);
        closeDatabase();
    }

    public void update(String tblName, ContentValues contentValues, String condition) {
        openDatabase();
        database.update(tblName, contentValues, condition, null);
        closeDatabase();
    }

    public void delete(String tblName, String condition) {
        openDatabase();
        database.delete(tblName, condition, null);
        closeDatabase();
    }

    /**
     * The database stays open for the cursor, so the caller closes the cursor and then calls
     * closeDatabase.
     */
    public Cursor select(String query) {
        openDatabase();
        Cursor cursor = database.rawQuery(query, null);

        return cursor;
    }

    /**
     * The condition is a raw WHERE clause with no bound arguments.
     */
    public Cursor select(String tblName, String[] ColumnName, String condition) {
        openDatabase();
        return database.query(tblName, ColumnName, condition, null, null, null, null);
    }

    private void openDatabase() {
        if (database == null) {
            database = this.getWritableDatabase();
        }
    }

    public void closeDatabase() {
        if (database != null) {
            database.close();
        }
        this.close();
    }

    @Override
    public synchronized void close() {
        super.close();
        if (database != null) {
            database.close();
        }
        // Reset so the next openDatabase asks the helper for a fresh handle.
        database = null;
    }
}
