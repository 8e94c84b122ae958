/*
 * Robolectric tests of a gallery owner's work and of the rules that guard those screens. The work
 * covers registering a gallery, the gallery panel, viewing and editing gallery information, and
 * the gallery report. Each test logs in or creates a gallery user through AppTestBase helpers. It
 * then drives the screen by typing, selecting spinner rows, tapping the map and picking photos,
 * and checks both the views and the stub server's stored Gallery. The helpers check and mode click
 * a shared widget and read an upload tile's state.
 */
package ir.welmerix.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.Robolectric;

import ir.welmerix.AppTestBase;
import ir.welmerix.ModelHelper.RoleManager;
import ir.welmerix.R;
import ir.welmerix.Upload.UploadBoxFragment;
import ir.welmerix.Upload.UploadModel;
import ir.welmerix.Upload.UploaderListFragment;
import stub.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A gallery's jobs: register, panel, information, report. */
public class GalleryJobsTest extends AppTestBase {

    /**
     * Clicks the first CompoundButton under the view with this id. A click toggles the button, so
     * calling this twice on one box would clear it again.
     */
    private static void check(Activity a, int id) {
        all(a.findViewById(id), CompoundButton.class).get(0).performClick();
    }

    // ---- jobs ----

    @Test
    public void registerGallery() throws Exception {
        // The user is logged in but not yet a gallery owner, and the role change is checked after
        // the insert.
        int userId = logIn("gallery@example.com", "pw");
        ActivityInsertGallery insert = Robolectric.buildActivity(ActivityInsertGallery.class).setup().get();
        idle();
        type(insert, R.id.cEdtAddGalleryName, "نمایشگاه آزمون");
        type(insert, R.id.cEdtAddGalleryManagerName, "مدیر آزمون");
        type(insert, R.id.cEdtAddGalleryTell, "02166554433");
        type(insert, R.id.cEdtAddGalleryManagerMobile, "09121234567");
        type(insert, R.id.cEdtAddGalleryAddress, "خیابان آزادی");
        // Only exchange is ticked, so the stored gallery must have Exchange true and InternalSale
        // false.
        check(insert, R.id.cPChkExchange);
        // Spinner position 1 is stored as ZoneID 2, just as the edit test picks position 0 and
        // gets ZoneID 1.
        select(insert, R.id.vAcpActivityZone, 1);
        // The tapped map point is returned so its coordinates can be compared with the stored
        // strings.
        LatLng place = tapMap(insert, 40, 30);
        // Photos go to the first tile of the logo box and then of the gallery box. Each pick waits
        // for the upload box's image list to reach the next size, 1 then 2, so the insert is not
        // sent while an upload is pending.
        pickPhoto(insert, tile(insert, "لوگو", 0), 1, () -> UploadBoxFragment.getImageModels().size() == 1);
        pickPhoto(insert, tile(insert, "گالری", 0), 2, () -> UploadBoxFragment.getImageModels().size() == 2);

        click(insert, R.id.txtInsertGallery);
        // A successful insert starts the gallery panel, shows the success toast and finishes the
        // insert screen.
        ActivityGalleryPanel panel = follow(insert, ActivityGalleryPanel.class);
        assertEquals("نمایشگاه شما ثبت گردید.", toast());
        assertTrue(insert.isFinishing());

        Store.Gallery g = server().galleryOf(userId);
        assertEquals("نمایشگاه آزمون", g.GalleryName);
        assertTrue(g.Exchange);
        assertFalse(g.InternalSale);
        assertEquals(2, g.ZoneID);
        // Coordinates are stored as strings, so they are compared with String.valueOf of the
        // tapped LatLng.
        assertEquals(String.valueOf(place.latitude), g.LatCoordinate);
        assertEquals(String.valueOf(place.longitude), g.LongCoordinate);
        assertEquals(2, g.Images.size());
        // The logo image comes first, with type 1.
        assertEquals(1, g.Images.get(0).ImageTypeID);
        // The user's role becomes 4 on the server and ROLL_GALLERY on the device.
        assertEquals(4, server().users.get(userId).UserTypeRoleID);

        assertEquals(RoleManager.ROLL_GALLERY, RoleManager.with(panel).getUserRoleTypeId());
        assertTrue(text(panel, R.id.txtUserName).contains("نمایشگاه دار"));
        // Drawer texts are joined with a trailing |, so an entry reads |title| unless it is the
        // very first one. Both checked titles must therefore come after another entry.
        String drawer = "";
        for (TextView t : all(list(panel.findViewById(R.id.navigationRecycler)), TextView.class)) {
            drawer += shown(t) + "|";
        }
        assertTrue(drawer, drawer.contains("|اطلاعات نمایشگاه|") && drawer.contains("|گزارش های نمایشگاه|"));
        // A dialog shows the server's ValidationDetails text for the new gallery.
        Dialog validation = dialog();
        assertEquals(g.ValidationDetails, text(validation, R.id.txtDialogDescription));
    }

