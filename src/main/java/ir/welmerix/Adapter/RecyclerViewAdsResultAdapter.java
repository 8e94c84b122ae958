/*
 * Binds ad search results into RecyclerView rows, as a square grid card or a wider list row
 * depending on a flag fixed at construction. onCreateViewHolder picks the layout, MyViewHolder
 * looks up its views, and onBindViewHolder fills the text, loads the thumbnail through Picasso and
 * wires clicks that report the ad id and position to the supplied listener. All three read the
 * isGrid flag. In grid mode the holder does not look up the location and date views, and the bind
 * step never touches them.
 */
package ir.welmerix.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import ir.welmerix.Helper.ManagerDisplay;
import ir.welmerix.uicomponent.Helper.TypefaceHelper;
import ir.welmerix.Model.WebServiceModel.AdsResult;
import ir.welmerix.R;

import java.util.ArrayList;

public class RecyclerViewAdsResultAdapter extends RecyclerView.Adapter<RecyclerViewAdsResultAdapter.MyViewHolder> {

    /**
     * Used for inflating rows, getting the typeface, Picasso calls and dp-to-pixel sizing.
     */
    private Context context;
    /**
     * Replaced by the constructor argument, so the adapter reads the caller's own list. A null
     * list makes getItemCount throw. Later changes to the list show only after the caller notifies
     * the adapter.
     */
    private ArrayList<AdsResult> adsResults = new ArrayList<>();
    private OnAdsListClickListener onAdsListClickListener;
    /**
     * Set only in the constructor. onCreateViewHolder, MyViewHolder and onBindViewHolder all read
     * it, and the holder skips the location and date lookups when it is true.
     */
    private boolean isGrid;

    public RecyclerViewAdsResultAdapter(Context context, ArrayList<AdsResult> adsResults,OnAdsListClickListener onAdsListClickListener,boolean isGrid) {
        this.context = context;
        this.adsResults = adsResults;
        this.onAdsListClickListener=onAdsListClickListener;
        this.isGrid=isGrid;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Grid mode inflates the card layout; list mode inflates the row that also holds location
        // and date views.
        if (isGrid)
            view = layoutInflater.inflate(R.layout.item_recycler_view_grid_ads_result, viewGroup, false);
        else
            view = layoutInflater.inflate(R.layout.item_recycler_view_list_ads_result, viewGroup, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public int getItemCount() {
        return adsResults.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int i) {

        // The typeface is reapplied on every bind rather than once in the holder.
        Typeface typeface = TypefaceHelper.getInstance(context).getMainTypeface();
        myViewHolder.txtNickName.setTypeface(typeface);
        myViewHolder.txtMileage.setTypeface(typeface);
        myViewHolder.txtPrice.setTypeface(typeface);
        // In grid mode only the thumbnail is resized; txtLocation and txtDate are null in this
        // mode and must not be touched here.
        if (isGrid)
        {
            setItemWidth(myViewHolder.lnlContainer,myViewHolder.imgThumbnail);
        }
        else
        {
            myViewHolder.txtLocation.setTypeface(typeface);
            // Location is shown as the state name and the city name joined by " - ".
            myViewHolder.txtLocation.setText(adsResults.get(i).stateName + " - " + adsResults.get(i).cityName);
            myViewHolder.txtDate.setTypeface(typeface);
            myViewHolder.txtDate.setText(adsResults.get(i).time);
        }
        myViewHolder.txtNickName.setText(adsResults.get(i).carName);
        // Mileage and price are shown as the raw value followed by a space and a fixed unit word.
        myViewHolder.txtMileage.setText(adsResults.get(i).mileage + " " + "کیلومتر");
        myViewHolder.txtPrice.setText(adsResults.get(i).price + " " + "تومان");
        // Loads only when a thumbnail is set; otherwise the ImageView is reset to the placeholder.
        if (adsResults.get(i).thumbnail != null) {
            // Picasso scales the loaded image to 96 dp square, and the placeholder shows until the
            // load finishes.
            int selectedSize = ManagerDisplay.dpToPx(context,96);
            Picasso
                    .with(context)
                    .load(adsResults.get(i).thumbnail)
                    .resize(selectedSize, selectedSize)
                    .placeholder(R.drawable.ph_ads_thumbnail)
                    .into(myViewHolder.imgThumbnail);
        } else {
            // The holder is recycled, so an earlier load started for another ad could otherwise
            // finish later and overwrite the placeholder.
            Picasso.with(context).cancelRequest(myViewHolder.imgThumbnail);
            myViewHolder.imgThumbnail.setImageResource(R.drawable.ph_ads_thumbnail);
        }
        if (adsResults.get(i).isFavorite==1)
        {

        }

        // One listener serves both the card and the favourite icon, telling them apart by view id;
        // the position i is the one captured at this bind.
        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {

                    case R.id.lnlContainer:
                        if (onAdsListClickListener != null) {
                            // Passes the ad's id and the bound position; nothing is called when no
                            // listener was given.
                            onAdsListClickListener.onItemClick(adsResults.get(i).id,i);
                        }
                        break;

                    case R.id.imgFavourite:
                        if (onAdsListClickListener != null) {
                            onAdsListClickListener.onFavouriteButtonClick(adsResults.get(i).id,i);
                        }
                        break;


                    default:
                        break;
                }
            }
        };

        // Set on every bind, replacing the listeners from the holder's previous item.
        myViewHolder.lnlContainer.setOnClickListener(onClickListener);
        myViewHolder.imgFavourite.setOnClickListener(onClickListener);
    }

