/*
 * Binds a list of AdsAlert entries into RecyclerView rows inflated from
 * item_recycler_view_ads_alert_list. Each row shows the alert's name, its recipient mail, its
 * price, mileage and production-year ranges, and the brand logo. The adapter keeps the list
 * reference passed to its constructor and makes no copy, so it reads later changes to that list
 * once the RecyclerView is told of them. onCreateViewHolder builds a MyViewHolder that looks up
 * its child views once. onBindViewHolder fills those views for a position and wires a row click
 * that reports the position to the OnItemSelectListener, if one was given.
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

import ir.welmerix.AdapterListener.OnItemSelectListener;
import ir.welmerix.Helper.ManagerDisplay;
import ir.welmerix.Model.WebServiceModel.AdsAlert;
import ir.welmerix.R;
import ir.welmerix.uicomponent.View.IconTextView;
import ir.welmerix.uicomponent.View.MainTextView;

import java.util.ArrayList;

public class RecyclerViewAdsAlertListAdapter extends RecyclerView.Adapter<RecyclerViewAdsAlertListAdapter.MyViewHolder> {
    private Context context;
    /**
     * Starts empty, but the constructor replaces it with the caller's list; a null argument would
     * make getItemCount and every bind throw.
     */
    private ArrayList<AdsAlert> adsAlerts = new ArrayList<>();
    /**
     * May be null, in which case row taps are ignored.
     */
    private OnItemSelectListener onItemSelectListener;

    public RecyclerViewAdsAlertListAdapter(Context context, ArrayList<AdsAlert> adsAlerts,
                                           OnItemSelectListener onItemSelectListener) {
        this.context = context;
        this.adsAlerts = adsAlerts;
        this.onItemSelectListener = onItemSelectListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // attachToRoot is false so RecyclerView attaches the row itself, while parent still
        // supplies the layout params used to inflate it.
        View v = inflater.inflate(R.layout.item_recycler_view_ads_alert_list, parent, false);

        MyViewHolder myViewHolder = new MyViewHolder(v);
        return myViewHolder;
    }

    @Override
    public int getItemCount() {
        return adsAlerts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerViewAdsAlertListAdapter.MyViewHolder holder, final int position) {
        // The logo is loaded only when the brand, its URL and a non-empty URL are all present.
        // Otherwise any pending load for the image view is cancelled and the image is cleared.
        if (adsAlerts.get(position).getBrand() != null && adsAlerts.get(position).getBrand().getLogoUrl() != null &&
                !adsAlerts.get(position).getBrand().getLogoUrl().equals("")) {
            // The logo is resized to a square whose side is 96 dp converted to pixels by
            // ManagerDisplay.dpToPx, so the decoded bitmap matches the display rather than the
            // source image size.
            int length = ManagerDisplay.dpToPx(context, 96);
            Picasso.with(context)
                    .load(adsAlerts.get(position).getBrand().getLogoUrl())
                    .resize(length, length)
                    .into(holder.imgThumbnail);
        } else {
            // Cancelling matters because holders are recycled, and a load started for an earlier
            // row could otherwise finish later and put that row's logo here.
            Picasso.with(context).cancelRequest(holder.imgThumbnail);
            holder.imgThumbnail.setImageDrawable(null);
        }

        holder.txtName.setText(adsAlerts.get(position).getAdsAlertName());
        // The user mail is shown after a fixed Persian label joined by string concatenation, so a
        // null mail would appear as the text null.
        holder.txtEmail.setText("دریافت کننده : " + adsAlerts.get(position).getUserMail());
        holder.icPrice.setText(adsAlerts.get(position).getPriceZone());
        holder.icMileage.setText(adsAlerts.get(position).getMileageZone());
        holder.icProductionYear.setText(adsAlerts.get(position).getProductionYearZone());
        holder.icProductionYear.setText(adsAlerts.get(position).getProductionYearZone());
        // A new listener is built on every bind so that it captures this bind's position, which is
        // why the parameter is final. If rows move without a rebind, the captured position can be
        // out of date.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching on the view id lets one listener serve several views; only the
                // container id triggers a callback here.
                switch (v.getId()) {
                    case R.id.lnlContainer:
                        if (onItemSelectListener != null) {
                            onItemSelectListener.onItemSelect(position);
                        }
                        break;
                }
            }
        };
        holder.lnlContainer.setOnClickListener(onClickListener);
    }

    /**
     * Looks up the row's child views by id once, when the row is inflated, so binding does not
     * search the view tree again for each position.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgThumbnail;
        MainTextView txtName, txtEmail, txtDescription;
        IconTextView icPrice, icMileage, icProductionYear;
        LinearLayout lnlContainer;

        public MyViewHolder(View itemView) {
            super(itemView);
            lnlContainer = (LinearLayout) itemView.findViewById(R.id.lnlContainer);
            txtName = (MainTextView) itemView.findViewById(R.id.txtName);
            txtDescription = (MainTextView) itemView.findViewById(R.id.txtDescription);
            imgThumbnail = (ImageView) itemView.findViewById(R.id.imgThumbnail);
            txtEmail = (MainTextView) itemView.findViewById(R.id.txtEmail);
            icPrice = (IconTextView) itemView.findViewById(R.id.icPrice);
            icMileage = (IconTextView) itemView.findViewById(R.id.icMileage);
            icProductionYear = (IconTextView) itemView.findViewById(R.id.icProductionYear);
        }
    }
}
