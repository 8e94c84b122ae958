/*
 * Maps Brand records to and from the Brand table through a caller-supplied DatabaseConnection.
 * Insert and update copy all nine fields into ContentValues keyed by the column constants.
 * selectBrand reads rows for a WHERE condition, and getAllBrands and getBrand wrap it.
 * getBrandOfModel and getBrandOfSeries run hand-built join queries and map each row with the same
 * field-by-field copy. Every read returns either a list or its first element, with null when
 * nothing matches.
 */
package ir.welmerix.Database.OptimiseQueries;

import android.content.ContentValues;
import android.database.Cursor;

import ir.welmerix.Database.DatabaseConnection;
import ir.welmerix.Model.DatabaseModel.Brand;

import java.util.ArrayList;

public class BrandOptimiseQueries {

    /**
     * Owned by the caller; every method here uses it, and none of them closes it.
     */
    private DatabaseConnection databaseConnection;

    public BrandOptimiseQueries(DatabaseConnection databaseConnection){
        this.databaseConnection = databaseConnection;
    }

    /**
     * Columns of table
     */
    private static final String BRAND_ID = "ID";
    private static final String BRAND_ENGLISH_NAME = "EnglishName";
    private static final String BRAND_PERSIAN_NAME = "PersianName";
    private static final String BRAND_LOGO_URL = "LogoURL";
    private static final String BRAND_WEBSITE = "Website";
    /**
     * Stored and read as an integer column, not as text.
     */
    private static final String BRAND_DATE_OF_ESTABLISHMENT = "DateOfEstablishment";
    private static final String BRAND_COUNTRY_ID = "CountryID";
    private static final String BRAND_STATUS_ID = "StatusID";
    private static final String BRAND_DESCRIPTION = "Description";

    /**
     * Brand Table names
     */
    private static final String BRAND_TABLE_NAME = "Brand";

    /**
     * Brand Table fields
     */
    private static final String[] BRAND_COLUMNS = {BRAND_ID, BRAND_ENGLISH_NAME, BRAND_PERSIAN_NAME,
            BRAND_LOGO_URL, BRAND_WEBSITE, BRAND_DATE_OF_ESTABLISHMENT, BRAND_COUNTRY_ID,
            BRAND_STATUS_ID, BRAND_DESCRIPTION};

    /**
     * Insert a new Brand object to Database
     *
     * @param brand
     */
    public void insertBrand(Brand brand) {
        ContentValues contentValues = new ContentValues();
        // The id is written explicitly, so brand ids match the caller's ids.
        contentValues.put(BRAND_ID, brand.id);
        contentValues.put(BRAND_ENGLISH_NAME, brand.englishName);
        contentValues.put(BRAND_PERSIAN_NAME, brand.persianName);
        contentValues.put(BRAND_LOGO_URL, brand.logoUrl);
        contentValues.put(BRAND_WEBSITE, brand.website);
        contentValues.put(BRAND_DATE_OF_ESTABLISHMENT, brand.dateOfEstablishment);
        contentValues.put(BRAND_COUNTRY_ID, brand.countryId);
        contentValues.put(BRAND_STATUS_ID, brand.statusId);
        contentValues.put(BRAND_DESCRIPTION, brand.description);
        databaseConnection.insert(BRAND_TABLE_NAME, contentValues);
    }

    /**
     * Update a Brand object in Database by Condition
     *
     * @param brand
     * @param cond
     */
    public void updateBrand(Brand brand, String cond) {
        ContentValues contentValues = new ContentValues();
        // Overwrites all nine columns, including ID, on every row matched by cond.
        contentValues.put(BRAND_ID, brand.id);
        contentValues.put(BRAND_ENGLISH_NAME, brand.englishName);
        contentValues.put(BRAND_PERSIAN_NAME, brand.persianName);
        contentValues.put(BRAND_LOGO_URL, brand.logoUrl);
        contentValues.put(BRAND_WEBSITE, brand.website);
        contentValues.put(BRAND_DATE_OF_ESTABLISHMENT, brand.dateOfEstablishment);
        contentValues.put(BRAND_COUNTRY_ID, brand.countryId);
        contentValues.put(BRAND_STATUS_ID, brand.statusId);
        contentValues.put(BRAND_DESCRIPTION, brand.description);
        databaseConnection.update(BRAND_TABLE_NAME, contentValues, cond);
    }

