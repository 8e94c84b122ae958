/*
 * Collects settings through chained setters, then build inflates a title-less dialog with a
 * transparent window background around a two-thumb RangeBar, and turns thumb ticks into numeric
 * bounds. Each tick maps to rangeMinIndex plus a multiple of index. The same mapping feeds both
 * the live details text and the values handed to the positive listener, so what the user reads
 * matches what the caller receives. build must run before show or dismiss, because the dialog is
 * only created there. Setters called after build do not reach views that are already built.
 */
package ir.welmerix.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.edmodo.rangebar.RangeBar;

import ir.welmerix.uicomponent.Helper.TypefaceHelper;
import ir.welmerix.R;

public class BuilderDialogLimitPicker {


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
    private String categoryLabel;
    private String countingUnit;
    private String description;
    private String positiveLabel;
    private String negativeLabel;
    private boolean cancelable =true;
    private OnDialogButtonClickListener onPositiveButtonClickListener;
    /**
     * Step per tick. Each tick past the first adds index to the reported value. The default of 1
     * makes ticks count single units.
     */
    private int index = 1;
    /**
     * Added to every reported value. Together with rangeMaxIndex it also sets the bar's tick count
     * in build.
     */
    private int rangeMinIndex;
    private int rangeMaxIndex;
    private int currentMode = MODE_NO_BUTTON;


    /**
     * Setters
     */

    public BuilderDialogLimitPicker rangeMaxIndex(int rangeMaxIndex) {
        this.rangeMaxIndex = rangeMaxIndex;
        return this;
    }

    public BuilderDialogLimitPicker rangeMinIndex(int rangeMinIndex) {
        this.rangeMinIndex = rangeMinIndex;
        return this;
    }

    public BuilderDialogLimitPicker index(int index) {
        this.index = index;
        return this;
    }

    public BuilderDialogLimitPicker context(Context context) {
        this.context = context;
        return this;
    }

    public BuilderDialogLimitPicker title(String title) {
        this.title = title;
        return this;
    }

    public BuilderDialogLimitPicker categoryLabel(String categoryLabel) {
        this.categoryLabel = categoryLabel;
        return this;
    }

    public BuilderDialogLimitPicker countingUnit(String countingUnit) {
        this.countingUnit = countingUnit;
        return this;
    }

    public BuilderDialogLimitPicker description(String description) {
        this.description = description;
        return this;
    }

    public BuilderDialogLimitPicker positiveLabel(String positiveLabel) {
        this.positiveLabel = positiveLabel;
        return this;
    }

    public BuilderDialogLimitPicker negativeLabel(String negativeLabel) {
        this.negativeLabel = negativeLabel;
        return this;
    }

    public BuilderDialogLimitPicker currentMode(int currentMode) {
        this.currentMode = currentMode;
        return this;
    }

    public BuilderDialogLimitPicker cancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public BuilderDialogLimitPicker onPositiveButtonClickListener(OnDialogButtonClickListener onPositiveButtonClickListener) {
        this.onPositiveButtonClickListener = onPositiveButtonClickListener;
        return this;
    }


    /**
     * Builder and Show methods
     */

    public BuilderDialogLimitPicker build (){
        buildLimitPickerDialog();
        return this;
    }

    /**
     * Throws NullPointerException if build has not run yet, since dialog is assigned only in
     * buildLimitPickerDialog.
     */
    public BuilderDialogLimitPicker show (){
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
        // Replaces the window's background with a transparent one, so only what the layout itself
        // draws is visible around the content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_limit_picker);

        final TextView txtRangeBarDetails = (TextView) dialog.findViewById(R.id.txtDialogRangeBarDetails);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtDialogTitle);
        TextView txtDescription = (TextView) dialog.findViewById(R.id.txtDialogDescription);
        TextView txtPositive = (TextView) dialog.findViewById(R.id.txtDialogPositive);
        TextView txtNegative = (TextView) dialog.findViewById(R.id.txtDialogNegative);