    @Test
    public void galleryPanel() throws Exception {
        // A gallery user with two ads and one view of the first, plus an ad from another user that
        // this user favourites.
        int me = gallery("panel@example.com");
        int other = addUser("seller@example.com", "pw");
        int first = addAd(me, 3, 450000000);
        int second = addAd(me, 5, 720000000);
        int offer = addAd(other, 7, 300000000);
        post("adsApi", "Mode", 1, "AdsID", first);
        post("AdsFavoriteInsertApi", "userId", me, "adsId", offer);

        ActivityGalleryPanel panel = Robolectric.buildActivity(ActivityGalleryPanel.class).setup().get();
        // The gallery panel is expected to open on page 1, the dashboard.
        assertEquals(1, panel.getViewPager().getCurrentItem());
        View dashboard = fragment(panel, ir.welmerix.Fragment.GalleryDashboardFragment.class).getView();
        final View myAds = dashboard.findViewById(R.id.fragmentHorizontalMyAdsList);
        // The my-ads strip loads asynchronously with both of this user's ads, and the offers strip
        // shows the one favourited ad.
        waitForItems(list(myAds), 2);
        View offers = dashboard.findViewById(R.id.fragmentHorizontalAdsListOfferAds);
        assertEquals(1, list(offers).getAdapter().getItemCount());
        com.github.mikephil.charting.charts.BarChart bar = dashboard.findViewById(R.id.barChart);
        com.github.mikephil.charting.charts.LineChart line = dashboard.findViewById(R.id.lineChartGalleryDashboard);
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.barChartContainer).getVisibility());
        // the newest ad comes first: no views yet; the second one was viewed once
        assertEquals(0, bar.getData().getDataSets().get(0).getYVals().get(0).getVal(), 0);
        assertEquals(7, line.getData().getXVals().size());
        // After the row of the older first ad is clicked, the first bar is expected to read 1, the
        // single view posted for that ad.
        item(myAds, 1).findViewById(R.id.lnlContainer).performClick();
        assertEquals(1, bar.getData().getDataSets().get(0).getYVals().get(0).getVal(), 0);

        // The offer row opens the ad details screen with the offer's ID in ARG_ADS_ID.
        item(offers, 0).findViewById(R.id.cardView).performClick();
        ActivityAdsDetails details = follow(panel, ActivityAdsDetails.class);
        assertEquals(offer, details.getIntent().getExtras().getInt(ActivityAdsDetails.ARG_ADS_ID));

        // Page 2 is the my-ads tab, whose summary mentions the count 2.
        panel.getViewPager().setCurrentItem(2);
        View mine = fragment(panel, ir.welmerix.FragmentModule.MyAdsFragment.class).getView();
        waitForItems(list(mine), 2);
        assertTrue(text(panel, R.id.txtMyAdsOnlinePackageSummary).contains("2"));

        // Page 0 holds the parking entry, which opens the favourites list with its single ad.
        panel.getViewPager().setCurrentItem(0);
        click(panel, R.id.txtParkingFirst);
        ActivityFavouriteAdsList favourites = follow(panel, ActivityFavouriteAdsList.class);
        waitForItems((RecyclerView) favourites.findViewById(R.id.recyclerView), 1);
        // IDs rise with insertion order, and reading the chart as newest first rests on this.
        assertTrue(second > first);
    }

    @Test
    public void viewAndEditGalleryInformation() throws Exception {
        int me = gallery("info@example.com");
        // The screen is kept as a controller so it can be paused and resumed later to show the
        // edits.
        org.robolectric.android.controller.ActivityController<ActivityGalleryInformation> screen =
                Robolectric.buildActivity(ActivityGalleryInformation.class).setup();
        ActivityGalleryInformation info = screen.get();
        // These values come from the sample gallery that gallery() creates, including a latitude
        // near 35.7.
        assertEquals("نام : نمایشگاه نمونه", text(info, R.id.txtGalleryInformationName));
        assertEquals("حوزه فعالیت : کل کشور", text(info, R.id.txtGalleryActivityZone));
        assertEquals("فروش اقساطی خودرو", text(info, R.id.txtGalleryInformationActivity));
        assertTrue(text(info, R.id.txtGalleryValidationMessage).contains("کارت ملی"));
        assertEquals(35.7, map(info).getCameraPosition().target.latitude, 0.001);

        // The FAB asks for confirmation in a dialog before the edit screen starts.
        click(info, R.id.fab);
        dialog().findViewById(R.id.txtDialogPositive).performClick();
        ActivityEditGalleryInformation edit = follow(info, ActivityEditGalleryInformation.class);
        idle();
        type(edit, R.id.cEdtGalleryName, "نمایشگاه تازه");
        type(edit, R.id.cEdtGalleryFax, "02188776600");
        // Internal sale is ticked while the sample's installment sale stays set, so both flags are
        // true afterwards.
        check(edit, R.id.cPChkInternal);
        // Position 0 is stored as ZoneID 1.
        select(edit, R.id.vAcpActivityZone, 0);
        View tiles = edit.findViewById(R.id.uploadBoxContainer);
        // Tiles 0 and 2 of the upload box get photos. Each wait holds until that tile's mode
        // reaches MODE_SUCCESS, and the server stores the images with types 3 and 4 in that order.
        pickPhoto(edit, item(tiles, 0).findViewById(R.id.lnlContainer), 1, () -> mode(edit, 0) == UploadModel.MODE_SUCCESS);
        pickPhoto(edit, item(tiles, 2).findViewById(R.id.lnlContainer), 2, () -> mode(edit, 2) == UploadModel.MODE_SUCCESS);
        LatLng place = tapMap(edit, 60, 20);
        click(edit, R.id.txtInsertGallery);
        // The edit screen finishes once the change is accepted.
        waitFor(edit::isFinishing);
        assertEquals("اطلاعات شما تغییر کرد", toast());

        Store.Gallery g = server().galleryOf(me);
        assertEquals("نمایشگاه تازه", g.GalleryName);
        assertEquals("02188776600", g.Fax);
        assertTrue(g.InternalSale && g.InstallmentSale);
        assertEquals(1, g.ZoneID);
        assertEquals(String.valueOf(place.latitude), g.LatCoordinate);
        assertEquals(3, g.Images.get(0).ImageTypeID);
        assertEquals(4, g.Images.get(1).ImageTypeID);

        // Pausing and resuming makes the information screen show the new name and zone. Its
        // validation message no longer has the first phrase and now contains the logo phrase.
        screen.pause().resume();
        assertEquals("نام : نمایشگاه تازه", text(info, R.id.txtGalleryInformationName));
        assertEquals("حوزه فعالیت : شهر خودم", text(info, R.id.txtGalleryActivityZone));
        assertFalse(text(info, R.id.txtGalleryValidationMessage).contains("کارت ملی"));
        assertTrue(text(info, R.id.txtGalleryValidationMessage).contains("لوگو"));
    }

    /**
     * Upload mode of the tile at position in the activity's UploaderListFragment.
     */
    private static int mode(FragmentActivity a, int position) {
        return fragment(a, UploaderListFragment.class).getUploadModels().get(position).getMode();
    }

    @Test
    public void galleryReport() throws Exception {
        // Three ads, with the third moved 800 days back, and one view of the first.
        int me = gallery("report@example.com");
        int first = addAd(me, 3, 450000000);
        addAd(me, 9, 720000000);
        server().ads.get(addAd(me, 4, 510000000)).created -= 800 * Store.DAY;
        post("adsApi", "Mode", 1, "AdsID", first);

        ActivityGalleryReport report = Robolectric.buildActivity(ActivityGalleryReport.class).setup().get();
        assertEquals(1, report.getViewPager().getCurrentItem());
        View pies = fragment(report, ir.welmerix.Fragment.GalleryReportPieChartFragment.class).getView();
        // Year position 1 becomes the start date, and the submit reloads the chart. The wait ends
        // when three buttons have been added.
        select(pies.findViewById(R.id.customDatePickerStartDate), R.id.spinnerYears, 1);
        pies.findViewById(R.id.txtSubmit).performClick();
        final ViewGroup buttons = pies.findViewById(R.id.lnlChartButtonContainer);
        waitFor(() -> buttons.getChildCount() == 3);
        com.github.mikephil.charting.charts.PieChart pie = pies.findViewById(R.id.reportPieChart);
        // The first slice is labelled with the active status and counts 3 ads, and after the third
        // button is pressed that slice counts 1.
        assertEquals("فعال", pie.getData().getXVals().get(0));
        assertEquals(3, pie.getData().getDataSets().get(0).getYVals().get(0).getVal(), 0);
        buttons.getChildAt(2).performClick();
        assertEquals(1, pie.getData().getDataSets().get(0).getYVals().get(0).getVal(), 0);

        report.getViewPager().setCurrentItem(0);
        View search = fragment(report, ir.welmerix.Fragment.GalleryReportAdvancedSearchFragment.class).getView();
        // both pickers start on today, whose year is in their list; the user picks 1 Farvardin of this year
        String year = Store.jalali(System.currentTimeMillis()).split("/")[0];
        Spinner endYear = search.findViewById(R.id.customDatePickerEndDate).findViewById(R.id.spinnerYears);
        assertEquals(year, text(endYear.getSelectedView(), R.id.text_main_seen));
        View start = search.findViewById(R.id.customDatePickerStartDate);
        // The last entry of the year list is this year, and the month and day spinners are both
        // set to position 1.
        select(start, R.id.spinnerYears, endYear.getCount() - 1);
        select(start, R.id.spinnerMonths, 1);
        select(start, R.id.spinnerDays, 1);
        search.findViewById(R.id.fieldFillerBrand).findViewById(R.id.inActiveValidatorAppCompatSpinner).performClick();
        // Brand row 0 limits the search to a single ad in the result list.
        pickInDialog(0);
        search.findViewById(R.id.txtAdvancedSearchPanelSubmit).performClick();
        ActivityMyAdsListSearchResult result = follow(report, ActivityMyAdsListSearchResult.class);
        RecyclerView list = list(result.findViewById(R.id.adsListFragment));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    // ---- rules ----

    @Test
    public void registeringAGalleryNeedsALoginValidFieldsAndTheInternet() {
        // A guest is turned away with a toast, the screen finishes and the authentication screen
        // starts.
        ActivityInsertGallery guest = Robolectric.buildActivity(ActivityInsertGallery.class).setup().get();
        assertEquals("نیاز به ثبت نام یا ورود است", toast());
        assertTrue(guest.isFinishing());
        follow(guest, ActivityAuthentication.class);

        logIn("form@example.com", "pw");
        ActivityInsertGallery insert = Robolectric.buildActivity(ActivityInsertGallery.class).setup().get();
        // Tel 12 and fax 34 fail their format checks. The empty name, manager and address get
        // required messages, and the empty mobile gets a format message.
        type(insert, R.id.cEdtAddGalleryTell, "12");
        type(insert, R.id.cEdtAddGalleryFax, "34");
        click(insert, R.id.txtInsertGallery);
        assertEquals("لطفا نام را وارد نمایید", message(insert, R.id.cEdtAddGalleryName));
        assertEquals("نام مدیر را وارد نمایید.", message(insert, R.id.cEdtAddGalleryManagerName));
        assertEquals("آدرس را وارد نمایید", message(insert, R.id.cEdtAddGalleryAddress));
        assertEquals("فرمت تلفن وارد شده صحیح نمی باشد", message(insert, R.id.cEdtAddGalleryTell));
        assertEquals("فرمت تلفن همراه صحیح نمی باشد", message(insert, R.id.cEdtAddGalleryManagerMobile));
        assertEquals("فرمت فکس وارد شده صحیح نمی باشد.", message(insert, R.id.cEdtAddGalleryFax));

        type(insert, R.id.cEdtAddGalleryName, "نمایشگاه");
        type(insert, R.id.cEdtAddGalleryManagerName, "مدیر");
        type(insert, R.id.cEdtAddGalleryTell, "02166554433");
        // The cleared fax is accepted as empty, so only the lack of a network stands in the way.
        type(insert, R.id.cEdtAddGalleryFax, "");
        type(insert, R.id.cEdtAddGalleryManagerMobile, "09121234567");
        type(insert, R.id.cEdtAddGalleryAddress, "خیابان");
        // Offline, the submit starts the no-internet screen and the server holds no gallery.
        goOffline();
        click(insert, R.id.txtInsertGallery);
        follow(insert, ir.welmerix.ActivityModule.ActivityInternetNotFound.class);
        assertTrue(server().galleries.isEmpty());
    }

    @Test
    public void galleryScreensAreForAGalleryAndTheEditKeepsItsRequiredFields() {
        // A user without a gallery: both gallery screens finish at once, and the information
        // screen shows a toast.
        logIn("plain@example.com", "pw");
        assertTrue(Robolectric.buildActivity(ActivityGalleryInformation.class).setup().get().isFinishing());
        assertEquals("گالری من وارد نشده است", toast());
        assertTrue(Robolectric.buildActivity(ActivityEditGalleryInformation.class).setup().get().isFinishing());

        int me = gallery("edit@example.com");
        ActivityEditGalleryInformation edit = Robolectric.buildActivity(ActivityEditGalleryInformation.class).setup().get();
        // Clearing the name and the manager mobile blocks the save. Both fields show required
        // messages, the screen stays open and the stored name is unchanged.
        type(edit, R.id.cEdtGalleryName, "");
        type(edit, R.id.cEdtGalleryManagerMobile, "");
        click(edit, R.id.txtInsertGallery);
        assertEquals("لطفا نام را وارد نمایید", message(edit, R.id.cEdtGalleryName));
        assertEquals("تلفن همراه مدیر را وارد نمایید", message(edit, R.id.cEdtGalleryManagerMobile));
        assertFalse(edit.isFinishing());
        assertEquals("نمایشگاه نمونه", server().galleryOf(me).GalleryName);
    }

    @Test
    public void reportSearchChecksItsDatesAndFilters() {
        int me = gallery("search@example.com");
        addAd(me, 3, 450000000);
        ActivityGalleryReport report = Robolectric.buildActivity(ActivityGalleryReport.class).setup().get();
        View search = fragment(report, ir.welmerix.Fragment.GalleryReportAdvancedSearchFragment.class).getView();
        // The model field needs a brand first and answers with a toast.
        search.findViewById(R.id.fieldFillerModel).findViewById(R.id.inActiveValidatorAppCompatSpinner).performClick();
        assertEquals("لطفا اول برند را انتخاب نمایید", toast());

        // Moving only the end year to position 1 leaves the dates rejected, so the date message
        // shows and no search screen starts.
        select(search.findViewById(R.id.customDatePickerEndDate), R.id.spinnerYears, 1);
        search.findViewById(R.id.txtAdvancedSearchPanelSubmit).performClick();
        idle();
        assertEquals(View.VISIBLE, search.findViewById(R.id.txtDateValidationMessage).getVisibility());
        assertTrue(shadowOf(report).getNextStartedActivity() == null);

        // With brand row 2 and start year position 1, the dates pass and the message hides again.
        // The search runs but finds nothing.
        search.findViewById(R.id.fieldFillerBrand).findViewById(R.id.inActiveValidatorAppCompatSpinner).performClick();
        pickInDialog(2);
        select(search.findViewById(R.id.customDatePickerStartDate), R.id.spinnerYears, 1);
        search.findViewById(R.id.txtAdvancedSearchPanelSubmit).performClick();
        waitFor(() -> "با این فیلتر ، هیچ نتیجه ای یافت نشد".equals(toast()));
        assertEquals(View.GONE, search.findViewById(R.id.txtDateValidationMessage).getVisibility());
    }
}
