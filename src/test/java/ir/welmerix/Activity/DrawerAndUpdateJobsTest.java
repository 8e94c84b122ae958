/*
 * Robolectric tests for the home screen's navigation drawer and for the update check that the
 * splash screen runs at start. Drawer items are chosen by title, and each is followed to the
 * activity, dialog, share chooser or toast it produces. A navigation adapter is also built by hand
 * to check that a row click reaches the home screen's handler. The update tests offer a version on
 * the stub server and may write an update body whose path goes in the server.apk system property.
 * They also stub the package manager's signatures so that the download is either installed or
 * refused. The @After method clears that property after every test.
 */
package ir.welmerix.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import ir.welmerix.ActivityModule.ActivityDescription;
import ir.welmerix.ActivityModule.ActivityInternetNotFound;
import ir.welmerix.Adapter.RecyclerViewNavigationItemListAdapterNew;
import ir.welmerix.AppTestBase;
import ir.welmerix.DownloadModoule.UrlHelper;
import ir.welmerix.Model.FrameworkModel.NavigationMenuItem;
import ir.welmerix.R;
import stub.server.ApiServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DrawerAndUpdateJobsTest extends AppTestBase {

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
        // The tariff list holds five rows. Row 1 is the free package, and its count text may
        // appear anywhere inside the row.
        assertEquals(5, tariffs.getAdapter().getItemCount());
        View free = item(tariffs, 1);
        assertEquals("رایگان", text(free, R.id.adsPackageGroupName));
        assertTrue(find(free, "10 بار") != null);

        drawer(home, "راهنما کاربر");
        ActivityDescription guide = follow(home, ActivityDescription.class);
        assertEquals("راهنما کاربر", guide.getTitle().toString());
        // The guide and the about page both use ActivityDescription, each showing its own string
        // resource as the body.
        assertEquals(home.getString(R.string.userGuide), text(guide, R.id.txtDescription));
        drawer(home, "درباره ما");
        ActivityDescription about = follow(home, ActivityDescription.class);
        assertEquals(home.getString(R.string.aboutUs), text(about, R.id.txtDescription));

        drawer(home, "تماس با ما");
        Dialog callUs = ShadowDialog.getLatestDialog();
        assertTrue(callUs.isShowing());
        assertEquals(home.getString(R.string.callUs), text(callUs, R.id.txtDialogDescription));
        // The call-us dialog shows only its description: the positive button is hidden and the
        // third action is blank.
        assertEquals(View.GONE, callUs.findViewById(R.id.txtDialogPositive).getVisibility());
        assertEquals("", text(callUs, R.id.txtDialogThirdAction));
        callUs.dismiss();

        drawer(home, "معرفی به دوستان");
        // Sharing starts a chooser that wraps an ACTION_SEND intent, whose text must contain the
        // market link for this package id.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("market://details?id=ir.welmerix"));

        drawer(home, "پشتیبانی");
        assertEquals("پشتیبانی", toast());
        // Support only shows a toast, and no activity may be started.
        assertNull(shadowOf(home).getNextStartedActivity());

        NavigationMenuItem tariffItem = new NavigationMenuItem();
        tariffItem.setId(R.id.tariff);
        tariffItem.setTitle("تعرفه ها");
        RecyclerView rows = (RecyclerView) home.findViewById(R.id.navigationRecycler);
        // This one-row adapter takes the home screen's onNavigationMenuItemSelect as its callback,
        // so clicking the row must open the tariff screen just as the drawer does.
        rows.setAdapter(new RecyclerViewNavigationItemListAdapterNew(home, (DrawerLayout) home.findViewById(R.id.drawer_layout),
                new ArrayList<>(Arrays.asList(tariffItem)), home::onNavigationMenuItemSelect));
        // The list is laid out tall enough for the row to exist as a child before it is clicked.
        layout(rows, 6000);
        assertEquals("تعرفه ها", text(item(rows, 0), R.id.navigationItemTitle));
        item(rows, 0).performClick();
        follow(home, ActivityTariff.class);
    }

    @Test
    public void offlineStartShowsNoInternetScreenWhoseLinkLeadsHome() {
        goOffline();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ActivityInternetNotFound offline = follow(splash, ActivityInternetNotFound.class);
        // The no-internet screen's home link must lead to the ads list.
        offline.findViewById(R.id.txtMainPage).performClick();
        follow(offline, ActivityAdsList.class);
    }

    /** Starts the app with an update on offer; answers the update dialog once it shows. */
    private static Dialog updateDialog(SplashActivity[] splash, boolean force, String apk) throws Exception {
        // When a body is given, it is written to a temp file that is deleted at JVM exit, and that
        // file's path goes in server.apk. When the body is null, the property is left unchanged.
        if (apk != null) {
            File file = File.createTempFile("update", ".apk");
            file.deleteOnExit();
            Files.write(file.toPath(), apk.getBytes("UTF-8"));
            System.setProperty("server.apk", file.getPath());
        }
        // This offers version 5, forced or optional, with the description that the dialog must
        // show.
        ApiServer.setUpdate(5, force, "نسخه ۵ با رفع اشکال");
        // Resetting first means getLatestDialog can only return a dialog shown after this splash
        // was built.
        ShadowDialog.reset();
        // The one-element array carries the built splash back to the caller alongside the returned
        // dialog.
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
        // The archive info is registered under the local path that UrlHelper derives for
        // /media/update.apk, which is where the download is read back from.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setPackageArchiveInfo(UrlHelper.generateFilePathFromUrl(server().root + "/media/update.apk"), info);
        // The installed app's signatures are set separately, so each test chooses whether the two
        // match.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("ir.welmerix").signatures = new Signature[]{new Signature(app)};
    }

    @Test
    public void optionalUpdateIsDownloadedWithProgressAndInstalledWhenSignedLikeTheApp() throws Exception {
        // The body is 20,000 ASCII characters, so 20,000 UTF-8 bytes, compared byte for byte with
        // the saved file below.
        char[] body = new char[20000];
        Arrays.fill(body, 'x');
        // The archive and app signatures are equal, so the download is accepted.
        signatures("a1b2c3", "a1b2c3");
        SplashActivity[] splash = new SplashActivity[1];
        Dialog offer = updateDialog(splash, false, new String(body));
        assertEquals("فعلا نه", text(offer, R.id.txtDialogNegative));
        offer.findViewById(R.id.txtDialogPositive).performClick();

        // The progress dialog must be a new dialog, not the offer. It closes when the download
        // ends, and its bar must then read 100.
        final Dialog download = ShadowDialog.getLatestDialog();
        assertTrue(download != offer && download.isShowing());
        waitFor(() -> !download.isShowing());
        assertEquals(100, ((ProgressBar) download.findViewById(R.id.progressView)).getProgress());
        // Installation starts an ACTION_VIEW for the saved archive, and its bytes must equal the
        // served body.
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
        // A forced offer ignores back, and its negative action exits, finishing the splash without
        // starting anything.
        forced.onBackPressed();
        assertTrue(forced.isShowing());
        assertEquals("خروج", text(forced, R.id.txtDialogNegative));
        forced.findViewById(R.id.txtDialogNegative).performClick();
        assertTrue(splash[0].isFinishing());
        assertNull(shadowOf(splash[0]).getNextStartedActivity());

        Dialog optional = updateDialog(splash, false, null);
        // Declining an optional offer lets the splash go on to the ads list.
        optional.findViewById(R.id.txtDialogNegative).performClick();
        follow(splash[0], ActivityAdsList.class);
    }

    @Test
    public void downloadNotSignedLikeTheAppOrMissingIsRefusedWithOneMessage() throws Exception {
        // The archive's signature differs from the app's, so the download must be refused with the
        // download-problem toast, and the app then continues home.
        signatures("d4e5f6", "a1b2c3");
        SplashActivity[] splash = new SplashActivity[1];
        updateDialog(splash, false, "not the app").findViewById(R.id.txtDialogPositive).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("مشکلی در دانلود نرم افزار پیش آمد", toast());
        follow(splash[0], ActivityAdsList.class);

        // In the second round no file is served. Clearing toasts makes the count start from zero.
        System.clearProperty("server.apk");
        ShadowToast.reset();
        updateDialog(splash, false, null).findViewById(R.id.txtDialogPositive).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        // The sleep and idle give any later callback time to run, so a count of 1 shows the
        // failure is reported only once.
        Thread.sleep(300);
        idle();
        assertEquals(1, ShadowToast.shownToastCount());
        follow(splash[0], ActivityAdsList.class);
    }
}
