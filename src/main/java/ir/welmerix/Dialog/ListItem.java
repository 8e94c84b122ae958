/*
 * Public mutable fields describing one list row: texts, image source, click handler.
 */
package ir.welmerix.Dialog;

import android.view.View;

public class ListItem {
    public String title;
    public String description;
    public int imageResource;
    public String imageUrl;
    public View.OnClickListener onClickListener;
}
