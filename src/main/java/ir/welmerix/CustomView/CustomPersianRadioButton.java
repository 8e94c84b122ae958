/*
 * Combines a material RadioButton with a separate title TextView inside a clickable container,
 * inflated from custom_persian_radio_button. Check changes from the inner button, including those
 * caused by a container tap or by setRadioButtonState, are forwarded to an
 * OnPersianRadioButtonStateChangeListener. A container tap can only check the button, never
 * uncheck it, keeping radio button behavior.
 */
package ir.welmerix.CustomView;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rey.material.widget.RadioButton;

import ir.welmerix.R;

public class CustomPersianRadioButton extends LinearLayout {

    private Context context;

    private RadioButton radioButton;

    private TextView txtTitle;

    private LinearLayout lnlContainer;

    private OnPersianRadioButtonStateChangeListener listener;

    public CustomPersianRadioButton(Context context) {
        super(context);
        // No isInEditMode check here, so the layout is inflated in the editor preview too.
        initialize(context);
    }

    public CustomPersianRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    @TargetApi(11)
    public CustomPersianRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    @TargetApi(21)
    public CustomPersianRadioButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }

    private void initialize(Context context) {
        this.context = context;

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.custom_persian_radio_button, this, true);

        lnlContainer = (LinearLayout) view.findViewById(R.id.lnlCustomPersianRadioButtonContainer);
        txtTitle = (TextView) view.findViewById(R.id.txtCustomPersianRadioButtonTitle);
        radioButton = (RadioButton) view.findViewById(R.id.rdbCustomPersianRadioButtonRadioButton);
        // Fires for each change of checked state, whether from a tap or from setRadioButtonState,
        // and passes this wrapper rather than the inner button.
        radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listener != null) {
                    listener.onStateChange(CustomPersianRadioButton.this, isChecked);
                }
            }
        });

        lnlContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only an unchecked button reacts, so the argument below is always true and
                // tapping a checked item does nothing.
                if (!getRadioButtonState()) {
                    setRadioButtonState(!getRadioButtonState());
                }
            }
        });
    }

    /**
     * Set text to title text view.
     *
     * @param title Title.
     */
    public void setTitleText(String title) {
        txtTitle.setText(title);
    }

    /**
     * Set typeface to title text view.
     *
     * @param typeface Typeface.
     */
    public void setTitleTypeface(Typeface typeface) {
        txtTitle.setTypeface(typeface);
    }

    /**
     * Set radio button state.
     *
     * @param state State.
     */
    public void setRadioButtonState(boolean state) {
        // A change here also reaches the state change listener.
        radioButton.setChecked(state);
    }

    /**
     * Set radio button state immediately.
     *
     * @param state State.
     */
    public void setRadioButtonStateImmediately(boolean state) {
        radioButton.setCheckedImmediately(state);
    }

    /**
     * Get radio button state.
     *
     * @return Radio button state.
     */
    public boolean getRadioButtonState() {
        // Reads the state straight from the inner button; no copy is kept in this class.
        return radioButton.isChecked();
    }

    /**
     * Set on persian radio button state change listener.
     *
     * @param listener {@link OnPersianRadioButtonStateChangeListener}
     */
    public void setListener(OnPersianRadioButtonStateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Get title text.
     *
     * @return Title text.
     */
    public String getTitleText() {
        // Returns the text currently shown in the title view.
        return txtTitle.getText().toString();
    }

    /**
     * This interface used for handle state changes.
     */
    public interface OnPersianRadioButtonStateChangeListener {
        void onStateChange(CustomPersianRadioButton persianRadioButton, boolean state);
    }

}
