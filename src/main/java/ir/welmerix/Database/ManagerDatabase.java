/*
 * Static helpers that read reference data from the app's local database through per-table query
 * objects, and reshape the rows for the UI. Each method builds its own query objects from
 * Application.context, so the class keeps no state and calls can come in any order. Many methods
 * turn model rows into SimpleListItem id/title pairs for pickers. Others return a single name, or
 * "" when the lookup returns null. Fixed lists (gearbox, sold state, years) are built in code
 * without a query, and getIds, getLabels and simpleListToString pull ids or titles back out of
 * SimpleListItem lists.
 */
package ir.welmerix.Database;

import com.google.android.gms.maps.model.LatLng;

import ir.welmerix.AppController.Application;
import ir.welmerix.Database.Queries.ActivityZoneQueries;
import ir.welmerix.Database.Queries.AdsPackageQueries;
import ir.welmerix.Database.Queries.BodyQueries;
import ir.welmerix.Database.Queries.BrandQueries;
import ir.welmerix.Database.Queries.CityQueries;
import ir.welmerix.Database.Queries.ColorQueries;
import ir.welmerix.Database.Queries.CountryQueries;
import ir.welmerix.Database.Queries.EntityStatusQueries;
import ir.welmerix.Database.Queries.FeaturesQueries;
import ir.welmerix.Database.Queries.FeaturesTypeQueries;
import ir.welmerix.Database.Queries.FuelTypeQueries;
import ir.welmerix.Database.Queries.ModelQueries;
import ir.welmerix.Database.Queries.NumberPlateQueries;
import ir.welmerix.Database.Queries.OptionQueries;
import ir.welmerix.Database.Queries.PublisherTypeQueries;
import ir.welmerix.Database.Queries.SeriesQueries;
import ir.welmerix.Database.Queries.SortQueries;
import ir.welmerix.Database.Queries.StateQueries;
import ir.welmerix.Model.DatabaseModel.ActivityZone;
import ir.welmerix.Model.DatabaseModel.AdsPackage;
import ir.welmerix.Model.DatabaseModel.AdsSort;
import ir.welmerix.Model.DatabaseModel.Body;
import ir.welmerix.Model.DatabaseModel.Brand;
import ir.welmerix.Model.DatabaseModel.City;
import ir.welmerix.Model.DatabaseModel.Color;
import ir.welmerix.Model.DatabaseModel.Country;
import ir.welmerix.Model.DatabaseModel.EntityStatus;
import ir.welmerix.Model.DatabaseModel.FeaturesType;
import ir.welmerix.Model.DatabaseModel.FuelType;
import ir.welmerix.Model.DatabaseModel.Model;
import ir.welmerix.Model.DatabaseModel.NumberPlate;
import ir.welmerix.Model.DatabaseModel.Option;
import ir.welmerix.Model.DatabaseModel.PublisherType;
import ir.welmerix.Model.DatabaseModel.Series;
import ir.welmerix.Model.DatabaseModel.State;
import ir.welmerix.Model.WebServiceModel.FeatureBox;
import ir.welmerix.Model.WebServiceModel.SeriesDetails;
import ir.welmerix.Model.WebServiceModel.SimpleListItem;
import ir.welmerix.uicomponent.DateTimeHelper.PersianCalendarHelper;
import ir.welmerix.uicomponent.Helper.TypefaceHelper;

import java.util.ArrayList;

public class ManagerDatabase {


    /**
     * Maps every brand row to a SimpleListItem whose title is the brand's Persian name, keeping
     * the order returned by getAllBrands.
     */
    public static ArrayList<SimpleListItem> getBrandsInSimpleForm() {
        BrandQueries brandQueries = new BrandQueries(Application.context);
        ArrayList<Brand> brands = brandQueries.getAllBrands();

        ArrayList<SimpleListItem> brandSimpleListItems = new ArrayList<>();
        for (Brand brand : brands) {
            SimpleListItem item = new SimpleListItem();
            item.id = brand.id;
            item.title = brand.persianName;
            brandSimpleListItems.add(item);
        }
        return brandSimpleListItems;
    }

    /**
     * Same id/title mapping as the brand list, but read through the AdsSort getters instead of
     * public fields.
     */
    public static ArrayList<SimpleListItem> getSortInSimpleForm() {
        SortQueries sortQueries = new SortQueries(Application.context);

        ArrayList<AdsSort> adsSorts = sortQueries.getAdsSorts();

        ArrayList<SimpleListItem> adsSortSimpleListItems = new ArrayList<>();
        for (AdsSort adsSort : adsSorts) {
            SimpleListItem item = new SimpleListItem();
            item.id = adsSort.getId();
            item.title = adsSort.getName();
            adsSortSimpleListItems.add(item);
        }
        return adsSortSimpleListItems;
    }

