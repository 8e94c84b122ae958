/*
 * Callback that receives the page index of a tapped slider image.
 */
package ir.welmerix.uicomponent.Adapter;

public interface OnImageClickListener {
    void onImageClick(int position);
}
