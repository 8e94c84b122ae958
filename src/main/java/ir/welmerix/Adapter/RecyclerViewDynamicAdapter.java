/*
 * Fills a RecyclerView inside a DrawerLayout with one row per GroupNavigationItem. At bind time
 * each row's container is cleared and rebuilt in code: one clickable horizontal entry per
 * NavigationMenuItem, then a thin divider unless the row is the last one. Clicking an entry first
 * calls closeDrawer and then passes the chosen item to the listener, if one was given. The row
 * count is read from the list size once, in the constructor, so later changes to the list do not
 * change getItemCount.
 */
package ir.welmerix.Adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import ir.welmerix.AdapterListener.OnNavigationMenuItemSelectListener;
import ir.welmerix.Helper.IntentHelper;
import ir.welmerix.Helper.ManagerDisplay;
import ir.welmerix.uicomponent.Helper.TypefaceHelper;
import ir.welmerix.Model.FrameworkModel.GroupNavigationItem;
import ir.welmerix.Model.FrameworkModel.NavigationMenuItem;
import ir.welmerix.R;
import ir.welmerix.uicomponent.View.MainTextView;

import java.util.ArrayList;

public class RecyclerViewDynamicAdapter extends RecyclerView.Adapter<RecyclerViewDynamicAdapter.MainViewHolder> {

    /**
     * View type codes: onCreateViewHolder picks a layout by them, and onBindViewHolder picks a
     * binding branch by them.
     */
    private static final int TYPE_MENU = 0;
    private static final int TYPE_LOGO = 1;

    private Context context;
    /**
     * Copied from groupNavigationItems.size() in the constructor. It serves both as the item count
     * and as the test for the last row; with 3 groups, positions 0 and 1 get a divider and
     * position 2 does not.
     */
    private int itemCount;
    private DrawerLayout drawerLayout;
    private ArrayList<GroupNavigationItem> groupNavigationItems;
    private OnNavigationMenuItemSelectListener onNavigationMenuItemSelectListener;

    public RecyclerViewDynamicAdapter(Context context, DrawerLayout drawerLayout, ArrayList<GroupNavigationItem> groupNavigationItems, OnNavigationMenuItemSelectListener onNavigationMenuItemSelectListener) {
        this.context = context;
        this.drawerLayout = drawerLayout;
        this.groupNavigationItems = groupNavigationItems;
        this.onNavigationMenuItemSelectListener = onNavigationMenuItemSelectListener;
        this.itemCount = groupNavigationItems.size();
    }

    /**
     * Holds the views of the item_recycler_view_logo_and_label layout: the container, the logo
     * image, and two text views.
     */
    public class LogoViewHolder extends MainViewHolder {
        LinearLayout lnlContainer;
        ImageView imgLogo;
        MainTextView txtLabel, txtWebsite;

        public LogoViewHolder(View itemView) {
            super(itemView);
            lnlContainer = (LinearLayout) itemView.findViewById(R.id.lnlContainer);
            imgLogo = (ImageView) itemView.findViewById(R.id.imgLogo);
            txtLabel = (MainTextView) itemView.findViewById(R.id.txtLabel);
            txtWebsite = (MainTextView) itemView.findViewById(R.id.txtWebsite);
        }
    }

    /**
     * Wraps the empty container from navigation_item that onBindViewHolder fills with one entry
     * per menu item.
     */
    public class MenuItemViewHolder extends MainViewHolder {
        LinearLayout lnlItemNavigation;


        public MenuItemViewHolder(View itemView) {
            super(itemView);
            lnlItemNavigation = (LinearLayout) itemView.findViewById(R.id.lnlItemNavigation);
        }
    }

    /**
     * Shared base type so the adapter can be typed to one holder class while creating either
     * subclass.
     */
    public class MainViewHolder extends RecyclerView.ViewHolder {
        public MainViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MainViewHolder mainViewHolder;
        // TYPE_MENU inflates navigation_item, and any other type inflates the logo layout.
        // attachToRoot is false because the RecyclerView attaches the view itself.
        if (viewType == TYPE_MENU) {
            View item_menu = LayoutInflater.from(parent.getContext()).inflate(R.layout.navigation_item, parent, false);
            mainViewHolder = new MenuItemViewHolder(item_menu);
        } else {
            View item_logo = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_view_logo_and_label, parent, false);
            mainViewHolder = new LogoViewHolder(item_logo);
        }

