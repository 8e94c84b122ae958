/*
 * RangePickerDialog calls the positive callback with from no greater than to, and calls the
 * negative callback on cancel.
 */
package ir.welmerix.uicomponent.Listener;

public interface OnRangePickerDialogButtonClick {
    void onPositiveButtonClick(int from, int to);

    void onNegativeButtonClick();
}
