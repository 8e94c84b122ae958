/*
 * Builds and shows a Material Snackbar whose message text and action button can take a custom
 * typeface. A caller starts with with(parent), chains the setters that fill the fields, and then
 * must call build(), which creates the Snackbar from those fields. show, dismiss, isShown and
 * isShownOrQueued act on that Snackbar, so calling them before build throws a
 * NullPointerException.
 */
package ir.welmerix.Helper;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import ir.welmerix.R;

public class PersianSnackBar {

    private static PersianSnackBar persianSnackBarInstance;

    /**
     * These values equal the Snackbar duration constants, and build maps each one to its Snackbar
     * counterpart.
     */
    public static final int LENGTH_LONG = 0;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_INDEFINITE = -2;

    private Snackbar snackbar;
    private String message = "اسنک بار فارسی";
    private ViewGroup parent;
    private String actionLabel;
    private View.OnClickListener onActionClickListener;
    private int actionColor=Color.parseColor("#d50000");
    private int duration=LENGTH_SHORT;
    private Typeface typeface;

    private PersianSnackBar(ViewGroup parent) {
        this.parent = parent;
    }

    /**
     * Each call replaces the shared static instance with a fresh builder, so settings never carry
     * over from an earlier call.
     */
    public static synchronized PersianSnackBar with(ViewGroup parent) {
        persianSnackBarInstance = new PersianSnackBar(parent);
        return persianSnackBarInstance;
    }

    public PersianSnackBar message(String message) {
        this.message = message;
        return this;
    }

    public PersianSnackBar action(String actionLabel, View.OnClickListener onActionClickListener) {
        this.actionLabel = actionLabel;
        this.onActionClickListener = onActionClickListener;
        return this;
    }
    /**
     * Besides the label and listener, this form also replaces the default action color used by
     * build.
     */
    public PersianSnackBar action(String actionLabel, View.OnClickListener onActionClickListener,int actionColor) {
        this.actionLabel = actionLabel;
        this.onActionClickListener = onActionClickListener;
        this.actionColor=actionColor;
        return this;
    }
    public PersianSnackBar duration(int duration){
        this.duration=duration;
        return this;
    }
    public PersianSnackBar typeface(Typeface typeface){
        this.typeface=typeface;
        return this;
    }

    public PersianSnackBar build() {
        snackbar = Snackbar.make(parent, message, Snackbar.LENGTH_SHORT)
                .setActionTextColor(actionColor);
        // A duration other than the three constants keeps the short duration passed to make.
        switch (duration) {
            case LENGTH_INDEFINITE:
                snackbar.setDuration(Snackbar.LENGTH_INDEFINITE);
                break;
            case LENGTH_LONG:
                snackbar.setDuration(Snackbar.LENGTH_LONG);
                break;
            case LENGTH_SHORT:
                snackbar.setDuration(Snackbar.LENGTH_SHORT);
                break;
        }
        // A null or empty label skips setAction, so any listener given with it is ignored.
        if (actionLabel != null && !actionLabel.equals("")) {
            snackbar.setAction(actionLabel, onActionClickListener);
        }

        // The message text and the action button are looked up by the design library's view ids,
        // so that the typeface can be applied to both.
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
        TextView txtMessage = (TextView) layout.findViewById(R.id.snackbar_text);
        Button btnAction = (Button) layout.findViewById(R.id.snackbar_action);
        if (typeface != null) {
            txtMessage.setTypeface(typeface);
            btnAction.setTypeface(typeface);
        }

        return this;
    }

    public void show() {
        snackbar.show();
    }

    public void dismiss() {
        snackbar.dismiss();
    }

    public boolean isShown() {
        return snackbar.isShown();
    }

    public boolean isShownOrQueued() {
        return snackbar.isShownOrQueued();
    }
}
