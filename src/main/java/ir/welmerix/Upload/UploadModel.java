/*
 * Holds the serializable state of one image upload slot: the image in three forms (URL, URI
 * string, file path), the crop target size and aspect ratio code, a status mode, a full flag, view
 * styling objects and a map of extra request parameters. Most setters return the model so calls
 * can be chained. getParamsInGetForm turns the parameter map into a query string with the request
 * id first. clean puts a slot back to its empty default state but keeps its other parameters.
 */
package ir.welmerix.Upload;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;

import ir.welmerix.Upload.Model.Caption;
import ir.welmerix.Upload.Model.Container;
import ir.welmerix.Upload.Model.PlaceHolder;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UploadModel implements Serializable {

    /**
     * Key of the per-upload request id inside params; getParamsInGetForm writes it first and clean
     * removes it.
     */
    public static final String REQUEST_ID_KEY = "RequestID";
    /**
     * Status codes kept in mode; the uploader fragment moves a slot from MODE_DEFAULT to uploading
     * and then to success, fail or connection error through its upload callbacks.
     */
    public static final int MODE_DEFAULT = 1000;
    public static final int MODE_SUCCESS = 1001;
    public static final int MODE_FAIL = 1002;
    public static final int MODE_UPLOADING = 1003;
    public static final int MODE_INTERNET_CONNECTION_ERROR = 1004;
    /**
     * Aspect ratio codes, passed on to the cropper as ARG_ASPECT_RATIO.
     */
    public static final int ASPECT_RATIO_1_1 = 1;
    public static final int ASPECT_RATIO_4_3 = 2;
    public static final int ASPECT_RATIO_FREE = 3;

    /**
     * A HashMap, so the order of keys other than the request id in the query string is not fixed;
     * setParams replaces the whole map.
     */
    private Map<String, String> params = new HashMap<>();
    private String imageUrl;
    private String imageUri;
    private String imagePath;
    private PlaceHolder placeHolder;
    private int destinationWidth;
    private int destinationHeight;
    private int aspectRatio = ASPECT_RATIO_4_3;
    private int mode = MODE_DEFAULT;
    /**
     * True once the slot holds an image; the uploader fragment offers the delete option only when
     * this is set.
     */
    private boolean isFull;
    private Container container;
    private Caption caption;

    public UploadModel() {
        placeHolder = new PlaceHolder();
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse; caption stays
     * null with this constructor.
     */
    public UploadModel(Context context, String colorStringHex) {
        container = new Container(context, Color.parseColor(colorStringHex));
        placeHolder = new PlaceHolder();
    }

    public UploadModel(Context context, String colorStringHex, String text) {
        caption = new Caption(text, Color.parseColor(colorStringHex));
        container = new Container(context, Color.parseColor(colorStringHex));
        placeHolder = new PlaceHolder();
    }

    /**
     * Uses the caller's placeholder instead of a new default one.
     */
    public UploadModel(Context context, String colorStringHex, String text, PlaceHolder placeHolder) {
        caption = new Caption(text, Color.parseColor(colorStringHex));
        container = new Container(context, Color.parseColor(colorStringHex));
        this.placeHolder = placeHolder;
    }

    public String getImagePath() {
        return imagePath;
    }

    public UploadModel setImagePath(String imagePath) {
        this.imagePath = imagePath;
        return this;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public UploadModel setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public String getImageUri() {
        return imageUri;
    }

    public UploadModel setImageUri(String imageUri) {
        this.imageUri = imageUri;
        return this;
    }

    /**
     * Unlike the String overload this returns void, so it cannot be chained; a null Uri fails on
     * toString.
     */
    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri.toString();
    }

    public int getDestinationWidth() {
        return destinationWidth;
    }

    public UploadModel setDestinationWidth(int destinationWidth) {
        this.destinationWidth = destinationWidth;
        return this;
    }

    public int getDestinationHeight() {
        return destinationHeight;
    }

    public UploadModel setDestinationHeight(int destinationHeight) {
        this.destinationHeight = destinationHeight;
        return this;
    }

    /**
     * Returns the live map, so changes made by the caller change this model.
     */
    public Map<String, String> getParams() {
        return params;
    }

    /**
     * Example: params {RequestID: "a b", Type: "3"} gives "RequestID=a%20b&Type=3", because
     * Uri.encode turns the space into %20. An empty map gives "".
     */
    public String getParamsInGetForm() {

        String urlParams = "";

        if (params.containsKey(REQUEST_ID_KEY)) {
            String requestIdValue = params.get(REQUEST_ID_KEY);
            urlParams += REQUEST_ID_KEY + "=" + Uri.encode(requestIdValue);
        }

        if (params != null && params.size() > 0)
            for (Iterator<String> iterator = params.keySet().iterator(); iterator.hasNext(); ) {
                String key = iterator.next();
                String value = params.get(key);
                if (!key.equals(REQUEST_ID_KEY)) {
                    // An ampersand is added only when something already precedes it, so the string
                    // never starts with one.
                    if (!urlParams.equals(""))
                        urlParams += "&";
                    urlParams += Uri.encode(key) + "=" + Uri.encode(value);
                }
            }
        return urlParams;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public Caption getCaption() {
        return caption;
    }

    public void setCaption(Caption caption) {
        this.caption = caption;
    }

    public Container getContainer() {
        return container;
    }

    public void setContainer(Container container) {
        this.container = container;
    }

    public PlaceHolder getPlaceHolder() {
        return placeHolder;
    }

    public void setPlaceHolder(PlaceHolder placeHolder) {
        this.placeHolder = placeHolder;
    }

    public int getAspectRatio() {
        return aspectRatio;
    }

    public UploadModel setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        return this;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isFull() {
        return isFull;
    }

    public void setFull(boolean full) {
        isFull = full;
    }

    /**
     * Strings are reset to "" rather than null; the fragment treats "" as empty when it decides
     * whether a slot is full. Params other than the request id stay, so the slot can be uploaded
     * again with the same metadata, and getRequestIds no longer reports it.
     */
    public void clean() {
        setFull(false);
        setImageUrl("");
        setImageUri("");
        setImagePath("");
        setMode(MODE_DEFAULT);
        if (getParams().containsKey(REQUEST_ID_KEY))
            getParams().remove(REQUEST_ID_KEY);

    }

    /**
     * put overwrites any earlier value for the same key, so a new request id replaces the old one.
     */
    public UploadModel addParams(String key, String value) {
        params.put(key, value);
        return this;
    }
}
