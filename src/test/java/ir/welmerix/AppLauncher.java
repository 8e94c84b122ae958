package ir.welmerix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import ir.welmerix.Activity.SplashActivity;
import stub.server.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way Android does, for running it by hand (README, "Start"): the stand-in server
 * with a few ads, then SplashActivity, following each screen the app opens until the ads list, and a
 * picture of each screen under target/screens. Run it with
 * mvn -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        System.setProperty("welmerix.api.server", ApiServer.start(0));
        int seller = ApiServer.store().addUser("فروشنده نمونه", "seller@example.com", "09120000000", "", 1).ID;
        for (int series = 1; series <= 5; series++) {
            AppTestBase.post("AdsInsertApi", "UserId", seller, "AdsPackageID", 1, "SeriesID", series,
                    "Price", 300000000L + series * 45000000L, "ProductionYear", 1395 + series, "Mileage", series * 12000);
        }
        System.out.println("Server: " + System.getProperty("welmerix.api.server") + " with " + ApiServer.store().ads.size() + " ads");

        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int step = 1; ; step++) {
            Intent next = waitForNextScreen(screen);
            save(screen, step);
            if (next == null) {
                break;
            }
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        // The first run opens the drawer over the list; back closes it, as a user would.
        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        save(screen, 99);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        System.out.println("Reached " + screen.getClass().getSimpleName() + (list == null || list.getAdapter() == null ? "" : " showing " + list.getAdapter().getItemCount() + " ads"));
    }

    /** Runs the main looper for up to five seconds, until the screen opens another one. */
    private static Intent waitForNextScreen(Activity screen) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
        }
        return null;
    }

    private static void save(Activity screen, int step) throws Exception {
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + step + "-" + screen.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + step + ": " + screen.getClass().getSimpleName() + " (" + screen.getTitle() + "), picture " + file.getPath());
    }
}
