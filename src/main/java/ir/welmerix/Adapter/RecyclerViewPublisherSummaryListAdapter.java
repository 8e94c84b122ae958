/*
 * Lists PublisherSummary entries as rows with a name, a location and an optional logo, and reports
 * a row tap to OnItemSelectListener by position. onCreateViewHolder inflates
 * item_recycler_view_publisher_summary_list and MyViewHolder caches the views. onBindViewHolder
 * fills them and sets the click listener. The list is the caller's own reference and must be
 * non-null.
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
import ir.welmerix.Model.WebServiceModel.PublisherSummary;
import ir.welmerix.R;
import ir.welmerix.uicomponent.View.MainTextView;

import java.util.ArrayList;

public class RecyclerViewPublisherSummaryListAdapter extends RecyclerView.Adapter<RecyclerViewPublisherSummaryListAdapter.MyViewHolder>{

    private Context context;
    private OnItemSelectListener onItemSelectListener;

    private ArrayList<PublisherSummary> publisherSummaries = new ArrayList<>();

    public RecyclerViewPublisherSummaryListAdapter(Context context, ArrayList<PublisherSummary> publisherSummaries, OnItemSelectListener onItemSelectListener) {
        this.context = context;
        this.publisherSummaries = publisherSummaries;
        this.onItemSelectListener = onItemSelectListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //set our layout to viewholder
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_recycler_view_publisher_summary_list, parent, false);

        //set layout to single list item of recyclerview
        MyViewHolder viewHolder = new MyViewHolder(view);

        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return publisherSummaries.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.txtName.setText(publisherSummaries.get(position).name);

        holder.txtLocation.setText(publisherSummaries.get(position).getLocation());

        // A logo counts as present only when it is non-null and non-empty. Picasso therefore never
        // gets an empty path, which its load(String) rejects with an exception.
        if (publisherSummaries.get(position).logo != null && !publisherSummaries.get(position).logo.equals("")) {

            // No placeholder or resize is set, so the logo is shown at whatever size the ImageView
            // layout gives it.
            Picasso.with(context)
                    .load(publisherSummaries.get(position).logo)
                    .into(holder.imgThumbnail);
        } else {
            // Cancelling the pending request and clearing the drawable leaves a recycled row
            // blank. Otherwise it could show the previous publisher's logo, or receive it late.
            Picasso.with(context).cancelRequest(holder.imgThumbnail);
            holder.imgThumbnail.setImageDrawable(null);
        }

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only lnlContainer has this listener; the null check keeps taps silent when no
                // listener was supplied.
                switch (view.getId()) {
                    case R.id.lnlContainer:

                        if(onItemSelectListener != null) {
                            // Reports only the bind-time position; the receiver indexes its own
                            // list to find the publisher.
                            onItemSelectListener.onItemSelect(position);
                        }
                        break;
                }
            }
        };

        holder.lnlContainer.setOnClickListener(onClickListener);
    }


    /**
     * Caches the container, name, location and logo views once per inflated row; the casts require
     * these ids to have these types in the layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout lnlContainer;
        MainTextView txtName, txtLocation;
        ImageView imgThumbnail;

        public MyViewHolder(View view) {
            super(view);

            lnlContainer = (LinearLayout) view.findViewById(R.id.lnlContainer);
            txtName = (MainTextView) view.findViewById(R.id.txtName);
            txtLocation = (MainTextView) view.findViewById(R.id.txtLocation);
            imgThumbnail = (ImageView) view.findViewById(R.id.imgThumbnail);
        }
    }

}
