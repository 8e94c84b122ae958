/*
 * A single callback that reports the index of the selected item.
 */
package ir.welmerix.uicomponent.Listener;

public interface OnItemSelectListener {
    void onItemSelect(int index);
}
