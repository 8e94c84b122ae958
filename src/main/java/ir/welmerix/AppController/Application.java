package ir.welmerix.AppController;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The app's Application (named in the manifest). It keeps the application context and a main
 * thread handler in static fields for code that has no context at hand, so onCreate must have run
 * before any database or preferences call.
 */
public class Application extends android.app.Application {
    /**
     * The analytics property the screens report to; the app's own id is not in the code.
     */
    private static final String TRACKING_ID = "UA-00000000-0";

    public static Context context;
    public static Handler handler;

    private Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * An id of this device, used to make upload request ids unique. It is the Android id: the IMEI
     * itself needs a phone permission that Android 10 and later no longer give to apps.
     */
    public static String getDeviceIMEI() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The tracker every screen reports its views to, made on first use.
     */
    public synchronized Tracker getDefaultTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID);
        }
        return tracker;
    }
}
