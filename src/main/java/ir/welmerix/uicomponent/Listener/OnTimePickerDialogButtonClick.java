/*
 * Callbacks for a time picker's two buttons: confirm with the chosen PersianTime, or cancel.
 */
package ir.welmerix.uicomponent.Listener;

import ir.welmerix.uicomponent.Model.PersianTime;

public interface OnTimePickerDialogButtonClick {
    void onPositiveButtonClick(PersianTime selectedTime);

    void onNegativeButtonClick();
}
