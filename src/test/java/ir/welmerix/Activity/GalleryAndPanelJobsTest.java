/*
 * Robolectric scenario tests that drive the gallery list and details screens, the user panel
 * dashboard and the user information screen against the stub server. Most tests seed server state
 * with AppTestBase helpers such as post, addUser and addAd, then open a screen, often from the
 * home drawer. They wait for asynchronous loads with waitFor or waitForItems, then check the
 * rendered views and the records the server stored. The tests share no instance state, and
 * server() is read both to seed data and to verify what a screen sent back.
 */
package ir.welmerix.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import ir.welmerix.ActivityModule.ActivityImageViewer;
import ir.welmerix.ActivityModule.ActivityInternetNotFound;
import ir.welmerix.ActivityModule.ActivityStepByStepCityAndState;
import ir.welmerix.AppTestBase;
import ir.welmerix.Fragment.CustomMap;
import ir.welmerix.Fragment.FinancialDetailsFragment;
import ir.welmerix.Fragment.GalleryDetailsFragment;
import ir.welmerix.Fragment.UserDetailsFragment;
import ir.welmerix.Model.WebServiceModel.Roll.Gallery;
import ir.welmerix.R;
import stub.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GalleryAndPanelJobsTest extends AppTestBase {

    /** An image the server holds, as an upload leaves it. */
    private static String upload(String requestId) {
        // Stores an upload record keyed by requestId in the server's uploads map, with three dummy
        // bytes and a URL under the server root, so a later insert call can name this id.
        Store.Upload u = new Store.Upload();
        u.requestId = requestId;
        u.bytes = new byte[]{1, 2, 3};
        u.url = server().root + "/pix/" + requestId + ".jpg";
        server().uploads.put(requestId, u);
        // The image type is 1 for ids starting with logo and 2 otherwise, so upload("logo1")
        // yields {"ImageRequestID":"logo1","ImageTypeID":1} and upload("hall1") yields type 2.
        return "{\"ImageRequestID\":\"" + requestId + "\",\"ImageTypeID\":" + (requestId.startsWith("logo") ? 1 : 2) + "}";
    }

    @Test
    public void visitorBrowsesGalleriesAndOpensOnesPage() {
        // The owner is created directly in the store with role value 4 and the MD5 of its
        // password, and its ID is kept for the posts below.
        int owner = server().addUser("مدیر", "sun@example.com", "09121230000", Store.md5("x"), 4).ID;
        // A full gallery with zone 2, exchange and internal sale on, coordinates 33.98 and 51.43,
        // and three images in the order logo1, hall1, hall2. The slider check further down relies
        // on that order.
        post("GalleryInsertionApi", "UserID", owner, "GalleryName", "نمایشگاه آفتاب", "ManagerName", "رضا",
                "Tel", "03155556666", "Address", "خیابان امیرکبیر", "CellPhone", "09121230000", "InternalSale", true,
                "Exchange", true, "ZoneID", 2, "LatCoordinate", "33.98", "LongCoordinate", "51.43",
                "Images", "[" + upload("logo1") + "," + upload("hall1") + "," + upload("hall2") + "]");
        // A second, minimal gallery is inserted after the first. The list is expected to show it
        // at row 0, which is why the first gallery is read from row 1.
        int other = addUser("other@example.com", "x");
        post("GalleryInsertionApi", "UserID", other, "GalleryName", "نمایشگاه ماه", "Address", "میدان", "ZoneID", 1);
        // One ordinary ad plus one posted with AdsPackageID 2 and the car1 image give the owner
        // two ads, the count checked on the details page.
        addAd(owner, 3, 450000000);
        upload("car1");
        // The ID from the response is kept to confirm that the vitrin row opens this exact ad.
        int special = post("AdsInsertApi", "UserId", owner, "AdsPackageID", 2, "SeriesID", 5, "Price", 720000000,
                "ProductionYear", 1401, "Mileage", 0, "BodyColorID", 1, "FuelTypeID", 1, "RequestID", "[\"car1\"]")
                .get("ID").getAsInt();

        ActivityAdsList home = Robolectric.buildActivity(ActivityAdsList.class).setup().get();
        drawer(home, "نمایشگاه ها");
        ActivityGalleryList list = follow(home, ActivityGalleryList.class);
        RecyclerView galleries = (RecyclerView) list.findViewById(R.id.recyclerView);
        waitForItems(galleries, 2);
        View first = item(galleries, 1);
        assertEquals("نمایشگاه آفتاب", text(first, R.id.txtGalleryName));
        assertEquals("اصفهان ، کاشان", text(first, R.id.icTxtLocation));
        // The click goes to the row's lnlContainer, and the test expects it to start the details
        // screen.
        first.findViewById(R.id.lnlContainer).performClick();

        final ActivityGalleryDetails page = follow(list, ActivityGalleryDetails.class);
        // The details load asynchronously, and the progress view turning GONE marks that the
        // fields read below are filled.
        waitFor(() -> page.findViewById(R.id.progressView).getVisibility() == View.GONE);
        assertEquals("نمایشگاه آفتاب", text(page, R.id.txtGalleryName));
        assertEquals("نام مدیر : رضا", text(page, R.id.txtManagerName));
        assertEquals("حوزه فعالیت : استان خودم", text(page, R.id.txtActivityZone));
        assertEquals("اصفهان ، کاشان", text(page, R.id.txtLocation));
        // Exchange was posted as true, so its icon shows, while the draft-sale icon stays hidden
        // because nothing in the post set a draft-sale flag.
        assertEquals(View.VISIBLE, page.findViewById(R.id.icExchange).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.icDraftSale).getVisibility());

        RecyclerView ads = (RecyclerView) page.findViewById(R.id.fragmentHorizontalAdsListOfferAds);
        // Both of the owner's ads appear in the horizontal ads list, while the vitrin list holds
        // only the ad posted with package 2.
        assertEquals(2, ads.getAdapter().getItemCount());
        RecyclerView vitrin = (RecyclerView) page.findViewById(R.id.vitrinRecyclerView);
        assertEquals(1, vitrin.getAdapter().getItemCount());
        item(vitrin, 0).findViewById(R.id.lnlContainer).performClick();
        ActivityAdsDetails details = follow(page, ActivityAdsDetails.class);
        assertEquals(special, details.getIntent().getIntExtra(ActivityAdsDetails.ARG_ADS_ID, 0));

        // A one-element array lets the map callback, which runs later, pass its camera target out
        // of the lambda.
        final LatLng[] location = new LatLng[1];
        ((CustomMap) page.getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(map -> location[0] = map.getCameraPosition().target);
        waitFor(() -> location[0] != null);
        assertEquals(33.98, location[0].latitude, 1e-6);

        // The slider lives inside its own fragment, so its ViewPager is found through that
        // fragment's view.
        ViewPager slider = (ViewPager) page.getSupportFragmentManager().findFragmentById(R.id.sliderFragment).getView()
                .findViewById(R.id.viewPager);
        // The pager gets a layout pass at width 1000 first. Without a layout pass it may hold no
        // child, and getChildAt(0) would return null.
        layout(slider, 1000);
        slider.getChildAt(0).performClick();
        ActivityImageViewer viewer = follow(page, ActivityImageViewer.class);
        // The viewer receives all three image URLs in upload order, so index 1 ends with
        // /pix/hall1.jpg.
        ArrayList<?> urls = (ArrayList<?>) viewer.getIntent().getSerializableExtra(ActivityImageViewer.ARG_IMAGE_URLS);
        assertEquals(3, urls.size());
        assertTrue(urls.get(1).toString().endsWith("/pix/hall1.jpg"));

        // The same details in a fragment, for a gallery saved without a location, across a rotation
        Gallery gallery = new Gallery();
        gallery.setManagerName("رضا");
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, GalleryDetailsFragment.getInstance(gallery)).commitNow();
        host.recreate();
        // idle() lets pending work run before the restored text is read.
        idle();
        assertEquals("نام مدیر : رضا", text(host.get(), R.id.txtManagerName));
    }

    @Test
    public void galleryWithoutAdsOrLocationHidesThoseAndAnOfflineListShowsNoInternet() {
        // A gallery with only a name and an address: no ads, no coordinates and no images.
        int owner = addUser("moon@example.com", "x");
        // The insert response nests the new record under GalleryDetails, and its ID is passed to
        // the details screen.
        int id = post("GalleryInsertionApi", "UserID", owner, "GalleryName", "نمایشگاه ماه", "Address", "میدان")
                .getAsJsonObject("GalleryDetails").get("ID").getAsInt();
        Intent opened = new Intent(RuntimeEnvironment.getApplication(), ActivityGalleryDetails.class)
                .putExtra(ActivityGalleryDetails.ARG_GALLERY_ID, (Serializable) id);
        final ActivityGalleryDetails page = Robolectric.buildActivity(ActivityGalleryDetails.class, opened).setup().get();
        // The activity title becoming the gallery name marks that the details finished loading.
        waitFor(() -> "نمایشگاه ماه".equals(page.getTitle().toString()));
        // Each section without data is hidden: the ads list, the vitrin, the map and the logo.
        assertEquals(View.GONE, page.findViewById(R.id.lnlAdsListContainer).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.vitrinRecyclerView).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.mapContainer).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.imgLogo).getVisibility());

        // With the network off, building the gallery list is expected to start the no-internet
        // screen straight away.
        goOffline();
        ActivityGalleryList list = Robolectric.buildActivity(ActivityGalleryList.class).setup().get();
        follow(list, ActivityInternetNotFound.class);
    }

    /**
     * Opens the home screen, taps the drawer entry with the given title, and returns the activity
     * that tap is expected to start, as type.
     */
    private static <T extends Activity> T openFromDrawer(String title, Class<T> type) {
        ActivityAdsList home = Robolectric.buildActivity(ActivityAdsList.class).setup().get();
        drawer(home, title);
        return follow(home, type);
    }

    @Test
    public void userPanelDashboardChartsTheViewsOfTheirAds() {
        // Two ads for this user. The first is viewed three times and the second once, through
        // adsApi Mode=1.
        int me = addUser("sara@example.com", "secret");
        int first = addAd(me, 3, 450000000);
        int second = addAd(me, 5, 720000000);
        for (int i = 0; i < 3; i++) {
            post("adsApi?Mode=1", "AdsID", first);
        }
        post("adsApi?Mode=1", "AdsID", second);
        // Logging in after seeding makes the panel open as this user.
        logInExistingUser("sara@example.com", "secret");

        ActivityUserPanel panel = openFromDrawer("پنل کاربری", ActivityUserPanel.class);
        // The panel is expected to open on page 1 of its pager.
        assertEquals(1, panel.getViewPager().getCurrentItem());
        final BarChart bar = (BarChart) panel.findViewById(R.id.barChart);
        // Chart data arrives asynchronously, so the test waits until the bar chart has any data.
        waitFor(() -> bar.getData() != null);
        // Bars are labelled with # plus the ad ID, newest first, so the labels read #second then
        // #first. Their values are the 1 and 3 views posted above.
        assertEquals(Arrays.asList("#" + second, "#" + first), bar.getData().getXVals());
        BarDataSet views = bar.getData().getDataSets().get(0);
        assertEquals(1f, views.getYVals().get(0).getVal(), 0);
        assertEquals(3f, views.getYVals().get(1).getVal(), 0);
        LineChart line = (LineChart) panel.findViewById(R.id.lineChartGalleryDashboard);
        // The line chart has seven points, and the last one is 4, the sum of the 3 + 1 views.
        assertEquals(7, line.getData().getXVals().size());
        assertEquals(4f, line.getData().getDataSets().get(0).getYVals().get(6).getVal(), 0);
        // With ads present, the empty-state placeholder stays hidden.
        assertEquals(View.GONE, panel.findViewById(R.id.lnlPlaceHolder).getVisibility());
    }

    @Test
    public void userInformationReportsPurchasesOfADateRange() {
        // The two addAd calls are expected to leave two orders in the store, and the report list
        // waits for both rows.
        int me = addUser("sara@example.com", "secret");
        addAd(me, 3, 450000000);
        addAd(me, 5, 720000000);
        // The first order is moved back 40 days. Its Jalali date string is recomputed from the new
        // time so that the displayed date and the time agree.
        Store.Order old = server().orders.get(0);
        old.time -= 40 * Store.DAY;
        old.OrderDate = Store.jalali(old.time);
        logInExistingUser("sara@example.com", "secret");

        ActivityUserInformation info = openFromDrawer("اطلاعات کاربری", ActivityUserInformation.class);
        // Page 0 of the pager holds the financial report fragment.
        info.getViewPager().setCurrentItem(0);
        final View report = fragment(info, FinancialDetailsFragment.class).getView();
        final RecyclerView orders = (RecyclerView) report.findViewById(R.id.recyclerView);
        waitForItems(orders, 2);
        // Row 0 is the order moved back 40 days, and its displayed date must equal the recomputed
        // OrderDate.
        assertEquals("تاریخ خرید : " + old.OrderDate, text(item(orders, 0), R.id.txtOrderDate));

        // The FAB opens a start-date dialog. Confirming it must open a separate end-date dialog
        // that is still showing.
        info.getFab().performClick();
        Dialog start = ShadowDialog.getLatestDialog();
        start.findViewById(R.id.txtPositive).performClick();
        Dialog end = ShadowDialog.getLatestDialog();
        assertTrue(end != start && end.isShowing());
        end.findViewById(R.id.txtPositive).performClick();
        // After both dialogs are confirmed with their defaults, the list narrows to the single
        // order numbered 2, so the back-dated order falls outside the range. The report box then
        // appears with its date text.
        waitForItems(orders, 1);
        assertEquals("شماره فاکتور : 2", text(item(orders, 0), R.id.txtOrderId));
        assertEquals(View.VISIBLE, report.findViewById(R.id.reportBox).getVisibility());
        assertTrue(text(report, R.id.txtDateReport).startsWith("از "));
    }

    @Test
    public void userUpdatesProfileAndChangesPassword() {
        // logIn returns the user's ID, which is used below to read the stored record.
        final int me = logIn("sara@example.com", "secret");
        ActivityUserInformation info = openFromDrawer("اطلاعات کاربری", ActivityUserInformation.class);
        final View details = fragment(info, UserDetailsFragment.class).getView();

        // The edit link switches the details fragment into its editable form before any field is
        // typed.
        details.findViewById(R.id.txtInformationEdit).performClick();
        type(details, R.id.vEdtName, "سارا رضایی");
        type(details, R.id.vEdtCellphone, "09351112233");
        // Tapping the inner spinner of the city and state field is expected to start the
        // step-by-step picker, where row 1 is chosen twice.
        details.findViewById(R.id.ffCityState).findViewById(R.id.inActiveValidatorAppCompatSpinner).performClick();
        ActivityStepByStepCityAndState picker = follow(info, ActivityStepByStepCityAndState.class);
        RecyclerView steps = (RecyclerView) picker.findViewById(R.id.recyclerView);
        item(steps, 1).performClick();
        item(steps, 1).performClick();
        // Robolectric does not deliver the picker's result by itself, so the result code and
        // intent the picker set are passed to the information activity by hand.
        shadowOf(info).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        details.findViewById(R.id.txtSubmitInformationChange).performClick();
        // The name line refreshes only after the update completes, so waiting on it orders the
        // server checks that follow.
        waitFor(() -> text(details, R.id.txtName).endsWith("سارا رضایی"));
        Store.User user = server().users.get(me);
        assertEquals("09351112233", user.PhoneNumber);
        // The two picks store CityID 4 and show the matching state and city pair.
        assertEquals(4, user.CityID);
        assertTrue(text(details, R.id.txtLocation).endsWith("اصفهان ، کاشان"));

        details.findViewById(R.id.txtPasswordEdit).performClick();
        type(details, R.id.vEdtOldPassword, "secret");
        type(details, R.id.vEdtNewPassword, "n3w-pass");
        type(details, R.id.vEdtRepeatNewPassword, "n3w-pass");
        // Once the success toast shows, the stored password is the MD5 of the new value.
        details.findViewById(R.id.txtSubmitPasswordChange).performClick();
        waitFor(() -> "رمز عبور تغییر کرد".equals(toast()));
        assertEquals(Store.md5("n3w-pass"), user.password);
    }

    @Test
    public void passwordChangeChecksItsFieldsAndTheCurrentPassword() {
        int me = logIn("sara@example.com", "secret");
        ActivityUserInformation info = openFromDrawer("اطلاعات کاربری", ActivityUserInformation.class);
        View details = fragment(info, UserDetailsFragment.class).getView();
        details.findViewById(R.id.txtPasswordEdit).performClick();
        // Submitting the empty form flags both the current-password field and the repeat field.
        details.findViewById(R.id.txtSubmitPasswordChange).performClick();
        assertEquals("گذرواژه فعلی را وارد نمایید", message(details, R.id.vEdtOldPassword));
        assertEquals("گذرواژه جدید را وارد نمایید", message(details, R.id.vEdtRepeatNewPassword));

        type(details, R.id.vEdtOldPassword, "secret");
        type(details, R.id.vEdtNewPassword, "first");
        type(details, R.id.vEdtRepeatNewPassword, "second");
        details.findViewById(R.id.txtSubmitPasswordChange).performClick();
        // Mismatched new and repeat values are caught in the form, and idle() confirms that no
        // toast followed.
        assertEquals("گذرواژه ها یکسان نیستند", message(details, R.id.vEdtRepeatNewPassword));
        idle();
        assertEquals(0, ShadowToast.shownToastCount());

        // The repeat field now matches the earlier new value first, but the current password is
        // wrong.
        type(details, R.id.vEdtOldPassword, "wrong");
        type(details, R.id.vEdtRepeatNewPassword, "first");
        details.findViewById(R.id.txtSubmitPasswordChange).performClick();
        waitFor(() -> "رمز عبور فعلی اشتباه است".equals(toast()));
        // A rejected change leaves the stored hash at the MD5 of secret.
        assertEquals(Store.md5("secret"), server().users.get(me).password);
    }

    @Test
    public void dashboardWithoutAdsShowsItsPlaceholder() {
        // A freshly logged-in user with no ads.
        logIn("new@example.com", "secret");
        final ActivityUserPanel panel = openFromDrawer("پنل کاربری", ActivityUserPanel.class);
        // The placeholder becomes visible once the load finishes, and the bar chart container
        // stays hidden in its place.
        waitFor(() -> panel.findViewById(R.id.lnlPlaceHolder).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, panel.findViewById(R.id.barChartContainer).getVisibility());
    }
}
