/*
 * Binds each Vitrin of the caller's list to a row inflated from item_recycler_view_vitrin_list.
 * The label goes to the text view, and the image is loaded by Picasso, scaled and cropped to fill
 * the thumbnail. A click on the row container is passed on as that row's position. The list is
 * kept, not copied, so the owner changes it and then notifies the adapter.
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
import ir.welmerix.Model.WebServiceModel.Vitrin;
import ir.welmerix.R;
import ir.welmerix.uicomponent.View.MainTextView;

import java.util.ArrayList;

/**
 * Lists a gallery's vitrin items by image and label. Tapping an item reports its position to the
 * listener.
 */
public class RecyclerViewVitrinListAdapter extends RecyclerView.Adapter<RecyclerViewVitrinListAdapter.MyViewHolder> {
    /**
     * The caller's own list; getItemCount reads its size on every call.
     */
    private ArrayList<Vitrin> vitrins;
    private Context context;
    /**
     * May be null, and then taps do nothing.
     */
    private OnItemSelectListener onItemSelectListener;

    public RecyclerViewVitrinListAdapter(Context context, ArrayList<Vitrin> vitrins, OnItemSelectListener onItemSelectListener) {
        this.context = context;
        this.vitrins = vitrins;
        this.onItemSelectListener = onItemSelectListener;
    }

    /**
     * Holds the three views found once per inflated row, so binding a reused row needs no new
     * lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lnlContainer;
        ImageView imgThumbnail;
        MainTextView txtLabel;

        public MyViewHolder(View view) {
            super(view);
            lnlContainer = (LinearLayout) view.findViewById(R.id.lnlContainer);
            imgThumbnail = (ImageView) view.findViewById(R.id.imgThumbnail);
            txtLabel = (MainTextView) view.findViewById(R.id.txtLabel);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent without attaching lets the row take RecyclerView layout params while
        // RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_recycler_view_vitrin_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return vitrins.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.txtLabel.setText(vitrins.get(position).getLabel());

        // Picasso rejects an empty path, so only a non-empty image is loaded.
        if (vitrins.get(position).getImage() != null && !vitrins.get(position).getImage().equals(""))
            Picasso.with(context).load(vitrins.get(position).getImage()).fit().centerCrop().into(holder.imgThumbnail);
        else {
            // Rows are reused, so a load still pending for an earlier item is cancelled and its
            // picture cleared; otherwise that image would show in this row.
            Picasso.with(context).cancelRequest(holder.imgThumbnail);
            holder.imgThumbnail.setImageDrawable(null);
        }

        holder.lnlContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position reported is the one this row was bound with.
                if (onItemSelectListener != null)
                    onItemSelectListener.onItemSelect(position);
            }
        });
    }
}
