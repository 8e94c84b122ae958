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
import ir.welmerix.Model.WebServiceModel.Roll.UserRoleDetails;
import ir.welmerix.ModelHelper.RoleManager;
import ir.welmerix.R;
import ir.welmerix.Upload.CustomView.UploadView;
import stub.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A gallery's jobs: register, panel, information, report. */
public class GalleryJobsTest extends AppTestBase {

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
        all(a.findViewById(id), Spinner.class).get(0).setSelection(position);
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

    static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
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

    /** Taps the map of the screen at (x, y) of its view. */
    static void tapMap(FragmentActivity a, float x, float y) {
        View map = a.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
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
     * waits until the server holds `uploads` images.
     */
    static void pickPhoto(Activity host, View tile, int uploads, int color) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tile.performClick();
        chooseInDialog(0);
        ShadowActivity shadow = shadowOf(host);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("photo", ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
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
        tapMap(insert, 40, 30);
        pickPhoto(insert, tile(insert, "لوگو", 0), 1, Color.BLUE);
        pickPhoto(insert, tile(insert, "گالری", 0), 2, Color.GREEN);

        click(insert, R.id.txtInsertGallery);
        ActivityGalleryPanel panel = follow(insert, ActivityGalleryPanel.class);
        assertEquals("نمایشگاه شما ثبت گردید.", ShadowToast.getTextOfLatestToast());
        assertTrue(insert.isFinishing());

        Store.Gallery g = server().galleryOf(userId);
        assertEquals("نمایشگاه آزمون", g.GalleryName);
        assertTrue(g.Exchange);
        assertFalse(g.InternalSale);
        assertEquals(2, g.ZoneID);
        assertNotNull(g.LatCoordinate);
        assertEquals(2, g.Images.size());
        assertEquals(1, g.Images.get(0).ImageTypeID);
        assertEquals(4, server().users.get(userId).UserTypeRoleID);

        assertEquals(RoleManager.ROLL_GALLERY, RoleManager.with(panel).getUserRoleTypeId());
        assertTrue(text(panel, R.id.txtUserName).contains("نمایشگاه دار"));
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
}
