/*
 * Lists videos as rows, each showing the video's name and a thumbnail that Picasso loads from the
 * video's thumbnail URL. Tapping a row's container reports the position it was bound at to the
 * OnItemSelectListener, if one was given. The adapter keeps the caller's list itself, so the item
 * count and row contents follow that list.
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
import ir.welmerix.Model.WebServiceModel.Video;
import ir.welmerix.R;
import ir.welmerix.uicomponent.View.MainTextView;

import java.util.ArrayList;

public class RecyclerViewVideoListAdapter extends RecyclerView.Adapter<RecyclerViewVideoListAdapter.MyViewHolder> {
    /**
     * The constructor overwrites this initial empty list with the caller's list, which
     * getItemCount and onBindViewHolder then read directly.
     */
    private ArrayList<Video> videos = new ArrayList<Video>();
    private Context context;
    /**
     * May be null; the click handler checks for null before calling it.
     */
    private OnItemSelectListener onItemSelectListener;

    public RecyclerViewVideoListAdapter(Context context, ArrayList<Video> videos, OnItemSelectListener onItemSelectListener) {
        this.context = context;
        this.videos = videos;
        this.onItemSelectListener = onItemSelectListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lnlContainer;
        MainTextView txtName;
        ImageView imgThumbnail;

        public MyViewHolder(View view) {
            super(view);
            lnlContainer = (LinearLayout) view.findViewById(R.id.lnlContainer);
            txtName = (MainTextView) view.findViewById(R.id.txtName);
            imgThumbnail = (ImageView) view.findViewById(R.id.imgThumbnail);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_recycler_view_video_list, parent, false);
        MyViewHolder holder = new MyViewHolder(itemView);
        return holder;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.txtName.setText(videos.get(position).getVideoName());

        // Loads only for a non-null, non-empty URL. fit() waits until the ImageView has been
        // measured and then scales the image to that size.
        if (videos.get(position).getVideoThumbnail() != null && !videos.get(position).getVideoThumbnail().equals(""))
            Picasso.with(context).load(videos.get(position).getVideoThumbnail()).fit().into(holder.imgThumbnail);
        else {
            // Cancelling stops a thumbnail request from this recycled holder's previous row from
            // finishing after the image is cleared.
            Picasso.with(context).cancelRequest(holder.imgThumbnail);
            holder.imgThumbnail.setImageDrawable(null);
        }

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only lnlContainer gets this listener, so the switch has a single case and
                // reports the position captured at bind time.
                switch (v.getId()) {
                    case R.id.lnlContainer:
                        if (onItemSelectListener != null)
                            onItemSelectListener.onItemSelect(position);
                        break;
                }
            }
        };

        // Setting the listener again on every bind replaces the one from the holder's previous
        // row, so taps always report the current position.
        holder.lnlContainer.setOnClickListener(listener);
    }
}
