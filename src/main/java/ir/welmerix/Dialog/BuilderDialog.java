/*
 * A fluent builder that collects texts, click callbacks, a button mode and a cancelable flag, then
 * turns them into a platform Dialog using the dialog layout. Every setter stores its value and
 * returns the builder. build creates the dialog from whatever is stored at that moment, so setters
 * called later have no effect until build runs again. The context must be set before build, and
 * show or dismiss work only after build, because the dialog field stays null until then. One click
 * listener serves all buttons and dispatches on the clicked view's id.
 */
package ir.welmerix.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import ir.welmerix.uicomponent.Helper.TypefaceHelper;
import ir.welmerix.R;

import java.util.ArrayList;

public class BuilderDialog {

    private String title;
    private String description;
    private String firstActionLabel;
    private String secondActionLabel;
    private String positiveLabel;
    private String negativeLabel;
    /**
     * Values for currentMode, which decide the buttons that build hides; any other value hides
     * none.
     */
    public static final int MODE_NO_BUTTON = 0;
    public static final int MODE_ONE_BUTTON = 1;
    public static final int MODE_TWO_BUTTON = 2;

    /**
     * Defaults to no buttons, so a builder that never sets a mode shows only the title, the
     * description and the third action.
     */
    private int currentMode = MODE_NO_BUTTON;
    private Context context;
    private Dialog dialog;
    private ArrayList<String> list = new ArrayList<>();
    private OnDialogButtonClickListener onPositiveButtonClickListener;
    private OnDialogButtonClickListener onNegativeButtonClickListener;
    private OnDialogButtonClickListener onFirstActionButtonClickListener;
    private OnDialogButtonClickListener onSecondActionButtonClickListener;
    private OnDialogButtonClickListener onThirdActionButtonClickListener;
    /**
     * Passed to Dialog.setCancelable; when true, the back key can dismiss the dialog.
     */
    private boolean cancelable = true;


    public BuilderDialog context(Context context) {
        this.context = context;
        return this;
    }

    public BuilderDialog list(ArrayList<String> list) {
        this.list = list;
        return this;
    }

    public BuilderDialog title(String title) {
        this.title = title;
        return this;
    }

    public BuilderDialog description(String description) {
        this.description = description;
        return this;
    }

    public BuilderDialog firstActionLabel(String firstActionLabel) {
        this.firstActionLabel = firstActionLabel;
        return this;
    }

    public BuilderDialog secondActionLabel(String secondActionLabel) {
        this.secondActionLabel = secondActionLabel;
        return this;
    }

    public BuilderDialog positiveLabel(String positiveLabel) {
        this.positiveLabel = positiveLabel;
        return this;
    }

    public BuilderDialog negativeLabel(String negativeLabel) {
        this.negativeLabel = negativeLabel;
        return this;
    }

    public BuilderDialog currentMode(int currentMode) {
        this.currentMode = currentMode;
        return this;
    }

