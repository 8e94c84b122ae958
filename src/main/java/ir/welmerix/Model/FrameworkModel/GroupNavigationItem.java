/*
 * Serializable wrapper around one list of NavigationMenuItem. The getter returns the stored list
 * itself, so edits made through it change this object, and the list is null until it is set.
 */
package ir.welmerix.Model.FrameworkModel;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupNavigationItem implements Serializable {

    private ArrayList<NavigationMenuItem> navigationMenuItems;

    public ArrayList<NavigationMenuItem> getNavigationMenuItems() {
        return navigationMenuItems;
    }

    public void setNavigationMenuItems(ArrayList<NavigationMenuItem> navigationMenuItems) {
        this.navigationMenuItems = navigationMenuItems;
    }
}