        // Every text view gets the shared main typeface from TypefaceHelper, including the details
        // label that is rewritten on each thumb move.
        txtRangeBarDetails.setTypeface(TypefaceHelper.getInstance(context).getMainTypeface());
        txtTitle.setTypeface(TypefaceHelper.getInstance(context).getMainTypeface());
        txtDescription.setTypeface(TypefaceHelper.getInstance(context).getMainTypeface());
        txtPositive.setTypeface(TypefaceHelper.getInstance(context).getMainTypeface());
        txtNegative.setTypeface(TypefaceHelper.getInstance(context).getMainTypeface());

        txtTitle.setText(title);
        txtDescription.setText(description);
        txtPositive.setText(positiveLabel);
        txtNegative.setText(negativeLabel);



         final RangeBar rangebar = (RangeBar)dialog.findViewById(R.id.rangeBar);
        // Tick count is the width of the range. For example, rangeMinIndex 10 and rangeMaxIndex 20
        // give 10 ticks.
        rangebar.setTickCount(rangeMaxIndex - rangeMinIndex);

        // Rewrites the two-line label on every thumb move, using the same tick-to-value mapping as
        // the positive button.
        rangebar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
                    @Override
                    public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
                        String detail = logDetails(leftThumbIndex, rightThumbIndex);
                        txtRangeBarDetails.setText(detail);
                    }
                }
        );
        // Fills the label once from the starting thumb positions, so it shows values before the
        // user moves anything.
        String detail = logDetails(rangebar.getLeftIndex(), rangebar.getRightIndex());
        txtRangeBarDetails.setText(detail);




        // With cancelable false, back presses and outside taps do not close the dialog; only the
        // two buttons do.
        dialog.setCancelable(cancelable);


        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    // The dialog is dismissed before the values are computed and sent. Without a
                    // positive listener, the click only closes the dialog.
                    case R.id.txtDialogPositive:
                        dialog.dismiss();
                        if (onPositiveButtonClickListener != null){
                            // Right value is rangeMinIndex + (rightTick + 1) * index. For example,
                            // min 10, index 5 and right tick 3 give 10 + 20 = 30.
                            int lastRightPosition = (rangebar.getRightIndex()+1) * index;
                            int lastLeftPosition = 0;
                            int leftIndex = rangebar.getLeftIndex();
                            lastRightPosition = rangeMinIndex + lastRightPosition;
                            lastLeftPosition = rangeMinIndex + leftIndex + lastLeftPosition;
                            // Left tick 0 yields exactly rangeMinIndex. Any other tick uses
                            // (leftTick + 1) * index, so ticks 0 and 1 are two steps apart. With
                            // min 10 and index 5, tick 0 gives 10 and tick 1 gives 20. This
                            // matches logDetails, so the callback agrees with the label.
                            if (leftIndex > 0) lastLeftPosition = rangeMinIndex + ((leftIndex+1) * index);
                            onPositiveButtonClickListener.onButtonClick(lastLeftPosition , lastRightPosition);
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
     * Builds the two-line label. Here index multiplies the tick offset only, not rangeMinIndex.
     * With min 0 and index 5, left tick 2 and right tick 3 show 15 and 20. A null categoryLabel or
     * countingUnit prints as the text null.
     */
    private String logDetails(int leftIndex, int rightIndex) {
        int newLeftIndex = leftIndex;
        // Same shift as the positive click: tick 0 stays 0 and every other tick moves up by one
        // before multiplying.
        if (leftIndex > 0) newLeftIndex = (leftIndex+1);
        int newRightIndex = (rightIndex+1);
        String startDetails = "از " + categoryLabel + " : " + (rangeMinIndex + index * newLeftIndex) + " " + countingUnit;
        String endDetails = "تا " + categoryLabel + " : " + (rangeMinIndex + index * newRightIndex) + " " + countingUnit;
        return startDetails+"\n"+endDetails;
    }



    /**
     * interfaces
     */

    public interface OnDialogButtonClickListener{
        /**
         * Receives the mapped values described above, not the raw thumb tick indices.
         */
        public void onButtonClick(int leftIndex, int rightIndex);
    }
}
