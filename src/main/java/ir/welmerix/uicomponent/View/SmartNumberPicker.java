package ir.welmerix.uicomponent.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * A NumberPicker whose wheel does not wrap around, so a range reads from its first value to its last.
 */
public class SmartNumberPicker extends NumberPicker {

    public SmartNumberPicker(Context context) {
        super(context);
    }

    public SmartNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setMaxValue(int maxValue) {
        super.setMaxValue(maxValue);
        setWrapSelectorWheel(false);
    }
}
