/*
 * Stores the session token in a shared-preferences file named after this class, through one lazily
 * created instance. WebServiceModule writes a token found in a response with setToken and reads it
 * before each request with getToken. Only the context from the first getInstance call is used.
 */
package ir.welmerix.WebService;

import android.content.Context;

import ir.welmerix.Helper.SharedPreferencesHelper;

public class TokenManager {

    //static
    private static final String KEY_SHARED_PREFERENCES_NAME = TokenManager.class.getName();

    private static final String KEY_TOKEN = "KEY_TOKEN";

    private static String token;

    private static TokenManager tokenManager;

    private static SharedPreferencesHelper sharedPreferencesHelper;

    // Constructor
    private TokenManager(Context context) {

        sharedPreferencesHelper = new SharedPreferencesHelper(context, KEY_SHARED_PREFERENCES_NAME);
    }

    public static synchronized TokenManager getInstance(Context context) {
        if (tokenManager == null) {
            tokenManager = new TokenManager(context);
        }
        return tokenManager;
    }

    /**
     * Set a token if you have a new token.
     *
     * @param newToken New token
     */

    public void setToken(String newToken) {

        token = newToken;

        sharedPreferencesHelper.remove(KEY_TOKEN);
        sharedPreferencesHelper.putString(KEY_TOKEN, newToken);
    }

    public void removeToken() {
        // Clears storage only; the static field keeps the old value until getToken next rereads
        // storage.
        sharedPreferencesHelper.remove(KEY_TOKEN);
    }

    /**
     * Get current user token.
     *
     * @return Token
     */

    public String getToken() {

        token = sharedPreferencesHelper.getString(KEY_TOKEN);

        return token;
    }

}