    /**
     * Delete Brands by Condition
     *
     * @param cond
     */
    public void deleteBrand(String cond) {
        // Removes every Brand row matching the raw condition.
        databaseConnection.delete(BRAND_TABLE_NAME, cond);
    }

    /**
     * Get all Brand Object from Brand Table in Database By Condition
     *
     * @return brands
     */
    public ArrayList<Brand> selectBrand(String cond) {
        // cond is raw WHERE text; a null value comes from getAllBrands.
        Cursor cursor = databaseConnection.select(BRAND_TABLE_NAME, BRAND_COLUMNS, cond);
        ArrayList<Brand> brands = new ArrayList<>();
        // Loops from before the first row, so every row is read; no rows gives an empty list.
        while (cursor.moveToNext()) {
            Brand brand = new Brand();
            brand.id = cursor.getInt(cursor.getColumnIndex(BRAND_ID));
            brand.englishName = cursor.getString(cursor.getColumnIndex(BRAND_ENGLISH_NAME));
            brand.persianName = cursor.getString(cursor.getColumnIndex(BRAND_PERSIAN_NAME));
            brand.logoUrl = cursor.getString(cursor.getColumnIndex(BRAND_LOGO_URL));
            brand.website = cursor.getString(cursor.getColumnIndex(BRAND_WEBSITE));
            // Read back as an int, matching how insert stores it.
            brand.dateOfEstablishment = cursor.getInt(cursor.getColumnIndex(BRAND_DATE_OF_ESTABLISHMENT));
            brand.countryId = cursor.getInt(cursor.getColumnIndex(BRAND_COUNTRY_ID));
            brand.statusId = cursor.getInt(cursor.getColumnIndex(BRAND_STATUS_ID));
            brand.description = cursor.getString(cursor.getColumnIndex(BRAND_DESCRIPTION));
            brands.add(brand);
        }
        cursor.close();
        return brands;
    }

    /**
     * Get all Brands Object from Brand Table in Database
     *
     * @return brands
     */
    public ArrayList<Brand> getAllBrands() {
        // Passes no condition to selectBrand.
        ArrayList<Brand> brands = selectBrand(null);
        return brands;
    }

    /**
     * Get a Brand Object by id from Brand Table in Database
     *
     * @param id
     * @return brand
     */
    public Brand getBrand(int id) {
        // For id 4, the condition becomes "ID == 4".
        ArrayList<Brand> brands = selectBrand(BRAND_ID + " == " + id);
        // Returns the first match, or null when no brand has that id.
        return brands != null && brands.size() > 0 ? brands.get(0) : null;
    }

