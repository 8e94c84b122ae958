/*
 * Lists Series entries as rows showing persianNickName and an optional square logo, and reports a
 * row tap to OnItemSelectListener by position. onCreateViewHolder inflates
 * item_recycler_view_series_list and MyViewHolder caches the three views. onBindViewHolder fills
 * them and attaches the click listener. The list is the caller's own reference and must be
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
import ir.welmerix.Helper.ManagerDisplay;
import ir.welmerix.Model.DatabaseModel.Series;
import ir.welmerix.R;
import ir.welmerix.uicomponent.View.MainTextView;

import java.util.ArrayList;

public class RecyclerViewSeriesListAdapter extends RecyclerView.Adapter<RecyclerViewSeriesListAdapter.MyViewHolder>{

    private Context context;
    private OnItemSelectListener onItemSelectListener;

    private ArrayList<Series> series = new ArrayList<>();

    public RecyclerViewSeriesListAdapter(Context context, ArrayList<Series> series, OnItemSelectListener onItemSelectListener) {
        this.context = context;
        this.series = series;
        this.onItemSelectListener = onItemSelectListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //set our layout to viewholder
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_recycler_view_series_list, parent, false);

        //set layout to single list item of recyclerview
        MyViewHolder viewHolder = new MyViewHolder(view);

        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return series.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.txtSeriesName.setText(series.get(position).persianNickName);

        // Null and empty logos both go to the else branch, so Picasso only gets a non-empty path.
        if (series.get(position).logo != null && !series.get(position).logo.equals("")) {

            // Height equals width, so each logo is resized to a square of
            // ManagerDisplay.dpToPx(context, 96) on each side, whatever its source aspect ratio.
            int width = ManagerDisplay.dpToPx(context, 96);
            int height = width;

            Picasso.with(context)
                    .load(series.get(position).logo)
                    .resize(width, height)
                    .into(holder.imgSeriesThumbnail);
        } else {
            // Cancelling and clearing leaves a recycled row with no image. Otherwise it could keep
            // or later receive the previous series' logo.
            Picasso.with(context).cancelRequest(holder.imgSeriesThumbnail);
            holder.imgSeriesThumbnail.setImageDrawable(null);
        }

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // lnlContainer is the only view given this listener, so this case handles every
                // tap.
                switch (view.getId()) {
                    case R.id.lnlContainer:

                        if(onItemSelectListener != null) {
                            // Sends only the bind-time position; the receiver resolves the series
                            // from its own list.
                            onItemSelectListener.onItemSelect(position);
                        }
                        break;
                }
            }
        };

        holder.lnlContainer.setOnClickListener(onClickListener);
    }


    /**
     * Caches the container, name and logo views once per inflated row; the casts require these ids
     * to have these types in the layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout lnlContainer;
        MainTextView txtSeriesName;
        ImageView imgSeriesThumbnail;

        public MyViewHolder(View view) {
            super(view);

            lnlContainer = (LinearLayout) view.findViewById(R.id.lnlContainer);
            txtSeriesName = (MainTextView) view.findViewById(R.id.txtSeriesName);
            imgSeriesThumbnail = (ImageView) view.findViewById(R.id.imgSeriesThumbnail);

        }
    }

}
