package ir.welmerix.AppController;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Facts about this install kept in shared preferences: how many times the app was started and
 * whether it is the first run.
 */
public class AppUtility {
    private static final String KEY_RUN_NUMBER = "KEY_RUN_NUMBER";
    private static final String KEY_FIRST_RUN = "KEY_FIRST_RUN";

    private SharedPreferences preferences;

    private AppUtility(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(AppUtility.class.getName(), Context.MODE_PRIVATE);
    }

    /**
     * The values live in the preferences, so every instance sees the same ones.
     */
    public static AppUtility getInstance(Context context) {
        return new AppUtility(context);
    }

    public int getRunNumber() {
        return preferences.getInt(KEY_RUN_NUMBER, 0);
    }

    public void setRunNumber(int runNumber) {
        preferences.edit().putInt(KEY_RUN_NUMBER, runNumber).commit();
    }

    /**
     * True until setFirstRun(false) is called.
     */
    public boolean isFirstRun() {
        return preferences.getBoolean(KEY_FIRST_RUN, true);
    }

    public void setFirstRun(boolean firstRun) {
        preferences.edit().putBoolean(KEY_FIRST_RUN, firstRun).commit();
    }
}
