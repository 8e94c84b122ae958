package ir.welmerix.Dialog;

/**
 * This interface is a listener class for what to do after Dismiss dialog.
 */
public interface OnDismissListener {
    /**
     * Takes no arguments; the dismissed dialog is not passed in.
     */
    void onDismiss();
}
