/*
 * No-argument callback that the dialog helpers attach to dialog buttons.
 */
package ir.welmerix.Dialog;

public interface OnDialogButtonClickListener {
    void onButtonClick();
}
