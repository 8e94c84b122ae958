/*
 * Shows SimpleListItem titles in the main typeface, reusing the simple text list row layout, and
 * reports each tap to an OnListStepChangeListener with the step fixed at construction and the
 * tapped position. It behaves like AdapterSimpleTextList apart from the listener type and the
 * order of the arguments.
 */
package ir.welmerix.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.welmerix.AdapterListener.OnListStepChangeListener;
import ir.welmerix.uicomponent.Helper.TypefaceHelper;
import ir.welmerix.Model.WebServiceModel.SimpleListItem;
import ir.welmerix.R;

import java.util.ArrayList;

public class AdapterStepList extends RecyclerView.Adapter<AdapterStepList.MyViewHolder>
{
    private ArrayList<SimpleListItem> items = new ArrayList<>();
    private Context context;
    private OnListStepChangeListener onListStepChangeListener;
    /**
     * Not used for display; it is only echoed back with each tap.
     */
    private int step;

    public AdapterStepList(Context context, ArrayList<SimpleListItem> items, OnListStepChangeListener onListStepChangeListener, int step)
    {
        this.context = context;
        this.items = items;
        this.onListStepChangeListener = onListStepChangeListener;
        this.step = step;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // create a new view
        View v = ((LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.item_simple_text_list, parent, false);

        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position)
    {
        // Applied on every bind, so recycled rows always carry the main typeface.
        holder.txtTitle.setTypeface(TypefaceHelper.getInstance(context).getMainTypeface());
        holder.txtTitle.setText(items.get(position).title);

        holder.lnlContainer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Without a listener, taps are ignored.
                if (onListStepChangeListener != null)
                {
                    // Step comes first here, the reverse of AdapterSimpleTextList's
                    // onStepItemClick(position, step).
                    onListStepChangeListener.onListStepChange(step, position);
                }
            }
        });
    }

    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        LinearLayout lnlContainer;
        TextView txtTitle;

        public MyViewHolder(View itemView)
        {
            super(itemView);

            lnlContainer = (LinearLayout) itemView.findViewById(R.id.lnlSimpleTextListContainer);
            txtTitle = (TextView) itemView.findViewById(R.id.txtSimpleTextListTitle);

        }
    }
}
