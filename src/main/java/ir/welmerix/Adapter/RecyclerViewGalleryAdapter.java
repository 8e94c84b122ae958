/*
 * Lists Gallery entries, one row per entry, showing the name, the address, "state ، city" text and
 * a thumbnail loaded through Picasso. Each bind installs a click listener on the row container
 * that reports the bound position to OnItemSelectListener, if one was given. A row without a
 * thumbnail shows a square placeholder instead.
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
import ir.welmerix.Model.WebServiceModel.Roll.Gallery;
import ir.welmerix.R;
import ir.welmerix.uicomponent.View.IconTextView;
import ir.welmerix.uicomponent.View.MainTextView;

import java.util.ArrayList;

public class RecyclerViewGalleryAdapter extends RecyclerView.Adapter<RecyclerViewGalleryAdapter.MyViewHolder> {

    /**
     * Replaced by the constructor's list and kept by reference; the row count tracks its current
     * size.
     */
    private ArrayList<Gallery> galleries = new ArrayList<>();
    private Context context;
    private OnItemSelectListener onItemSelectListener;

    /**
     * Caches the container, thumbnail and text views of item_recycler_view_gallery_list for reuse
     * across binds.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lnlContainer;
        ImageView imgThumbnail;
        MainTextView txtGalleryName;
        MainTextView txtAddress;
        IconTextView icTxtLocation;

        public MyViewHolder(View view) {
            super(view);
            lnlContainer = (LinearLayout) view.findViewById(R.id.lnlContainer);
            imgThumbnail = (ImageView) view.findViewById(R.id.imgGalleryThumbnail);
            txtGalleryName = (MainTextView) view.findViewById(R.id.txtGalleryName);
            txtAddress = (MainTextView) view.findViewById(R.id.txtAddress);
            icTxtLocation = (IconTextView) view.findViewById(R.id.icTxtLocation);
        }
    }

    public RecyclerViewGalleryAdapter(Context context, ArrayList<Gallery> galleries, OnItemSelectListener onItemSelectListener) {
        this.context = context;
        this.galleries = galleries;
        this.onItemSelectListener = onItemSelectListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        View view = inflater.inflate(R.layout.item_recycler_view_gallery_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return galleries.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.txtAddress.setText(galleries.get(position).getAddress());
        holder.txtGalleryName.setText(galleries.get(position).getGalleryName());
        // State and city names are joined with a spaced Arabic comma, e.g. "A ، B".
        holder.icTxtLocation.setText(galleries.get(position).getStateName() + " ، " + galleries.get(position).getCityName());
        // With a null thumbnail any pending Picasso request is cancelled and the placeholder is shown.
        if (galleries.get(position).getThumbnail() != null) {
            // fit() scales the image to the ImageView's measured size, so the load waits until the
            // view is laid out. Meanwhile the placeholder is shown.
            Picasso.with(context)
                    .load(galleries.get(position).getThumbnail())
                    .fit().placeholder(R.drawable.ph_bak_square).into(holder.imgThumbnail);
        } else {
            Picasso.with(context).cancelRequest(holder.imgThumbnail);
            holder.imgThumbnail.setImageResource(R.drawable.ph_bak_square);
        }
        // A new listener is built on every bind and captures this bind's position. The switch on
        // the view id limits it to the container view.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.lnlContainer:
                        if (onItemSelectListener != null) {
                            onItemSelectListener.onItemSelect(position);
                        }
                        break;
                }
            }
        };
        // Setting the listener replaces the one left by the previous bind of a recycled holder.
        holder.lnlContainer.setOnClickListener(onClickListener);
    }
}
