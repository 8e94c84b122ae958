package ir.welmerix.AdapterListener;

/**
 * A check box of a check list was checked or unchecked.
 */
public interface OnCheckListCheckedChangeListener {
    void onCheckedChanged(int position, boolean checked);
}
