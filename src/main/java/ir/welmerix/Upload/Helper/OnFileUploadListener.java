/*
 * Callbacks for upload progress, completion, a Volley error and missing connectivity.
 */
package ir.welmerix.Upload.Helper;

import com.android.volley.VolleyError;

public interface OnFileUploadListener {
    void onUploadComplete();

    void onUploading();

    void onUploadError(VolleyError error);

    void onInternetConnectionError();
}
