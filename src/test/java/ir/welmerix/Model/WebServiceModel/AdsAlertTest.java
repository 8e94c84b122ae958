/*
 * Builds alerts that share fixed car, year and lower-bound values and differ only in their upper
 * price and mileage, then checks the AdsFilter each one opens and the form parameters it is posted
 * with.
 */
package ir.welmerix.Model.WebServiceModel;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * An ads alert opens the ads list filtered as the alert asks, and is posted with its JSON keys.
 */
public class AdsAlertTest {

    /**
     * The lower bounds stay at 5 for price and 0 for mileage; only the two upper bounds vary
     * between cases.
     */
    private static AdsAlert alert(int toPrice, int toMileage) {
        AdsAlert alert = new AdsAlert();
        alert.setBrandId(1);
        alert.setModelId(2);
        alert.setSeriesId(3);
        alert.setFromYear(1385);
        alert.setToYear(1390);
        alert.setFromPrice(5);
        alert.setToPrice(toPrice);
        alert.setFromMileage(0);
        alert.setToMileage(toMileage);
        return alert;
    }

    @Test
    public void toAdsFilterCarriesCarYearsPricesAndMileage() {
        AdsFilter filter = alert(10, 50000).toAdsFilter();
        assertEquals(1, filter.getBrandId());
        assertEquals(2, filter.getModelId());
        assertEquals(3, filter.getSeriesId());
        assertEquals(1385, filter.getMinimumYear());
        assertEquals(1390, filter.getMaximumYear());
        assertEquals(5, filter.getMinimumPrice());
        assertEquals(10, filter.getMaximumPrice());
        assertEquals(50000, filter.getMaxMileage());
        // "All mileages" (0) becomes the filter screen's own "all" bound; an open price stays 0.
        filter = alert(0, 0).toAdsFilter();
        assertEquals(1000000, filter.getMaxMileage());
        assertEquals(0, filter.getMaximumPrice());
        // A top mileage that is already 1000000 stays 1000000, the same result the 0 case gives.
        assertEquals(1000000, alert(0, 1000000).toAdsFilter().getMaxMileage());
    }

    @Test
    public void toParamsUsesTheJsonKeys() {
        AdsAlert alert = alert(10, 50000);
        alert.setUserId(7);
        alert.setUserMail("sara@mail.example");
        // Values are written as decimal strings, so user id 7 becomes "7", and the map holds
        // exactly twelve entries.
        Map<String, String> params = alert.toParams();
        assertEquals("7", params.get("UserID"));
        assertEquals("sara@mail.example", params.get("UserMail"));
        assertEquals("3", params.get("SeriesID"));
        assertEquals("1385", params.get("FromYear"));
        assertEquals("50000", params.get("ToMileage"));
        assertEquals(12, params.size());
    }
}
