package ir.welmerix.Model.FrameworkModel;

import android.graphics.drawable.Drawable;

/**
 * An item of a toolbar menu resource, read by BaseActivity to build its action buttons.
 */
public class MenuItem {
    private int id;
    private String title;
    private Drawable icon;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