    /**
     * Fills each brand's countryName through one DatabaseHelper shared by the whole loop, then
     * closes that helper after the last brand. The list from getAllBrands is changed in place and
     * returned.
     */
    public static ArrayList<Brand> getBrands() {
        BrandQueries brandQueries = new BrandQueries(Application.context);

        ArrayList<Brand> brands = brandQueries.getAllBrands();

        DatabaseHelper databaseHelper = new DatabaseHelper(Application.context);

        for (Brand brand : brands) {
            brand.countryName = databaseHelper.getCountryName(brand.countryId);
        }

        databaseHelper.closeDatabaseConnection();

        return brands;
    }

    /**
     * Returns the brand exactly as BrandQueries.getBrand gives it, including null if that method
     * returns null.
     */
    public static Brand getBrand(int brandId) {
        BrandQueries brandQueries = new BrandQueries(Application.context);

        Brand brand = brandQueries.getBrand(brandId);

        return brand;

    }

    public static Model getModel(int modelId) {
        ModelQueries modelQueries = new ModelQueries(Application.context);

        Model model = modelQueries.getModel(modelId);

        return model;
    }

    public static Series getSeries(int seriesId) {
        SeriesQueries seriesQueries = new SeriesQueries(Application.context);

        Series series = seriesQueries.getSeries(seriesId);

        return series;
    }

    /**
     * Gives "" instead of null when no country matches countryId, so callers can show the result
     * directly.
     */
    public static String getCountryName(int countryId) {
        CountryQueries countryQueries = new CountryQueries(Application.context);

        Country country = countryQueries.getCountry(countryId);

        return country != null ? country.name : "";
    }

    /**
     * Returns "" when no publisher type matches the id.
     */
    public static String getPublisherTypeName(int publisherTypeId) {
        PublisherTypeQueries publisherTypeQueries = new PublisherTypeQueries(Application.context);

        PublisherType publisherType = publisherTypeQueries.getPublisherType(publisherTypeId);

        return publisherType != null ? publisherType.getName() : "";
    }

    /**
     * Title comes from each model's Persian name; the list only holds models that
     * ModelQueries.getModels returns for brandId.
     */
    public static ArrayList<SimpleListItem> getModelsFromBrandIdInSimpleForm(int brandId) {
        ModelQueries modelQueries = new ModelQueries(Application.context);
        ArrayList<Model> models = modelQueries.getModels(brandId);

        ArrayList<SimpleListItem> modelSimpleListItems = new ArrayList<>();

        for (Model model : models) {
            SimpleListItem item = new SimpleListItem();
            item.id = model.id;
            item.title = model.persianName;
            modelSimpleListItems.add(item);
        }
        return modelSimpleListItems;
    }

    /**
     * Looks up the parent brand once and copies its logo URL onto every model. Models have no logo
     * of their own here. brandQueries.getBrand(brandId) must return a brand, because getLogoUrl is
     * called on it without a null check.
     */
    public static ArrayList<Model> getModels(int brandId) {
        ModelQueries modelQueries = new ModelQueries(Application.context);
        ArrayList<Model> models = modelQueries.getModels(brandId);

        BrandQueries brandQueries = new BrandQueries(Application.context);
        Brand brand = brandQueries.getBrand(brandId);

        for (Model model : models) {
            model.modelLogo = brand.getLogoUrl();
        }

        return models;
    }

    /**
     * Series use their Persian nickname as the title, not a full name.
     */
    public static ArrayList<SimpleListItem> getSeriesFromModelId(int modelId) {
        SeriesQueries seriesQueries = new SeriesQueries(Application.context);
        ArrayList<Series> seriesList = seriesQueries.getSeriesList(modelId);

        ArrayList<SimpleListItem> seriesSimpleListItems = new ArrayList<>();

        for (Series series : seriesList) {
            SimpleListItem item = new SimpleListItem();
            item.id = series.id;
            item.title = series.persianNickName;
            seriesSimpleListItems.add(item);
        }
        return seriesSimpleListItems;
    }

