/*
 * Maps Brand objects to and from rows of the Brand table through a DatabaseConnection that each
 * instance opens in its constructor. Writes copy all nine fields into ContentValues keyed by the
 * column-name constants. Reads walk a Cursor, build one Brand per row and close the cursor before
 * returning. Single-brand lookups build a where clause or a join query, collect every matching row
 * and return only the first, or null when nothing matched. Filters are raw SQL condition text, so
 * callers pass complete conditions such as ID == 3.
 */
package ir.welmerix.Database.Queries;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ir.welmerix.Database.DatabaseConnection;
import ir.welmerix.Model.DatabaseModel.Brand;

import java.util.ArrayList;

public class BrandQueries {
    private static final String BRAND_TABLE_NAME = "Brand";
    private static final String BRAND_ID = "ID";
    private static final String BRAND_ENGLISH_NAME = "EnglishName";
    private static final String BRAND_PERSIAN_NAME = "PersianName";
    private static final String BRAND_LOGO_URL = "LogoURL";
    private static final String BRAND_WEBSITE = "Website";
    private static final String BRAND_DATE_OF_ESTABLISHMENT = "DateOfEstablishment";
    private static final String BRAND_COUNTRY_ID = "CountryID";
    private static final String BRAND_STATUS_ID = "StatusID";
    private static final String BRAND_DESCRIPTION = "Description";
    /**
     * Column list that selectBrand requests. Reads look each column up by name, so the order here
     * does not decide which field gets which value.
     */
    private static final String[] BRAND_COLUMNS = new String[]{
            BRAND_ID,
            BRAND_ENGLISH_NAME,
            BRAND_PERSIAN_NAME,
            BRAND_LOGO_URL,
            BRAND_WEBSITE,
            BRAND_DATE_OF_ESTABLISHMENT,
            BRAND_COUNTRY_ID,
            BRAND_STATUS_ID,
            BRAND_DESCRIPTION
    };


    /**
     * Shared by every query method of this instance.
     */
    private DatabaseConnection databaseConnection;

    public BrandQueries(Context context) {
        // Opens its own connection with the same database name and arguments as every other query
        // class in this package.
        databaseConnection = new DatabaseConnection(context, "cars_db", 5);
    }


    /**
     * ID is set from brand.id along with the other eight fields.
     */
    public void insertBrand(Brand brand) {
        ContentValues contentValues = new ContentValues();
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
     * Overwrites all nine columns, ID included, on each row the raw SQL clause matches, for
     * example ID == 4.
     */
    public void updateBrand(Brand brand, String whereClause) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(BRAND_ID, brand.id);
        contentValues.put(BRAND_ENGLISH_NAME, brand.englishName);
        contentValues.put(BRAND_PERSIAN_NAME, brand.persianName);
        contentValues.put(BRAND_LOGO_URL, brand.logoUrl);
        contentValues.put(BRAND_WEBSITE, brand.website);
        contentValues.put(BRAND_DATE_OF_ESTABLISHMENT, brand.dateOfEstablishment);
        contentValues.put(BRAND_COUNTRY_ID, brand.countryId);
        contentValues.put(BRAND_STATUS_ID, brand.statusId);
        contentValues.put(BRAND_DESCRIPTION, brand.description);
        databaseConnection.update(BRAND_TABLE_NAME, contentValues, whereClause);
    }

    /**
     * Removes the rows matched by the raw SQL condition in where.
     */
    public void deleteBrand(String where) {
        databaseConnection.delete(BRAND_TABLE_NAME, where);
    }

    public ArrayList<Brand> selectBrand(String where) {
        Cursor cursor = databaseConnection.select(BRAND_TABLE_NAME, BRAND_COLUMNS, where);
        ArrayList<Brand> brands = new ArrayList<>();
        // Visits each returned row once; an empty result leaves the list empty, never null.
        while (cursor.moveToNext()) {
            Brand brand = new Brand();
            // Columns are resolved by name on each row, and DateOfEstablishment is read as an int.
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
        // Closed after every row has been copied into Brand objects, which no longer depend on the
        // cursor.
        cursor.close();
        return brands;
    }

    public ArrayList<Brand> getAllBrands() {
        // Passes null as the filter, leaving row selection to DatabaseConnection.select.
        ArrayList<Brand> brands = selectBrand(null);
        return brands;
    }

    public Brand getBrand(int id) {
        // For id 12 this yields ID == 12; == is SQLite's equality operator.
        String whereClause = BRAND_ID + " == " + id;
        ArrayList<Brand> brands = selectBrand(whereClause);
        // Returns the first match only, or null when no row has that id.
        if (brands != null && brands.size() > 0)
            return brands.get(0);
        return null;
    }


    public Brand getBrandOfModel(int id) {

        // Columns carry the Brand prefix so the join stays unambiguous, while the reads below look
        // them up by bare names such as ID. The WHERE on Model.ID drops brands with no joined
        // model. For id 7, only the brand whose model has ID 7 comes back.
        String query = "SELECT Brand.ID,Brand.EnglishName,Brand.PersianName,Brand.LogoURL," +
                " Brand.Website,Brand.DateOfEstablishment,Brand.CountryID,Brand.StatusID,Brand.Description" +
                " FROM Brand" +
                " LEFT OUTER JOIN Model" +
                " on Brand.ID=Model.BrandID" +
                " WHERE Model.ID=" + id;
        // Runs the full SQL text rather than the table-and-columns form that selectBrand uses.
        Cursor cursor = databaseConnection.select(query);

        ArrayList<Brand> brands = new ArrayList<>();
        // Same row-to-Brand mapping as selectBrand, applied to the join result.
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
        // Only the first row is used; null means no model with that id was joined to a brand.
        if (brands != null && brands.size() > 0)
            return brands.get(0);
        return null;
    }

    public Brand getBrandOfSeries(int seriesId) {

        // Chains Brand to Model by Model.BrandID and Model to Series by Series.ModelID, then
        // filters on Series.ID. For seriesId 9, the result is the brand of the model that series 9
        // belongs to. Rows without a matching series are removed by the WHERE.
        String query =
                "SELECT Brand.ID,Brand.EnglishName,Brand.PersianName,Brand.LogoURL,"
                        + "Brand.Website,Brand.DateOfEstablishment,Brand.CountryID,Brand.StatusID,Brand.Description"
                        + " FROM Brand"
                        + " LEFT OUTER JOIN Model"
                        + " on Brand.ID=Model.BrandID"
                        + " LEFT OUTER JOIN Series"
                        + " on Series.ModelID=Model.ID"
                        + " WHERE Series.ID="
                        + seriesId;
        Cursor cursor = databaseConnection.select(query);

        ArrayList<Brand> brands = new ArrayList<>();
        // Same row-to-Brand mapping as selectBrand, here over the two-join result.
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
        // First row or null, as in getBrandOfModel.
        if (brands != null && brands.size() > 0)
            return brands.get(0);
        return null;
    }
}
