/*
 * Serializable state of an image capture in progress: photo path, captured URI, slot index, aspect
 * ratio and target size.
 */
package ir.welmerix.Upload.Model;

import android.net.Uri;

import java.io.Serializable;

public class SuspendUpload implements Serializable {
    public String currentPhotoPath;
    /**
     * Kept as a String because android.net.Uri is not Serializable; getImageUri turns a null or
     * empty value back into null.
     */
    public String capturedImageURI;
    public int index;
    public int aspectRatio;
    public int destinationWidth;
    public int destinationHeight;

    public void setImageUri(Uri uri) {
        capturedImageURI = uri.toString();
    }

    public Uri getImageUri() {
        if (capturedImageURI != null && !capturedImageURI.equals("")) {
            return Uri.parse(capturedImageURI);
        } else {
            return null;
        }
    }
}
