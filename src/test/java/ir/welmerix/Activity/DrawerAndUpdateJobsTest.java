package ir.welmerix.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import ir.welmerix.ActivityModule.ActivityDescription;
import ir.welmerix.ActivityModule.ActivityInternetNotFound;
import ir.welmerix.AppTestBase;
import ir.welmerix.DownloadModoule.UrlHelper;
import ir.welmerix.ModelHelper.RoleManager;
import ir.welmerix.R;
import stub.server.ApiServer;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DrawerAndUpdateJobsTest extends AppTestBase {

    /** RoleManager keeps one instance for the whole run, so a login would outlive its test. */
    @Before
    @After
    public void asGuest() {
        RoleManager.with(RuntimeEnvironment.getApplication()).logout();
    }

    static void layout(View view, int height) {
        view.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(height, EXACTLY));
        view.layout(0, 0, 1080, height);
    }

    /** The view of the list's item at that position, laid out as on a tall screen. */
    static View item(RecyclerView list, int position) {
        layout(list, 6000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(Object root, int id) {
        View view = root instanceof Activity ? ((Activity) root).findViewById(id)
                : root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((View) root).findViewById(id);
        while (!(view instanceof TextView)) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        return ((TextView) view).getText().toString();
    }

    static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the drawer's item with that title. */
    static void drawer(Activity activity, String title) {
        RecyclerView menu = (RecyclerView) activity.findViewById(R.id.navigationRecycler);
        layout(menu, 6000);
        ((View) find(menu, title).getParent()).performClick();
    }

    @After
    public void noUpdateFile() {
        System.clearProperty("server.apk");
    }

    @Test
    public void drawerOpensTariffsGuideAboutCallUsShareAndSupport() {
        ActivityAdsList home = Robolectric.buildActivity(ActivityAdsList.class).setup().get();
        drawer(home, "تعرفه ها");
        ActivityTariff tariff = follow(home, ActivityTariff.class);
        RecyclerView tariffs = (RecyclerView) tariff.findViewById(R.id.recyclerView);
        assertEquals(5, tariffs.getAdapter().getItemCount());
        View free = item(tariffs, 1);
        assertEquals("رایگان", text(free, R.id.adsPackageGroupName));
        assertTrue(find(free, "10 بار") != null);

        drawer(home, "راهنما کاربر");
        ActivityDescription guide = follow(home, ActivityDescription.class);
        assertEquals("راهنما کاربر", guide.getTitle().toString());
        assertEquals(home.getString(R.string.userGuide), text(guide, R.id.txtDescription));
        drawer(home, "درباره ما");
        ActivityDescription about = follow(home, ActivityDescription.class);
        assertEquals(home.getString(R.string.aboutUs), text(about, R.id.txtDescription));

        drawer(home, "تماس با ما");
        Dialog callUs = ShadowDialog.getLatestDialog();
        assertTrue(callUs.isShowing());
        assertEquals(home.getString(R.string.callUs), text(callUs, R.id.txtDialogDescription));
        assertEquals(View.GONE, callUs.findViewById(R.id.txtDialogPositive).getVisibility());
        assertEquals("", text(callUs, R.id.txtDialogThirdAction));
        callUs.dismiss();

        drawer(home, "معرفی به دوستان");
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("market://details?id=ir.welmerix"));

        drawer(home, "پشتیبانی");
        assertEquals("پشتیبانی", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void offlineStartShowsNoInternetScreenWhoseLinkLeadsHome() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ActivityInternetNotFound offline = follow(splash, ActivityInternetNotFound.class);
        offline.findViewById(R.id.txtMainPage).performClick();
        follow(offline, ActivityAdsList.class);
    }

    /** Starts the app with an update on offer; answers the update dialog once it shows. */
    private static Dialog updateDialog(SplashActivity[] splash, boolean force, String apk) throws Exception {
        if (apk != null) {
            File file = File.createTempFile("update", ".apk");
            file.deleteOnExit();
            Files.write(file.toPath(), apk.getBytes("UTF-8"));
            System.setProperty("server.apk", file.getPath());
        }
        ApiServer.setUpdate(5, force, "نسخه ۵ با رفع اشکال");
        ShadowDialog.reset();
        splash[0] = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("نسخه ۵ با رفع اشکال", text(dialog, R.id.txtDialogDescription));
        return dialog;
    }

    /** The download path's package details, as the package manager will read them. */
    private static void signatures(String archive, String app) {
        PackageInfo info = new PackageInfo();
        info.packageName = "ir.welmerix";
        info.signatures = new Signature[]{new Signature(archive)};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setPackageArchiveInfo(UrlHelper.generateFilePathFromUrl(server().root + "/media/update.apk"), info);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("ir.welmerix").signatures = new Signature[]{new Signature(app)};
    }

    @Test
    public void optionalUpdateIsDownloadedWithProgressAndInstalledWhenSignedLikeTheApp() throws Exception {
        char[] body = new char[20000];
        Arrays.fill(body, 'x');
        signatures("a1b2c3", "a1b2c3");
        SplashActivity[] splash = new SplashActivity[1];
        Dialog offer = updateDialog(splash, false, new String(body));
        assertEquals("فعلا نه", text(offer, R.id.txtDialogNegative));
        offer.findViewById(R.id.txtDialogPositive).performClick();

        final Dialog download = ShadowDialog.getLatestDialog();
        assertTrue(download != offer && download.isShowing());
        waitFor(() -> !download.isShowing());
        assertEquals(100, ((ProgressBar) download.findViewById(R.id.progressView)).getProgress());
        Intent install = shadowOf(splash[0]).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(new String(body).getBytes("UTF-8"), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        assertTrue(splash[0].isFinishing());
    }

    @Test
    public void forcedUpdateOnlyExitsAndOptionalOneCanWait() throws Exception {
        SplashActivity[] splash = new SplashActivity[1];
        Dialog forced = updateDialog(splash, true, null);
        forced.onBackPressed();
        assertTrue(forced.isShowing());
        assertEquals("خروج", text(forced, R.id.txtDialogNegative));
        forced.findViewById(R.id.txtDialogNegative).performClick();
        assertTrue(splash[0].isFinishing());
        assertNull(shadowOf(splash[0]).getNextStartedActivity());

        Dialog optional = updateDialog(splash, false, null);
        optional.findViewById(R.id.txtDialogNegative).performClick();
        follow(splash[0], ActivityAdsList.class);
    }

    @Test
    public void downloadNotSignedLikeTheAppOrMissingIsRefusedWithOneMessage() throws Exception {
        signatures("d4e5f6", "a1b2c3");
        SplashActivity[] splash = new SplashActivity[1];
        updateDialog(splash, false, "not the app").findViewById(R.id.txtDialogPositive).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("مشکلی در دانلود نرم افزار پیش آمد", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash[0]).getNextStartedActivity());
        assertFalse(splash[0].isFinishing());

        System.clearProperty("server.apk");
        ShadowToast.reset();
        updateDialog(splash, false, null).findViewById(R.id.txtDialogPositive).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(shadowOf(splash[0]).getNextStartedActivity());
    }
}
