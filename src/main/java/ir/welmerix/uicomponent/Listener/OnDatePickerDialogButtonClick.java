/*
 * Callbacks for a date picker's two buttons: confirm with the chosen PersianDate, or cancel.
 */
package ir.welmerix.uicomponent.Listener;

import ir.welmerix.uicomponent.Model.PersianDate;

public interface OnDatePickerDialogButtonClick {
    void onPositiveButtonClick(PersianDate selectedDate);

    void onNegativeButtonClick();
}
