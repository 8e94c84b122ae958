/*
 * Fills the navigation drawer's list with NavigationMenuItem rows, each a title in the app's main
 * typeface beside an icon. On a tap it toggles the drawer and then hands the tapped item to
 * OnNavigationMenuItemSelectListener. closeDrawer acts on the DrawerLayout given to the
 * constructor, so that must be non-null before any row is tapped. The menu list is held by
 * reference and read on every bind and every count.
 */
package ir.welmerix.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.welmerix.AdapterListener.OnNavigationMenuItemSelectListener;
import ir.welmerix.uicomponent.Helper.TypefaceHelper;
import ir.welmerix.Model.FrameworkModel.NavigationMenuItem;
import ir.welmerix.R;

import java.util.ArrayList;

public class RecyclerViewNavigationItemListAdapterNew  extends RecyclerView.Adapter<RecyclerViewNavigationItemListAdapterNew.ViewHolder> {

    private Context context;
    private DrawerLayout drawerLayout;
    private OnNavigationMenuItemSelectListener onNavigationMenuItemSelectListener;
    private ArrayList<NavigationMenuItem> navigationMenuItems;

    public RecyclerViewNavigationItemListAdapterNew(Context context, DrawerLayout drawerLayout, ArrayList<NavigationMenuItem> navigationMenuItems, OnNavigationMenuItemSelectListener onNavigationMenuItemSelectListener) {
        this.context = context;
        this.drawerLayout = drawerLayout;
        this.navigationMenuItems = navigationMenuItems;
        this.onNavigationMenuItemSelectListener = onNavigationMenuItemSelectListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates with the parent's context rather than the stored one; attachToRoot is false
        // because RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(
                        R.layout.navigation_item,
                        parent,
                        false);

        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The typeface is fetched from TypefaceHelper on every bind and set on each title, so
        // recycled rows always carry it.
        Typeface typeface = TypefaceHelper.getInstance(context).getMainTypeface();

        holder.navigationItemTitle.setTypeface(typeface);
        holder.navigationItemTitle.setText(navigationMenuItems.get(position).getTitle());
        holder.navigationItemImage.setImageDrawable(navigationMenuItems.get(position).getIcon());
        holder.lnlItemNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer is toggled before the listener runs, so the callback runs with the
                // drawer already closing.
                closeDrawer();

                if (onNavigationMenuItemSelectListener != null) {
                    // Passes the item object itself, read from the list at the bind-time position.
                    onNavigationMenuItemSelectListener.onNavigationMenuItemSelect(navigationMenuItems.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return navigationMenuItems.size();
    }

    //make drawer menu close and open
    public void closeDrawer() {
        // Checks only the right-edge drawer. When it is open, closeDrawers() closes every drawer;
        // otherwise the right-edge drawer is opened. A call while it is closed therefore opens it.
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT))
            drawerLayout.closeDrawers();
        else
            drawerLayout.openDrawer(Gravity.RIGHT);
    }

    /**
     * Holds the row's container, title and icon, looked up once per inflated row; the container is
     * the view that takes the click.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView navigationItemTitle;
        ImageView navigationItemImage;
        LinearLayout lnlItemNavigation;

        public ViewHolder(View view) {
            super(view);

            lnlItemNavigation = (LinearLayout) view.findViewById(R.id.lnlItemNavigation);
            navigationItemTitle = (TextView) view.findViewById(R.id.navigationItemTitle);
            navigationItemImage = (ImageView) view.findViewById(R.id.navigationItemImage);

        }
    }
}
