package ir.welmerix.uicomponent.View;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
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

/**
 * A spinner with an optional label above it and an optional message line. Selections are reported
 * as positions to an OnItemSelectListener.
 */
public class ValidatorAppCompatSpinnerOptimise extends LinearLayout {

    /**
     * Constructor
     *
     * @param context
     */
    public ValidatorAppCompatSpinnerOptimise(Context context) {
        super(context);
        initialize(null);
    }

    /**
     * Constructor
     *
     * @param context
     * @param attrs
     */
    public ValidatorAppCompatSpinnerOptimise(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs);
    }

    /**
     * Constructor
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public ValidatorAppCompatSpinnerOptimise(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(attrs);
    }

    /**
     * Constructor
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     * @param defStyleRes
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ValidatorAppCompatSpinnerOptimise(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(attrs);
    }

    /**
     * Is Called By Constructor
     *
     * @param attrs
     */
    private void initialize(AttributeSet attrs) {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the layout's children are added to this LinearLayout, and the
        // returned view is this view, so the lookups below search it.
        View view = layoutInflater.inflate(R.layout.validator_appcompat_spinner, this, true);

        txtLabel = (MainTextView) view.findViewById(R.id.txtLabel);
        txtMessage = (MainTextView) view.findViewById(R.id.txtMessage);
        appCompatSpinner = (AppCompatSpinner) view.findViewById(R.id.appCompatSpinner);

        // The child views must be found before the attributes are applied, because setLabel and
        // setMessage write into them.
        handleAttributeSet(attrs);
    }

    /**
     * Is Called By Initialize Function
     *
     * @param attrs
     */
    private void handleAttributeSet(AttributeSet attrs) {
        //-- Get Attributes ---
        if (attrs != null) {
            // This runs only when the view is inflated from XML. A view built in code leaves the
            // label and message views as the layout defines them.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ValidatorAppCompatSpinner);

            label = typedArray.getString(R.styleable.ValidatorAppCompatSpinner_vAcs_label);
            message = typedArray.getString(R.styleable.ValidatorAppCompatSpinner_vAcs_message);

            typedArray.recycle();

            // A null or empty attribute hides the matching view.
            setLabel(label);
            setMessage(message);
        }
    }

    /**
     * This function Set ValidatorAppCompatSpinner's Label.
     *
     * @param label The new ValidatorAppCompatSpinner's Label.
     */
    public void setLabel(String label) {
        this.label = label;

        // A null or empty label sets GONE, so the label takes no space at all.
        if (label != null && !label.equals("")) {
            txtLabel.setText(label);
            txtLabel.setVisibility(VISIBLE);
        } else {
            txtLabel.setVisibility(GONE);
        }
    }

    /**
     * This function Set ValidatorAppCompatSpinner's Message.
     *
     * @param message The new ValidatorAppCompatSpinner's Message.
     */
    public void setMessage(String message) {
        this.message = message;

        if (message != null && !message.equals("")) {
            txtMessage.setText(message);
            txtMessage.setVisibility(VISIBLE);
        } else {
            txtMessage.setVisibility(GONE);
        }
    }

    /**
     * This function Set ValidatorAppCompatSpinner's Items.
     *
     * @param items The new ValidatorAppCompatSpinner's Items.
     */
    public void setItems(ArrayList<String> items) {
        this.items = items;

        // A null or empty list keeps the spinner's current adapter and listener. The items field
        // is still replaced.
        if (items != null && items.size() > 0) {
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(
                    getContext(),
                    R.layout.appcompat_spinner_item,
                    items);

            // The closed spinner and its dropdown rows use the same row layout.
            arrayAdapter.setDropDownViewResource(R.layout.appcompat_spinner_item);
            appCompatSpinner.setAdapter(arrayAdapter);

            // The listener is detached while the stored position is applied, so restoring it is
            // not meant to reach onItemSelectListener.
            appCompatSpinner.setOnItemSelectedListener(null);
            // currentItemPosition is 0 unless a setDisplayItemPosition method ran. A position set
            // before the items arrive is applied here, so it must fit the new list.
            appCompatSpinner.setSelection(currentItemPosition, false);
            appCompatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    // The field is read on each selection, so a listener set later still takes
                    // effect without calling setItems again.
                    if (onItemSelectListener != null) {
                        onItemSelectListener.onItemSelect(position);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }

    /**
     * This function returns the item displayed.
     *
     * @return The position of the item displayed. Beginning by 0.
     */
    public int getDisplayItemPosition() {
        // Returns AdapterView.INVALID_POSITION (-1) when nothing is selected.
        return appCompatSpinner.getSelectedItemPosition();
    }

    /**
     * This function returns the title of the item displayed.
     *
     * @return The title of the item displayed.
     */
    public String getDisplayItemLabel() {
        // This needs setItems to have run with a non-null list. With null items it throws a
        // NullPointerException.
        return items.get(appCompatSpinner.getSelectedItemPosition());
    }

    /**
     * This function Set the displayable item.
     * Warning : It will fire callback function (onItemSelectListener.onItemSelect())
     *
     * @param position The position of the item to be displayed. Beginning by 0.
     */
    public void setDisplayItemPosition(int position) {
        // The position is stored so that a later setItems applies it again.
        this.currentItemPosition = position;
        // The listener stays attached, so a change of selection reaches onItemSelectListener.
        appCompatSpinner.setSelection(currentItemPosition);
    }

    /**
     * This function Set the displayable item.
     * Warning : It will not fire callback function (onItemSelectListener.onItemSelect())
     *
     * @param position The position of the item to be displayed. Beginning by 0.
     */
    public void setDisplayItemPositionWithoutCallback(int position) {
        this.currentItemPosition = position;
        // This is the same detach, select and reattach sequence as in setItems.
        appCompatSpinner.setOnItemSelectedListener(null);
        appCompatSpinner.setSelection(currentItemPosition, false);
        appCompatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (onItemSelectListener != null) {
                    onItemSelectListener.onItemSelect(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * This function returns ValidatorAppCompatSpinner's OnItemSelectListener.
     *
     * @return ValidatorAppCompatSpinner's OnItemSelectListener.
     */
    public OnItemSelectListener getOnItemSelectListener() {
        return onItemSelectListener;
    }

    /**
     * For this listener; If you want to change the displayed item, the listener will work.
     *
     * @param onItemSelectListener ValidatorAppCompatSpinner's OnItemSelectListener.
     */
    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    private MainTextView txtLabel;
    private MainTextView txtMessage;
    private AppCompatSpinner appCompatSpinner;

    private String label;
    private String message;

    private ArrayList<String> items;

    private int currentItemPosition;

    private OnItemSelectListener onItemSelectListener;
}
