/*
 * Holds everything one upload slot needs: its mode and full flag, an image source as local path or
 * URL, its appearance (PlaceHolder, Caption, Container) and its request parameters. UploadView
 * reads and writes this state as it changes modes and loads images. getParametersInGetForm turns
 * the parameters into a query string with the request id first. Setters that return this can be
 * chained.
 */
package ir.welmerix.Upload.Model;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class UploadViewModel implements Serializable {
    /**
     * Key under which the request id sits in params; removeRequestId and getParametersInGetForm
     * both rely on it.
     */
    public static final String REQUEST_ID_KEY = "RequestID";
    /**
     * Aspect ratio codes; a new model uses ASPECT_RATIO_4_3.
     */
    public static final int ASPECT_RATIO_1_1 = 1;
    public static final int ASPECT_RATIO_4_3 = 2;
    public static final int ASPECT_RATIO_FREE = 3;
    private boolean isFull;
    /**
     * Stays 0 until set, and UploadView treats 0 as default mode.
     */
    private int currentMode;
    private int aspectRatio = ASPECT_RATIO_4_3;
    private int destinationWidth;
    private int destinationHeight;
    private String imageUrl;
    private Map<String, String> params = new HashMap<>();
    public PlaceHolder uploadViewPlaceHolder;
    public Caption uploadViewCaption;
    public Container UploadViewContainer;
    public String imageUri;
    public String imagePath;
    public String requestID;

    public UploadViewModel() {
        uploadViewPlaceHolder = new PlaceHolder();
    }

    /**
     * The one color string serves as the container's stroke color and, in the caption
     * constructors, as the caption background. Color.parseColor throws on a string it cannot
     * parse.
     */
    public UploadViewModel(Context context, String containerBackgroundColor) {
        UploadViewContainer = new Container(context, Color.parseColor(containerBackgroundColor));
        uploadViewPlaceHolder = new PlaceHolder();
    }

    public UploadViewModel(Context context, String containerBackgroundColor, String captionText) {
        uploadViewCaption = new Caption(captionText, Color.parseColor(containerBackgroundColor));
        UploadViewContainer = new Container(context, Color.parseColor(containerBackgroundColor));
        uploadViewPlaceHolder = new PlaceHolder();
    }

    /**
     * The given PlaceHolder is stored as passed, so later changes to that object show in this
     * model.
     */
    public UploadViewModel(Context context, String containerBackgroundColor, String captionText, PlaceHolder uploadViewPlaceHolder) {
        uploadViewCaption = new Caption(captionText, Color.parseColor(containerBackgroundColor));
        UploadViewContainer = new Container(context, Color.parseColor(containerBackgroundColor));
        this.uploadViewPlaceHolder = uploadViewPlaceHolder;
    }

    /**
     * Putting the same key again overwrites the earlier value; returns this for chaining.
     */
    public UploadViewModel addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    /**
     * Joins params as key=value pairs with &, request id first and the rest in HashMap order.
     * Keys and values are URL-encoded. {RequestID=7, a=1} gives "RequestID=7&a=1", and an empty
     * map gives "".
     */
    public String getParametersInGetForm() {
        String parameters = "";
        // The request id always comes first
        if (params.containsKey(REQUEST_ID_KEY)) {
            String value = params.get(REQUEST_ID_KEY);
            parameters += REQUEST_ID_KEY + "=" + Uri.encode(value);
        }

        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                String value = params.get(key);
                if (!key.equals(REQUEST_ID_KEY)) {
                    // A separator goes only between pairs, so a map without a request id, such as
                    // {a=1}, gives "a=1" with no leading &.
                    if (!parameters.equals("")) {
                        parameters += "&";
                    }
                    parameters += Uri.encode(key) + "=" + Uri.encode(value);
                }
            }
        }
        return parameters;
    }

    /**
     * Sets requestID to an empty string rather than null and drops the key from params, so the
     * query string no longer starts with RequestID.
     */
    public void removeRequestId() {
        requestID = "";
        if (params != null && params.size() > 0) {
            params.remove(REQUEST_ID_KEY);
        }
    }

    public boolean isFull() {
        return isFull;
    }

    public void setFull(boolean full) {
        isFull = full;
    }

    public void setCurrentMode(int mode) {
        this.currentMode = mode;
    }

    public int getCurrentMode() {
        return currentMode;
    }

    /**
     * Returns null both for a missing key and for a key stored with a null value, which HashMap
     * allows.
     */
    public String getParam(String key) {
        if (params != null && params.size() > 0) {
            if (params.containsKey(key)) {
                return params.get(key);
            }
        }
        return null;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public UploadViewModel setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public int getAspectRatio() {
        return aspectRatio;
    }

    public UploadViewModel setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        return this;
    }

    public int getDestinationWidth() {
        return destinationWidth;
    }

    public int getDestinationHeight() {
        return destinationHeight;
    }

    public UploadViewModel setDestinationWidth(int destinationWidth) {
        this.destinationWidth = destinationWidth;
        return this;
    }

    public UploadViewModel setDestinationHeight(int destinationHeight) {
        this.destinationHeight = destinationHeight;
        return this;
    }

    /**
     * Returns the map itself, so changes made through it appear in getParametersInGetForm.
     */
    public Map<String, String> getParams() {
        return params;
    }

    /**
     * UploadView uses a non-empty path here in preference to the image URL.
     */
    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
