package ir.welmerix.WebService;

import android.content.Context;
import android.util.JsonReader;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One Volley request that sends params as the request's params and attaches the stored token. The
 * body is parsed into classType, and each outcome goes to the listener.
 */
public class WebServiceModule<T> extends Request<T> {

    // Constants & Statics
    private static final String KEY_TOKEN = "_TokenID";

    // Variables
    private Context context;
    private RequestQueue requestQueue;
    private static RequestQueue sharedRequestQueue;
    private Map<String, String> params = new HashMap<>();
    private Type classType;
    private Object tag;
    private OnRequestStateChange onRequestStateChange;

    /**
     * Create a web service module by passing these params.
     *
     * @param context             Current application context
     * @param method              Request Method
     * @param url                 Url for connection
     * @param classType           Class type of response. Will auto initialize to Model class
     * @param onRequestStateChange A listener which change the state of request
     */

    public WebServiceModule(Context context, int method, String url, Type classType, final OnRequestStateChange onRequestStateChange) {
        // The error listener is built before this object exists, so it captures the constructor
        // argument rather than the field.
        super(method, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (onRequestStateChange != null) {
                    onRequestStateChange.onError(error);
                }
            }
        });

        this.context = context;
        this.classType = classType;
        this.onRequestStateChange = onRequestStateChange;

        // A 15 s initial timeout with up to 3 retries after the first try. With multiplier 1.0,
        // Volley grows each timeout by itself: 15 s, 30 s, 60 s, then 120 s.
        DefaultRetryPolicy defaultRetryPolicy = new DefaultRetryPolicy(15 * 1000, /*time out */ 3,/* attempt count*/ 1.0F);
        this.setRetryPolicy(defaultRetryPolicy);
    }

    /**
     * Each module takes the shared queue, lazily on start(). Until then requestQueue is null and
     * cancelWebService does nothing.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = getSharedRequestQueue(context);
        }
        return requestQueue;
    }

    public static synchronized RequestQueue getSharedRequestQueue(Context context) {
        if (sharedRequestQueue == null) {
            sharedRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sharedRequestQueue;
    }

    /**
     * The tag defaults to the URL unless setTag was called first.
     */
    private Object getCurrentRequestTag() {

        if (tag == null) {

            String url = getUrl();

            tag = url;
        }

        return tag;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        return super.parseNetworkError(volleyError);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse networkResponse) {
        Response returnResponse = null;
        try {

            Gson gson = new Gson();
            JsonReader jsonReader = new JsonReader(new StringReader(networkResponse.toString()));
            jsonReader.setLenient(true);

            // The charset comes from the Content-Type header. Volley's parseCharset falls back to
            // ISO-8859-1 when none is given.
            String jsonString = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers));

            // Responses carrying a token are kept out of the log
            if (!jsonString.contains(KEY_TOKEN)) {
                Log.e("WebServiceModule", jsonString);
            }

            // A body containing the text _TokenID is parsed as a JSON object, and that value
            // becomes the stored token. If it is not such an object, the stack trace is printed
            // and parsing still continues.
            if (jsonString.contains(KEY_TOKEN)) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);

                    String token = jsonObject.getString(KEY_TOKEN);

                    TokenManager.getInstance(context).setToken(token);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // For WebServiceType.STRING the raw text is delivered without Gson. Otherwise Gson
            // maps it to classType, and malformed JSON becomes a ParseError passed to the error
            // listener.
            returnResponse = Response.success(classType == WebServiceType.STRING ? jsonString : (Object) gson.fromJson(jsonString, classType), HttpHeaderParser.parseCacheHeaders(networkResponse));

        } catch (UnsupportedEncodingException e) {
            returnResponse = Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            returnResponse = Response.error(new ParseError(e));
        }
        return returnResponse;

    }

    /**
     * Volley calls this only for successful parses. Errors go to the listener given to super.
     */
    @Override
    protected void deliverResponse(T response) {

        if (onRequestStateChange != null) {
            onRequestStateChange.onResponse(response);
        }

    }

    /**
     * Starting a WebService call if a network connection is available.
     */

    public void start() {

        // Connectivity is checked once here. When offline, nothing is queued and only
        // onInternetConnectionError fires.
        if (NetworkHelper.isNetworkConnected(context)) {

            // The token must be in params before queuing, since Volley reads getParams when the
            // request is sent.
            attachToken();

            this.setTag(getCurrentRequestTag());

            Gson gson = new Gson();

            // The token is kept out of the log
            Map<String, String> loggedParams = new HashMap<>(params);
            loggedParams.remove(KEY_TOKEN);

            String requestModuleStr = gson.toJson(loggedParams);

            Log.e("WebServiceModule", "Parameters : " + requestModuleStr);

            getRequestQueue().add(this);

            // onWaiting is called only after the request is in the queue.
            if (onRequestStateChange != null) {
                onRequestStateChange.onWaiting();
            }

        } else {

            if (onRequestStateChange != null) {
                onRequestStateChange.onInternetConnectionError();
            }

        }
    }

    /**
     * Any caller-supplied _TokenID is dropped. The stored token is sent only when it is non-null
     * and non-empty.
     */
    private void attachToken() {

        if (params.containsKey(KEY_TOKEN)) {
            params.remove(KEY_TOKEN);
        }

        if (TokenManager.getInstance(context).getToken() != null &&
                !TokenManager.getInstance(context).getToken().equals("")) {

            addParams(KEY_TOKEN, TokenManager.getInstance(context).getToken());
        }

    }

    /**
     * Cancel the WebService request safety before it will deliver to listener.
     */

    public void cancelWebService() {

        // Before start() there is no queue, so this is a no-op. A second call is also a no-op once
        // isCanceled is true.
        if (requestQueue != null) {

            if (!isCanceled()) {
                cancel();
                requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                    @Override
                    public boolean apply(Request<?> request) {
                        return request == WebServiceModule.this;
                    }
                });
            }

        }

    }

    /**
     * The tag is mirrored in a field so getCurrentRequestTag reuses a caller-set tag instead of
     * the URL.
     */
    @Override
    public Request<?> setTag(Object tag) {
        this.tag = tag;
        return super.setTag(tag);
    }

    /**
     * Replace the parameters for connection.
     *
     * @param params New parameters
     */

    public void addParams(Map<String, String> params) {
        // The map is kept by reference, so later addParams calls and attachToken write into the
        // caller's map.
        this.params = params;
    }

    /**
     * Add new string parameter for connection.
     *
     * @param key   Key name for parameter
     * @param value String value
     */

    public void addParams(String key, String value) {
        params.put(key, value);
    }

    /**
     * Add new integer parameter for connection.
     *
     * @param key   Key name for parameter
     * @param value Integer value
     */

    public void addParams(String key, int value) {
        // The int is sent as decimal text, e.g. 42 becomes "42".
        params.put(key, value + "");
    }

    @Override
    //This is the postParam
    public Map<String, String> getParams() throws AuthFailureError {

        // An empty map falls back to Volley's default, which sends no params.
        if (params != null && params.size() > 0) {
            return params;
        } else {
            return super.getParams();
        }
    }
}
