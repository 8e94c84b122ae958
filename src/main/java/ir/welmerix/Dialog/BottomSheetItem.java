/*
 * Plain data holder for one bottom sheet row: label, icon resource and click callbacks.
 */
package ir.welmerix.Dialog;

import android.view.View;

public class BottomSheetItem {
    public String label;
    public int imageResource;
    public View.OnClickListener onClickListener;
    public OnBottomSheetItemClickListener onBottomSheetItemClickListener;

}