    /**
     * Series inherit the logo of the brand that owns the model; getBrandOfModel must return a
     * non-null brand or the loop fails on the first series.
     */
    public static ArrayList<Series> getSeriesUnderModel(int modelId) {
        SeriesQueries seriesQueries = new SeriesQueries(Application.context);
        ArrayList<Series> seriesList = seriesQueries.getSeriesList(modelId);

        BrandQueries brandQueries = new BrandQueries(Application.context);
        Brand brand = brandQueries.getBrandOfModel(modelId);

        for (Series series : seriesList) {
            series.logo = brand.getLogoUrl();
        }

        return seriesList;
    }

    /**
     * Puts together everything a series detail screen needs. The series, its images, feature
     * groups, primary and extra options, and the car name all come from separate queries.
     */
    public static SeriesDetails getSeriesDetails(int seriesId) {
        SeriesDetails seriesDetails = new SeriesDetails();

        BrandQueries brandQueries = new BrandQueries(Application.context);
        // The brand is read before the series so its logo URL can be written onto the series
        // object right after loading it; both lookups must return non-null for the logo line to
        // work.
        Brand brand = brandQueries.getBrandOfSeries(seriesId);

        SeriesQueries seriesQueries = new SeriesQueries(Application.context);
        seriesDetails.series = seriesQueries.getSeries(seriesId);
        seriesDetails.series.logo = brand.getLogoUrl();
        seriesDetails.imageUrls = seriesQueries.getSeriesImage(seriesId);


        FeaturesTypeQueries featuresTypeQueries = new FeaturesTypeQueries(Application.context);

        FeaturesQueries featuresQueries = new FeaturesQueries(Application.context);

        // Makes one FeatureBox per feature type linked to this series, in the order the types are
        // returned. Each box then runs its own getAllFeatures query with (seriesId, type id), so a
        // series with five feature types costs five feature queries.
        ArrayList<FeaturesType> featuresTypes = featuresTypeQueries.getFeatureTypesUnderASeries(seriesId);

        ArrayList<FeatureBox> featureBoxes = new ArrayList<>();

        for (FeaturesType featuresType : featuresTypes) {
            FeatureBox featureBox = new FeatureBox();
            featureBox.featuresType = featuresType;
            featureBox.features = featuresQueries.getAllFeatures(seriesId, featuresType.id);

            featureBoxes.add(featureBox);
        }

        seriesDetails.featureBoxes = featureBoxes;

        OptionQueries optionQueries = new OptionQueries(Application.context);

        seriesDetails.primaryOptions = optionQueries.getPrimaryOptions(seriesId);
        seriesDetails.moreOptions = optionQueries.getMoreOptions(seriesId);
        // getCarName opens and closes its own SeriesQueries rather than reusing the one above.
        seriesDetails.carName = getCarName(seriesId);

        return seriesDetails;
    }

    /**
     * Opens a SeriesQueries just for this lookup and closes it before returning, so the name is
     * read while the connection is still open.
     */
    public static String getCarName(int seriesId) {
        SeriesQueries seriesQueries = new SeriesQueries(Application.context);
        String carName = seriesQueries.getCarName(seriesId);
        seriesQueries.close();
        return carName;
    }

    /**
     * Body types for a picker, keeping the order of getAllBodies.
     */
    public static ArrayList<SimpleListItem> getBodies() {
        BodyQueries bodyQueries = new BodyQueries(Application.context);
        ArrayList<Body> bodies = bodyQueries.getAllBodies();

        ArrayList<SimpleListItem> bodyList = new ArrayList<>();
        for (Body body : bodies) {
            SimpleListItem item = new SimpleListItem();
            item.id = body.id;
            item.title = body.name;
            bodyList.add(item);
        }
        return bodyList;
    }

    /**
     * Returns "" when no body matches bodyId.
     */
    public static String getBodyName(int bodyId) {
        BodyQueries bodyQueries = new BodyQueries(Application.context);

        Body body = bodyQueries.getBody(bodyId);

        return body != null ? body.name : "";
    }

    public static ArrayList<SimpleListItem> getColors() {
        ColorQueries colorQueries = new ColorQueries(Application.context);
        ArrayList<Color> colors = colorQueries.getAllColors();

        ArrayList<SimpleListItem> colorList = new ArrayList<>();
        for (Color color : colors) {
            SimpleListItem item = new SimpleListItem();
            item.id = color.id;
            item.title = color.name;
            colorList.add(item);
        }
        return colorList;
    }

    /**
     * Returns "" for an unknown colorId.
     */
    public static String getColorName(int colorId) {
        ColorQueries colorQueries = new ColorQueries(Application.context);

        Color color = colorQueries.getColor(colorId);

        return color != null ? color.name : "";
    }

