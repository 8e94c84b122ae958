/*
 * Binds ad summaries into RecyclerView rows, as a grid card or a list row fixed by a flag set at
 * construction. onCreateViewHolder inflates the layout for that mode and MyViewHolder finds the
 * views. onBindViewHolder fills name, mileage, location and price, plus the date in list mode,
 * loads the image with Picasso, and reports card and favourite taps to the listener with the ad id
 * and position. The location view is looked up and filled in both modes; only the date view is
 * list-only.
 */
package ir.welmerix.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import ir.welmerix.AdapterListener.OnAdsListClickListener;
import ir.welmerix.Helper.ManagerDisplay;
import ir.welmerix.Model.WebServiceModel.AdsSummary;
import ir.welmerix.R;
import ir.welmerix.uicomponent.View.MainTextView;

import java.util.ArrayList;

public class RecyclerViewAdsSummaryListAdapter extends RecyclerView.Adapter<RecyclerViewAdsSummaryListAdapter.MyViewHolder> {

    private Context context;
    /**
     * Holds the caller's list itself, not a copy. The caller must notify the adapter after
     * changing it, and a null list makes getItemCount throw.
     */
    private ArrayList<AdsSummary> adsList = new ArrayList<>();
    private OnAdsListClickListener onAdsListClickListener;
    /**
     * Never changed after construction. The holder uses it to skip the date lookup, so a grid
     * holder has no date view.
     */
    private boolean isGrid;

    public RecyclerViewAdsSummaryListAdapter(Context context, ArrayList<AdsSummary> adsList,OnAdsListClickListener onAdsListClickListener,boolean isGrid) {
        this.context = context;
        this.adsList = adsList;
        this.onAdsListClickListener=onAdsListClickListener;
        this.isGrid=isGrid;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view;
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The grid card layout, or the list row layout that has a date view.
        if (isGrid)
            view = layoutInflater.inflate(R.layout.item_recycler_view_grid_ads, viewGroup, false);
        else
            view = layoutInflater.inflate(R.layout.item_recycler_view_list_ads, viewGroup, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public int getItemCount() {
        return adsList.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int i) {

        // Grid mode resizes the thumbnail to the column width; list mode instead sets the date,
        // which is null in grid mode.
        if (isGrid)
        {
            setItemWidth(myViewHolder.lnlContainer,myViewHolder.imgThumbnail);
        }
        else
        {
            myViewHolder.txtDate.setText(adsList.get(i).time);
        }
        myViewHolder.txtNickName.setText(adsList.get(i).nickName);
        // The value, a space, then a fixed unit word; the price below follows the same pattern.
        myViewHolder.txtMileage.setText(adsList.get(i).mileage + " " + "کیلومتر");
        myViewHolder.txtLocation.setText(adsList.get(i).location);
        myViewHolder.txtPrice.setText(adsList.get(i).price + " " + "تومان");

        // A null image URL shows the placeholder. A non-null one is loaded scaled to 96 dp square,
        // with the placeholder shown meanwhile.
        if (adsList.get(i).image != null) {
            int selectedSize = ManagerDisplay.dpToPx(context,96);
            Picasso
                    .with(context)
                    .load(adsList.get(i).image)
                    .resize(selectedSize, selectedSize)
                    .placeholder(R.drawable.ph_ads_thumbnail)
                    .into(myViewHolder.imgThumbnail);
        } else {
            // Cancelling a pending load on this recycled ImageView stops an earlier request for
            // another ad from replacing the placeholder.
            Picasso.with(context).cancelRequest(myViewHolder.imgThumbnail);
            myViewHolder.imgThumbnail.setImageResource(R.drawable.ph_ads_thumbnail);
        }
        if (adsList.get(i).isFavorite==1)
        {

        }

        // Shared by the card and the favourite icon and told apart by view id. The position i is
        // the one captured at bind, and taps are dropped when no listener was given.
        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {

                    case R.id.lnlContainer:
                        if (onAdsListClickListener != null) {
                            onAdsListClickListener.onItemClick(adsList.get(i).id,i);
                        }
                        break;

                    case R.id.imgFavourite:
                        if (onAdsListClickListener != null) {
                            onAdsListClickListener.onFavouriteButtonClick(adsList.get(i).id,i);
                        }
                        break;


                    default:
                        break;
                }
            }
        };

        // Set again on every bind so a recycled holder reports the current ad, not the previous
        // one.
        myViewHolder.lnlContainer.setOnClickListener(onClickListener);
        myViewHolder.imgFavourite.setOnClickListener(onClickListener);

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout lnlContainer;
        MainTextView txtNickName,  txtPrice, txtDate, txtMileage;
        TextView txtLocation;
        ImageView imgFavourite, imgThumbnail;

        public MyViewHolder(View view) {
            super(view);
            lnlContainer = (LinearLayout) view.findViewById(R.id.lnlContainer);
            imgFavourite = (ImageView) view.findViewById(R.id.imgFavourite);
            txtNickName = (MainTextView) view.findViewById(R.id.txtNickName);
            txtMileage = (MainTextView) view.findViewById(R.id.txtMileage);
            txtPrice = (MainTextView) view.findViewById(R.id.txtPrice);
            imgThumbnail = (ImageView) view.findViewById(R.id.imgThumbnail);
            txtLocation = (TextView) view.findViewById(R.id.txtLocation);
            // Only the list layout has a date view; in grid mode txtDate stays null.
            if (!isGrid) {
                txtDate = (MainTextView) view.findViewById(R.id.txtDate);
            }
        }

    }
    /**
     * Gives the thumbnail a square size equal to one grid column: screen width less 8 dp, divided
     * by 2 columns in portrait or 3 in landscape, then less 2 dp and 16 dp. For example, if dpToPx
     * gives 2 px per dp on a 1280 px landscape screen: 1280 - 16 = 1264, / 3 = 421, - 4 = 417, -
     * 32 = 385 px square.
     */
    public void setItemWidth(LinearLayout lnlContainer,ImageView imgImage)
    {
        int columnCount;
        if (ManagerDisplay.isPortrait(context))
        {
            columnCount=2;
        }
        else
        {
            columnCount=3;
        }

        int padding=ManagerDisplay.dpToPx(context,8);
        int totalWh = (int) ManagerDisplay.getCurrentScreenWidthInPx(context);
        totalWh=totalWh-padding;
        int w = (totalWh/columnCount);
        w = w - (ManagerDisplay.dpToPx(context,1)*2);
        w = w - (ManagerDisplay.dpToPx(context,8)*2);
        ViewGroup.LayoutParams lp = lnlContainer.getLayoutParams();
        // The new params carry only width and height, so any margins on the image from the layout
        // file are dropped.
        LinearLayout.LayoutParams linear=new LinearLayout.LayoutParams(w,w);
        imgImage.setLayoutParams(linear);
    }

}
