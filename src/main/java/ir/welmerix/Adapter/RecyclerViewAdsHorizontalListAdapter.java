/*
 * Feeds a horizontal strip of Ads cards, each showing the car name, a price string, a thumbnail
 * and two badge icons. onCreateViewHolder inflates item_recycler_view_horizontal_list_ads and
 * caches its views in MyViewHolder. onBindViewHolder fills those views from the ad at the given
 * position. It also sets a card click that passes the ad's id and position to
 * OnAdsListClickListener when one is set. The list given to the constructor is kept and read
 * directly for every count and bind.
 */
package ir.welmerix.Adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import ir.welmerix.AdapterListener.OnAdsListClickListener;
import ir.welmerix.Model.WebServiceModel.Ads;
import ir.welmerix.R;
import ir.welmerix.uicomponent.View.IconTextView;
import ir.welmerix.uicomponent.View.MainTextView;

import java.util.ArrayList;

public class RecyclerViewAdsHorizontalListAdapter extends RecyclerView.Adapter<RecyclerViewAdsHorizontalListAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<Ads> adsList = new ArrayList<>();
    /**
     * Optional; when null, card taps do nothing.
     */
    private OnAdsListClickListener onAdsListClickListener;

    public RecyclerViewAdsHorizontalListAdapter(Context context, ArrayList<Ads> adsList,
                                                OnAdsListClickListener onAdsListClickListener) {
        this.context = context;
        this.adsList = adsList;
        this.onAdsListClickListener = onAdsListClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View v = inflater.inflate(R.layout.item_recycler_view_horizontal_list_ads, parent, false);

        MyViewHolder myViewHolder = new MyViewHolder(v);
        return myViewHolder;
    }

    @Override
    public int getItemCount() {
        return adsList.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.txtNickName.setText(adsList.get(position).getCarName());
        holder.txtPrice.setText(adsList.get(position).getPriceInStringForm(context));
        // Only a null thumbnail takes the fallback branch. Otherwise fit() scales the image to the
        // image view's measured bounds, and ph_ads_thumbnail shows until the image arrives.
        if (adsList.get(position).getThumbnail() != null) {
            Picasso.with(context)
                    .load(adsList.get(position).getThumbnail())
                    .fit()
                    .placeholder(R.drawable.ph_ads_thumbnail)
                    .into(holder.imgThumbnail);
        } else {
            // Cancelling first stops a load started for an earlier ad bound to this recycled
            // holder from later overwriting the placeholder set next.
            Picasso.with(context).cancelRequest(holder.imgThumbnail);
            holder.imgThumbnail.setImageResource(R.drawable.ph_ads_thumbnail);
        }

        // Built on each bind so it captures this position; the switch on view id leaves room for
        // more clickable views, but only the card is handled.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.cardView:
                        if (onAdsListClickListener != null) {
                            // Both the ad id and the adapter position are reported, so the
                            // listener can act on the ad without looking it up in the list itself.
                            onAdsListClickListener.onItemClick(adsList.get(position).getId(), position);
                        }
                        break;
                }
            }
        };
        holder.cardView.setOnClickListener(onClickListener);

        // Visibility is set in both branches because holders are reused. The exchange badge hides
        // as INVISIBLE and keeps its space, while the publisher badge below uses GONE and frees
        // it.
        if (adsList.get(position).isExchangeAble()) {
            holder.imgAdsExchangeAble.setVisibility(View.VISIBLE);
        } else {
            holder.imgAdsExchangeAble.setVisibility(View.INVISIBLE);
        }

        if (adsList.get(position).hasAdsPublisher()) {
            holder.imgAdsPublisher.setVisibility(View.VISIBLE);
        } else {
            holder.imgAdsPublisher.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the card's child views, found by id once when the card is inflated.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        ImageView imgThumbnail, imgAdsPublisher, imgAdsExchangeAble;
        MainTextView txtSpecial, txtPrice, txtNickName;
        IconTextView icTxtDate, icTxtMileage, icTxtLocation;

        public MyViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
            imgThumbnail = (ImageView) itemView.findViewById(R.id.imgThumbnail);
            imgAdsPublisher = (ImageView) itemView.findViewById(R.id.imgAdsPublisher);
            imgAdsExchangeAble = (ImageView) itemView.findViewById(R.id.imgAdsExchangeAble);
            txtSpecial = (MainTextView) itemView.findViewById(R.id.txtSpecial);
            txtNickName = (MainTextView) itemView.findViewById(R.id.txtNickName);
            txtPrice = (MainTextView) itemView.findViewById(R.id.txtPrice);
            icTxtLocation = (IconTextView) itemView.findViewById(R.id.icTxtLocation);
            icTxtMileage = (IconTextView) itemView.findViewById(R.id.icTxtMileage);
            icTxtDate = (IconTextView) itemView.findViewById(R.id.icTxtDate);
        }
    }
}