    /**
     * Closes the query object before the null check; only the fetched AdsPackage is used after
     * that, and its Persian name, or "", is returned.
     */
    public static String getPackageName(int packageId) {
        AdsPackageQueries adsPackageQueries = new AdsPackageQueries(Application.context);

        AdsPackage adsPackage = adsPackageQueries.getAdsPackage(packageId);
        adsPackageQueries.close();

        return adsPackage != null ? adsPackage.persianName : "";
    }

    /**
     * Closes the query right after the single lookup and returns "" if no status matches.
     */
    public static String getEntityStatusName(int entityStatusId) {
        EntityStatusQueries entityStatusQueries = new EntityStatusQueries(Application.context);

        EntityStatus entityStatus = entityStatusQueries.getEntityStatus(entityStatusId);

        entityStatusQueries.close();

        return entityStatus != null ? entityStatus.name : "";
    }

    /**
     * Unlike the other list builders, this one checks the fetched list for null, so a null result
     * gives an empty list instead of a crash. Each status keeps its own id with its name.
     */
    public static ArrayList<SimpleListItem> getEntityStatusNames() {
        EntityStatusQueries entityStatusQueries = new EntityStatusQueries(Application.context);
        ArrayList<EntityStatus> entityStatuses = entityStatusQueries.getAllEntityStatuses();
        entityStatusQueries.close();

        ArrayList<SimpleListItem> entityStatusNames = new ArrayList<>();

        if (entityStatuses != null) {
            for (EntityStatus entityStatus : entityStatuses) {

                SimpleListItem simpleListItem = new SimpleListItem();

                simpleListItem.title = entityStatus.name;
                simpleListItem.id = entityStatus.id;
                entityStatusNames.add(simpleListItem);
            }
        }

        return entityStatusNames;
    }

    /**
     * Fuel types for a picker, in the order getAllFuelTypes returns them.
     */
    public static ArrayList<SimpleListItem> getFuelTypes() {
        FuelTypeQueries fuelTypeQueries = new FuelTypeQueries(Application.context);
        ArrayList<FuelType> fuelTypes = fuelTypeQueries.getAllFuelTypes();


        ArrayList<SimpleListItem> fuelTypeList = new ArrayList<>();
        for (FuelType fuelType : fuelTypes) {
            SimpleListItem item = new SimpleListItem();
            item.id = fuelType.id;
            item.title = fuelType.name;
            fuelTypeList.add(item);
        }
        return fuelTypeList;
    }

    /**
     * Returns "" for an unknown fuel type id.
     */
    public static String getFuelTypeName(int fuelTypeId) {
        FuelTypeQueries fuelTypeQueries = new FuelTypeQueries(Application.context);

        FuelType fuelType = fuelTypeQueries.getFuelType(fuelTypeId);

        return fuelType != null ? fuelType.name : "";
    }

    /**
     * Number plate types as id/title pairs, in query order.
     */
    public static ArrayList<SimpleListItem> getNumberPlates() {
        NumberPlateQueries numberPlateQueries = new NumberPlateQueries(Application.context);
        ArrayList<NumberPlate> numberPlates = numberPlateQueries.getAllNumberPlates();

        ArrayList<SimpleListItem> numberPlateList = new ArrayList<>();
        for (NumberPlate numberPlate : numberPlates) {
            SimpleListItem item = new SimpleListItem();
            item.id = numberPlate.id;
            item.title = numberPlate.name;
            numberPlateList.add(item);
        }
        return numberPlateList;
    }

    public static String getNumberPlateName(int numberPlateId) {
        NumberPlateQueries numberPlateQueries = new NumberPlateQueries(Application.context);

        NumberPlate numberPlate = numberPlateQueries.getNumberPlate(numberPlateId);

        return numberPlate != null ? numberPlate.name : "";
    }


    /**
     * All states as id/title pairs; used as the top level of the state → city choice fed to
     * getCities.
     */
    public static ArrayList<SimpleListItem> getStates() {
        StateQueries stateQueries = new StateQueries(Application.context);
        ArrayList<State> states = stateQueries.getAllStates();

        ArrayList<SimpleListItem> stateList = new ArrayList<>();
        for (State state : states) {
            SimpleListItem item = new SimpleListItem();
            item.id = state.id;
            item.title = state.name;
            stateList.add(item);
        }
        return stateList;
    }

