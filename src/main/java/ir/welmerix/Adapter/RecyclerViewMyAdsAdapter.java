/*
 * Binds a caller-supplied list of MyAds to rows of item_my_ads_list and turns taps on five areas
 * of a row into calls on OnMyAdsListClickListener. onCreateViewHolder inflates a row and
 * MyViewHolder looks up its views once. onBindViewHolder then fills the text fields, loads the
 * thumbnail with Picasso, styles the update area and attaches one shared click listener. Each
 * callback gets the adapter position captured at bind time, so the receiver finds the ad by
 * indexing its own list.
 */
package ir.welmerix.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import ir.welmerix.AdapterListener.OnMyAdsListClickListener;
import ir.welmerix.Model.WebServiceModel.MyAds;
import ir.welmerix.R;
import ir.welmerix.uicomponent.View.MainTextView;

import java.util.ArrayList;

public class RecyclerViewMyAdsAdapter extends RecyclerView.Adapter<RecyclerViewMyAdsAdapter.MyViewHolder>{

    private Context context;
    /**
     * May be null; then every tap on a row is ignored.
     */
    private OnMyAdsListClickListener onMyAdsListClickListener;

    /**
     * The constructor replaces this empty list with the caller's own list. That list must be
     * non-null, and the adapter sees changes to it only after the caller notifies the adapter.
     */
    private ArrayList<MyAds> myAdsList = new ArrayList<>();

