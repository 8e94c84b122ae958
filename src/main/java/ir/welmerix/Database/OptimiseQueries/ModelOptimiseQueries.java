/*
 * Maps Model table rows, each linked to a brand and a status and carrying an isJalaliDate flag, to
 * Model objects. Inserts and updates write all six columns. selectModel reads them back as one
 * object per cursor row and closes the cursor. getModels filters by brand id and getModel by id;
 * both build an equality filter and delegate to selectModel.
 */
package ir.welmerix.Database.OptimiseQueries;

import android.content.ContentValues;
import android.database.Cursor;

import ir.welmerix.Database.DatabaseConnection;
import ir.welmerix.Model.DatabaseModel.Model;

import java.util.ArrayList;

public class ModelOptimiseQueries {

    private static final String MODEL_TABLE_NAME = "Model";
    private static final String MODEL_ID = "ID";
    private static final String MODEL_ENGLISH_NAME = "EnglishName";
    private static final String MODEL_PERSIAN_NAME = "PersianName";
    private static final String MODEL_BRAND_ID = "BrandID";
    private static final String MODEL_STATUS_ID = "StatusID";
    private static final String MODEL_IS_JALALI_DATE = "isJalaliDate";


    /**
     * Six columns fetched by selectModel, the same set that insertModel and updateModel write.
     */
    private static final String[] MODEL_COLUMNS = {MODEL_ID, MODEL_ENGLISH_NAME, MODEL_PERSIAN_NAME, MODEL_BRAND_ID, MODEL_STATUS_ID,MODEL_IS_JALALI_DATE};

    private DatabaseConnection databaseConnection;

    public ModelOptimiseQueries(DatabaseConnection databaseConnection) {
        this.databaseConnection = databaseConnection;
    }

    public void insertModel(Model model) {
        ContentValues values = new ContentValues();
        values.put(MODEL_ID, model.id);
        values.put(MODEL_ENGLISH_NAME, model.englishName);
        values.put(MODEL_PERSIAN_NAME, model.persianName);
        values.put(MODEL_BRAND_ID, model.brandId);
        values.put(MODEL_STATUS_ID, model.statusId);
        // isJalaliDate is read back through getInt, so it is held as a number rather than a
        // boolean on both the write and the read side.
        values.put(MODEL_IS_JALALI_DATE, model.isJalaliDate);
        databaseConnection.insert(MODEL_TABLE_NAME, values);
    }

    public void updateModel(Model model, String where) {
        ContentValues values = new ContentValues();
        values.put(MODEL_ID, model.id);
        values.put(MODEL_ENGLISH_NAME, model.englishName);
        values.put(MODEL_PERSIAN_NAME, model.persianName);
        values.put(MODEL_BRAND_ID, model.brandId);
        values.put(MODEL_STATUS_ID, model.statusId);
        values.put(MODEL_IS_JALALI_DATE, model.isJalaliDate);


        // Applies all six values to every row the caller's raw where text matches, ID included.
        databaseConnection.update(MODEL_TABLE_NAME, values, where);
    }

    public void deleteModel(String where) {
        databaseConnection.delete(MODEL_TABLE_NAME, where);
    }

    public ArrayList<Model> selectModel(String where) {
        Cursor cursor = databaseConnection.select(MODEL_TABLE_NAME, MODEL_COLUMNS, where);
        ArrayList<Model> Models = new ArrayList<>();

        while (cursor.moveToNext()) {
            Model model = new Model();

            model.id = cursor.getInt(cursor.getColumnIndex(MODEL_ID));
            model.englishName = cursor.getString(cursor.getColumnIndex(MODEL_ENGLISH_NAME));
            model.persianName = cursor.getString(cursor.getColumnIndex(MODEL_PERSIAN_NAME));
            model.brandId = cursor.getInt(cursor.getColumnIndex(MODEL_BRAND_ID));
            model.statusId = cursor.getInt(cursor.getColumnIndex(MODEL_STATUS_ID));
            model.isJalaliDate = cursor.getInt(cursor.getColumnIndex(MODEL_IS_JALALI_DATE));

            Models.add(model);
        }

        cursor.close();

        return Models;
    }

    public ArrayList<Model> getModels(int brandId){
        // For brandId 2 the filter is "BrandID == 2"; an empty list means the brand has no models.
        ArrayList<Model> models = selectModel(MODEL_BRAND_ID + " == " + brandId);

        return models;
    }

    public Model getModel(int modelId){
        ArrayList<Model> models = selectModel(MODEL_ID + " == " + modelId);

        // Returns the first matching row, or null when no row has that id.
        return models.size() > 0 ? models.get(0) : null;
    }
}
