package ir.welmerix.AdapterListener;

/**
 * A row of a list was chosen.
 */
public interface OnItemSelectListener {
    void onItemSelect(int position);
}
