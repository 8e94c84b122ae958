/*
 * Binds a list of MenuItem models to RecyclerView rows, inflating either a grid cell or a list row
 * layout depending on the isGrid flag fixed at construction. Each bound row shows the item's label
 * and icon. When a row is tapped, that item goes to the listener passed in, if there is one. The
 * list is kept by reference, so item counting and binding both read the caller's ArrayList as it
 * is at that moment.
 */
package com.ixnenix.bottomsheetmodule.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnenix.bottomsheetmodule.Listenr.OnMenuItemClickListener;
import com.ixnenix.bottomsheetmodule.Model.MenuItem;
import com.ixnenix.bottomsheetmodule.R;

import java.util.ArrayList;

public class RecyclerViewMenuItemAdapter extends RecyclerView.Adapter<RecyclerViewMenuItemAdapter.ViewHolder> {


    //region Variables
    //----------------
    private Context context;
    /**
     * Set once in the constructor; it chooses the layout inflated for every row this adapter
     * creates.
     */
    private boolean isGrid;
    private ArrayList<MenuItem> menuItems;

    /**
     * May be null, in which case row taps do nothing.
     */
    private OnMenuItemClickListener onMenuItemClickListener;
    //endregion


    //region Override Adapter Methods
    //-------------------------------

    public RecyclerViewMenuItemAdapter(Context context,
                                       ArrayList<MenuItem> menuItems,
                                       boolean isGrid,
                                       OnMenuItemClickListener onMenuItemClickListener) {
        this.context = context;
        this.menuItems = menuItems;
        this.isGrid = isGrid;
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater comes from the constructor's context. attachToRoot is false because
        // RecyclerView attaches the row itself.
        LayoutInflater li = (LayoutInflater) context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);

        View v;
        if (isGrid)
            v = li.inflate(R.layout.recycler_view_bottom_sheet_grid_item, parent, false);
        else
            v = li.inflate(R.layout.recycler_view_bottom_sheet_list_item, parent, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.txtLabel.setText(menuItems.get(position).label);
        holder.imgIcon.setImageDrawable(menuItems.get(position).icon);

        // A new click listener is set on each bind, replacing the one left by the row's previous
        // item. It looks the item up by the position captured at bind time.
        holder.lnlContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMenuItemClickListener != null) {
                    onMenuItemClickListener.onMenuItemClick(menuItems.get(position));
                }
            }
        });


    }

    @Override
    public int getItemCount() {

        // An empty list gives zero rows, so nothing is inflated.
        return menuItems.size();
    }
    //endregion


    //region ViewHolder Class
    //-----------------------

    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout lnlContainer;
        ImageView imgIcon;
        TextView txtLabel;

        /**
         * The three child views are looked up once per holder so binding need not repeat
         * findViewById. Both row layouts have to define these ids.
         */
        public ViewHolder(View v) {
            super(v);

            lnlContainer = (LinearLayout) v.findViewById(R.id.lnlContainer);
            txtLabel = (TextView) v.findViewById(R.id.txtLabel);
            imgIcon = (ImageView) v.findViewById(R.id.imgIcon);

        }
    }
    //endregion
}
