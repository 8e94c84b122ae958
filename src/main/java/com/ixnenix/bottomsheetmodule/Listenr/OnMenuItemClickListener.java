/*
 * Callback that receives the MenuItem a user tapped in the bottom sheet.
 */
package com.ixnenix.bottomsheetmodule.Listenr;

import com.ixnenix.bottomsheetmodule.Model.MenuItem;

@SuppressWarnings("unused")
public interface OnMenuItemClickListener {

    void onMenuItemClick(MenuItem item);
}
