/*
 * Maps the Model table to Model objects, where each model belongs to a brand through BrandID and
 * carries a status and an isJalaliDate value stored as an integer. One DatabaseConnection per
 * instance serves every call. getModels and getModel build simple equality where strings and hand
 * them to selectModel, which walks the cursor, copies all six columns into new Model objects and
 * closes the cursor.
 */
package ir.welmerix.Database.Queries;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ir.welmerix.Database.DatabaseConnection;
import ir.welmerix.Model.DatabaseModel.Model;

import java.util.ArrayList;

/**
 * handle model table queries
 */
public class ModelQueries {

    //region === table && column
    private static final String MODEL_TABLE_NAME = "Model";
    private static final String MODEL_ID = "ID";
    private static final String MODEL_ENGLISH_NAME = "EnglishName";
    private static final String MODEL_PERSIAN_NAME = "PersianName";
    private static final String MODEL_BRAND_ID = "BrandID";
    private static final String MODEL_STATUS_ID = "StatusID";
    private static final String MODEL_IS_JALALI_DATE = "isJalaliDate";

    /**
     * Projection for selectModel; all six names are read back by getColumnIndex, so they must stay
     * in step with the row-copy code.
     */
    private static final String[] MODEL_COLUMNS = {
            MODEL_ID,
            MODEL_ENGLISH_NAME,
            MODEL_PERSIAN_NAME,
            MODEL_BRAND_ID,
            MODEL_STATUS_ID,
            MODEL_IS_JALALI_DATE
    };
    //endregion

    private DatabaseConnection databaseConnection;

    /**
     * constructor
     *
     * @param context
     */
    public ModelQueries(Context context) {
        // Creates this object's own connection to cars_db with the number 5.
        databaseConnection = new DatabaseConnection(context, "cars_db", 5);
    }

    //region -- CRUD
    //##########----------< CRUD >----------##########
    public void insertModel(Model model) {
        ContentValues values = new ContentValues();
        values.put(MODEL_ID, model.id);
        values.put(MODEL_ENGLISH_NAME, model.englishName);
        values.put(MODEL_PERSIAN_NAME, model.persianName);
        values.put(MODEL_BRAND_ID, model.brandId);
        values.put(MODEL_STATUS_ID, model.statusId);
        // isJalaliDate is written as held on the object and read back with getInt, so the column
        // holds a number rather than a boolean.
        values.put(MODEL_IS_JALALI_DATE, model.isJalaliDate);

        databaseConnection.insert(MODEL_TABLE_NAME, values);
    }

    public void updateModel(Model model, String where) {
        ContentValues values = new ContentValues();
        // All six values, ID included, overwrite every row matched by where, so where should
        // select exactly one model.
        values.put(MODEL_ID, model.id);
        values.put(MODEL_ENGLISH_NAME, model.englishName);
        values.put(MODEL_PERSIAN_NAME, model.persianName);
        values.put(MODEL_BRAND_ID, model.brandId);
        values.put(MODEL_STATUS_ID, model.statusId);
        values.put(MODEL_IS_JALALI_DATE, model.isJalaliDate);

        databaseConnection.update(MODEL_TABLE_NAME, values, where);
    }

    public void deleteModel(String where) {
        // The where string reaches the connection unchanged; the caller is responsible for its
        // SQL.
        databaseConnection.delete(MODEL_TABLE_NAME, where);
    }

    public ArrayList<Model> selectModel(String where) {
        Cursor cursor = databaseConnection.select(MODEL_TABLE_NAME, MODEL_COLUMNS, where);
        ArrayList<Model> Models = new ArrayList<>();
        // No matching rows leaves the list empty, never null.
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

    //endregion

    //##########----------< handler >----------##########

    /**
     * get a list of models under a specific brand
     *
     * @param brandId  id of the brand
     * @return An ArrayList of the brand's models
     */
    public ArrayList<Model> getModels(int brandId) {
        // For brandId 4 the where text becomes "BrandID == 4"; a brand with no models gives an
        // empty list.
        ArrayList<Model> models = selectModel(MODEL_BRAND_ID + " == " + brandId);
        return models;
    }

    /**
     * get a specific model
     *
     * @param modelId id of the model
     * @return model object
     */
    public Model getModel(int modelId) {
        // For modelId 15 the where text is "ID == 15". An empty result returns null, so callers
        // must check for it, and if several rows share the ID only the first is returned.
        ArrayList<Model> models = selectModel(MODEL_ID + " == " + modelId);
        Model model = null;
        if (models.size() > 0)
            model = models.get(0);
        return model;
    }

}
