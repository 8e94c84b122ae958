/*
 * Lists PublisherType entries as rows of a name and an image, and reports a row tap to
 * OnItemSelectListener by position. onCreateViewHolder inflates
 * item_recycler_view_publisher_type_list and MyViewHolder caches the container, name and image.
 * onBindViewHolder fills them and attaches the click listener. The list is held by reference and
 * must be non-null.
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
import ir.welmerix.Model.DatabaseModel.PublisherType;
import ir.welmerix.R;
import ir.welmerix.uicomponent.View.MainTextView;

import java.util.ArrayList;

public class RecyclerViewPublisherTypeListAdapter extends RecyclerView.Adapter<RecyclerViewPublisherTypeListAdapter.MyViewHolder>{

    private Context context;
    private OnItemSelectListener onItemSelectListener;

    private ArrayList<PublisherType> publisherTypes = new ArrayList<>();

    public RecyclerViewPublisherTypeListAdapter(Context context, ArrayList<PublisherType> publisherTypes, OnItemSelectListener onItemSelectListener) {
        this.context = context;
        this.publisherTypes = publisherTypes;
        this.onItemSelectListener = onItemSelectListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //set our layout to viewholder
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_recycler_view_publisher_type_list, parent, false);

        //set layout to single list item of recyclerview
        MyViewHolder viewHolder = new MyViewHolder(view);

        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return publisherTypes.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.txtPublisherTypeName.setText(publisherTypes.get(position).getName());

        // Picasso's placeholder accepts only a resource id or a Drawable, and load has no Drawable
        // overload, so getPublisherPlaceHolder() is a drawable resource id here. It serves both as
        // the image and as what shows while that image loads. There is no empty branch, so every
        // row loads this way.
        Picasso.with(context)
                .load(publisherTypes.get(position).getPublisherPlaceHolder())
                .placeholder(publisherTypes.get(position).getPublisherPlaceHolder())
                .into(holder.imgPublisherTypeThumbnail);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only lnlContainer gets this listener, so this one case covers every tap.
                switch (view.getId()) {
                    case R.id.lnlContainer:

                        if(onItemSelectListener != null) {
                            // Hands over the bind-time position; with a null listener the tap does
                            // nothing.
                            onItemSelectListener.onItemSelect(position);
                        }
                        break;
                }
            }
        };

        holder.lnlContainer.setOnClickListener(onClickListener);
    }


    /**
     * Looks up the row's container, name and image once per inflated row; the casts require these
     * ids to have these view types in the layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout lnlContainer;
        MainTextView txtPublisherTypeName;
        ImageView imgPublisherTypeThumbnail;

        public MyViewHolder(View view) {
            super(view);

            lnlContainer = (LinearLayout) view.findViewById(R.id.lnlContainer);
            txtPublisherTypeName = (MainTextView) view.findViewById(R.id.txtPublisherTypeName);
            imgPublisherTypeThumbnail = (ImageView) view.findViewById(R.id.imgPublisherTypeThumbnail);
        }
    }

}
