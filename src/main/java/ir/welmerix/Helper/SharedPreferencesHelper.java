/*
 * Wraps one private preferences file, opened by name once in the constructor; each put or remove
 * opens its own editor and commits it, so the write is done before the method returns.
 */
package ir.welmerix.Helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named private preferences file. A missing string reads as "".
 */
public class SharedPreferencesHelper {
    private SharedPreferences preferences;

    public SharedPreferencesHelper(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void remove(String key) {
        preferences.edit().remove(key).commit();
    }
}