        return mainViewHolder;
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        TypefaceHelper typefaceHelper = TypefaceHelper.getInstance(context);
        typefaceHelper.getMainTypeface();
        // The casts in each branch hold because onCreateViewHolder built the matching holder
        // subclass for the same view type.
        switch (getItemViewType(position)) {
            // A recycled holder still contains the entries of the group it showed before, so the
            // container is emptied before this group's entries are appended. Otherwise the entries
            // would pile up on each rebind.
            case TYPE_MENU:
                ((MenuItemViewHolder) holder).lnlItemNavigation.removeAllViews();
                // Declared final so the click listeners created in the loop can read the list.
                final ArrayList<NavigationMenuItem> navigationMenuItems = groupNavigationItems.get(position).getNavigationMenuItems();
                for (int i = 0; i < navigationMenuItems.size(); i++) {
                    // Final copy of the loop index, so each anonymous listener captures its own
                    // index rather than the loop variable.
                    final int n = i;
                    // Sizes are given in dp and converted to pixels for the current display: 4dp
                    // margins, a 32dp square icon and a 48dp row height.
                    int marginHorizontal = ManagerDisplay.dpToPx(context, 4);
                    int marginVertical = ManagerDisplay.dpToPx(context, 4);
                    int imgWidth = ManagerDisplay.dpToPx(context, 32);
                    int imgHeight = ManagerDisplay.dpToPx(context, 32);
                    int containerHeight = ManagerDisplay.dpToPx(context, 48);
                    LinearLayout.LayoutParams lnlContainerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, containerHeight);
                    LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(imgWidth, imgHeight);
                    // A width of 0 with weight 1 lets the label take all the horizontal space the
                    // icon leaves free.
                    LinearLayout.LayoutParams txtLabelParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                    txtLabelParams.weight = 1;
                    imgParams.setMargins(marginHorizontal, marginVertical, marginHorizontal, marginVertical);
                    txtLabelParams.setMargins(marginHorizontal, marginVertical, marginHorizontal, marginVertical);
                    lnlContainerParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                    imgParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                    txtLabelParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

                    LinearLayout lnlContainer = new LinearLayout(context);
                    lnlContainer.setOrientation(LinearLayout.HORIZONTAL);
                    lnlContainer.setLayoutParams(lnlContainerParams);
                    // Resolves the theme's selectableItemBackground drawable to give touch
                    // feedback. The TypedArray is recycled once the drawable is read.
                    int[] attrs = new int[]{android.R.attr.selectableItemBackground};
                    TypedArray typedArray = context.obtainStyledAttributes(attrs);
                    Drawable foreground = typedArray.getDrawable(0);
                    typedArray.recycle();
                    // setBackground exists only from API 16 on; older devices use
                    // setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        lnlContainer.setBackground(foreground);
                    } else {
                        lnlContainer.setBackgroundDrawable(foreground);
                    }

                    ImageView imgIcon = new ImageView(context);
                    imgIcon.setPadding(marginHorizontal, marginHorizontal, marginHorizontal, marginHorizontal);
                    imgIcon.setImageDrawable(navigationMenuItems.get(i).getIcon());
                    imgIcon.setLayoutParams(imgParams);

                    MainTextView txtLabel = new MainTextView(context);
                    txtLabel.setText(navigationMenuItems.get(i).getTitle());
                    txtLabel.setTextSize(14);
                    txtLabel.setTextColor(Color.BLACK);
                    txtLabel.setLayoutParams(txtLabelParams);

                    // The label is added before the icon, so in the horizontal layout the text
                    // sits to the left and the icon at the right end.
                    lnlContainer.addView(txtLabel);
                    lnlContainer.addView(imgIcon);
                    lnlContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The drawer is handled before the listener is told which item was
                            // picked.
                            closeDrawer();
                            if (onNavigationMenuItemSelectListener != null) {
                                onNavigationMenuItemSelectListener.onNavigationMenuItemSelect(navigationMenuItems.get(n));
                            }
                        }
                    });
                    ((MenuItemViewHolder) holder).lnlItemNavigation.addView(lnlContainer);
                }
                // The divider is 1dp high and as wide as the parent, with a semi-transparent grey
                // background.
                int height = ManagerDisplay.dpToPx(context, 1);
                LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                // Dividers go only between groups, so none is added after the final position.
                if (position != itemCount - 1) {
                    ImageView imgDivider= new ImageView(context);
                    imgDivider.setBackgroundColor(Color.parseColor("#88B6B6B6"));
                    imgDivider.setLayoutParams(imgParams);
                    ((MenuItemViewHolder) holder).lnlItemNavigation.addView(imgDivider);
                }
                break;
            case TYPE_LOGO:
                // Loads the logo drawable through Picasso. Tapping the website text opens the URL
                // and then calls closeDrawer.
                Picasso.with(context)
                        .load(R.drawable.ic_bak_logo)
                        .into(((LogoViewHolder) holder).imgLogo);
                ((LogoViewHolder) holder).txtWebsite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentHelper.loadUrl(context, "http://company.example/");
                        closeDrawer();
                    }
                });
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns TYPE_MENU for every position, so onCreateViewHolder always inflates
        // navigation_item and binding always takes the menu branch.
        return TYPE_MENU;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * Toggles the right-side drawer: if it is open, every drawer is closed; otherwise the right
     * drawer is opened.
     */
    public void closeDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT))
            drawerLayout.closeDrawers();
        else
            drawerLayout.openDrawer(Gravity.RIGHT);
    }
}
