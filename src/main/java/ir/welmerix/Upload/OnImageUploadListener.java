/*
 * Callbacks ImageUploaderFragment uses to report image selection and each upload state, passing
 * the shared model with its mode set.
 */
package ir.welmerix.Upload;

import com.android.volley.VolleyError;

public interface OnImageUploadListener {
    void onImageSelect(UploadModel uploadModel);

    void onUploading(UploadModel uploadModel);

    void onUploadComplete(UploadModel uploadModel);

    void onUploadError(VolleyError error, UploadModel uploadModel);

    void onInternetConnectionError(UploadModel uploadModel);
}
