/*
 * Persists simple values in the app's private SharedPreferences file and packs form state into
 * Bundles for saving and restoring. The preference methods share one static SharedPreferences,
 * opened lazily from Application.context the first time any of them runs, and they write
 * synchronously with commit. The Bundle helpers come in pairs: each save method writes keys built
 * from the field name, and the matching restore method reads the same keys back. When those keys
 * are missing, the restore method falls back to an empty or default value.
 */
package ir.welmerix.Helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import ir.welmerix.AppController.Application;
import ir.welmerix.CustomView.CustomPersianRadioButton;
import ir.welmerix.Model.WebServiceModel.SimpleListItem;

import java.util.ArrayList;

public class SharedPreferencesManager {
    private static SharedPreferences preferences;

    /**
     * Can be called directly at startup, but every preference method also calls it while the field
     * is still null.
     */
    public static void initialize() {
        preferences = Application.context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    public static void insertString(String key, String value) {
        if (preferences == null)
            initialize();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void insertInteger(String key, int value) {
        if (preferences == null)
            initialize();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static String getString(String key, String defaultValue) {
        if (preferences == null)
            initialize();
        return preferences.getString(key, defaultValue);
    }

    public static int getInteger(String key, int defaultValue) {
        if (preferences == null)
            initialize();
        return preferences.getInt(key, defaultValue);
    }


    /**
     * Commits even when the key is absent, in which case the write changes nothing.
     */
    public static void removeByKey(String key) {
        if (preferences == null) initialize();
        SharedPreferences.Editor edit = preferences.edit();
        if (preferences.contains(key)) {
            edit.remove(key);
        }
        edit.commit();
    }

    /**
     * A null item clears both keys, so a later restore with the same field yields an empty item
     * rather than stale data.
     */
    public static void saveSimpleItemList(Bundle outState, SimpleListItem simpleListItem, String field) {
        if (simpleListItem != null) {
            outState.putString(field + ".title", simpleListItem.title);
            outState.putInt(field + ".id", simpleListItem.id);
        } else {
            if (outState.containsKey(field + ".title")) outState.remove(field + ".title");
            if (outState.containsKey(field + ".id")) outState.remove(field + ".id");
        }
    }

    /**
     * Never returns null: unless both keys are present, the new item keeps its default fields.
     */
    public static SimpleListItem restoreSimpleItemList(Bundle outState, String field) {
        SimpleListItem simpleListItem = new SimpleListItem();
        if (outState.containsKey(field + ".title") && outState.containsKey(field + ".id")) {
            simpleListItem.title = outState.getString(field + ".title");
            simpleListItem.id = outState.getInt(field + ".id");
        }

        return simpleListItem;
    }

    /**
     * Items are stored under keys made of a hash sign, the index and the field. For example, field
     * "cities" at index 2 gives "#2cities.title" and "#2cities.id", with the count stored under
     * "cities.size". Saving a shorter list leaves the higher-index keys behind, but restore reads
     * only up to the stored size.
     */
    public static void saveArrayListOfSimpleItemList(Bundle outState, ArrayList<SimpleListItem> items, String field) {
        if (items != null) {
            outState.putInt(field + ".size", items.size());
            for (int i = 0; i < items.size(); i++) {
                outState.putString("#" + i + field + ".title", items.get(i).title);
                outState.putInt("#" + i + field + ".id", items.get(i).id);
            }
        } else {
            // Clearing relies on the stored size to know how many indexed keys to remove.
            if (outState.containsKey(field + ".size")) {
                int arraySize = outState.getInt(field + ".size");
                for (int i = 0; i < arraySize; i++) {
                    if (outState.containsKey("#" + i + field + ".title")) {
                        outState.remove("#" + i + field + ".title");
                    }
                    if (outState.containsKey("#" + i + field + ".id")) {
                        outState.remove("#" + i + field + ".id");
                    }
                }
                outState.remove(field + ".size");
            }
        }
    }

    /**
     * Returns an empty list when no size is stored. An item whose keys are missing keeps its
     * default fields but still takes its position in the list.
     */
    public static ArrayList<SimpleListItem> restoreArrayListOfSimpleItemList(Bundle outState, String field) {
        ArrayList<SimpleListItem> items = new ArrayList<>();
        if (outState.containsKey(field + ".size")) {
            int arraySize = outState.getInt(field + ".size");
            for (int i = 0; i < arraySize; i++) {
                SimpleListItem item = new SimpleListItem();
                if (outState.containsKey("#" + i + field + ".title"))
                    item.title = outState.getString("#" + i + field + ".title");
                if (outState.containsKey("#" + i + field + ".id"))
                    item.id = outState.getInt("#" + i + field + ".id");
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Each checked button overwrites the key, so with several checked the last index wins. If none
     * is checked, nothing is written and any earlier value stays.
     */
    public static void saveRadioButtonListState(Bundle outState, ArrayList<CustomPersianRadioButton> radioButtons, String field) {
        for (int i = 0; i < radioButtons.size(); i++) {
            if (radioButtons.get(i) != null && radioButtons.get(i).getRadioButtonState()) {
                outState.putInt(field, i);
            }
        }
    }

    /**
     * Removes the key after reading, so a second restore returns 0, the same as when nothing was
     * saved.
     */
    public static int restoreRadioButtonListState(Bundle outState, String field) {
        int selectedIndex = 0;
        if (outState.containsKey(field)) {
            selectedIndex = outState.getInt(field);
            outState.remove(field);
        }
        return selectedIndex;
    }

    /**
     * Null and empty strings both remove the key, and restoreString turns a missing key into an
     * empty string, so either one restores as an empty string.
     */
    public static void saveString(Bundle outState, String data, String field) {
        if (data != null) {
            if (!data.equals("")) {
                outState.putString(field, data);
            } else if (outState.containsKey(field)) {
                outState.remove(field);
            }
        } else if (outState.containsKey(field)) {
            outState.remove(field);
        }
    }

    public static String restoreString(Bundle state, String field) {
        if (state.containsKey(field)) {
            return state.getString(field);
        }
        return "";
    }

    /**
     * Unlike saveString, a null or empty uri writes nothing and leaves any earlier value under the
     * key in place.
     */
    public static void saveUri(Bundle outState, Uri uri, String field) {
        if (uri != null) {
            String uriString = uri.toString();
            if (!uriString.equals("")) {
                outState.putString(field, uriString);
            }
        }
    }

    /**
     * Returns null when the key is absent.
     */
    public static Uri restoreUri(Bundle state, String field) {
        Uri uri = null;
        if (state.containsKey(field)) {
            String value = state.getString(field);
            uri = Uri.parse(value);
        }
        return uri;
    }

    public static void saveInt(Bundle outState, int value, String field) {
        outState.putInt(field, value);
    }

    /**
     * defValue is used only when the key is absent; a stored value, even 0, wins.
     */
    public static int restoreInt(Bundle state, String field, int defValue) {
        if (state.containsKey(field)) {
            return state.getInt(field);
        }
        return defValue;
    }

    public static void saveBoolean(Bundle outState, boolean value, String field) {
        outState.putBoolean(field, value);
    }

    public static boolean restoreBoolean(Bundle state, String field, boolean defValue) {
        if (state.containsKey(field)) {
            return state.getBoolean(field);
        }
        return defValue;
    }


}
