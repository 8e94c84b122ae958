/*
 * Shows a tappable field that holds a chosen value, with an animated label, an error line and a
 * delete button, inflated from custom_aaa_field_filler. Taps on the data area and on the delete
 * button are reported to an OnFieldClickListener; the delete tap first returns the view to its
 * default state. The state setters change mainValue, the shown text and the visibility of the
 * error and delete views together, and the description doubles as placeholder text and label.
 */
package ir.welmerix.CustomView;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.welmerix.Helper.ManagerAnimation;
import ir.welmerix.uicomponent.Helper.TypefaceHelper;
import ir.welmerix.R;

public class CustomFieldFiller extends LinearLayout {

    private Context context;

    private LinearLayout lnlDataContainer;

    private ImageView imgState;

    private ImageView imgDelete;

    private TextView txtDataInformation;

    private TextView txtError;

    private TextView txtLabel;

    /**
     * Null until a setter runs; set to an empty string by the wrong and default states.
     */
    private String mainValue;

    private OnFieldClickListener listener;

    /**
     * Shown as the placeholder in default state and as the label text.
     */
    private String description;

    public CustomFieldFiller(Context context) {
        super(context);
        if (!isInEditMode()) {
            initialize(context);
        }
    }

    public CustomFieldFiller(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            initialize(context);
        }
    }

    @TargetApi(11)
    public CustomFieldFiller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            initialize(context);
        }
    }

    @TargetApi(21)
    public CustomFieldFiller(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (!isInEditMode()) {
            initialize(context);
        }
    }

    /**
     * Attributes are not read here, so description and value must be set from code.
     */
    private void initialize(Context context) {
        this.context = context;

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.custom_aaa_field_filler, this, true);

        lnlDataContainer = (LinearLayout) view.findViewById(R.id.lnlCustomFieldFillerDataContainer);
        imgDelete = (ImageView) view.findViewById(R.id.imgCustomFieldFillerDelete);
        imgState = (ImageView) view.findViewById(R.id.imgCustomFieldFillerState);
        txtDataInformation = (TextView) view.findViewById(R.id.txtCustomFieldFillerDataInformation);
        txtError = (TextView) view.findViewById(R.id.txtCustomFieldFillerError);
        txtLabel = (TextView) view.findViewById(R.id.txtCustomFieldFillerLabel);

        txtDataInformation.setTypeface(TypefaceHelper.getInstance(getContext()).getMainTypeface());
        txtError.setTypeface(TypefaceHelper.getInstance(getContext()).getMainTypeface());
        txtLabel.setTypeface(TypefaceHelper.getInstance(getContext()).getMainTypeface());

        // Initialize image delete.
        imgDelete.setVisibility(View.INVISIBLE);

        // Create click listener.
        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.imgCustomFieldFillerDelete: {
                        // The state is reset before the listener runs, so getValue already returns
                        // an empty string inside onDeleteClick.
                        setDefaultState();
                        if (listener != null) {
                            listener.onDeleteClick(CustomFieldFiller.this);
                        }
                        break;
                    }

                    case R.id.lnlCustomFieldFillerDataContainer: {
                        if (listener != null) {
                            listener.onFieldClick(CustomFieldFiller.this);
                        }
                        break;
                    }
                }
            }
        };

        lnlDataContainer.setOnClickListener(onClickListener);
        imgDelete.setOnClickListener(onClickListener);
        imgState.setOnClickListener(onClickListener);
    }

    /**
     * Set correct state.
     *
     * @param value Value.
     */
    public void setCorrectState(String value) {
        // A null or empty value is ignored and the previous state is kept.
        if (value != null && !value.equals("")) {
            mainValue = value;
            txtDataInformation.setText(value);
            // The label is animated in, unlike setValue, which only makes it visible.
            ManagerAnimation.rotateIn(txtLabel, context);
            txtError.setVisibility(View.GONE);
            imgDelete.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set value.
     *
     * @param value Value.
     */
    public void setValue(String value) {
        // Unlike setCorrectState, any value including null is accepted and no animation runs.
        this.mainValue = value;
        txtDataInformation.setText(value);
        txtLabel.setVisibility(View.VISIBLE);
        txtError.setVisibility(View.GONE);
        imgDelete.setVisibility(View.VISIBLE);
    }

    /**
     * Set wrong state.
     *
     * @param error Error string.
     */
    public void setWrongState(String error) {
        // Clears the value but leaves the delete button as it was.
        mainValue = "";
        ManagerAnimation.rotateIn(txtLabel, context);
        txtError.setVisibility(View.VISIBLE);
        txtError.setText(error);
    }

    /**
     * Set default state.
     */
    public void setDefaultState() {
        mainValue = "";
        ManagerAnimation.rotateOut(txtLabel, context);
        txtError.setVisibility(View.GONE);
        // Restores the description as placeholder; it is null if setDescription was never called.
        txtDataInformation.setText(description);
        imgDelete.setVisibility(View.INVISIBLE);
    }

    /**
     * Set description.
     *
     * @param description Description.
     */
    public void setDescription(String description) {
        this.description = description;
        // Sets both the placeholder and the label, so they always show the same text.
        txtDataInformation.setText(description);
        txtLabel.setText(description);
    }

    /**
     * Get description.
     *
     * @return Description.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Get value.
     *
     * @return Value.
     */
    public String getValue() {
        return mainValue;
    }

    /**
     * Set on field click listener.
     *
     * @param listener {@link OnFieldClickListener}.
     */
    public void setOnFieldClickListener(OnFieldClickListener listener) {
        this.listener = listener;
    }

    /**
     * This interface used for handle field filler click.
     */
    public interface OnFieldClickListener {
        void onFieldClick(CustomFieldFiller fieldFiller);

        void onDeleteClick(CustomFieldFiller fieldFiller);
    }

}
