/*
 * Shows a dialog with two SmartNumberPicker wheels for choosing a start entry and an end entry
 * from two string lists. It reports the chosen pair as zero-based indexes into those lists. array
 * copies the lists into the arrays the pickers display, and build wires the views. The positive
 * click checks that the start position does not come after the end position before closing the
 * dialog. array must be called before build, and build before show or dismiss, otherwise the
 * arrays or the dialog are still null.
 */
package ir.welmerix.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import ir.welmerix.uicomponent.Helper.TypefaceHelper;
import ir.welmerix.R;
import ir.welmerix.uicomponent.View.SmartNumberPicker;

import java.util.ArrayList;

public class BuilderDialogRangePicker {

    /**
     * Instance variables
     */

    private Dialog dialog;
    private Context context;


    /**
     * Properties
     */

    public static final int MODE_NO_BUTTON = 0;

    private String title;
    private String description;
    private String positiveLabel;
    private String negativeLabel;
    private boolean cancelable =true;
    private OnDialogButtonClickListener onPositiveButtonClickListener;
    private int currentMode = MODE_NO_BUTTON;
    /**
     * Filled by array(). The start picker shows these labels, and its length sets the picker's
     * maximum value.
     */
    public String [] startArray;
    public String [] endArray;
    /**
     * Shown below the pickers, and made visible, only when the start position is greater than the
     * end position.
     */
    private String validationMessage;


    /**
     * Setters
     */

    public BuilderDialogRangePicker context(Context context) {
        this.context = context;
        return this;
    }

    /**
     * Copies both lists into new arrays, so adding to or removing from the lists later does not
     * change the dialog. A null list throws NullPointerException. The two lists may differ in
     * length.
     */
    public BuilderDialogRangePicker array(ArrayList<String> startArray, ArrayList<String> endArray) {
        this.startArray = new String[startArray.size()];
        for (int i = 0 ; i < startArray.size() ; i++){
            this.startArray[i] = startArray.get(i);
        }

        this.endArray = new String[endArray.size()];
        for (int i = 0 ; i < endArray.size() ; i++){
            this.endArray[i] = endArray.get(i);
        }

        return this;
    }

    public BuilderDialogRangePicker title(String title) {
        this.title = title;
        return this;
    }


    public BuilderDialogRangePicker description(String description) {
        this.description = description;
        return this;
    }

    public BuilderDialogRangePicker positiveLabel(String positiveLabel) {
        this.positiveLabel = positiveLabel;
        return this;
    }

    public BuilderDialogRangePicker negativeLabel(String negativeLabel) {
        this.negativeLabel = negativeLabel;
        return this;
    }

    public BuilderDialogRangePicker validationMessage(String validationMessage) {
        this.validationMessage = validationMessage;
        return this;
    }

    public BuilderDialogRangePicker currentMode(int currentMode) {
        this.currentMode = currentMode;
        return this;
    }

    public BuilderDialogRangePicker cancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public BuilderDialogRangePicker onPositiveButtonClickListener(OnDialogButtonClickListener onPositiveButtonClickListener) {
        this.onPositiveButtonClickListener = onPositiveButtonClickListener;
        return this;
    }


    /**
     * Builder and Show methods
     */

    public BuilderDialogRangePicker build (){
        buildLimitPickerDialog();
        return this;
    }

    public BuilderDialogRangePicker show (){
        dialog.show();
        return this;
    }

    public void dismiss(){
        dialog.dismiss();
    }



    /**
     * dialog Builder
     */

    public void buildLimitPickerDialog(){
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_range_picker);

        final TextView txtTitle = (TextView) dialog.findViewById(R.id.txtDialogTitle);
        final TextView txtValidationMessage = (TextView) dialog.findViewById(R.id.validationMessage);
        TextView txtDescription = (TextView) dialog.findViewById(R.id.txtDialogDescription);
        TextView txtPositive = (TextView) dialog.findViewById(R.id.txtDialogPositive);
        TextView txtNegative = (TextView) dialog.findViewById(R.id.txtDialogNegative);
        final SmartNumberPicker startSmartNumberPicker = (SmartNumberPicker) dialog.findViewById(R.id.startSmartNumberPicker);
        final SmartNumberPicker endSmartNumberPicker = (SmartNumberPicker) dialog.findViewById(R.id.endSmartNumberPicker);

        txtTitle.setTypeface(TypefaceHelper.getInstance(context).getMainTypeface());
        txtDescription.setTypeface(TypefaceHelper.getInstance(context).getMainTypeface());
        txtPositive.setTypeface(TypefaceHelper.getInstance(context).getMainTypeface());
        txtNegative.setTypeface(TypefaceHelper.getInstance(context).getMainTypeface());

        // Picker values run from 1 to the array length. The click handler subtracts 1 to turn a
        // value back into an array index.
        startSmartNumberPicker.setMinValue(1);
        startSmartNumberPicker.setMaxValue(startArray.length);
        startSmartNumberPicker.setDisplayedValues(startArray);

        endSmartNumberPicker.setMinValue(1);
        endSmartNumberPicker.setMaxValue(endArray.length);
        endSmartNumberPicker.setDisplayedValues(endArray);

        txtTitle.setText(title);
        txtDescription.setText(description);
        txtPositive.setText(positiveLabel);
        txtNegative.setText(negativeLabel);

        dialog.setCancelable(cancelable);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.txtDialogPositive:
                        // Without a positive listener, the click neither validates nor dismisses,
                        // so the dialog stays open.
                        if (onPositiveButtonClickListener != null) {
                            // Compares picker positions, not label text, and equal positions pass.
                            // With three entries in each list, start 3 and end 2 keep the dialog
                            // open and show the message.
                            if (startSmartNumberPicker.getValue() > endSmartNumberPicker.getValue()) {
                                txtValidationMessage.setText(validationMessage);
                                txtValidationMessage.setVisibility(View.VISIBLE);
                            }else {
                                dialog.dismiss();
                                // Dismisses first, then reports zero-based indexes. For example,
                                // picker values 2 and 3 arrive as 1 and 2.
                                onPositiveButtonClickListener
                                        .onButtonClick(startSmartNumberPicker.getValue()-1,endSmartNumberPicker.getValue()-1);
                            }
                        }
                        break;
                    case R.id.txtDialogNegative:
                        dialog.dismiss();
                        break;
                }
            }
        };

        txtNegative.setOnClickListener(listener);
        txtPositive.setOnClickListener(listener);

    }


    /**
     * interfaces
     */

    public interface OnDialogButtonClickListener{
        /**
         * Both indexes point into the lists given to array(), with startIndex never greater than
         * endIndex.
         */
        public void onButtonClick(int startIndex, int endIndex);
    }
}
