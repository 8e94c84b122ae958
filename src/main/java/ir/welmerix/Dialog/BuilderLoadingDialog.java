/*
 * Builds a dialog with a spinning progress bar, a title, a description and zero to two buttons,
 * chosen by mode. Button clicks dismiss the dialog first and then call the matching listener, if
 * one is set. After build, updateProgress can switch the bar to a determinate value. Before build,
 * updateProgress does nothing because progressBar is still null. show and dismiss also need build
 * to have run, since the dialog is created only there.
 */
package ir.welmerix.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import ir.welmerix.R;
import ir.welmerix.uicomponent.View.MainTextView;

public class BuilderLoadingDialog {


    /**
     * Instance variables
     */

    private Dialog dialog;
    private Context context;


    /**
     * Properties
     */

    public static final int MODE_NO_BUTTON = 0;
    /**
     * mode values: 0 hides both buttons, 1 keeps only the positive one, and 2 or any other value
     * keeps both.
     */
    public static final int MODE_ONE_BUTTON = 1;
    public static final int MODE_TWO_BUTTON = 2;

    private String title;
    private String description;
    private String positiveLabel;
    private String negativeLabel;
    /**
     * Kept as a field, unlike the text views, so updateProgress can reach the bar after build
     * returns.
     */
    private ProgressBar progressBar;

    private boolean cancelable =true;
    private OnDialogButtonClickListener onPositiveButtonClickListener;
    private OnDialogButtonClickListener onNegativeButtonClickListener;
    /**
     * Defaults to no buttons, so a plain loading dialog can only be closed by dismiss() or, when
     * cancelable, by the user.
     */
    private int mode = MODE_NO_BUTTON;



    /**
     * Setters
     */

    public BuilderLoadingDialog context(Context context) {
        this.context = context;
        return this;
    }

    public BuilderLoadingDialog title(String title) {
        this.title = title;
        return this;
    }

    public BuilderLoadingDialog description(String description) {
        this.description = description;
        return this;
    }

    public BuilderLoadingDialog positiveLabel(String positiveLabel) {
        this.positiveLabel = positiveLabel;
        return this;
    }

    public BuilderLoadingDialog negativeLabel(String negativeLabel) {
        this.negativeLabel = negativeLabel;
        return this;
    }

    public BuilderLoadingDialog mode(int mode) {
        this.mode = mode;
        return this;
    }

    public BuilderLoadingDialog cancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public BuilderLoadingDialog onPositiveButtonClickListener(OnDialogButtonClickListener onPositiveButtonClickListener) {
        this.onPositiveButtonClickListener = onPositiveButtonClickListener;
        return this;
    }

    public BuilderLoadingDialog onNegativeButtonClickListener(OnDialogButtonClickListener onNegativeButtonClickListener) {
        this.onNegativeButtonClickListener = onNegativeButtonClickListener;
        return this;
    }

    /**
     * Builder and Show methods
     */

    public BuilderLoadingDialog build (){
        buildDialog();
        return this;
    }

    public BuilderLoadingDialog show (){
        dialog.show();
        return this;
    }

    public void dismiss (){
        dialog.dismiss();
    }



    /**
     * dialog Builder
     */

    private void buildDialog(){
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_loading);

        MainTextView txtTitle = (MainTextView) dialog.findViewById(R.id.txtDialogTitle);
        MainTextView txtDescription = (MainTextView) dialog.findViewById(R.id.txtDialogDescription);
        MainTextView txtPositive = (MainTextView) dialog.findViewById(R.id.txtDialogPositive);
        MainTextView txtNegative = (MainTextView) dialog.findViewById(R.id.txtDialogNegative);
        progressBar = (ProgressBar) dialog.findViewById(R.id.progressView);

        // Tints the spinner's indeterminate drawable with a fixed color. SRC_IN keeps the
        // drawable's shape and replaces its color.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#009688"), PorterDuff.Mode.SRC_IN);
        progressBar.setIndeterminate(true);

        txtTitle.setText(title);
        txtDescription.setText(description);
        txtPositive.setText(positiveLabel);
        txtNegative.setText(negativeLabel);

        // With cancelable false, back presses and outside taps do not close the dialog. Only
        // dismiss() or a visible button does.
        dialog.setCancelable(cancelable);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.txtDialogPositive:
                        // Both branches dismiss before notifying, so listeners run with the dialog
                        // already closing and need not close it themselves.
                        dialog.dismiss();
                        if (onPositiveButtonClickListener != null) onPositiveButtonClickListener.onButtonClick();
                        break;
                    case R.id.txtDialogNegative:
                        dialog.dismiss();
                        if (onNegativeButtonClickListener != null) onNegativeButtonClickListener.onButtonClick();
                        break;
                }
            }
        };

        txtNegative.setOnClickListener(listener);
        txtPositive.setOnClickListener(listener);

        // Only MODE_NO_BUTTON and MODE_ONE_BUTTON hide anything. Other values match no case and
        // leave both buttons shown.
        switch (mode){
            case MODE_NO_BUTTON:
                txtPositive.setVisibility(View.GONE);
                txtNegative.setVisibility(View.GONE);
                break;
            case MODE_ONE_BUTTON:
                txtNegative.setVisibility(View.GONE);
                break;
        }

    }


    public void updateProgress (int percent){
        // Guards against calls made before build, when no bar exists yet.
        if (progressBar != null){
            // The first call leaves indeterminate mode so the value set next is drawn. Later calls
            // only update the value. For example, updateProgress(40) after build shows 40 on the
            // bar's own scale.
            if (progressBar.isIndeterminate()) progressBar.setIndeterminate(false);
            progressBar.setProgress(percent);
        }
    }

}
