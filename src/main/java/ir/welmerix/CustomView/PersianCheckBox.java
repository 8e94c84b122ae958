/*
 * Wraps a text label and a material CheckBox in one compound view, inflated from
 * custom_persian_check_box and attached to this layout. A tap anywhere on the container flips the
 * box. Every change of the inner box is passed to an optional listener, which receives this
 * wrapper. XML attributes set the label and the initial state. Label and state changes are posted
 * to the view's message queue, so they take effect after the current call returns and not at once.
 */
package ir.welmerix.CustomView;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rey.material.widget.CheckBox;

import ir.welmerix.uicomponent.Helper.TypefaceHelper;
import ir.welmerix.R;

public class PersianCheckBox extends LinearLayout {

    /**
     * Kept so handleAttributes can read styled attributes after initialize has stored it.
     */
    private Context context;
    private LinearLayout lnlContainer;
    private TextView txtLabel;
    private CheckBox checkBox;


    /**
     * Stays null until the setter is called, and changes made before then are not reported to
     * anyone.
     */
    private PersianCheckBox.OnPersianCheckBoxStateChangeListener onPersianCheckBoxStateChangeListener;

    public PersianCheckBox(Context context) {
        super(context);
        // In the layout editor preview initialize is skipped, so nothing is inflated and every
        // child field stays null.
        if (!this.isInEditMode())
            initialize(context, null);
    }

    public PersianCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!this.isInEditMode())
            initialize(context, attrs);
    }

    @TargetApi(11)
    public PersianCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!this.isInEditMode())
            initialize(context, attrs);
    }

    @TargetApi(21)
    public PersianCheckBox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (!this.isInEditMode())
            initialize(context, attrs);
    }




    /**
     * The layout is inflated with attachToRoot true, so the returned view is this layout and the
     * children are found through it. Attributes are handled last because setLabel and setChecked
     * use txtLabel and checkBox, which must already be found.
     */
    private void initialize(Context context, AttributeSet attrs) {
        this.context = context;

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.custom_persian_check_box, this, true);


        lnlContainer = (LinearLayout) view.findViewById(R.id.lnlCustomPersianCheckBoxContainer);
        txtLabel = (TextView) view.findViewById(R.id.txtCustomPersianCheckBoxLabel);
        checkBox = (com.rey.material.widget.CheckBox) view.findViewById(R.id.chkCustomPersianCheckBoxCheckBox);

        Typeface typeface = TypefaceHelper.getInstance(context).getMainTypeface();
        txtLabel.setTypeface(typeface);


        // The listener sits on the inner box, so both taps and setChecked calls reach the outer
        // listener, which gets this wrapper and not the inner widget.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(onPersianCheckBoxStateChangeListener != null)
                    onPersianCheckBoxStateChangeListener.onCheckStateChange(PersianCheckBox.this , b);
            }
        });
        // A container click goes through setChecked, so the toggle is posted like any programmatic
        // change.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setChecked(!isChecked());

            }
        };

        lnlContainer.setOnClickListener(clickListener);

        handleAttributes(attrs);
    }

    private void handleAttributes(AttributeSet attrs) {
        if (attrs != null) {
            // Values are read by position: index 0 is the label and index 1 is the checked state,
            // following the order of the attributes in the styleable. A missing checked attribute
            // gives false.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PersianCheckBox);
            boolean checked = a.getBoolean(1, false);
            String label  = a.getString(0);

            // A null or empty label leaves the text from the layout unchanged.
            if(label != null && !label.equals(""))
                setLabel(label);

            // This is called even for false, so the initial state is applied after construction. A
            // listener registered right after inflation can still receive that change.
            setChecked(checked);
            // The TypedArray must not be read after recycling, so both values are taken first.
            a.recycle();
        }
    }

    public void setLabel(final String label){
        post(new Runnable() {
            @Override
            public void run() {
                txtLabel.setText(label);
            }
        });

    }

    /**
     * The inner widget is read directly, so right after setChecked, before the posted runnable has
     * run, this still returns the old state.
     */
    public boolean isChecked(){
        return checkBox.isChecked();
    }

    public void setChecked(final boolean checked){
        post(new Runnable() {
            @Override
            public void run() {
                checkBox.setChecked(checked);
            }
        });

    }

    /**
     * Deferred in the same way as setChecked, but it calls the library's setCheckedImmediately
     * variant.
     */
    public void setCheckedImmediately(final boolean checked){
        post(new Runnable() {
            @Override
            public void run() {
                checkBox.setCheckedImmediately(checked);
            }
        });

    }






    /**
     * Receives this wrapper and the new checked state for both user taps and programmatic changes.
     */
    public interface OnPersianCheckBoxStateChangeListener
    {
        public void onCheckStateChange(PersianCheckBox view , boolean isChecked);
    }

    public void setOnPersianCheckBoxStateChangeListener(PersianCheckBox.OnPersianCheckBoxStateChangeListener onPersianCheckBoxStateChangeListener) {
        this.onPersianCheckBoxStateChangeListener = onPersianCheckBoxStateChangeListener;
    }

}