    /**
     * Inner, not static, so the constructor can read the adapter's isGrid flag.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout lnlContainer;
        TextView txtNickName, txtLocation, txtPrice,txtDate,txtMileage;
        ImageView imgFavourite, imgThumbnail;

        public MyViewHolder(View view) {
            super(view);
            lnlContainer = (LinearLayout) view.findViewById(R.id.lnlContainer);
            imgFavourite = (ImageView) view.findViewById(R.id.imgFavourite);
            txtNickName = (TextView) view.findViewById(R.id.txtNickName);
            txtMileage=(TextView)view.findViewById(R.id.txtMileage);
            txtPrice = (TextView) view.findViewById(R.id.txtPrice);
            imgThumbnail = (ImageView) view.findViewById(R.id.imgThumbnail);
            // Location and date views exist only in the list layout, so in grid mode these fields
            // stay null.
            if (!isGrid)
            {
                txtLocation = (TextView) view.findViewById(R.id.txtLocation);
                txtDate=(TextView)view.findViewById(R.id.txtDate);
            }
        }

    }
    /**
     * Sizes the thumbnail as a square filling one grid column: two columns in portrait, three in
     * landscape. The screen width minus 8 dp is split evenly, then 2 dp and 16 dp more are taken
     * off each column. For example, if dpToPx returns 3 px per dp on a 1080 px portrait screen:
     * 1080 - 24 = 1056, / 2 = 528, - 6 = 522, - 48 = 474, so the image becomes 474 by 474 px.
     * Integer division drops any remainder.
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
        totalWh = totalWh - padding ;
        int w = (totalWh/columnCount);
        w = w - (ManagerDisplay.dpToPx(context,1)*2);
        w = w - (ManagerDisplay.dpToPx(context,8)*2);
        ViewGroup.LayoutParams lp = lnlContainer.getLayoutParams();
        // New LinearLayout params replace the image's existing ones, so the image's parent is
        // expected to be a LinearLayout. Any margins set in the layout file are lost.
        LinearLayout.LayoutParams lInear=new LinearLayout.LayoutParams(w,w);
        imgImage.setLayoutParams(lInear);
    }
    /**
     * Callback for row taps. Both methods get the ad id and the adapter position captured at bind
     * time.
     */
    public interface OnAdsListClickListener {

        void onItemClick(int id,int adapterPosition);

        /**
         * Fired for taps on the favourite icon, separately from taps on the rest of the card.
         */
        void onFavouriteButtonClick(int id,int adapterPosition);
    }

}
