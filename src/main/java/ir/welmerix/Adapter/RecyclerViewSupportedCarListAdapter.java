/*
 * Binds a list of supported cars to card rows. Each row shows the car's name, its brand logo
 * loaded through Picasso, and a delete icon that appears only when the adapter was built with
 * hasDelete set. Taps on the row body and taps on the delete icon both go to the same
 * OnSupportedCarSelectListener, which receives the position the row was bound at. The constructor
 * keeps the caller's list itself, so the item count and row contents follow whatever that list
 * holds.
 */
package ir.welmerix.Adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import ir.welmerix.AdapterListener.OnSupportedCarSelectListener;
import ir.welmerix.Helper.ManagerDisplay;
import ir.welmerix.Model.WebServiceModel.SupportedCar;
import ir.welmerix.R;
import ir.welmerix.uicomponent.View.MainTextView;

import java.util.ArrayList;

public class RecyclerViewSupportedCarListAdapter extends RecyclerView.Adapter<RecyclerViewSupportedCarListAdapter.MyViewHolder> {
    /**
     * The constructor overwrites this initial empty list with the caller's list, so getItemCount
     * and every bind read the caller's list directly.
     */
    private ArrayList<SupportedCar> supportedCars = new ArrayList<SupportedCar>();
    private Context context;
    /**
     * May be null; the click handler checks it on every tap, so a null listener makes rows and
     * delete icons ignore taps.
     */
    private OnSupportedCarSelectListener onSupportedCarSelectListener;
    /**
     * Fixed at construction and applied on every bind, so either every row shows the delete icon
     * or none does.
     */
    private boolean hasDelete;

    public RecyclerViewSupportedCarListAdapter(Context context, ArrayList<SupportedCar> supportedCars, boolean hasDelete, OnSupportedCarSelectListener onSupportedCarSelectListener) {
        this.context = context;
        this.supportedCars = supportedCars;
        this.onSupportedCarSelectListener = onSupportedCarSelectListener;
        this.hasDelete = hasDelete;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CardView mainContainer;
        LinearLayout lnlContainer;
        MainTextView txtName;
        ImageView imgThumbnail, imgDelete;

        public MyViewHolder(View view) {
            super(view);
            mainContainer = (CardView) view.findViewById(R.id.mainContainer);
            lnlContainer = (LinearLayout) view.findViewById(R.id.lnlContainer);
            txtName = (MainTextView) view.findViewById(R.id.txtName);
            imgThumbnail = (ImageView) view.findViewById(R.id.imgThumbnail);
            imgDelete = (ImageView) view.findViewById(R.id.imgDelete);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself, while the
        // parent is still used to resolve the row's layout params.
        View itemView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_recycler_view_supported_car_list, parent, false);
        MyViewHolder holder = new MyViewHolder(itemView);
        return holder;
    }

    @Override
    public int getItemCount() {
        return supportedCars.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.txtName.setText(supportedCars.get(position).getName());

        // The brand logo loads only when a brand exists and its logo URL is non-empty. Otherwise
        // the thumbnail is cleared.
        if (supportedCars.get(position).getBrand() != null && supportedCars.get(position).getBrand().getLogoUrl() != null && !supportedCars.get(position).getBrand().getLogoUrl().equals(""))
            Picasso.with(context).load(supportedCars.get(position).getBrand().getLogoUrl()).into(holder.imgThumbnail);
        else {
            // Cancelling first stops a logo request from this holder's previous row from finishing
            // later and filling the image that is cleared next.
            Picasso.with(context).cancelRequest(holder.imgThumbnail);
            holder.imgThumbnail.setImageDrawable(null);
        }

        // One listener serves both clickable views. The switch uses the clicked view's id to call
        // onItemSelect for the row body or onDelete for the icon, and passes the position captured
        // when the row was bound.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.lnlContainer:
                        if (onSupportedCarSelectListener != null)
                            onSupportedCarSelectListener.onItemSelect(position);
                        break;
                    case R.id.imgDelete:
                        if (onSupportedCarSelectListener != null)
                            onSupportedCarSelectListener.onDelete(position);
                        break;
                }
            }
        };

        holder.lnlContainer.setOnClickListener(listener);
        holder.imgDelete.setOnClickListener(listener);

        // Only position 0 gets new WRAP_CONTENT params with an 8 dp margin on all four sides,
        // which ManagerDisplay converts to pixels. For other positions the card's params are left
        // as they are.
        if (position == 0) {
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int margin = ManagerDisplay.dpToPx(context, 8);
            layoutParams.setMargins(margin, margin, margin, margin);
            holder.mainContainer.setLayoutParams(layoutParams);
        }

        // GONE, unlike INVISIBLE, also gives up the icon's space in the row when deletion is off.
        if (hasDelete)
            holder.imgDelete.setVisibility(View.VISIBLE);
        else
            holder.imgDelete.setVisibility(View.GONE);
    }
}
