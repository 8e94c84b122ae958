/*
 * Defines how an upload slot's badge looks in each mode: a drawable resource id and a background
 * color for each of default, success, fail and wait. UploadView reads the public fields each time
 * it enters a mode, so edits to a model's PlaceHolder apply on the next mode switch. Defaults come
 * from the private constants. thumbnail and backgroundColor set three modes at once and return
 * this for chaining, while wait mode can only be changed through its own setters.
 */
package ir.welmerix.Upload.Model;

import android.graphics.Color;

import ir.welmerix.R;

import java.io.Serializable;

public class PlaceHolder implements Serializable {

    private int DEFAULT_MODE_THUMBNAIL = R.drawable.upload;
    private int SUCCESS_MODE_THUMBNAIL = R.drawable.upload_success;
    private int FAIL_MODE_THUMBNAIL = R.drawable.upload_fail;
    /**
     * Wait mode shows no drawable and no tint, leaving UploadView's progress overlay as the only
     * sign of activity.
     */
    private int WAIT_MODE_THUMBNAIL = android.R.color.transparent;
    private int DEFAULT_MODE_BACKGROUND_COLOR = Color.TRANSPARENT;
    /**
     * Color.parseColor reads eight-digit strings as #AARRGGBB, so both tints use alpha 0x33, about
     * 20% opacity.
     */
    private int SUCCESS_MODE_BACKGROUND_COLOR = Color.parseColor("#334caf50");
    private int FAIL_MODE_BACKGROUND_COLOR = Color.parseColor("#33d50000");
    private int WAIT_MODE_BACKGROUND_COLOR = Color.TRANSPARENT;

    public int defaultModeThumbnail = DEFAULT_MODE_THUMBNAIL;
    public int defaultModeBackgroundColor = DEFAULT_MODE_BACKGROUND_COLOR;
    public int successModeThumbnail = SUCCESS_MODE_THUMBNAIL;
    public int successModeBackgroundColor = SUCCESS_MODE_BACKGROUND_COLOR;
    public int failModeThumbnail = FAIL_MODE_THUMBNAIL;
    public int failModeBackgroundColor = FAIL_MODE_BACKGROUND_COLOR;
    public int waitModeThumbnail = WAIT_MODE_THUMBNAIL;
    public int waitModeBackgroundColor = WAIT_MODE_BACKGROUND_COLOR;

    /**
     * Arguments are drawable resource ids; the wait thumbnail is not touched.
     */
    public PlaceHolder thumbnail(int defaultModeThumbnail, int successModeThumbnail, int failModeThumbnail) {
        this.defaultModeThumbnail = defaultModeThumbnail;
        this.successModeThumbnail = successModeThumbnail;
        this.failModeThumbnail = failModeThumbnail;
        return this;
    }

    /**
     * Takes color strings such as "#334caf50". Color.parseColor throws IllegalArgumentException on
     * a string it cannot parse, and any field this call assigned before the failure stays changed.
     */
    public PlaceHolder backgroundColor(String defaultMode, String successMode, String failMode) {
        this.defaultModeBackgroundColor = Color.parseColor(defaultMode);
        this.successModeBackgroundColor = Color.parseColor(successMode);
        this.failModeBackgroundColor = Color.parseColor(failMode);
        return this;
    }

    public int getDefaultModeThumbnail() {
        return defaultModeThumbnail;
    }

    /**
     * The setters store raw ints: resource ids for thumbnails and ARGB ints for colors.
     */
    public void setDefaultModeThumbnail(int defaultModeThumbnail) {
        this.defaultModeThumbnail = defaultModeThumbnail;
    }

    public int getDefaultModeBackgroundColor() {
        return defaultModeBackgroundColor;
    }

    public void setDefaultModeBackgroundColor(int defaultModeBackgroundColor) {
        this.defaultModeBackgroundColor = defaultModeBackgroundColor;
    }

    public int getSuccessModeThumbnail() {
        return successModeThumbnail;
    }

    public void setSuccessModeThumbnail(int successModeThumbnail) {
        this.successModeThumbnail = successModeThumbnail;
    }

    public int getSuccessModeBackgroundColor() {
        return successModeBackgroundColor;
    }

    public void setSuccessModeBackgroundColor(int successModeBackgroundColor) {
        this.successModeBackgroundColor = successModeBackgroundColor;
    }

    public int getFailModeThumbnail() {
        return failModeThumbnail;
    }

    public void setFailModeThumbnail(int failModeThumbnail) {
        this.failModeThumbnail = failModeThumbnail;
    }

    public int getFailModeBackgroundColor() {
        return failModeBackgroundColor;
    }

    public void setFailModeBackgroundColor(int failModeBackgroundColor) {
        this.failModeBackgroundColor = failModeBackgroundColor;
    }

    public int getWaitModeThumbnail() {
        return waitModeThumbnail;
    }

    public void setWaitModeThumbnail(int waitModeThumbnail) {
        this.waitModeThumbnail = waitModeThumbnail;
    }

    public int getWaitModeBackgroundColor() {
        return waitModeBackgroundColor;
    }

    public void setWaitModeBackgroundColor(int waitModeBackgroundColor) {
        this.waitModeBackgroundColor = waitModeBackgroundColor;
    }
}
