package ir.welmerix.AdapterListener;

import ir.welmerix.Model.FrameworkModel.NavigationMenuItem;

/**
 * An item of the navigation drawer was chosen.
 */
public interface OnNavigationMenuItemSelectListener {
    void onNavigationMenuItemSelect(NavigationMenuItem navigationMenuItem);
}