    /**
     * Takes a city id and resolves the state through StateQueries.getState. There is no null
     * check, unlike getStateName, so the lookup must find a state for cityId.
     */
    public static SimpleListItem getState(int cityId) {
        StateQueries stateQueries = new StateQueries(Application.context);

        State state = stateQueries.getState(cityId);
        stateQueries.close();

        SimpleListItem item = new SimpleListItem();
        item.id = state.id;
        item.title = state.name;

        return item;
    }

    /**
     * Same city-to-state lookup as getState, but gives "" when no state is found.
     */
    public static String getStateName(int cityId) {
        StateQueries stateQueries = new StateQueries(Application.context);

        State state = stateQueries.getState(cityId);
        stateQueries.close();


        return state != null ? state.name : "";
    }

    /**
     * Returns the state's coordinates for the given city id, or null when the lookup finds no
     * state, so callers using the map position must handle null.
     */
    public static LatLng getStateLatLng(int cityId) {
        StateQueries stateQueries = new StateQueries(Application.context);

        State state = stateQueries.getState(cityId);
        stateQueries.close();


        return state != null ? state.getLatLng() : null;
    }

    /**
     * Activity zones as id/title pairs, read through getters.
     */
    public static ArrayList<SimpleListItem> getActivityZones(){
        ActivityZoneQueries activityZoneQueries = new ActivityZoneQueries(Application.context);
        ArrayList<ActivityZone> activityZones = activityZoneQueries.getActivityZones();

        ArrayList<SimpleListItem> simpleListItems = new ArrayList<>();

        for (ActivityZone activityZone : activityZones) {
            SimpleListItem simpleListItem = new SimpleListItem();

            simpleListItem.id = activityZone.getId();
            simpleListItem.title = activityZone.getName();

            simpleListItems.add(simpleListItem);
        }

        return simpleListItems;
    }

    /**
     * Returns the zone as ActivityZoneQueries gives it, with no mapping.
     */
    public static ActivityZone getActivityZone(int activityZoneId){
        ActivityZoneQueries activityZoneQueries = new ActivityZoneQueries(Application.context);
        return activityZoneQueries.getActivityZone(activityZoneId);
    }

    /**
     * Only cities that CityQueries.getCities returns for stateId; the ids come from getStates.
     */
    public static ArrayList<SimpleListItem> getCities(int stateId) {
        CityQueries cityQueries = new CityQueries(Application.context);
        ArrayList<City> cities = cityQueries.getCities(stateId);

        ArrayList<SimpleListItem> cityList = new ArrayList<>();
        for (City city : cities) {
            SimpleListItem item = new SimpleListItem();
            item.id = city.id;
            item.title = city.name;

            cityList.add(item);
        }
        return cityList;
    }

    /**
     * Closes the query before returning the city name, or "" if none matches.
     */
    public static String getCityName(int cityId) {
        CityQueries cityQueries = new CityQueries(Application.context);

        City city = cityQueries.getCity(cityId);
        cityQueries.close();

        return city != null ? city.name : "";
    }

    /**
     * Builds a numeric year list for pickers, newest first, starting at today's Persian year. The
     * bound is exclusive: the current year down to 1351. For example, a current year of 1360 gives
     * ten items, 1360 down to 1351, each with id equal to the year and the year in Latin digits as
     * the title.
     */
    public static ArrayList<SimpleListItem> getYears() {

        ArrayList<SimpleListItem> dates = new ArrayList<>();
        PersianCalendarHelper persianCalendarHelper = new PersianCalendarHelper();
        for (int i = persianCalendarHelper.getTodayPersianDate().getYear(); i > 1350; i--) {
            SimpleListItem dateItem = new SimpleListItem();
            dateItem.id = i;
            dateItem.title = i + "";
            dates.add(dateItem);
        }
        return dates;
    }

    /**
     * Creates the year list from the current Persian year down to 'fromYear', in Persian digits.
     */
    public static ArrayList<String> getYears(int fromYear) {
        ArrayList<String> dates = new ArrayList<>();
        PersianCalendarHelper persianCalendarHelper = new PersianCalendarHelper();
        // Here the bound is inclusive, so fromYear itself is the last entry. If fromYear is later
        // than the current Persian year, the loop never runs and the list is empty.
        for (int i = persianCalendarHelper.getTodayPersianDate().getYear(); i >= fromYear; i--) {
            dates.add(TypefaceHelper.toPersianNumber(i + ""));
        }
        return dates;
    }

