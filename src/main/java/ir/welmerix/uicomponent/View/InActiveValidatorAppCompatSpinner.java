/*
 * Composite of a label, a spinner and a message, inflated from validator_appcompat_spinner, in
 * which the spinner only shows a selected item and cannot be opened by touch. Its state lives in
 * label, message, messageColor and items. Each setter stores one of these and reruns buildUi,
 * which works out visibility, text, color, the touch handler and a fresh adapter from all four.
 * Callers react to a tap through this layout's own click listener.
 */
package ir.welmerix.uicomponent.View;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import ir.welmerix.uicomponent.R;

import java.util.ArrayList;

public class InActiveValidatorAppCompatSpinner extends LinearLayout {

    private MainTextView txtLabel;
    private MainTextView txtMessage;
    private AppCompatSpinner appCompatSpinner;
    private String label;
    private String message;
    private int messageColor;
    private ArrayList<String> items;

    public InActiveValidatorAppCompatSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs);
    }

    public InActiveValidatorAppCompatSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(attrs);
    }

    @TargetApi(21)
    public InActiveValidatorAppCompatSpinner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(attrs);
    }

    public InActiveValidatorAppCompatSpinner(Context context) {
        super(context);
        initialize(null);
    }

    private void initialize(AttributeSet attrs) {
        final LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the returned view is this layout, so the lookups search the
        // inflated children.
        final View view = layoutInflater.inflate(R.layout.validator_appcompat_spinner, this, true);
        txtLabel = (MainTextView) view.findViewById(R.id.txtLabel);
        txtMessage = (MainTextView) view.findViewById(R.id.txtMessage);
        appCompatSpinner = (AppCompatSpinner) view.findViewById(R.id.appCompatSpinner);
        handleAttributeSet(attrs);
    }

    /**
     * buildUi runs here only when attributes exist; with the Context constructor nothing is built
     * until a setter is called, so the touch handler and visibility rules are not yet in place.
     */
    private void handleAttributeSet(AttributeSet attrs) {
        if (attrs != null) {
            final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ValidatorAppCompatSpinner);
            label = typedArray.getString(R.styleable.ValidatorAppCompatSpinner_vAcs_label);
            message = typedArray.getString(R.styleable.ValidatorAppCompatSpinner_vAcs_message);
            typedArray.recycle();
            buildUi();
        }
    }

    private void buildUi() {
        // A null or empty label hides the label view entirely instead of showing blank text.
        if (label != null && !label.equals("")) {
            this.txtLabel.setText(label);
            this.txtLabel.setVisibility(VISIBLE);
        } else
            this.txtLabel.setVisibility(GONE);

        if (message != null && !message.equals("")) {
            this.txtMessage.setText(message);
            this.txtMessage.setVisibility(VISIBLE);
            // A messageColor of 0 means "keep the current color", so fully transparent text cannot
            // be set this way.
            if (messageColor != 0)
                this.txtMessage.setTextColor(this.messageColor);
        } else
            this.txtMessage.setVisibility(GONE);

        // The spinner never opens itself; touches are consumed and a release is forwarded as a click on this view.
        this.appCompatSpinner.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP)
                    performClick();
                return true;
            }
        });

        // A null or empty list leaves any earlier adapter in place; a non-empty one replaces it
        // with a new adapter on every buildUi.
        if (this.items != null && this.items.size() > 0) {
            // The same item layout serves both the closed view and the dropdown rows, with the
            // text placed in txtSpinner.
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(), R.layout.inactive_appcompat_spinner_item, R.id.txtSpinner, this.items);
            dataAdapter.setDropDownViewResource(R.layout.inactive_appcompat_spinner_item);
            this.appCompatSpinner.setAdapter(dataAdapter);
        }
    }

    public void setLabel(String label) {
        this.label = label;
        buildUi();
    }

    public void setMessage(String message) {
        this.message = message;
        buildUi();
    }

    public void setItems(ArrayList<String> items) {
        this.items = items;
        buildUi();
    }

    public void setMessageColor(int messageColor) {
        this.messageColor = messageColor;
        buildUi();
    }

    /**
     * Returns AdapterView.INVALID_POSITION (-1) when nothing is selected.
     */
    public int getDisplayItemPosition() {
        return appCompatSpinner.getSelectedItemPosition();

    }

    /**
     * The selected position indexes the list given to setItems, which is the list that backs the
     * adapter.
     */
    public String getDisplayItemLabel() {
        return this.items.get(appCompatSpinner.getSelectedItemPosition());
    }
}
