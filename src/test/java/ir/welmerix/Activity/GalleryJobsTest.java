package ir.welmerix.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import ir.welmerix.ActivityModule.CropperActivity;
import ir.welmerix.AppTestBase;
import ir.welmerix.Fragment.CustomMap;
import ir.welmerix.Model.WebServiceModel.Roll.UserRoleDetails;
import ir.welmerix.ModelHelper.RoleManager;
import ir.welmerix.R;
import ir.welmerix.Upload.CustomView.UploadView;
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

    /** RoleManager keeps its first preferences for the whole run, so each test starts logged out. */
    @org.junit.Before
    public void loggedOut() {
        RoleManager.with(RuntimeEnvironment.getApplication()).logout();
    }

    // ---- helpers shared with PublisherJobsTest ----

    /** Adds a user to the server and logs the app in with the details the server answers. */
    static int login(String email) {
        int id = addUser(email, "pw");
        loginAgain(email);
        return id;
    }

    static void loginAgain(String email) {
        JsonObject r = post("AuthenticationApi", "Email", email, "Password", Store.md5("pw"));
        RoleManager.with(RuntimeEnvironment.getApplication())
                .login(new Gson().fromJson(r.get("UserRoleDetails"), UserRoleDetails.class));
    }

    static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    static void type(Activity a, int id, String text) {
        all(a.findViewById(id), EditText.class).get(0).setText(text);
    }

    static void select(Activity a, int id, int position) {
        select(a.findViewById(id), id, position);
    }

    static void select(View root, int id, int position) {
        all(root.findViewById(id), Spinner.class).get(0).setSelection(position);
        idle();
    }

    static void check(Activity a, int id) {
        all(a.findViewById(id), CompoundButton.class).get(0).performClick();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** Like waitFor, but lets the clock run, for what waits on a frame (Picasso's fit, animations). */
    static void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    static void offline() {
        org.robolectric.shadows.ShadowConnectivityManager cm = shadowOf((android.net.ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE));
        cm.setNetworkInfo(android.net.ConnectivityManager.TYPE_MOBILE, null);
        cm.setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, null);
    }

    static String message(Activity a, int id) {
        return text(a.findViewById(id), R.id.txtMessage);
    }

    static String text(View root, int id) {
        return shown(root.findViewById(id));
    }

    static String shown(View textView) {
        return ((TextView) textView).getText().toString();
    }

    static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return shown(a.findViewById(id));
    }

    static Dialog dialog() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    static String dialogText(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Taps row `position` of the latest list dialog. */
    static void chooseInDialog(int position) {
        RecyclerView list = (RecyclerView) dialog().findViewById(R.id.recyclerViewDialogList);
        list.measure(0, 0);
        list.layout(0, 0, 600, 1200);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.lnlTextAndIconContainer).performClick();
        idle();
    }

    static GoogleMap map(FragmentActivity a) {
        final GoogleMap[] map = new GoogleMap[1];
        ((CustomMap) a.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        idle();
        return map[0];
    }

    /** Taps the map of the screen at (x, y) of its view; answers the place tapped, where the camera now is. */
    static LatLng tapMap(FragmentActivity a, float x, float y) {
        LatLng before = map(a).getCameraPosition().target;
        View map = a.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        LatLng after = map(a).getCameraPosition().target;
        assertFalse(after.equals(before));
        return after;
    }

    /** An upload tile of the screen by its caption (the n-th with that caption). */
    static View tile(Activity a, String caption, int n) {
        for (UploadView v : all(a.getWindow().getDecorView(), UploadView.class)) {
            if (((TextView) v.findViewById(R.id.txtCustomUploadItemCaption)).getText().toString().equals(caption) && n-- == 0) {
                return v;
            }
        }
        throw new AssertionError("no tile " + caption);
    }

    /**
     * The user taps a tile, picks a photo from the gallery app, crops it, and the app uploads it;
     * waits until the server holds `uploads` images and the app took the answer (`done`).
     */
    static void pickPhoto(Activity host, View tile, int uploads, java.util.concurrent.Callable<Boolean> done) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tile.performClick();
        chooseInDialog(0);
        ShadowActivity shadow = shadowOf(host);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("photo", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40 * uploads, 90, 160));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();
        Intent cropIntent = shadow.getNextStartedActivityForResult().intent;
        final CropperActivity cropper = Robolectric.buildActivity(CropperActivity.class, cropIntent).setup().get();
        await(() -> ((android.widget.ImageView) cropper.findViewById(R.id.cropImageView)).getDrawable() != null);
        click(cropper, R.id.txtCrop);
        shadow.receiveResult(cropIntent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        waitFor(() -> server().uploads.size() == uploads);
        waitFor(done);
        shadow.clearNextStartedActivities();
    }

    /** A user the server holds as a gallery (no photos, so not valid), logged in the app. */
    static int gallery(String email) {
        int id = addUser(email, "pw");
        post("GalleryInsertionApi", "UserID", id, "GalleryName", "نمایشگاه نمونه", "ManagerName", "مدیر نمونه",
                "Tel", "02188776655", "CellPhone", "09127654321", "Address", "میدان ونک", "ZoneID", 3,
                "InstallmentSale", true, "LatCoordinate", "35.7", "LongCoordinate", "51.4", "Images", "[]");
        loginAgain(email);
        return id;
    }

    static <T> T fragment(FragmentActivity a, Class<T> type) {
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getName());
    }

    static RecyclerView list(View root) {
        RecyclerView list = all(root, RecyclerView.class).get(0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    static View item(View root, int position) {
        return list(root).findViewHolderForAdapterPosition(position).itemView;
    }

    // ---- jobs ----

    @Test
    public void registerGallery() throws Exception {
        int userId = login("gallery@example.com");
        ActivityInsertGallery insert = Robolectric.buildActivity(ActivityInsertGallery.class).setup().get();
        idle();
        type(insert, R.id.cEdtAddGalleryName, "نمایشگاه آزمون");
        type(insert, R.id.cEdtAddGalleryManagerName, "مدیر آزمون");
        type(insert, R.id.cEdtAddGalleryTell, "02166554433");
        type(insert, R.id.cEdtAddGalleryManagerMobile, "09121234567");
        type(insert, R.id.cEdtAddGalleryAddress, "خیابان آزادی");
        check(insert, R.id.cPChkExchange);
        select(insert, R.id.vAcpActivityZone, 1);
        LatLng place = tapMap(insert, 40, 30);
        pickPhoto(insert, tile(insert, "لوگو", 0), 1, () -> UploadBoxFragment.getImageModels().size() == 1);
        pickPhoto(insert, tile(insert, "گالری", 0), 2, () -> UploadBoxFragment.getImageModels().size() == 2);

        click(insert, R.id.txtInsertGallery);
        ActivityGalleryPanel panel = follow(insert, ActivityGalleryPanel.class);
        assertEquals("نمایشگاه شما ثبت گردید.", ShadowToast.getTextOfLatestToast());
        assertTrue(insert.isFinishing());

        Store.Gallery g = server().galleryOf(userId);
        assertEquals("نمایشگاه آزمون", g.GalleryName);
        assertTrue(g.Exchange);
        assertFalse(g.InternalSale);
        assertEquals(2, g.ZoneID);
        assertEquals(String.valueOf(place.latitude), g.LatCoordinate);
        assertEquals(String.valueOf(place.longitude), g.LongCoordinate);
        assertEquals(2, g.Images.size());
        assertEquals(1, g.Images.get(0).ImageTypeID);
        assertEquals(4, server().users.get(userId).UserTypeRoleID);

        assertEquals(RoleManager.ROLL_GALLERY, RoleManager.with(panel).getUserRoleTypeId());
        assertTrue(text(panel, R.id.txtUserName).contains("نمایشگاه دار"));
        String drawer = "";
        for (TextView t : all(list(panel.findViewById(R.id.navigationRecycler)), TextView.class)) {
            drawer += shown(t) + "|";
        }
        assertTrue(drawer, drawer.contains("|اطلاعات نمایشگاه|") && drawer.contains("|گزارش های نمایشگاه|"));
        Dialog validation = dialog();
        assertEquals(g.ValidationDetails, dialogText(validation, R.id.txtDialogDescription));
    }

    @Test
    public void galleryPanel() throws Exception {
        int me = gallery("panel@example.com");
        int other = addUser("seller@example.com", "pw");
        int first = addAd(me, 3, 450000000);
        int second = addAd(me, 5, 720000000);
        int offer = addAd(other, 7, 300000000);
        post("adsApi", "Mode", 1, "AdsID", first);
        post("AdsFavoriteInsertApi", "userId", me, "adsId", offer);

        ActivityGalleryPanel panel = Robolectric.buildActivity(ActivityGalleryPanel.class).setup().get();
        assertEquals(1, panel.getViewPager().getCurrentItem());
        View dashboard = fragment(panel, ir.welmerix.Fragment.GalleryDashboardFragment.class).getView();
        final View myAds = dashboard.findViewById(R.id.fragmentHorizontalMyAdsList);
        waitForItems(list(myAds), 2);
        View offers = dashboard.findViewById(R.id.fragmentHorizontalAdsListOfferAds);
        assertEquals(1, list(offers).getAdapter().getItemCount());
        com.github.mikephil.charting.charts.BarChart bar = dashboard.findViewById(R.id.barChart);
        com.github.mikephil.charting.charts.LineChart line = dashboard.findViewById(R.id.lineChartGalleryDashboard);
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.barChartContainer).getVisibility());
        // the newest ad comes first: no views yet; the second one was viewed once
        assertEquals(0, bar.getData().getDataSets().get(0).getYVals().get(0).getVal(), 0);
        assertEquals(7, line.getData().getXVals().size());
        item(myAds, 1).findViewById(R.id.lnlContainer).performClick();
        assertEquals(1, bar.getData().getDataSets().get(0).getYVals().get(0).getVal(), 0);

        item(offers, 0).findViewById(R.id.cardView).performClick();
        ActivityAdsDetails details = follow(panel, ActivityAdsDetails.class);
        assertEquals(offer, details.getIntent().getExtras().getInt(ActivityAdsDetails.ARG_ADS_ID));

        panel.getViewPager().setCurrentItem(2);
        View mine = fragment(panel, ir.welmerix.FragmentModule.MyAdsFragment.class).getView();
        waitForItems(list(mine), 2);
        assertTrue(text(panel, R.id.txtMyAdsOnlinePackageSummary).contains("2"));

        panel.getViewPager().setCurrentItem(0);
        click(panel, R.id.txtParkingFirst);
        ActivityFavouriteAdsList favourites = follow(panel, ActivityFavouriteAdsList.class);
        waitForItems((RecyclerView) favourites.findViewById(R.id.recyclerView), 1);
        assertTrue(second > first);
    }

    @Test
    public void viewAndEditGalleryInformation() throws Exception {
        int me = gallery("info@example.com");
        org.robolectric.android.controller.ActivityController<ActivityGalleryInformation> screen =
                Robolectric.buildActivity(ActivityGalleryInformation.class).setup();
        ActivityGalleryInformation info = screen.get();
        assertEquals("نام : نمایشگاه نمونه", text(info, R.id.txtGalleryInformationName));
        assertEquals("حوزه فعالیت : کل کشور", text(info, R.id.txtGalleryActivityZone));
        assertEquals("فروش اقساطی خودرو", text(info, R.id.txtGalleryInformationActivity));
        assertTrue(text(info, R.id.txtGalleryValidationMessage).contains("کارت ملی"));
        assertEquals(35.7, map(info).getCameraPosition().target.latitude, 0.001);

        click(info, R.id.fab);
        dialog().findViewById(R.id.txtDialogPositive).performClick();
        ActivityEditGalleryInformation edit = follow(info, ActivityEditGalleryInformation.class);
        idle();
        type(edit, R.id.cEdtGalleryName, "نمایشگاه تازه");
        type(edit, R.id.cEdtGalleryFax, "02188776600");
        check(edit, R.id.cPChkInternal);
        select(edit, R.id.vAcpActivityZone, 0);
        View tiles = edit.findViewById(R.id.uploadBoxContainer);
        pickPhoto(edit, item(tiles, 0).findViewById(R.id.lnlContainer), 1, () -> mode(edit, 0) == UploadModel.MODE_SUCCESS);
        pickPhoto(edit, item(tiles, 2).findViewById(R.id.lnlContainer), 2, () -> mode(edit, 2) == UploadModel.MODE_SUCCESS);
        LatLng place = tapMap(edit, 60, 20);
        click(edit, R.id.txtInsertGallery);
        waitFor(edit::isFinishing);
        assertEquals("اطلاعات شما تغییر کرد", ShadowToast.getTextOfLatestToast());

        Store.Gallery g = server().galleryOf(me);
        assertEquals("نمایشگاه تازه", g.GalleryName);
        assertEquals("02188776600", g.Fax);
        assertTrue(g.InternalSale && g.InstallmentSale);
        assertEquals(1, g.ZoneID);
        assertEquals(String.valueOf(place.latitude), g.LatCoordinate);
        assertEquals(3, g.Images.get(0).ImageTypeID);
        assertEquals(4, g.Images.get(1).ImageTypeID);

        screen.pause().resume();
        assertEquals("نام : نمایشگاه تازه", text(info, R.id.txtGalleryInformationName));
        assertEquals("حوزه فعالیت : شهر خودم", text(info, R.id.txtGalleryActivityZone));
        assertFalse(text(info, R.id.txtGalleryValidationMessage).contains("کارت ملی"));
        assertTrue(text(info, R.id.txtGalleryValidationMessage).contains("لوگو"));
    }

    static int mode(FragmentActivity a, int position) {
        return fragment(a, UploaderListFragment.class).getUploadModels().get(position).getMode();
    }

    @Test
    public void galleryReport() throws Exception {
        int me = gallery("report@example.com");
        int first = addAd(me, 3, 450000000);
        addAd(me, 9, 720000000);
        server().ads.get(addAd(me, 4, 510000000)).created -= 800 * Store.DAY;
        post("adsApi", "Mode", 1, "AdsID", first);

        ActivityGalleryReport report = Robolectric.buildActivity(ActivityGalleryReport.class).setup().get();
        assertEquals(1, report.getViewPager().getCurrentItem());
        View pies = fragment(report, ir.welmerix.Fragment.GalleryReportPieChartFragment.class).getView();
        select(pies.findViewById(R.id.customDatePickerStartDate), R.id.spinnerYears, 1);
        pies.findViewById(R.id.txtSubmit).performClick();
        final ViewGroup buttons = pies.findViewById(R.id.lnlChartButtonContainer);
        waitFor(() -> buttons.getChildCount() == 3);
        com.github.mikephil.charting.charts.PieChart pie = pies.findViewById(R.id.reportPieChart);
        assertEquals("فعال", pie.getData().getXVals().get(0));
        assertEquals(3, pie.getData().getDataSets().get(0).getYVals().get(0).getVal(), 0);
        buttons.getChildAt(2).performClick();
        assertEquals(1, pie.getData().getDataSets().get(0).getYVals().get(0).getVal(), 0);

        report.getViewPager().setCurrentItem(0);
        View search = fragment(report, ir.welmerix.Fragment.GalleryReportAdvancedSearchFragment.class).getView();
        // both pickers start on today, whose year is in their list; the user picks 1 Farvardin of this year
        String year = Store.jalali(System.currentTimeMillis()).split("/")[0];
        Spinner endYear = search.findViewById(R.id.customDatePickerEndDate).findViewById(R.id.spinnerYears);
        assertEquals(year, ((TextView) endYear.getSelectedView().findViewById(R.id.text_main_seen)).getText().toString());
        View start = search.findViewById(R.id.customDatePickerStartDate);
        select(start, R.id.spinnerYears, endYear.getCount() - 1);
        select(start, R.id.spinnerMonths, 1);
        select(start, R.id.spinnerDays, 1);
        search.findViewById(R.id.fieldFillerBrand).findViewById(R.id.inActiveValidatorAppCompatSpinner).performClick();
        chooseInDialog(0);
        search.findViewById(R.id.txtAdvancedSearchPanelSubmit).performClick();
        ActivityMyAdsListSearchResult result = follow(report, ActivityMyAdsListSearchResult.class);
        RecyclerView list = list(result.findViewById(R.id.adsListFragment));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    // ---- rules ----

    @Test
    public void registeringAGalleryNeedsALoginValidFieldsAndTheInternet() {
        ActivityInsertGallery guest = Robolectric.buildActivity(ActivityInsertGallery.class).setup().get();
        assertEquals("نیاز به ثبت نام یا ورود است", ShadowToast.getTextOfLatestToast());
        assertTrue(guest.isFinishing());
        follow(guest, ActivityAuthentication.class);

        login("form@example.com");
        ActivityInsertGallery insert = Robolectric.buildActivity(ActivityInsertGallery.class).setup().get();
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
        type(insert, R.id.cEdtAddGalleryFax, "");
        type(insert, R.id.cEdtAddGalleryManagerMobile, "09121234567");
        type(insert, R.id.cEdtAddGalleryAddress, "خیابان");
        offline();
        click(insert, R.id.txtInsertGallery);
        follow(insert, ir.welmerix.ActivityModule.ActivityInternetNotFound.class);
        assertTrue(server().galleries.isEmpty());
    }

    @Test
    public void galleryScreensAreForAGalleryAndTheEditKeepsItsRequiredFields() {
        login("plain@example.com");
        assertTrue(Robolectric.buildActivity(ActivityGalleryInformation.class).setup().get().isFinishing());
        assertEquals("گالری من وارد نشده است", ShadowToast.getTextOfLatestToast());
        assertTrue(Robolectric.buildActivity(ActivityEditGalleryInformation.class).setup().get().isFinishing());

        int me = gallery("edit@example.com");
        ActivityEditGalleryInformation edit = Robolectric.buildActivity(ActivityEditGalleryInformation.class).setup().get();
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
        search.findViewById(R.id.fieldFillerModel).findViewById(R.id.inActiveValidatorAppCompatSpinner).performClick();
        assertEquals("لطفا اول برند را انتخاب نمایید", ShadowToast.getTextOfLatestToast());

        select(search.findViewById(R.id.customDatePickerEndDate), R.id.spinnerYears, 1);
        search.findViewById(R.id.txtAdvancedSearchPanelSubmit).performClick();
        idle();
        assertEquals(View.VISIBLE, search.findViewById(R.id.txtDateValidationMessage).getVisibility());
        assertTrue(shadowOf(report).getNextStartedActivity() == null);

        search.findViewById(R.id.fieldFillerBrand).findViewById(R.id.inActiveValidatorAppCompatSpinner).performClick();
        chooseInDialog(2);
        select(search.findViewById(R.id.customDatePickerStartDate), R.id.spinnerYears, 1);
        search.findViewById(R.id.txtAdvancedSearchPanelSubmit).performClick();
        waitFor(() -> "با این فیلتر ، هیچ نتیجه ای یافت نشد".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, search.findViewById(R.id.txtDateValidationMessage).getVisibility());
    }
}