    /**
     * Fixed two-item gearbox list: id 0 for the first label and id 1 for the second. Callers that
     * store the id depend on this pairing.
     */
    public static ArrayList<SimpleListItem> getGearBox() {
        ArrayList<SimpleListItem> gearbox = new ArrayList<>();
        SimpleListItem item1 = new SimpleListItem();
        item1.title = "دستی";
        item1.id = 0;
        gearbox.add(item1);

        SimpleListItem item2 = new SimpleListItem();
        item2.title = "اتومات";
        item2.id = 1;
        gearbox.add(item2);

        return gearbox;
    }

    /**
     * The same two gearbox titles as getGearBox, in the same order. A list index here matches the
     * id there.
     */
    public static ArrayList<String> getGearBoxLabel() {
        ArrayList<String> gearbox = new ArrayList<>();

        gearbox.add("دستی");

        gearbox.add("اتومات");

        return gearbox;
    }

    /**
     * Primary options for the series as id/name pairs; getSeriesDetails reads the same query as
     * Option objects.
     */
    public static ArrayList<SimpleListItem> getPrimaryOption(int seriesId) {
        OptionQueries optionQueries = new OptionQueries(Application.context);
        ArrayList<Option> options = optionQueries.getPrimaryOptions(seriesId);

        ArrayList<SimpleListItem> primaryOptionList = new ArrayList<>();
        for (Option option : options) {
            SimpleListItem item = new SimpleListItem();
            item.id = option.id;
            item.title = option.name;
            primaryOptionList.add(item);
        }
        return primaryOptionList;
    }

    /**
     * The extra, non-primary options for a series, mapped the same way as getPrimaryOption.
     */
    public static ArrayList<SimpleListItem> getMoreOption(int seriesId) {
        OptionQueries optionQueries = new OptionQueries(Application.context);
        ArrayList<Option> options = optionQueries.getMoreOptions(seriesId);

        ArrayList<SimpleListItem> moreOptionList = new ArrayList<>();
        for (Option option : options) {
            SimpleListItem item = new SimpleListItem();
            item.id = option.id;
            item.title = option.name;
            moreOptionList.add(item);
        }
        return moreOptionList;
    }

    /**
     * Fixed two-item sold-state list. The first label has id 0 and the second has id 1, so code
     * reading the id must follow this order.
     */
    public static ArrayList<SimpleListItem> getSoldState() {
        ArrayList<SimpleListItem> soldStates = new ArrayList<>();
        SimpleListItem sold = new SimpleListItem();
        sold.title = "فروخته شده";
        sold.id = 0;

        soldStates.add(sold);

        SimpleListItem notSold = new SimpleListItem();
        notSold.title = "فروخته نشده";
        notSold.id = 1;

        soldStates.add(notSold);

        return soldStates;
    }

    /**
     * Pulls just the titles, in list order, for widgets that take plain strings; an empty input
     * gives an empty list.
     */
    public static ArrayList<String> simpleListToString(ArrayList<SimpleListItem> simpleListItems) {
        ArrayList<String> strings = new ArrayList<>();
        for (SimpleListItem item : simpleListItems) {
            strings.add(item.title);
        }
        return strings;

    }

    /**
     * Publisher types through their getters, one item per type in query order.
     */
    public static ArrayList<SimpleListItem> getPublisherTypeInSimpleListItem() {
        PublisherTypeQueries publisherTypeQueries = new PublisherTypeQueries(Application.context);
        ArrayList<PublisherType> publisherTypes = publisherTypeQueries.getPublisherTypes();

        ArrayList<SimpleListItem> items = new ArrayList<>();
        for (PublisherType publisherType : publisherTypes) {
            SimpleListItem item = new SimpleListItem();
            item.id = publisherType.getId();
            item.title = publisherType.getName();
            items.add(item);
        }

        return items;
    }

    /**
     * Pulls the ids in list order, so index i of the result matches index i of both the input and
     * of getLabels on the same input.
     */
    public static ArrayList<Integer> getIds(ArrayList<SimpleListItem> simpleListItems) {
        ArrayList<Integer> ids = new ArrayList<>();

        for (SimpleListItem simpleListItem : simpleListItems) {
            ids.add(simpleListItem.id);
        }

        return ids;
    }

    /**
     * Gives the same titles in the same order as simpleListToString, for pairing with getIds by
     * index.
     */
    public static ArrayList<String> getLabels(ArrayList<SimpleListItem> simpleListItems) {
        ArrayList<String> labels = new ArrayList<>();

        for (SimpleListItem simpleListItem : simpleListItems) {
            labels.add(simpleListItem.title);
        }

        return labels;
    }


}
