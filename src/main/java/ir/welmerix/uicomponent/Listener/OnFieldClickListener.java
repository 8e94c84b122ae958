/*
 * Callbacks for a FieldFiller's delete action and for clicks on the field itself.
 */
package ir.welmerix.uicomponent.Listener;

import ir.welmerix.uicomponent.View.FieldFiller;

public interface OnFieldClickListener {
    void onDeleteClick(FieldFiller fieldFiller);
    void onFieldClick(FieldFiller fieldFiller);
}