    /**
     * Get Brand of the Model
     * @param modelId
     * @return brand
     */
    public Brand getBrandOfModel(int modelId) {
        // Joins Model on BrandID and filters on Model.ID. Because the WHERE clause tests a Model
        // column, only a brand that owns that model produces a row. For example, modelId 9 finds
        // model 9, follows its BrandID and returns that brand.
        String query = "SELECT Brand." + BRAND_ID + "," + "Brand." + BRAND_ENGLISH_NAME + "," +
                "Brand." + BRAND_PERSIAN_NAME + ",Brand." + BRAND_LOGO_URL + ", " +
                "Brand." + BRAND_WEBSITE + "," + "Brand." + BRAND_DATE_OF_ESTABLISHMENT + "," +
                "Brand." + BRAND_COUNTRY_ID + "," + "Brand." + BRAND_STATUS_ID + "," +
                "Brand." + BRAND_DESCRIPTION + " FROM Brand LEFT OUTER JOIN Model on Brand.ID=Model.BrandID WHERE Model.ID=" + modelId;
        // Uses the raw-query form of select instead of table, columns and condition.
        Cursor cursor = databaseConnection.select(query);
        ArrayList<Brand> brands = new ArrayList<>();
        while (cursor.moveToNext()) {
            Brand brand = new Brand();
            // The selected columns carry a "Brand." prefix but are read back by their bare names.
            brand.id = cursor.getInt(cursor.getColumnIndex(BRAND_ID));
            brand.englishName = cursor.getString(cursor.getColumnIndex(BRAND_ENGLISH_NAME));
            brand.persianName = cursor.getString(cursor.getColumnIndex(BRAND_PERSIAN_NAME));
            brand.logoUrl = cursor.getString(cursor.getColumnIndex(BRAND_LOGO_URL));
            brand.website = cursor.getString(cursor.getColumnIndex(BRAND_WEBSITE));
            brand.dateOfEstablishment = cursor.getInt(cursor.getColumnIndex(BRAND_DATE_OF_ESTABLISHMENT));
            brand.countryId = cursor.getInt(cursor.getColumnIndex(BRAND_COUNTRY_ID));
            brand.statusId = cursor.getInt(cursor.getColumnIndex(BRAND_STATUS_ID));
            brand.description = cursor.getString(cursor.getColumnIndex(BRAND_DESCRIPTION));
            brands.add(brand);
        }
        cursor.close();
        // Returns the first joined row's brand, or null if the model id matches nothing.
        return brands != null && brands.size() > 0 ? brands.get(0) : null;
    }

    /**
     * Get Brand of the Series
     * @param seriesId
     * @return brand
     */
    public Brand getBrandOfSeries(int seriesId) {
        // Two hops: series to model through Series.ModelID, then model to brand through
        // Model.BrandID. For example, seriesId 12 finds series 12, then its model, then that
        // model's brand. The WHERE clause on Series.ID keeps only rows where the whole chain
        // exists.
        String query = "SELECT Brand." + BRAND_ID + "," + "Brand." + BRAND_ENGLISH_NAME + "," +
                "Brand." + BRAND_PERSIAN_NAME + "," + "Brand." + BRAND_LOGO_URL + "," +
                "Brand." + BRAND_WEBSITE + "," + "Brand." + BRAND_DATE_OF_ESTABLISHMENT + "," +
                "Brand." + BRAND_COUNTRY_ID + "," + "Brand." + BRAND_STATUS_ID + "," +
                "Brand." + BRAND_DESCRIPTION + " FROM Brand LEFT OUTER JOIN Model on Brand.ID=Model.BrandID LEFT OUTER JOIN Series on Series.ModelID=Model.ID WHERE Series.ID=" + seriesId;
        // Runs the hand-built query directly, the same way getBrandOfModel does.
        Cursor cursor = databaseConnection.select(query);
        ArrayList<Brand> brands = new ArrayList<>();
        while (cursor.moveToNext()) {
            Brand brand = new Brand();
            brand.id = cursor.getInt(cursor.getColumnIndex(BRAND_ID));
            brand.englishName = cursor.getString(cursor.getColumnIndex(BRAND_ENGLISH_NAME));
            brand.persianName = cursor.getString(cursor.getColumnIndex(BRAND_PERSIAN_NAME));
            brand.logoUrl = cursor.getString(cursor.getColumnIndex(BRAND_LOGO_URL));
            brand.website = cursor.getString(cursor.getColumnIndex(BRAND_WEBSITE));
            brand.dateOfEstablishment = cursor.getInt(cursor.getColumnIndex(BRAND_DATE_OF_ESTABLISHMENT));
            brand.countryId = cursor.getInt(cursor.getColumnIndex(BRAND_COUNTRY_ID));
            brand.statusId = cursor.getInt(cursor.getColumnIndex(BRAND_STATUS_ID));
            brand.description = cursor.getString(cursor.getColumnIndex(BRAND_DESCRIPTION));
            brands.add(brand);
        }
        cursor.close();
        // Returns the first row's brand, or null when no series has that id.
        return brands != null && brands.size() > 0 ? brands.get(0) : null;
    }
}
