package ir.welmerix.Model.FrameworkModel;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * An item of the navigation drawer, read from a menu resource. The icon is not serialized.
 */
public class NavigationMenuItem implements Serializable {
    private int id;
    private String title;
    private transient Drawable icon;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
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
