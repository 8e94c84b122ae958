/*
 * Dashed border settings for an upload slot, read by UploadView.changeBackground and passed to
 * GradientDrawable.setStroke as width, color, dash length and gap.
 */
package ir.welmerix.Upload.Model;

import android.content.Context;
import android.graphics.Color;

import ir.welmerix.Helper.ManagerDisplay;

import java.io.Serializable;

public class Container implements Serializable {
    /**
     * Defaults, in dp except the color: a 2dp light gray stroke drawn as 8dp dashes with 2dp gaps.
     */
    private static final int STROKE_COLOR = Color.LTGRAY;
    private static final int STROKE_WIDTH = 2;
    private static final int DASH_WIDTH = 8;
    private static final int GAP_WIDTH = 2;
    public int strokeWidth;
    public int dashWidth;
    public int gapWidth;
    /**
     * An ARGB color int; UploadViewModel passes a parsed color string here.
     */
    public int strokeColor;

    private Container() {
    }

    /**
     * The Context-taking constructors convert dp to pixels through dpToPx. The setters below store
     * values as given, so they expect pixels already.
     */
    public Container(Context context) {
        this.strokeWidth = ManagerDisplay.dpToPx(context, STROKE_WIDTH);
        this.dashWidth = ManagerDisplay.dpToPx(context, DASH_WIDTH);
        this.gapWidth = ManagerDisplay.dpToPx(context, GAP_WIDTH);
        this.strokeColor = STROKE_COLOR;
    }

    public Container(Context context, int strokeColor) {
        this.strokeWidth = ManagerDisplay.dpToPx(context, STROKE_WIDTH);
        this.dashWidth = ManagerDisplay.dpToPx(context, DASH_WIDTH);
        this.gapWidth = ManagerDisplay.dpToPx(context, GAP_WIDTH);
        this.strokeColor = strokeColor;
    }

    /**
     * All three sizes here are in dp and get converted; only the color is used as is.
     */
    public Container(Context context, int strokeWidth, int dashWidth, int gapWidth, int strokeColor) {
        this.strokeWidth = ManagerDisplay.dpToPx(context, strokeWidth);
        this.dashWidth = ManagerDisplay.dpToPx(context, dashWidth);
        this.gapWidth = ManagerDisplay.dpToPx(context, gapWidth);
        this.strokeColor = strokeColor;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public int getDashWidth() {
        return dashWidth;
    }

    public void setDashWidth(int dashWidth) {
        this.dashWidth = dashWidth;
    }

    public int getGapWidth() {
        return gapWidth;
    }

    public void setGapWidth(int gapWidth) {
        this.gapWidth = gapWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }
}
