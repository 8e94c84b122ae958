/*
 * Shows brands in a RecyclerView, each row with the brand's Persian name and logo, and reports
 * taps by position. onBindViewHolder fills each holder from the brand at that position and loads
 * the logo through Picasso. The tap handler passes only the position, so the listener has to map
 * it back to a brand in the same list.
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
import ir.welmerix.Model.DatabaseModel.Brand;
import ir.welmerix.R;
import ir.welmerix.uicomponent.View.MainTextView;

import java.util.ArrayList;

public class RecyclerViewBrandListAdapter extends RecyclerView.Adapter<RecyclerViewBrandListAdapter.MyViewHolder> {

    private Context context;
    /**
     * The constructor stores the caller's list, so its order defines the positions reported to the
     * listener; changes need a notify call on the adapter.
     */
    private ArrayList<Brand> brands = new ArrayList<>();
    private OnItemSelectListener onItemSelectListener;

    public RecyclerViewBrandListAdapter(Context context, ArrayList<Brand> brands, OnItemSelectListener onItemSelectListener) {
        this.context = context;
        this.brands = brands;
        this.onItemSelectListener=onItemSelectListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.item_recycler_view_brand_list, viewGroup, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public int getItemCount() {
        return brands.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int i) {

        myViewHolder.txtBrandName.setText(brands.get(i).persianName);
        // Picasso is called only for a non-null, non-empty logoUrl; otherwise this bind cancels any
        // pending load and clears the ImageView.
        if (brands.get(i).logoUrl != null && !brands.get(i).logoUrl.equals(""))
        {
            // Loaded without resizing and without a placeholder.
            Picasso.with(context).load(brands.get(i).getLogoUrl()).into(myViewHolder.imgBrandThumbnail);
        }
        else
        {
            Picasso.with(context).cancelRequest(myViewHolder.imgBrandThumbnail);
            myViewHolder.imgBrandThumbnail.setImageDrawable(null);
        }
        // Only the container's id is handled. The position i captured at this bind is passed on,
        // and nothing happens without a listener.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId())
                {
                    case R.id.lnlContainer:
                        if (onItemSelectListener!=null)
                        {
                            onItemSelectListener.onItemSelect(i);
                        }
                        break;
                }
            }
        };
        // Reset on each bind so a recycled row reports its current position.
        myViewHolder.lnlContainer.setOnClickListener(onClickListener);


    }

    /**
     * Holds the three views found once per inflated row and reused across binds.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout lnlContainer;
        MainTextView txtBrandName;
        ImageView imgBrandThumbnail;

        public MyViewHolder(View view) {
            super(view);
            lnlContainer=(LinearLayout)view.findViewById(R.id.lnlContainer);
            txtBrandName = (MainTextView) view.findViewById(R.id.txtBrandName);
            imgBrandThumbnail=(ImageView)view.findViewById(R.id.imgBrandThumbnail);
        }

    }

}
