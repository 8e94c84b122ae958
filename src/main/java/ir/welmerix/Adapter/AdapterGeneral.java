/*
 * Shows a list of ListItem entries in a RecyclerView, each as a title in the main typeface with an
 * optional icon. An item's icon comes from its drawable resource id when that is non-zero, else
 * from its image url, else the icon is hidden. A tap reports the position to the adapter-wide
 * OnListClickListener and then runs the item's own onClickListener; either may be null, and both
 * run when set.
 */
package ir.welmerix.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import ir.welmerix.Dialog.ListItem;
import ir.welmerix.uicomponent.Helper.TypefaceHelper;
import ir.welmerix.R;

import java.util.ArrayList;

public class AdapterGeneral extends RecyclerView.Adapter<AdapterGeneral.MyViewHolder>
{
    /**
     * Replaced by the constructor's list, which is kept by reference rather than copied, so the
     * caller's later changes appear after a notify call.
     */
    private ArrayList<ListItem> items = new ArrayList<>();
    private Context context;
    private OnListClickListener listener;

    public AdapterGeneral(Context context, ArrayList<ListItem> items, OnListClickListener listener)
    {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public interface OnListClickListener
    {
        void onItemClick(int position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // create a new view
        View v = ((LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.item_text_and_icon, parent, false);

        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position)
    {
        holder.txtTitle.setTypeface(TypefaceHelper.getInstance(context).getMainTypeface());
        holder.txtTitle.setText(items.get(position).title);


        // Holders are recycled, so the icon is made visible again before the choice below, undoing
        // a GONE left by an earlier item that had no icon.
        holder.imgIcon.setVisibility(View.VISIBLE);
        if (items.get(position).imageResource != 0)
        {
            Picasso.with(context).load(items.get(position).imageResource).into(holder.imgIcon);
        }else if(items.get(position).imageUrl!=null)
        {
            Picasso.with(context).load(items.get(position).imageUrl).into(holder.imgIcon);
        }
        else
        {
            holder.imgIcon.setVisibility(View.GONE);
        }

        holder.lnlContainer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    listener.onItemClick(position);
                }

                // The item's own listener receives the tapped container view, not the icon or the
                // title.
                if (items.get(position).onClickListener != null)
                {
                    items.get(position).onClickListener.onClick(v);

                }
            }
        });
    }

    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        ImageView imgIcon;
        TextView txtTitle;
        LinearLayout lnlContainer;

        public MyViewHolder(View itemView)
        {
            super(itemView);
            lnlContainer = (LinearLayout) itemView.findViewById(R.id.lnlTextAndIconContainer);
            txtTitle = (TextView) itemView.findViewById(R.id.txtTextAndIconLabel);
            imgIcon = (ImageView) itemView.findViewById(R.id.imgTextAndIconIcon);

        }
    }
}
