/*
 * Callback that receives a BottomSheetItem when an item click is reported.
 */
package ir.welmerix.Dialog;

public interface OnBottomSheetItemClickListener {
    void onBottomSheetItemClick(BottomSheetItem bottomSheetItem);
}
