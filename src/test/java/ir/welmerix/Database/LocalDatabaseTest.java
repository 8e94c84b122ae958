/*
 * Runs the app's lookup queries under Robolectric against the bundled car database and checks the
 * exact rows they return, so a change to that data or to a query's ordering breaks these
 * expectations. Most checks compare id lists built in list order, which pins both the members and
 * their order. The tests follow ids from one query into the next: brand to models to series, a
 * series to its details, a state to its cities, and the ids stored on an ad to the names filled in
 * for it.
 */
package ir.welmerix.Database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ir.welmerix.AppController.Application;
import ir.welmerix.Database.Queries.AdsPackageQueries;
import ir.welmerix.Model.DatabaseModel.AdsPackage;
import ir.welmerix.Model.DatabaseModel.Brand;
import ir.welmerix.Model.DatabaseModel.Series;
import ir.welmerix.Model.WebServiceModel.MyAds;
import ir.welmerix.Model.WebServiceModel.SeriesDetails;
import ir.welmerix.Model.WebServiceModel.SimpleListItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The queries the screens run, against the cars_db shipped in the assets.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalDatabaseTest {

    /**
     * Keeps only the ids, in the order the query returned them, so an assertion checks both which
     * rows came back and their order; an empty result gives an empty list.
     */
    private static List<Integer> ids(ArrayList<SimpleListItem> items) {
        List<Integer> ids = new ArrayList<>();
        for (SimpleListItem item : items) {
            ids.add(item.id);
        }
        return ids;
    }

    @Test
    public void brandsLeadToModelsSeriesAndCarNames() {
        // Each query takes an id picked from the level above: brand 2 owns models 3 and 4, and
        // model 4 owns series 7 and 8.
        assertEquals(Arrays.asList(1, 2, 3), ids(ManagerDatabase.getBrandsInSimpleForm()));
        assertEquals(Arrays.asList(3, 4), ids(ManagerDatabase.getModelsFromBrandIdInSimpleForm(2)));
        assertEquals(Arrays.asList(7, 8), ids(ManagerDatabase.getSeriesFromModelId(4)));
        assertEquals("نیلا", ManagerDatabase.getBrand(2).getPersianName());
        // getBrands returns full Brand rows that carry countryName; index 1 is the second row in
        // its list.
        Brand brand = ManagerDatabase.getBrands().get(1);
        assertEquals("کره جنوبی", brand.countryName);
        // A series named like its model gives brand + model, a trim gives brand + model + trim.
        assertEquals("آرتا ستاره", ManagerDatabase.getCarName(1));
        assertEquals("کاوه سارا پلاس", ManagerDatabase.getCarName(12));
        // Model 3 is one of brand 2's models, so the second series under it, id 6, carries the
        // same logo URL that getBrand(2).getLogoUrl() gives.
        ArrayList<Series> series = ManagerDatabase.getSeriesUnderModel(3);
        assertEquals(6, series.get(1).id);
        assertEquals(ManagerDatabase.getBrand(2).getLogoUrl(), series.get(1).logo);
    }

    @Test
    public void seriesDetailsGatherFeaturesOptionsAndImages() {
        // The counts fix series 2's data in the bundled database: three feature boxes, the first
        // holding two features, plus three primary options, three more options and two image URLs.
        SeriesDetails details = ManagerDatabase.getSeriesDetails(2);
        assertEquals("آرتا ستاره پلاس", details.carName);
        assertEquals(3, details.featureBoxes.size());
        assertEquals("موتور", details.featureBoxes.get(0).featuresType.persianName);
        assertEquals(2, details.featureBoxes.get(0).features.size());
        assertEquals("1700 سی سی", details.featureBoxes.get(0).features.get(0).carFeatures.value);
        assertEquals(3, details.primaryOptions.size());
        assertEquals(3, details.moreOptions.size());
        assertEquals(2, details.imageUrls.size());
        assertEquals(Arrays.asList(2), ids(ManagerDatabase.getPrimaryOption(1)));
    }

    @Test
    public void statesLeadToCities() {
        // State 2 holds cities 3 and 4, and getState goes the other way, from city 4 back to state
        // 2.
        assertEquals(Arrays.asList(1, 2, 3), ids(ManagerDatabase.getStates()));
        assertEquals(Arrays.asList(3, 4), ids(ManagerDatabase.getCities(2)));
        assertEquals("شیراز", ManagerDatabase.getCityName(5));
        assertEquals("فارس", ManagerDatabase.getStateName(6));
        assertEquals(2, ManagerDatabase.getState(4).id);
    }

    @Test
    public void listsWhoseIdsAreListPositions() {
        // Sort options, activity zones and publisher types are numbered from 1 in list order, so
        // the first sort item has id 1.
        ArrayList<SimpleListItem> sorts = ManagerDatabase.getSortInSimpleForm();
        assertEquals(Arrays.asList(1, 2, 3, 4), ids(sorts));
        assertEquals("جدیدترین", sorts.get(0).title);
        assertEquals(Arrays.asList(1, 2, 3), ids(ManagerDatabase.getActivityZones()));
        assertEquals("کل کشور", ManagerDatabase.getActivityZone(3).getName());
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7), ids(ManagerDatabase.getPublisherTypeInSimpleListItem()));
        assertEquals("کارواش", ManagerDatabase.getPublisherTypeName(7));
    }

    @Test
    public void packagesKeepPriceApartFromMaxCounter() {
        assertEquals("رایگان", ManagerDatabase.getPackageName(1));
        // The queries object is opened on the application context and closed as soon as the row is
        // read; package 6 keeps its maxCounter of 10 and its price of 414000 in separate fields.
        AdsPackageQueries queries = new AdsPackageQueries(Application.context);
        AdsPackage dealer = queries.getAdsPackage(6);
        queries.close();
        assertEquals(10, dealer.maxCounter);
        assertEquals(414000, dealer.price);
        assertEquals(30, dealer.duration);

        // Only the ids are set before fillMyAds, which turns series 3, package 2 and status 5 into
        // the car, package and status names checked below.
        MyAds myAds = new MyAds();
        myAds.setSeriesID(3);
        myAds.setAdsPackageID(2);
        myAds.setStatusID(5);
        ModelFiller.fillMyAds(myAds);
        assertEquals("آرتا ماهان", myAds.getCarName());
        assertEquals("آگهی ویژه *", myAds.getAdsPackageName());
        assertEquals("در حال نمایش", myAds.getStatusName());
    }
}
