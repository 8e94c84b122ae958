/*
 * Turns ids stored in records into display names and model objects, by way of one
 * DatabaseConnection created with the helper. Each lookup builds a fresh query object over that
 * shared connection and calls it once. Name getters turn a missing row into an empty string, and
 * getStateId turns it into 0. Entity getters return the query result as it is.
 */
package ir.welmerix.Database;

import android.content.Context;

import ir.welmerix.Database.OptimiseQueries.AdsPackageOptimiseQueries;
import ir.welmerix.Database.OptimiseQueries.BodyOptimiseQueries;
import ir.welmerix.Database.OptimiseQueries.BrandOptimiseQueries;
import ir.welmerix.Database.OptimiseQueries.CityOptimiseQueries;
import ir.welmerix.Database.OptimiseQueries.ColorOptimiseQueries;
import ir.welmerix.Database.OptimiseQueries.CountryOptimiseQueries;
import ir.welmerix.Database.OptimiseQueries.EntityStatusOptimiseQueries;
import ir.welmerix.Database.OptimiseQueries.FuelTypeOptimiseQueries;
import ir.welmerix.Database.OptimiseQueries.ModelOptimiseQueries;
import ir.welmerix.Database.OptimiseQueries.NumberPlateOptimiseQueries;
import ir.welmerix.Database.OptimiseQueries.OptionOptimiseQueries;
import ir.welmerix.Database.OptimiseQueries.SeriesOptimiseQueries;
import ir.welmerix.Database.OptimiseQueries.StateOptimiseQueries;
import ir.welmerix.Model.DatabaseModel.AdsPackage;
import ir.welmerix.Model.DatabaseModel.Body;
import ir.welmerix.Model.DatabaseModel.Brand;
import ir.welmerix.Model.DatabaseModel.City;
import ir.welmerix.Model.DatabaseModel.Color;
import ir.welmerix.Model.DatabaseModel.Country;
import ir.welmerix.Model.DatabaseModel.EntityStatus;
import ir.welmerix.Model.DatabaseModel.FuelType;
import ir.welmerix.Model.DatabaseModel.Model;
import ir.welmerix.Model.DatabaseModel.NumberPlate;
import ir.welmerix.Model.DatabaseModel.Option;
import ir.welmerix.Model.DatabaseModel.Series;
import ir.welmerix.Model.DatabaseModel.State;

import java.util.ArrayList;

public class DatabaseHelper {

    /**
     * Shared by every query object made here and closed only through closeDatabaseConnection.
     */
    private DatabaseConnection databaseConnection;
    public DatabaseHelper(Context context) {
        databaseConnection = new DatabaseConnection(context);
    }

    /**
     * Returns 0 when no state is found for the city.
     */
    public int getStateId(int cityId) {
        StateOptimiseQueries stateOptimiseQueries = new StateOptimiseQueries(databaseConnection);
        State state = stateOptimiseQueries.getState(cityId);
        return state != null ? state.id : 0;
    }

    /**
     * Runs its own state lookup, separate from getStateId, so asking for both id and name queries
     * twice.
     */
    public String getStateName(int cityId) {
        StateOptimiseQueries stateOptimiseQueries = new StateOptimiseQueries(databaseConnection);
        State state = stateOptimiseQueries.getState(cityId);
        return state != null ? state.name : "";
    }

    public String getCityName(int cityId) {
        CityOptimiseQueries cityOptimiseQueries = new CityOptimiseQueries(databaseConnection);
        City city = cityOptimiseQueries.getCity(cityId);
        return city != null ? city.name : "";
    }

    public String getCountryName(int countryId) {
        CountryOptimiseQueries countryOptimiseQueries = new CountryOptimiseQueries(databaseConnection);
        Country country = countryOptimiseQueries.getCountry(countryId);
        return country != null ? country.name : "";
    }

    public String getColorName(int colorId) {
        ColorOptimiseQueries colorOptimiseQueries = new ColorOptimiseQueries(databaseConnection);
        Color color = colorOptimiseQueries.getColor(colorId);
        return color != null ? color.name : "";
    }

