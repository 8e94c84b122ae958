/*
 * A callback that carries the view whose text changed, along with its new text.
 */
package ir.welmerix.uicomponent.Listener;

import android.view.View;

public interface OnTextChangeListener {
    void onTextChange(View view, String text);
}
