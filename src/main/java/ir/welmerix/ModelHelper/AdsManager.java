/*
 * Caches a single Ads object as JSON under one key in its own SharedPreferences file. save fills
 * and serializes the object, restore parses it back, and getAdsInParamsArray feeds the restored
 * object to ParamsHelper to build request parameters.
 */
package ir.welmerix.ModelHelper;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ir.welmerix.Database.ModelFiller;
import ir.welmerix.Helper.SharedPreferencesHelper;
import ir.welmerix.Model.WebServiceModel.Ads;

import java.lang.reflect.Type;
import java.util.Map;

public class AdsManager {
    private final static String KEY = AdsManager.class.getName();
    private final static String KEY_SHARED_PREFERENCES_NAME = AdsManager.class.getName();

    private static final String KEY_ADS = "KEY_ADS";

    private static SharedPreferencesHelper sharedPreferencesHelper;
    private static Gson gson;
    private static Context context;
    private static AdsManager adsManager;

    private AdsManager(Context context) {
        this.context = context;
        sharedPreferencesHelper = new SharedPreferencesHelper(context, KEY_SHARED_PREFERENCES_NAME);
        gson = new Gson();
    }

    /**
     * The instance is created lazily on the first call. The context given then is the one kept,
     * and context arguments on later calls are ignored.
     */
    public static AdsManager with(Context context) {
        if (adsManager == null) {
            adsManager = new AdsManager(context);
        }
        return adsManager;
    }

    public void save(Ads ads) {
        if (ads != null) {
            // ModelFiller.fill runs before toJson, so anything it sets on ads becomes part of the
            // stored JSON. A null ads leaves the previously stored value untouched.
            ModelFiller.fill(ads);
            String json = gson.toJson(ads);
            sharedPreferencesHelper.putString(KEY_ADS, json);
        }
    }

    public Ads restore() {
        String json = sharedPreferencesHelper.getString(KEY_ADS);

        // An empty stored string counts as "nothing saved" and yields null instead of a parse.
        if (!json.equals("")) {
            Type type = new TypeToken<Ads>() {
            }.getType();
            Ads ads = gson.fromJson(json, type);
            return ads;
        } else {
            return null;
        }
    }

    /**
     * Requires that ads were saved earlier. Otherwise restore returns null, and generateParams
     * calls getClass on that null and throws NullPointerException.
     */
    public Map<String, String> getAdsInParamsArray() {
        Ads ads = restore();
        Map<String, String> params = ParamsHelper.toParams(ads);
        return params;
    }
}
