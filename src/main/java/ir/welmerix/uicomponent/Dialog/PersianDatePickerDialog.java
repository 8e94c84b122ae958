/*
 * Fluent wrapper that builds and shows a Dialog containing a PersianDatePicker, a title, and
 * positive and negative text buttons. title, defaultDate and yearLimit only take effect if called
 * before build, because build reads them once into the new views. listener is read at click time,
 * so it may be set before or after build. show and dismiss do nothing until build has created the
 * dialog, and each build call replaces the previous Dialog instance.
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
import ir.welmerix.uicomponent.Listener.OnDatePickerDialogButtonClick;
import ir.welmerix.uicomponent.Model.PersianDate;
import ir.welmerix.uicomponent.R;
import ir.welmerix.uicomponent.View.PersianDatePicker;

public class PersianDatePickerDialog {

    private Context context;
    private Dialog dialog;
    private PersianDatePicker persianDatePicker;
    private String title;
    private PersianDate defaultDate;
    private OnDatePickerDialogButtonClick onDatePickerDialogButtonClick;
    private int minYear;
    private int maxYear;

    /**
     * Kept so that the single shared click listener can tell the two buttons apart by view id.
     */
    private final int positiveButtonId = R.id.txtPositive;
    private final int negativeButtonId = R.id.txtNegative;

    /**
     * Constructor.
     *
     * @param context
     */
    public PersianDatePickerDialog(Context context) {
        this.context = context;
    }

    /**
     * set default date for dialog.
     *
     * @param persianDate
     * @return
     */
    public PersianDatePickerDialog defaultDate(PersianDate persianDate) {
        // A null argument is ignored and keeps any earlier default, unlike the int overload, which
        // always replaces it.
        if (persianDate != null) {
            this.defaultDate = persianDate;
        }
        return this;
    }


    public PersianDatePickerDialog defaultDate(int year, int month, int day) {
        this.defaultDate = new PersianDate(year, month, day);
        return this;
    }


    /**
     * build a dialog.
     *
     * @return
     */
    public PersianDatePickerDialog build() {
        dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window background is made transparent, so only the layout's own drawing is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.persian_date_picker_dialog);


        persianDatePicker = (PersianDatePicker) dialog.findViewById(R.id.persianDatePicker);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
        TextView txtPositive = (TextView) dialog.findViewById(R.id.txtPositive);
        TextView txtNegative = (TextView) dialog.findViewById(R.id.txtNegative);

        txtTitle.setTypeface(TypefaceHelper.getInstance(context).getMainTypeface());
        txtPositive.setTypeface(TypefaceHelper.getInstance(context).getMainTypeface());
        txtNegative.setTypeface(TypefaceHelper.getInstance(context).getMainTypeface());

        txtTitle.setText(title);

        // The limit is applied only when both bounds are positive. With the default of 0, the
        // picker keeps its own range.
        if (minYear > 0 && maxYear > 0) {
            persianDatePicker.setYearLimit(minYear, maxYear);
        }

        if (defaultDate != null) {
            persianDatePicker.setDate(defaultDate);
        }

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed first. The picker view can still be read afterwards, so
                // the displayed date is taken after dismissal and passed on.
                if (view.getId() == positiveButtonId) {
                    dismiss();
                    PersianDate currentDate = persianDatePicker.getDisplayDate();
                    if (onDatePickerDialogButtonClick != null) {
                        onDatePickerDialogButtonClick.onPositiveButtonClick(currentDate);
                    }
                } else if (view.getId() == negativeButtonId) {
                    // The negative button dismisses without reading the picker.
                    dismiss();
                    if (onDatePickerDialogButtonClick != null) {
                        onDatePickerDialogButtonClick.onNegativeButtonClick();
                    }
                }
            }
        };

        txtPositive.setOnClickListener(onClickListener);
        txtNegative.setOnClickListener(onClickListener);

        return this;
    }

    /**
     * set onButtonClickListener for positive and negative button.
     *
     * @param listener
     * @return
     */
    public PersianDatePickerDialog listener(OnDatePickerDialogButtonClick listener) {
        this.onDatePickerDialogButtonClick = listener;
        return this;
    }

    /**
     * set the dialog title.
     *
     * @param title
     * @return
     */
    public PersianDatePickerDialog title(String title) {
        this.title = title;

        return this;
    }

    /**
     * show dialog.
     *
     * @return
     */
    public PersianDatePickerDialog show() {

        // Calling show before build does nothing.
        if (dialog != null) {
            dialog.show();
        }
        return this;
    }

    /**
     * set min and max year limit.
     *
     * @param min
     * @param max
     * @return
     */
    public PersianDatePickerDialog yearLimit(int min, int max) {
        // The values are only stored here. build forwards them when both are positive, without
        // comparing them.
        minYear = min;
        maxYear = max;
        return this;
    }

    /**
     * dismiss Dialog.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
