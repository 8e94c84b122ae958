/*
 * Shows Ads either as grid tiles or as list rows, chosen once by the isGrid flag given to the
 * constructor, which picks the layout to inflate. Both layouts need every view id that bind
 * touches, since bind uses those views without null checks. onBindViewHolder sets badge
 * visibility, the text fields, the thumbnail, either the price or an installment label, and the
 * favourite icon. It then attaches one listener to the container and the favourite icon, and that
 * listener tells OnAdsListClickListener which of the two was tapped, passing the ad id and
 * position.
 */
package ir.welmerix.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;

import ir.welmerix.AdapterListener.OnAdsListClickListener;
import ir.welmerix.Model.WebServiceModel.Ads;
import ir.welmerix.R;
import ir.welmerix.uicomponent.View.IconTextView;
import ir.welmerix.uicomponent.View.MainTextView;

import java.util.ArrayList;

public class RecyclerViewAdsListAdapter extends RecyclerView.Adapter<RecyclerViewAdsListAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<Ads> adsList = new ArrayList<>();
    private OnAdsListClickListener onAdsListClickListener;

    /**
     * Fixed for the adapter's whole life; showing the other layout needs a new adapter, because
     * existing holders were inflated from this one.
     */
    private boolean isGrid;

    public RecyclerViewAdsListAdapter(Context context, ArrayList<Ads> adsList,
                                      OnAdsListClickListener onAdsListClickListener, boolean isGrid) {
        this.context = context;
        this.adsList = adsList;
        this.onAdsListClickListener = onAdsListClickListener;
        this.isGrid = isGrid;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // All rows share one view type, so the layout depends only on isGrid and never on
        // viewType.
        if (isGrid) {
            v = inflater.inflate(R.layout.item_recycler_view_grid_ads, parent, false);
        } else {
            v = inflater.inflate(R.layout.item_recycler_view_list_ads, parent, false);
        }

        MyViewHolder myViewHolder = new MyViewHolder(v);
        return myViewHolder;
    }

    @Override
    public int getItemCount() {
        return adsList.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        if (isGrid) {
        }
        // Each flag sets visibility in both branches so a recycled holder does not keep a badge
        // from its previous ad. The publisher and exchange icons keep their space when hidden,
        // while the special label collapses with GONE.
        if (adsList.get(position).hasAdsPublisher()) {
            holder.imgAdsPublisher.setVisibility(View.VISIBLE);
        } else {
            holder.imgAdsPublisher.setVisibility(View.INVISIBLE);
        }
        if (adsList.get(position).isSpecial()) {
            holder.txtSpecial.setVisibility(View.VISIBLE);
        } else {
            holder.txtSpecial.setVisibility(View.GONE);
        }

        if (adsList.get(position).isExchangeAble()) {
            holder.imgAdsExchangeAble.setVisibility(View.VISIBLE);
        } else {
            holder.imgAdsExchangeAble.setVisibility(View.INVISIBLE);
        }

        holder.txtNickName.setText(adsList.get(position).getFullCarName());
        holder.icTxtMileage.setText(adsList.get(position).getMileage(context));
        holder.icTxtLocation.setText(adsList.get(position).getStateName());
        holder.icTxtDate.setText(adsList.get(position).getLastUpdate());


        // A null thumbnail shows ph_bak at once. Otherwise ph_bak shows while the image loads and
        // stays if the load fails.
        if (adsList.get(position).getThumbnail() != null) {
            Picasso.with(context)
                    .load(adsList.get(position).getThumbnail())
                    .placeholder(R.drawable.ph_bak)
                    .error(R.drawable.ph_bak)
                    .into(holder.imgThumbnail);
        } else {
            // Cancel so that a slower load from this holder's previous ad cannot replace the
            // placeholder afterwards.
            Picasso.with(context).cancelRequest(holder.imgThumbnail);
            holder.imgThumbnail.setImageResource(R.drawable.ph_bak);
        }

        // Installment ads show a fixed Persian label in place of a price, and getPrice is not
        // called for them.
        if (adsList.get(position).isInstallment()) {
            holder.txtPrice.setText("اقساطی");
        } else {
            holder.txtPrice.setText(adsList.get(position).getPrice(context));
        }

        // The icon reflects isFavorite at bind time only. The favourite click below does not
        // change it, so the caller must update the model and notify the adapter before the icon
        // changes.
        if (adsList.get(position).isFavorite()) {
            holder.imgFavourite.setImageResource(R.drawable.ic_favourite_on);
        } else {
            holder.imgFavourite.setImageResource(R.drawable.ic_favourite_off);
        }
        // One listener serves both the container and the favourite icon; the switch on view id
        // picks which callback fires, and both use this bind's captured position.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.lnlContainer:
                        if (onAdsListClickListener != null) {
                            onAdsListClickListener.onItemClick(adsList.get(position).getId(), position);
                        }
                        break;
                    case R.id.imgFavourite:
                        if (onAdsListClickListener != null) {
                            onAdsListClickListener.onFavouriteButtonClick(adsList.get(position).getId(), position);
                        }
                        break;
                }
            }
        };
        holder.lnlContainer.setOnClickListener(onClickListener);
        holder.imgFavourite.setOnClickListener(onClickListener);
    }

    /**
     * Holds views from either layout; findViewById returns null for any id that the inflated
     * layout lacks.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lnlContainer;
        ImageView imgFavourite, imgAdsPublisher, imgAdsExchangeAble, imgThumbnail;
        MainTextView txtPrice, txtNickName, txtSpecial;
        IconTextView icTxtMileage, icTxtDate, icTxtLocation;
        RelativeLayout rltThumbnailContainer;

        public MyViewHolder(View itemView) {
            super(itemView);
            lnlContainer = (LinearLayout) itemView.findViewById(R.id.lnlContainer);
            imgFavourite = (ImageView) itemView.findViewById(R.id.imgFavourite);
            imgAdsPublisher = (ImageView) itemView.findViewById(R.id.imgAdsPublisher);
            txtNickName = (MainTextView) itemView.findViewById(R.id.txtNickName);
            txtPrice = (MainTextView) itemView.findViewById(R.id.txtPrice);
            imgThumbnail = (ImageView) itemView.findViewById(R.id.imgThumbnail);
            imgAdsExchangeAble = (ImageView) itemView.findViewById(R.id.imgAdsExchangeAble);
            txtSpecial = (MainTextView) itemView.findViewById(R.id.txtSpecial);
            icTxtMileage = (IconTextView) itemView.findViewById(R.id.icTxtMileage);
            icTxtDate = (IconTextView) itemView.findViewById(R.id.icTxtDate);
            icTxtLocation = (IconTextView) itemView.findViewById(R.id.icTxtLocation);
            rltThumbnailContainer = (RelativeLayout) itemView.findViewById(R.id.rltThumbnailContainer);
        }
    }
}
