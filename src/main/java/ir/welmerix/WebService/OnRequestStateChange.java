/*
 * Listener for one request's lifecycle: queued, parsed response, Volley error, or offline.
 */
package ir.welmerix.WebService;

import com.android.volley.VolleyError;

public interface OnRequestStateChange<T> {

    void onWaiting();

    void onResponse(T response);

    void onError(VolleyError volleyError);

    void onInternetConnectionError();
}