    public BuilderDialog cancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }


    public BuilderDialog onPositiveButtonClickListener(OnDialogButtonClickListener onPositiveButtonClickListener) {
        this.onPositiveButtonClickListener = onPositiveButtonClickListener;
        return this;
    }

    public BuilderDialog onNegativeButtonClickListener(OnDialogButtonClickListener onNegativeButtonClickListener) {
        this.onNegativeButtonClickListener = onNegativeButtonClickListener;
        return this;
    }

    public BuilderDialog onFirstActionButtonClickListener(OnDialogButtonClickListener onFirstActionButtonClickListener) {
        this.onFirstActionButtonClickListener = onFirstActionButtonClickListener;
        return this;
    }

    public BuilderDialog onSecondActionButtonClickListener(OnDialogButtonClickListener onSecondActionButtonClickListener) {
        this.onSecondActionButtonClickListener = onSecondActionButtonClickListener;
        return this;
    }

    public BuilderDialog onThirdActionButtonClickListener(OnDialogButtonClickListener onThirdActionButtonClickListener) {
        this.onThirdActionButtonClickListener = onThirdActionButtonClickListener;
        return this;
    }


    /**
     * Each call creates a new dialog and replaces the reference to the previous one.
     */
    public BuilderDialog build() {
        buildSimpleDialog();
        return this;
    }

    /**
     * Requires a prior build; before it, dialog is null and this call throws NullPointerException.
     */
    public BuilderDialog show() {
        dialog.show();
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private void buildSimpleDialog() {

        dialog = new Dialog(context);
        // Must run before setContentView, because the platform accepts window features only before
        // the content is set; it removes the default title area.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background means only the layout's own background is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtDialogTitle);
        TextView txtDescription = (TextView) dialog.findViewById(R.id.txtDialogDescription);
        TextView txtFirstAction = (TextView) dialog.findViewById(R.id.txtDialogFirstAction);
        TextView txtSecondAction = (TextView) dialog.findViewById(R.id.txtDialogSecondAction);
        TextView txtThirdAction = (TextView) dialog.findViewById(R.id.txtDialogThirdAction);
        TextView txtPositive = (TextView) dialog.findViewById(R.id.txtDialogPositive);
        TextView txtNegative = (TextView) dialog.findViewById(R.id.txtDialogNegative);

        // Every text view uses the main typeface from TypefaceHelper.
        txtTitle.setTypeface(TypefaceHelper.getInstance(context).getMainTypeface());
        txtDescription.setTypeface(TypefaceHelper.getInstance(context).getMainTypeface());
        txtFirstAction.setTypeface(TypefaceHelper.getInstance(context).getMainTypeface());
        txtSecondAction.setTypeface(TypefaceHelper.getInstance(context).getMainTypeface());
        txtThirdAction.setTypeface(TypefaceHelper.getInstance(context).getMainTypeface());
        txtPositive.setTypeface(TypefaceHelper.getInstance(context).getMainTypeface());
        txtNegative.setTypeface(TypefaceHelper.getInstance(context).getMainTypeface());

        // A null label leaves its text view empty; the third action gets no text here.
        txtTitle.setText(title);
        txtDescription.setText(description);
        txtFirstAction.setText(firstActionLabel);
        txtSecondAction.setText(secondActionLabel);
        txtPositive.setText(positiveLabel);
        txtNegative.setText(negativeLabel);
        dialog.setCancelable(cancelable);


        // The action buttons only call their callback and leave the dialog open. Positive and
        // negative dismiss the dialog first and then call theirs. When a callback is missing, the
        // click does nothing beyond that.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.txtDialogFirstAction:
                        if (onFirstActionButtonClickListener != null) {
                            onFirstActionButtonClickListener.onButtonClick();
                        }
                        break;
                    case R.id.txtDialogSecondAction:
                        if (onSecondActionButtonClickListener != null) {
                            onSecondActionButtonClickListener.onButtonClick();
                        }
                        break;
                    case R.id.txtDialogThirdAction:
                        if (onThirdActionButtonClickListener != null) {
                            onThirdActionButtonClickListener.onButtonClick();
                        }
                        break;
                    case R.id.txtDialogNegative:
                        dialog.dismiss();
                        if (onNegativeButtonClickListener != null) {
                            onNegativeButtonClickListener.onButtonClick();
                        }
                        break;
                    case R.id.txtDialogPositive:
                        dialog.dismiss();
                        if (onPositiveButtonClickListener != null) {
                            onPositiveButtonClickListener.onButtonClick();
                        }

                        break;
                }

            }
        };


        txtFirstAction.setOnClickListener(onClickListener);
        txtSecondAction.setOnClickListener(onClickListener);
        txtThirdAction.setOnClickListener(onClickListener);
        txtNegative.setOnClickListener(onClickListener);
        txtPositive.setOnClickListener(onClickListener);


        // Hides buttons by mode: no-button hides first, second, positive and negative; one-button
        // keeps positive; two-button keeps positive and negative. The third action is never hidden
        // here, and first and second are hidden in every listed mode.
        switch (currentMode) {
            case MODE_NO_BUTTON:
                txtFirstAction.setVisibility(View.GONE);
                txtSecondAction.setVisibility(View.GONE);
                txtPositive.setVisibility(View.GONE);
                txtNegative.setVisibility(View.GONE);
                break;
            case MODE_ONE_BUTTON:
                txtFirstAction.setVisibility(View.GONE);
                txtSecondAction.setVisibility(View.GONE);
                txtNegative.setVisibility(View.GONE);
                break;
            case MODE_TWO_BUTTON:
                txtFirstAction.setVisibility(View.GONE);
                txtSecondAction.setVisibility(View.GONE);
                break;

        }


    }


}
