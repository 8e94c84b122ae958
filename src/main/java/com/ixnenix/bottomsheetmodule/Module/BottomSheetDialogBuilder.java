/*
 * Creates a BottomSheetFragment for the given title, menu resource and layout mode, and shows it
 * through the supplied FragmentManager.
 */
package com.ixnenix.bottomsheetmodule.Module;

import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentManager;

@SuppressWarnings("unused")
public class BottomSheetDialogBuilder {
    public static void show(FragmentManager fragmentManager, String title, int menuId, boolean isGrid) {
        BottomSheetDialogFragment dialogFragment = BottomSheetFragment.getInstance(title, menuId, isGrid);
        // show adds the fragment in its own transaction, using an empty tag.
        dialogFragment.show(fragmentManager, "");
    }
}
