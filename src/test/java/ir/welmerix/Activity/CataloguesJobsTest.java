/*
 * Robolectric tests for catalogue screens backed by the stub server: car prices and their filter,
 * the video list and player, publisher categories and pages, and the publisher filter with its
 * service picker. Publishers are created by addPublisher, which posts API requests to the server
 * before any screen is opened. Clicks are followed to the activities they start, and where an
 * activity returns a result it is handed back with receiveResult. One test changes
 * Store.CAR_PRICES in place for a single load and restores it afterwards, and another turns the
 * network off to check that three screens fall back to the no-internet screen.
 */
package ir.welmerix.Activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowVideoView;

import ir.welmerix.ActivityModule.ActivityInternetNotFound;
import ir.welmerix.AppTestBase;
import ir.welmerix.Database.ManagerDatabase;
import ir.welmerix.R;
import ir.welmerix.uicomponent.View.ValidatorAppCompatSpinner;
import stub.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CataloguesJobsTest extends AppTestBase {

    /** A publisher registered through the server's API with its services and one supported brand; answers its id. */
    private static int addPublisher(String name, int typeId, int cityId, String serviceIds, int brandId) {
        // The email is built from the name's hashCode, so names with different hashes get separate
        // accounts within a test.
        int user = addUser(name.hashCode() + "@example.com", "secret");
        // Every publisher gets the same owner, address, phone and coordinates. The page test later
        // checks that phone and that the map is visible.
        post("PublisherInsertionApi", "UserID", user, "PublisherName", name, "PublisherTypeID", typeId,
                "LicenceOwner", "مالک", "Address", "خیابان اول", "Tel", "02133445566", "CityID", cityId,
                "LatCoordinate", "35.7", "LongCoordinate", "51.4");
        // The new publisher's id is read back from the server through the owning user.
        int id = server().publisherOf(user).PublisherID;
        // ServiceIDs is a JSON array string such as "[702,704]", sent as given.
        post("ServicesEditApi", "PublisherID", id, "UserID", user, "ServiceIDs", serviceIds);
        // The supported cars are a one-element JSON list holding brandId, with ModelID 0 for every
        // publisher made here.
        post("PublisherSupportedCarInsertApi", "PublisherID", id, "_CarList", "[{\"BrandID\":" + brandId + ",\"ModelID\":0}]");
        return id;
    }

    @Test
    public void carPricesAndTheirFilter() {
        // The first stored price is raised by one only while the screen loads. Seeing 45,000,001,
        // with thousands separators, proves the row shows the server's value. The price is
        // restored once the list has filled, so later tests see the original.
        Store.CAR_PRICES[0].Price = 45000001;
        ActivityCarPrice prices = Robolectric.buildActivity(ActivityCarPrice.class).setup().get();
        RecyclerView list = (RecyclerView) prices.findViewById(R.id.recyclerView);
        waitForItems(list, 3);
        Store.CAR_PRICES[0].Price = 45000000;
        assertEquals("آرتا", text(item(list, 0), R.id.txtBrandName));
        String first = allText(item(list, 0), "\n");
        assertTrue(first, first.contains("45,000,001"));

        prices.findViewById(R.id.fab).performClick();
        ActivityCarPriceFilter filter = follow(prices, ActivityCarPriceFilter.class);
        // The filter opens with the company price selected.
        assertTrue(((RadioButton) filter.findViewById(R.id.rdbCompanyPrice)).isChecked());
        filter.findViewById(R.id.rdbBazaarPrice).performClick();
        filter.findViewById(R.id.rdbSummer).performClick();
        tapField(filter, R.id.ffBrand);
        pickInDialog(0);
        tapField(filter, R.id.ffProductionYear);
        // The year row picked is the first year's id minus 1394. For a first id of 1395, that
        // selects row 1.
        pickInDialog(ManagerDatabase.getYears().get(0).id - 1394);
        filter.findViewById(R.id.txtSubmit).performClick();
        assertTrue(filter.isFinishing());
        shadowOf(prices).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());

        // After filtering by bazaar price, summer, the first brand and that year, one row must
        // remain. The brand's other model must be absent from it.
        waitForItems(list, 1);
        String row = allText(item(list, 0), "\n");
        assertTrue(row, row.contains("آرتا ماهان") && row.contains("52,000,000") && row.contains("1395 ، تابستان"));
        assertTrue(row, !row.contains("ستاره"));

        prices.findViewById(R.id.fab).performClick();
        ActivityCarPriceFilter again = follow(prices, ActivityCarPriceFilter.class);
        // Reopening the filter must show the choices made last time.
        assertTrue(((RadioButton) again.findViewById(R.id.rdbBazaarPrice)).isChecked());
        assertTrue(((RadioButton) again.findViewById(R.id.rdbSummer)).isChecked());
        assertTrue(allText(again.findViewById(R.id.ffBrand), "\n").contains("آرتا"));
    }

    @Test
    public void videosAreListedAndOnePlays() {
        ActivityVideoList videos = Robolectric.buildActivity(ActivityVideoList.class).setup().get();
        RecyclerView list = (RecyclerView) videos.findViewById(R.id.recyclerView);
        waitForItems(list, 3);
        clickItem(list, 1, R.id.lnlContainer);
        // Row 1 is the second video, and its name is checked after the click has started the
        // player.
        assertEquals("آموزش نگهداری خودرو", text(item(list, 1), R.id.txtName));

        ActivityVideoView player = follow(videos, ActivityVideoView.class);
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
        // The video URL is the API base with its /terminal/api suffix removed, followed by
        // /media/video2.mp4.
        assertEquals(API.replace("/terminal/api", "") + "/media/video2.mp4", video.getVideoURIString());
        // The START state means playback was begun as soon as the player opened.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void offlineCataloguesShowTheNoInternetScreen() {
        // With the network off, each catalogue screen must start the no-internet screen by itself.
        goOffline();
        follow(Robolectric.buildActivity(ActivityVideoList.class).setup().get(), ActivityInternetNotFound.class);
        follow(Robolectric.buildActivity(ActivityCarPrice.class).setup().get(), ActivityInternetNotFound.class);
        follow(Robolectric.buildActivity(ActivityPublisherTypeList.class).setup().get(), ActivityInternetNotFound.class);
    }

    @Test
    public void publisherCategoriesTheirPublishersAndAPublishersPage() {
        // The two publishers differ in type and city, and only one must be listed under the
        // category at row 6.
        addPublisher("کارواش برق", 7, 2, "[702,704]", 1);
        addPublisher("تعمیرگاه ایمن", 3, 5, "[301]", 2);

        ActivityPublisherTypeList types = Robolectric.buildActivity(ActivityPublisherTypeList.class).setup().get();
        RecyclerView typeList = (RecyclerView) types.findViewById(R.id.recyclerView);
        waitForItems(typeList, 7);
        clickItem(typeList, 6, R.id.lnlContainer);
        assertEquals("کارواش", text(item(typeList, 6), R.id.txtPublisherTypeName));

        ActivityPublisherList publishers = follow(types, ActivityPublisherList.class);
        assertEquals("کارواش", publishers.getTitle().toString());
        RecyclerView list = (RecyclerView) publishers.findViewById(R.id.recyclerView);
        waitForItems(list, 1);
        clickItem(list, 0, R.id.lnlContainer);
        assertEquals("کارواش برق", text(item(list, 0), R.id.txtName));

        ActivityPublisherDetails page = follow(publishers, ActivityPublisherDetails.class);
        // The page loads its details asynchronously, so the test waits for the name before
        // checking the phone, map, location and services.
        waitFor(() -> text(page, R.id.txtName).contains("کارواش برق"));
        assertTrue(text(page, R.id.txtTel).contains("02133445566"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.mapContainer).getVisibility());
        assertTrue(allText(page.findViewById(R.id.txtLocation), "\n").contains("تهران ، ری"));
        String services = allText(page.findViewById(R.id.lnlServicesContainer), "\n");
        assertTrue(services, services.contains("روشویی و توشویی") && services.contains("صبح تا عصر"));

        // Started without extras, the list shows every publisher.
        waitForItems((RecyclerView) Robolectric.buildActivity(ActivityPublisherList.class).setup().get().findViewById(R.id.recyclerView), 2);
    }

    @Test
    public void thePublisherFilterFindsThePublishersWithTheChosenPlaceCarTypeAndServices() {
        // The first publisher matches every filter choice. Each of the others differs from it in
        // one way: one lacks service 302, one is in city 5, and one supports brand 2. Only the
        // first should be found, and once the place is cleared the city-5 one joins it.
        addPublisher("تعمیرگاه برق", 3, 2, "[302,304]", 1);
        addPublisher("تعمیرگاه ساده", 3, 2, "[301,304]", 1);
        addPublisher("تعمیرگاه شمال", 3, 5, "[302,304]", 1);
        addPublisher("تعمیرگاه نیلا", 3, 2, "[302,304]", 2);

        ActivityPublisherFilter filter = Robolectric.buildActivity(ActivityPublisherFilter.class).setup().get();
        // State and city are picked in two dialogs in a row, state row 0 and then city row 1.
        // Brand and model are picked the same way, with row 0 in each.
        tapField(filter, R.id.ffStateAndCity);
        pickInDialog(0);
        pickInDialog(1);
        tapField(filter, R.id.ffBrandAndModel);
        pickInDialog(0);
        pickInDialog(0);
        ((ValidatorAppCompatSpinner) filter.findViewById(R.id.vAcpPublisherType)).setDisplayItemPosition(2);

        filter.findViewById(R.id.txtSelectOrEditServices).performClick();
        ActivityPublisherServicePicker cancelled = follow(filter, ActivityPublisherServicePicker.class);
        // Backing out of the service picker returns no choice, so the guide that prompts the user
        // to pick services must stay visible.
        cancelled.onBackPressed();
        shadowOf(filter).receiveResult(cancelled.getIntent(), shadowOf(cancelled).getResultCode(), shadowOf(cancelled).getResultIntent());
        assertEquals(View.VISIBLE, filter.findViewById(R.id.txtServicePickerGuide).getVisibility());

        filter.findViewById(R.id.txtSelectOrEditServices).performClick();
        ActivityPublisherServicePicker picker = follow(filter, ActivityPublisherServicePicker.class);
        // Service rows use the service id as their view id, so row 302 can be found by
        // findViewById(302) once the list has loaded.
        waitFor(() -> picker.findViewById(302) != null);
        picker.findViewById(302).findViewById(R.id.lnlCustomPersianCheckBoxContainer).performClick();
        // Waiting for the service name in the container keeps the test from submitting before the
        // list has drawn it.
        waitFor(() -> allText(picker.findViewById(R.id.lnlServicesContainer), "\n").contains("برق خودرو"));
        picker.findViewById(R.id.txtSubmit).performClick();
        shadowOf(filter).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        String chosen = allText(filter.findViewById(R.id.lnlServicesContainer), "\n");
        // The filter lists the chosen services as dash-prefixed lines, and two such lines are
        // expected here.
        assertTrue(chosen, chosen.contains("- برق خودرو") && chosen.contains("- صبح تا عصر"));

        filter.findViewById(R.id.icSubmit).performClick();
        ActivityPublisherList found = follow(filter, ActivityPublisherList.class);
        RecyclerView list = (RecyclerView) found.findViewById(R.id.recyclerView);
        waitForItems(list, 1);
        clickItem(list, 0, R.id.lnlContainer);
        assertEquals("تعمیرگاه برق", text(item(list, 0), R.id.txtName));

        // Deleting the place field and submitting again widens the search to two publishers.
        filter.findViewById(R.id.ffStateAndCity).findViewById(R.id.imgDelete).performClick();
        filter.findViewById(R.id.icSubmit).performClick();
        RecyclerView wider = (RecyclerView) follow(filter, ActivityPublisherList.class).findViewById(R.id.recyclerView);
        waitForItems(wider, 2);
    }
}