    public RecyclerViewMyAdsAdapter(Context context, ArrayList<MyAds> myAdsList, OnMyAdsListClickListener onMyAdsListClickListener) {
        this.context = context;
        this.myAdsList = myAdsList;
        this.onMyAdsListClickListener = onMyAdsListClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //set our layout to viewholder
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row root's layout params apply.
        View view = inflater.inflate(R.layout.item_my_ads_list, parent, false);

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

        holder.txtCarName.setText(myAdsList.get(position).carName);
        // Each label line puts a fixed caption before the raw model value. String concatenation
        // turns a null field into the text "null" rather than an empty label.
        holder.txtState.setText("وضعیت : " + myAdsList.get(position).statusName);
        // The price is wrapped between a caption and a space plus currency word, e.g. price 1500
        // becomes caption + "1500" + " " + suffix.
        holder.txtPrice.setText("قیمت : " + myAdsList.get(position).price + " تومان");
        holder.txtUsage.setText("کارکرد : " + myAdsList.get(position).mileage);
        holder.txtPackageType.setText("نوع پکیج : " + myAdsList.get(position).adsPackageName);
        holder.txtExpireDate.setText("اعتبار : " + myAdsList.get(position).expireDate);
        holder.txtUpdateCounter.setText("تعداد بروزرسانی باقی مانده : " + myAdsList.get(position).updateCounter);

        // Picks one of two exchange labels from isExchangeAble(); the exchange area stays
        // clickable in both cases.
        if (myAdsList.get(position).isExchangeAble()) {
            holder.txtMyAdsExchange.setText("معاوضه");
        } else {
            holder.txtMyAdsExchange.setText("ویرایش معاوضه");
        }

        if (myAdsList.get(position).thumbnail != null) {
            Picasso
                    .with(context)
                    .load(myAdsList.get(position).thumbnail)
                    .placeholder(R.drawable.ph_ads_thumbnail)
                    .into(holder.imgImage);
        } else {
            // The holder may be recycled from a row whose download is still pending. Cancelling it
            // first keeps that late result from replacing the placeholder set next.
            Picasso.with(context).cancelRequest(holder.imgImage);
            holder.imgImage.setImageResource(R.drawable.ph_ads_thumbnail);
        }

        // isUpdatable only changes appearance: the primary colour plus a selector background give
        // press feedback, otherwise grey text and no background. lnlNull gets the click listener
        // either way, so onUpdateClicked still fires for ads that are not updatable.
        if (myAdsList.get(position).isUpdatable) {
            holder.txtUpdate.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            holder.lnlNull.setBackgroundResource(R.drawable.selector_darker);
        } else {
            holder.txtUpdate.setTextColor(ContextCompat.getColor(context, R.color.colorSecondaryTextDark));
            holder.lnlNull.setBackgroundColor(Color.TRANSPARENT);

        }

        // One listener is built per bind and shared by the five tappable views. It dispatches on
        // the view id, so each case id must match the id MyViewHolder looked up for the view it is
        // attached to.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (onMyAdsListClickListener != null) {

                    switch (view.getId()) {
                        case R.id.lnlMyAdsContainer:
                            // position is the value captured when this row was bound; it is not
                            // read again at click time.
                            onMyAdsListClickListener.onItemClicked(position);
                            break;
                        case R.id.lnlMyAdsDelete:
                            onMyAdsListClickListener.onDeleteClicked(position);
                            break;
                        case R.id.lnlMyAdsExchange:
                            onMyAdsListClickListener.onExchangeClicked(position);
                            break;
                        case R.id.lnlMyAdsNull:
                            onMyAdsListClickListener.onUpdateClicked(position);
                            break;
                        case R.id.lnlMyAdsEdit:
                            onMyAdsListClickListener.onEditClicked(position);
                            break;
                    }
                }
            }
        };

        // Setting the listeners on every bind replaces those left from the row's previous item.
        holder.lnlContainer.setOnClickListener(onClickListener);
        holder.lnlDelete.setOnClickListener(onClickListener);
        holder.lnlMyAdsExchange.setOnClickListener(onClickListener);
        holder.lnlNull.setOnClickListener(onClickListener);
        holder.lnlMyAdsEdit.setOnClickListener(onClickListener);
    }


    /**
     * Caches the row's child views once per inflated row so binding does not repeat findViewById.
     * The casts require item_my_ads_list to declare these ids with these view types.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout lnlContainer;
        ImageView imgImage;
        MainTextView txtCarName;
        MainTextView txtState, txtPrice, txtExpireDate, txtDelete, txtUpdate, txtUpdateCounter,
                txtUsage, txtPackageType, txtMyAdsExchange;
        LinearLayout lnlDelete, lnlMyAdsExchange, lnlNull, lnlMyAdsEdit;

        public MyViewHolder(View view) {
            super(view);

            lnlContainer = (LinearLayout) view.findViewById(R.id.lnlMyAdsContainer);
            imgImage = (ImageView) view.findViewById(R.id.imgMyAdsThumbnail);
            lnlDelete = (LinearLayout) view.findViewById(R.id.lnlMyAdsDelete);
            lnlMyAdsExchange = (LinearLayout) view.findViewById(R.id.lnlMyAdsExchange);
            lnlNull = (LinearLayout) view.findViewById(R.id.lnlMyAdsNull);
            lnlMyAdsEdit = (LinearLayout) view.findViewById(R.id.lnlMyAdsEdit);

            txtCarName = (MainTextView) view.findViewById(R.id.txtMyAdsCarName);
            txtState = (MainTextView) view.findViewById(R.id.txtMyAdsState);
            txtPrice = (MainTextView) view.findViewById(R.id.txtMyAdsPrice);
            txtExpireDate = (MainTextView) view.findViewById(R.id.txtMyAdsExpireDate);
            txtDelete = (MainTextView) view.findViewById(R.id.txtMyAdsDelete);
            txtUpdate = (MainTextView) view.findViewById(R.id.txtMyAdsUpdate);
            txtUpdateCounter = (MainTextView) view.findViewById(R.id.txtMyAdsUpdateCounter);
            txtUsage = (MainTextView) view.findViewById(R.id.txtMyAdsUsage);
            txtPackageType = (MainTextView) view.findViewById(R.id.txtMyAdsPackageType);
            txtMyAdsExchange = (MainTextView) view.findViewById(R.id.txtMyAdsExchange);
        }
    }

}
