package ir.welmerix;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.Callable;

import ir.welmerix.ModelHelper.RoleManager;
import ir.welmerix.WebService.WebServiceUrls;
import stub.server.ApiServer;
import stub.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app against the stand-in server, started once on a free port; the app reaches it through
 * the welmerix.api.server property, which must be set before WebServiceUrls is first loaded.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final String API;

    static {
        try {
            API = ApiServer.start(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("welmerix.api.server", API);
    }

    /** The server starts empty and the app logged out: RoleManager keeps one instance for the whole run. */
    @Before
    public void resetServer() {
        ApiServer.reset();
        RoleManager.with(RuntimeEnvironment.getApplication()).logout();
        assertEquals("WebServiceUrls was loaded before the server started", API, WebServiceUrls.API_SERVER);
    }

    protected static Store server() {
        return ApiServer.store();
    }

    /** Runs the main looper, where the server's answers arrive, until the condition holds (10 s at most). */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not reached in time");
    }

    protected static void waitForItems(final RecyclerView recyclerView, final int count) {
        try {
            waitFor(() -> recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() == count);
        } catch (AssertionError e) {
            throw new AssertionError("expected " + count + " items, the list shows "
                    + (recyclerView.getAdapter() == null ? "none" : recyclerView.getAdapter().getItemCount()));
        }
    }

    /** Waits for the activity to start another one, checks which, and starts it as Android would. */
    protected static <T extends Activity> T follow(final Activity from, Class<T> type) {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(started[0].getComponent());
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** A form POST to the server, as the app sends it; answers its JSON. */
    protected static JsonObject post(String path, Object... keyValues) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < keyValues.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                        .append(URLEncoder.encode(String.valueOf(keyValues[i + 1]), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(API + "/" + path).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                return new JsonParser().parse(scanner.useDelimiter("\\A").next()).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A user of the server, as registration leaves one; answers its id. */
    protected static int addUser(String email, String password) {
        return server().addUser("کاربر آزمون", email, "09120000000", Store.md5(password), 1).ID;
    }

    /** An ad posted by the user with the free package; answers its id. */
    protected static int addAd(int userId, int seriesId, long price) {
        return post("AdsInsertApi", "UserId", userId, "AdsPackageID", 1, "SeriesID", seriesId, "Price", price,
                "ProductionYear", 1400, "Mileage", 20000, "BodyColorID", 1, "FuelTypeID", 1, "CellPhone", "09121112233")
                .get("ID").getAsInt();
    }
}
