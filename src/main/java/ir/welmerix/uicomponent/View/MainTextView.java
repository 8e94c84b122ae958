/*
 * Each of the three constructors runs initialize after super, so the shared main typeface replaces
 * any typeface the XML attributes set. All such views reuse the single Typeface that
 * TypefaceHelper loaded.
 */
package ir.welmerix.uicomponent.View;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import ir.welmerix.uicomponent.Helper.TypefaceHelper;

/**
 * A TextView in the app's main typeface.
 */
public class MainTextView extends AppCompatTextView {

    public MainTextView(Context context) {
        super(context);
        initialize();
    }

    public MainTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public MainTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        setTypeface(TypefaceHelper.getInstance(getContext()).getMainTypeface());
    }
}
