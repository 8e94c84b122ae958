/*
 * Fluent wrapper that builds and shows a Dialog holding a PersianTimePicker, a title, and positive
 * and negative buttons, like the date picker dialog but with no year limits. title and defaultTime
 * are read once in build, so they must be set before it. The listener is looked up when a button
 * is clicked. show and dismiss do nothing until build has run.
 */
package ir.welmerix.uicomponent.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import ir.welmerix.uicomponent.Helper.TypefaceHelper;
import ir.welmerix.uicomponent.Listener.OnTimePickerDialogButtonClick;
import ir.welmerix.uicomponent.Model.PersianTime;
import ir.welmerix.uicomponent.R;
import ir.welmerix.uicomponent.View.PersianTimePicker;

public class PersianTimePickerDialog {

    private Context context;
    private Dialog dialog;
    private PersianTimePicker persianTimePicker;
    private String title;
    private PersianTime defaultTime;
    private OnTimePickerDialogButtonClick onTimePickerDialogButtonClick;
    /**
     * Used by the shared click listener to tell the two buttons apart.
     */
    private final int positiveButtonId = R.id.txtPositive;
    private final int negativeButtonId = R.id.txtNegative;

    public PersianTimePickerDialog(Context context) {
        this.context = context;
    }

    public PersianTimePickerDialog defaultTime(int hour, int minute) {
        this.defaultTime = new PersianTime(hour, minute);
        return this;
    }

    /**
     * Unlike defaultDate on the date dialog, null is stored as given. That clears any earlier
     * default, so build leaves the picker at its starting time.
     */
    public PersianTimePickerDialog defaultTime(PersianTime time) {
        this.defaultTime = time;
        return this;
    }


    public PersianTimePickerDialog build() {
        dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Transparent window background, so only the content layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.persian_time_picker_dialog);

        persianTimePicker = (PersianTimePicker) dialog.findViewById(R.id.persianTimePicker);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
        TextView txtPositive = (TextView) dialog.findViewById(R.id.txtPositive);
        TextView txtNegative = (TextView) dialog.findViewById(R.id.txtNegative);

        txtTitle.setTypeface(TypefaceHelper.getInstance(context).getMainTypeface());
        txtPositive.setTypeface(TypefaceHelper.getInstance(context).getMainTypeface());
        txtNegative.setTypeface(TypefaceHelper.getInstance(context).getMainTypeface());

        txtTitle.setText(title);

        // With no default time, the picker keeps whatever time it starts with.
        if (defaultTime != null) {
            persianTimePicker.setTime(defaultTime);
        }

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before calling getTime. The picker view is still reachable after
                // dismissal, so the chosen time is still passed to the listener.
                if (view.getId() == positiveButtonId) {
                    dismiss();
                    if (onTimePickerDialogButtonClick != null) {
                        onTimePickerDialogButtonClick.onPositiveButtonClick(persianTimePicker.getTime());
                    }
                } else if (view.getId() == negativeButtonId) {
                    // The negative button dismisses without reading the picker and reports no
                    // time.
                    dismiss();
                    if (onTimePickerDialogButtonClick != null) {
                        onTimePickerDialogButtonClick.onNegativeButtonClick();
                    }
                }
            }
        };

        txtPositive.setOnClickListener(onClickListener);
        txtNegative.setOnClickListener(onClickListener);


        return this;
    }

    public PersianTimePickerDialog listener(OnTimePickerDialogButtonClick listener) {
        this.onTimePickerDialogButtonClick = listener;
        return this;
    }

    public PersianTimePickerDialog title(String title) {
        this.title = title;

        return this;
    }

    /**
     * Returns this even when nothing was shown, so call chains still work before build.
     */
    public PersianTimePickerDialog show() {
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

}
