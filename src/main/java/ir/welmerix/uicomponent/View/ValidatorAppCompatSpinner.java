/*
 * Shows a spinner with an optional label and message line, inflated from a layout. Attributes
 * supply the label and message, and buildUi shows each text only when it is non-empty. Once a
 * non-empty item list exists, buildUi also installs a new adapter, selects the stored position and
 * forwards user picks to the OnItemSelectListener. Every setter stores its value and calls
 * buildUi, so the adapter is rebuilt even when only the label or the message changes.
 */
package ir.welmerix.uicomponent.View;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import ir.welmerix.uicomponent.Listener.OnItemSelectListener;
import ir.welmerix.uicomponent.R;

import java.util.ArrayList;

public class ValidatorAppCompatSpinner extends LinearLayout {

    private AppCompatSpinner appCompatSpinner;
    private MainTextView txtLabel;
    private MainTextView txtMessage;

    private String label;
    private String message;
    private ArrayList<String> items;
    /**
     * Position applied on each rebuild. User picks do not update it, so any rebuild resets the
     * spinner to the last value given to setDisplayItemPosition, or 0 if none was given.
     */
    private int currentItemPosition;
    private OnItemSelectListener onItemSelectListener;


    public ValidatorAppCompatSpinner(Context context) {
        super(context);
        initialize(null);
    }

    public ValidatorAppCompatSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs);
    }

    public ValidatorAppCompatSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(attrs);
    }

    @TargetApi(value = 21)
    public ValidatorAppCompatSpinner(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initialize(attrs);
    }

    /**
     * initialize all necessary variables and views
     *
     * @param attrs Attribute set if there is otherwise null
     */
    private void initialize(AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.validator_appcompat_spinner, this, true);
        txtLabel = (MainTextView) view.findViewById(R.id.txtLabel);
        txtMessage = (MainTextView) view.findViewById(R.id.txtMessage);
        appCompatSpinner = (AppCompatSpinner) view.findViewById(R.id.appCompatSpinner);
        handleAttributeSet(attrs);
    }

    /**
     * handle attribute set if there is one
     *
     * @param attrs Attribute set
     */
    private void handleAttributeSet(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ValidatorAppCompatSpinner);
            label = typedArray.getString(R.styleable.ValidatorAppCompatSpinner_vAcs_label);
            message = typedArray.getString(R.styleable.ValidatorAppCompatSpinner_vAcs_message);
            typedArray.recycle();
            buildUi();
        }
    }

    /**
     * Update view base on attributes
     */
    private void buildUi() {
        if (label != null && !label.equals("")) {
            txtLabel.setText(label);
            txtLabel.setVisibility(VISIBLE);
        } else {
            txtLabel.setVisibility(GONE);
        }
        if (message != null && !message.equals("")) {
            txtMessage.setText(message);
            txtMessage.setVisibility(VISIBLE);
        } else {
            txtMessage.setVisibility(GONE);
        }
        // A null or empty list leaves the spinner's current adapter and listener as they were.
        if (items != null && items.size() > 0) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.appcompat_spinner_item, items);
            adapter.setDropDownViewResource(R.layout.appcompat_spinner_item);
            appCompatSpinner.setAdapter(adapter);
            // The false argument asks for the selection without animation.
            appCompatSpinner.setSelection(currentItemPosition, false);
            appCompatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (onItemSelectListener != null) {
                        // Only the position is forwarded; callers read the text with
                        // getDisplayItemLabel.
                        onItemSelectListener.onItemSelect(position);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    /**
     * Set label of spinner
     *
     * @param label label
     */
    public void setLabel(String label) {
        this.label = label;
        buildUi();
    }

    /**
     * Set message of spinner
     *
     * @param message message
     */
    public void setMessage(String message) {
        this.message = message;
        buildUi();
    }

    /**
     * Set items of spinner
     *
     * @param items items
     */
    public void setItems(ArrayList<String> items) {
        // The list is stored as given and handed to the new adapter.
        this.items = items;
        buildUi();
    }

    /**
     * Get current display item's position
     *
     * @return item's position
     */
    public int getDisplayItemPosition() {
        // Reads the spinner itself, so it reflects user picks, unlike currentItemPosition.
        return appCompatSpinner.getSelectedItemPosition();
    }

    /**
     * @param position change display item position
     */
    public void setDisplayItemPosition(int position) {
        // With no items yet, the position is only stored, and it takes effect once setItems
        // supplies a non-empty list.
        currentItemPosition = position;
        buildUi();
    }

    /**
     * Get current display item's title
     *
     * @return item's title
     */
    public String getDisplayItemLabel() {
        // Needs items to be set; the spinner's selected position indexes this list, so a selection
        // of 2 returns items.get(2).
        return items.get(appCompatSpinner.getSelectedItemPosition());
    }

    /**
     * Get item select listener
     *
     * @return item select listener
     */
    public OnItemSelectListener getOnItemSelectListener() {
        return onItemSelectListener;
    }

    /**
     * Set item select listener
     *
     * @param onItemSelectListener item select listener
     */
    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }
}
