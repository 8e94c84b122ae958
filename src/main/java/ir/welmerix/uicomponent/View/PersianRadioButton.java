/*
 * A radio button that uses the library's main typeface, removes its background and places the
 * button to the right of the text, choosing the method by API level.
 */
package ir.welmerix.uicomponent.View;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;
import android.view.View;

import ir.welmerix.uicomponent.Helper.MetricHelper;
import ir.welmerix.uicomponent.Helper.TypefaceHelper;
import ir.welmerix.uicomponent.R;

public class PersianRadioButton extends AppCompatRadioButton {

    public PersianRadioButton(Context context) {
        super(context);
        initialize();
    }

    public PersianRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public PersianRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        setTypeface(TypefaceHelper.getInstance(getContext()).getMainTypeface());
        setBackgroundResource(0);

        // On API 17 and later, a right-to-left layout direction moves the button to the right.
        // Older versions hide the default button with an empty drawable and draw R.drawable.rd on
        // the right with 6 dp of padding, converted to pixels.
        if (Build.VERSION.SDK_INT >= 17) {
            setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            setButtonDrawable(R.drawable.empty);
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rd, 0);
            setCompoundDrawablePadding((int) MetricHelper.dpToPx(getContext(), 6));
        }
    }

}
