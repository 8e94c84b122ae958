/*
 * Shows a caller-supplied list of MyAds as compact cards of name, price and square thumbnail, and
 * reports a tap on a card to OnAdsListSelectListener. onCreateViewHolder inflates
 * item_recycler_view_horizontal_list_ads and MyViewHolder caches its four views; onBindViewHolder
 * fills them and attaches the click listener. The list is held by reference, so the item count
 * follows the caller's list once the caller notifies the adapter.
 */
package ir.welmerix.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import ir.welmerix.AdapterListener.OnAdsListSelectListener;
import ir.welmerix.Helper.ManagerDisplay;
import ir.welmerix.Model.WebServiceModel.MyAds;
import ir.welmerix.R;
import ir.welmerix.uicomponent.View.MainTextView;

import java.util.ArrayList;

public class RecyclerViewMyAdsHorizontalListAdapter extends RecyclerView.Adapter<RecyclerViewMyAdsHorizontalListAdapter.MyViewHolder>{

    private Context context;
    private OnAdsListSelectListener onAdsListSelectListener;

    /**
     * The constructor replaces this with its argument, which must be non-null or getItemCount
     * throws.
     */
    private ArrayList<MyAds> myAdsList = new ArrayList<>();

    public RecyclerViewMyAdsHorizontalListAdapter(Context context, ArrayList<MyAds> myAdsList, OnAdsListSelectListener onAdsListSelectListener) {
        this.context = context;
        this.myAdsList = myAdsList;
        this.onAdsListSelectListener = onAdsListSelectListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //set our layout to viewholder
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_recycler_view_horizontal_list_ads, parent, false);

        //set layout to single list item of recyclerview
        MyViewHolder viewHolder = new MyViewHolder(view);

        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return myAdsList.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.txtNickName.setText(myAdsList.get(position).carName);
        // Concatenating with an empty string makes the price a String, so the CharSequence
        // overload of setText is used.
        holder.txtPrice.setText(myAdsList.get(position).price + "");

        if (myAdsList.get(position).thumbnail != null) {

            // Height is set equal to width, so Picasso resizes every thumbnail to a square of
            // ManagerDisplay.dpToPx(context, 96) on each side, without keeping the source aspect
            // ratio.
            int width = ManagerDisplay.dpToPx(context, 96);
            int height = width;

            Picasso
                    .with(context)
                    .load(myAdsList.get(position).thumbnail)
                    .resize(width, height)
                    .placeholder(R.drawable.ph_ads_thumbnail)
                    .into(holder.imgThumbnail);
        } else {
            // Cancelling before setting the placeholder stops a download started for this recycled
            // holder's previous ad from replacing it later.
            Picasso.with(context).cancelRequest(holder.imgThumbnail);
            holder.imgThumbnail.setImageResource(R.drawable.ph_ads_thumbnail);
        }


        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only lnlContainer gets this listener, so this single case handles every tap; the
                // listener null check sits inside it.
                switch (view.getId()) {
                    case R.id.lnlContainer:
                        if (onAdsListSelectListener != null) {
                            // Passes the ad's id along with the bind-time position, so the
                            // receiver need not look the ad up to learn its id.
                            onAdsListSelectListener.onItemClick(myAdsList.get(position).id, position);
                        }
                        break;
                }
            }
        };

        holder.lnlContainer.setOnClickListener(onClickListener);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout lnlContainer;
        ImageView imgThumbnail;
        MainTextView txtNickName, txtPrice;

        public MyViewHolder(View view) {
            super(view);

            lnlContainer = (LinearLayout) view.findViewById(R.id.lnlContainer);
            imgThumbnail = (ImageView) view.findViewById(R.id.imgThumbnail);
            txtNickName = (MainTextView) view.findViewById(R.id.txtNickName);
            txtPrice = (MainTextView) view.findViewById(R.id.txtPrice);

        }
    }

}