    public String getBodyName(int bodyId) {
        BodyOptimiseQueries bodyOptimiseQueries = new BodyOptimiseQueries(databaseConnection);
        Body body = bodyOptimiseQueries.getBody(bodyId);
        return body != null ? body.name : "";
    }

    /**
     * A null result from the query gives an empty string.
     */
    public String getFuelTypeName(int fuelTypeId) {
        FuelTypeOptimiseQueries fuelTypeOptimiseQueries = new FuelTypeOptimiseQueries(databaseConnection);
        FuelType fuelType = new FuelType();
        fuelType = fuelTypeOptimiseQueries.getFuelType(fuelTypeId);
        return fuelType != null ? fuelType.name : "";
    }

    /**
     * The query's result is passed through unchanged, with no empty-string fallback applied here.
     */
    public String getCarName(int seriesId) {
        SeriesOptimiseQueries seriesOptimiseQueries = new SeriesOptimiseQueries(databaseConnection);
        return seriesOptimiseQueries.getCarName(seriesId);
    }

    public String getNumberPlateName(int numberPlateId) {
        NumberPlateOptimiseQueries numberPlateOptimiseQueries = new NumberPlateOptimiseQueries(databaseConnection);
        NumberPlate numberPlate = numberPlateOptimiseQueries.getNumberPlate(numberPlateId);
        return numberPlate != null ? numberPlate.name : "";
    }

    /**
     * The Persian name is returned.
     */
    public String getAdsPackageName(int adsPackageId) {
        AdsPackageOptimiseQueries adsPackageOptimiseQueries = new AdsPackageOptimiseQueries(databaseConnection);
        AdsPackage adsPackage = adsPackageOptimiseQueries.getAdsPackage(adsPackageId);
        return adsPackage != null ? adsPackage.persianName : "";
    }

    /**
     * Maps an entity status id to its name, or an empty string when none is found.
     */
    public String getStatusName(int entityStatusId) {
        EntityStatusOptimiseQueries entityStatusOptimiseQueries = new EntityStatusOptimiseQueries(databaseConnection);
        EntityStatus entityStatus = entityStatusOptimiseQueries.getEntityStatus(entityStatusId);
        return entityStatus != null ? entityStatus.name : "";
    }

    /**
     * Each id is looked up on its own and ids without a row are skipped, so the result can be
     * shorter than the input. For example, ids [3, 7] where only 3 exists give a one-name list. A
     * null list gives an empty list.
     */
    public ArrayList<String> getOptionNames(ArrayList<Integer> optionIds) {
        ArrayList<String> options = new ArrayList<>();
        OptionOptimiseQueries optionOptimiseQueries = new OptionOptimiseQueries(databaseConnection);
        if (optionIds != null) {
            for (int i = 0; i < optionIds.size(); i++) {
                Option option = optionOptimiseQueries.getOption(optionIds.get(i));
                if (option != null) options.add(option.name);
            }
        }
        return options;
    }

    /**
     * Closes the shared connection that every lookup in this helper uses.
     */
    public void closeDatabaseConnection() {
        databaseConnection.close();
    }

    /**
     * Unlike the name getters, this applies no fallback.
     */
    public Brand getBrand(int brandId) {
        BrandOptimiseQueries brandOptimiseQueries = new BrandOptimiseQueries(databaseConnection);
        return brandOptimiseQueries.getBrand(brandId);
    }

    public Model getModel(int modelId) {
        ModelOptimiseQueries modelOptimiseQueries = new ModelOptimiseQueries(databaseConnection);
        return modelOptimiseQueries.getModel(modelId);
    }

    public Series getSeries(int seriesId) {
        SeriesOptimiseQueries seriesOptimiseQueries = new SeriesOptimiseQueries(databaseConnection);
        return seriesOptimiseQueries.getSeries(seriesId);
    }

    /**
     * Finds the brand from a series id, as decided by the brand query.
     */
    public Brand getBrandOfSeries(int seriesId) {
        BrandOptimiseQueries brandOptimiseQueries = new BrandOptimiseQueries(databaseConnection);
        return brandOptimiseQueries.getBrandOfSeries(seriesId);
    }

}
