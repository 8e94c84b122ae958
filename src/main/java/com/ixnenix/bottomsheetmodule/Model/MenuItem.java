/*
 * Plain data holder for one menu entry: its resource id, display label and icon drawable.
 */
package com.ixnenix.bottomsheetmodule.Model;

import android.graphics.drawable.Drawable;

@SuppressWarnings("unused")
public class MenuItem {


    //region Variables
    //----------------

    public int id;
    public String label;
    public Drawable icon;
    //endregion
}
