package ir.welmerix.AdapterListener;

/**
 * A supported car was chosen or deleted.
 */
public interface OnSupportedCarSelectListener {
    void onItemSelect(int position);

    void onDelete(int position);
}
