/*
 * Builds and shows a dialog with two number pickers for choosing a numeric range, set up through a
 * fluent chain. title, minValue, maxValue and range only store values, and build() reads them when
 * it inflates the layout, so they must be called before build(). The listener and the error
 * message are read at click time, so they can be set before or after build(). show() and dismiss()
 * do nothing until build() has created the dialog. Confirming first checks that the start value
 * does not exceed the end value, then dismisses the dialog and hands both values to the listener.
 */
package ir.welmerix.uicomponent.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import ir.welmerix.uicomponent.Helper.TypefaceHelper;
import ir.welmerix.uicomponent.Listener.OnRangePickerDialogButtonClick;
import ir.welmerix.uicomponent.R;
import ir.welmerix.uicomponent.View.MainTextView;
import ir.welmerix.uicomponent.View.SmartNumberPicker;

public class RangePickerDialog {
    private Context context;
    private Dialog dialog;
    private String title;
    private int minValue, maxValue;

    /**
     * Ids of the two button views; the shared click listener compares the clicked view's id
     * against these to tell confirm from cancel.
     */
    private final int positiveButtonId = R.id.txtPositive;
    private final int negativeButtonId = R.id.txtNegative;
    private OnRangePickerDialogButtonClick onRangePickerDialogButtonClick;
    private SmartNumberPicker startSmartNumberPicker, endSmartNumberPicker;
    /**
     * Read when confirm is clicked, and shown in txtMessage whenever the start picker's value is
     * above the end picker's value.
     */
    private String firstIsBiggerErrorMessage;
    private MainTextView txtMessage;


    public RangePickerDialog(Context context) {
        this.context = context;
    }

    /**
     * Each call creates a fresh Dialog, so a second build() replaces the dialog that show() and
     * dismiss() act on.
     */
    public RangePickerDialog build() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves the inflated layout to draw the whole visible
        // dialog.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.persian_range_picker_dialog);

        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
        TextView txtPositive = (TextView) dialog.findViewById(R.id.txtPositive);
        TextView txtNegative = (TextView) dialog.findViewById(R.id.txtNegative);
        txtMessage = (MainTextView) dialog.findViewById(R.id.txtMessage);

        startSmartNumberPicker = (SmartNumberPicker) dialog.findViewById(R.id.startSmartNumberPicker);
        endSmartNumberPicker = (SmartNumberPicker) dialog.findViewById(R.id.endSmartNumberPicker);

        // Both pickers get the same bounds; after range(1, 10) each offers 1 to 10, and bounds
        // that were never set stay at the int default of 0.
        startSmartNumberPicker.setMinValue(minValue);
        startSmartNumberPicker.setMaxValue(maxValue);

        endSmartNumberPicker.setMinValue(minValue);
        endSmartNumberPicker.setMaxValue(maxValue);


        NumberPicker.OnValueChangeListener onValueChangeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (picker.getId() == startSmartNumberPicker.getId()) {

                } else if (picker.getId() == endSmartNumberPicker.getId()) {

                }
            }
        };

        startSmartNumberPicker.setOnValueChangedListener(onValueChangeListener);
        endSmartNumberPicker.setOnValueChangedListener(onValueChangeListener);

        txtTitle.setTypeface(TypefaceHelper.getInstance(context).getMainTypeface());
        txtPositive.setTypeface(TypefaceHelper.getInstance(context).getMainTypeface());
        txtNegative.setTypeface(TypefaceHelper.getInstance(context).getMainTypeface());
        txtTitle.setText(title);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == positiveButtonId) {
                    // Equal values pass: start 3 with end 3 is accepted, while start 5 with end 3
                    // shows the error and keeps the dialog open for correction.
                    if (startSmartNumberPicker.getValue() > endSmartNumberPicker.getValue()) {
                        txtMessage.setVisibility(View.VISIBLE);
                        txtMessage.setText(firstIsBiggerErrorMessage);
                    } else {
                        // The dialog is dismissed before the listener runs, so the listener
                        // receives the values after the dialog has been asked to close.
                        dismiss();
                        if (onRangePickerDialogButtonClick != null)
                            onRangePickerDialogButtonClick.onPositiveButtonClick(startSmartNumberPicker.getValue(), endSmartNumberPicker.getValue());
                    }
                } else if (v.getId() == negativeButtonId) {
                    // Cancel never checks the pickers; it closes the dialog and notifies the
                    // listener with no values.
                    dismiss();
                    if (onRangePickerDialogButtonClick != null)
                        onRangePickerDialogButtonClick.onNegativeButtonClick();
                }
            }
        };

        txtPositive.setOnClickListener(onClickListener);
        txtNegative.setOnClickListener(onClickListener);
        return this;
    }

    public RangePickerDialog title(String title) {
        this.title = title;
        return this;
    }

    /**
     * Returns this so the chain can end here, for example new RangePickerDialog(ctx).range(1,
     * 10).build().show().
     */
    public RangePickerDialog show() {
        if (dialog != null) {
            dialog.show();
        }
        return this;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public RangePickerDialog minValue(int minValue) {
        this.minValue = minValue;
        return this;
    }

    public RangePickerDialog maxValue(int maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    /**
     * Sets both bounds in one call, the same as calling minValue and maxValue; like them it only
     * matters before build().
     */
    public RangePickerDialog range(int minValue, int maxValue) {
        this.maxValue = maxValue;
        this.minValue = minValue;
        return this;
    }

    public RangePickerDialog listener(OnRangePickerDialogButtonClick onRangePickerDialogButtonClick) {
        this.onRangePickerDialogButtonClick = onRangePickerDialogButtonClick;
        return this;
    }

    public RangePickerDialog firstIsBiggerErrorMessage(String firstIsBiggerErrorMessage) {
        this.firstIsBiggerErrorMessage = firstIsBiggerErrorMessage;
        return this;
    }
}
