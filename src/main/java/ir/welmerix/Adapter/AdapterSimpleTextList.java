/*
 * Shows SimpleListItem titles in the main typeface in a RecyclerView and reports each tap as the
 * item position plus the step number fixed at construction. The step lets a single
 * OnStepListClickListener that is shared by several of these adapters tell which list a tap came
 * from.
 */
package ir.welmerix.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.welmerix.uicomponent.Helper.TypefaceHelper;
import ir.welmerix.Model.WebServiceModel.SimpleListItem;
import ir.welmerix.R;

import java.util.ArrayList;

public class AdapterSimpleTextList extends RecyclerView.Adapter<AdapterSimpleTextList.MyViewHolder>
{

    ArrayList<SimpleListItem> items = new ArrayList<>();
    OnStepListClickListener listener;

    /**
     * Passed back unchanged with every click; the adapter reads it nowhere else.
     */
    int step;

    /**
     * Both hold the same activity; context is used for inflation and for the typeface lookup.
     */
    Context context;
    Activity activity;

    public AdapterSimpleTextList(Activity activity, ArrayList<SimpleListItem> items, OnStepListClickListener listener, int step)
    {
        context = activity;
        this.activity = activity;
        this.items = items;

        this.listener = listener;
        this.step = step;
    }


    public interface OnStepListClickListener
    {
        /**
         * Arguments come in the order position, then step.
         */
        void onStepItemClick(int position, int step);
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
        // Set on every bind, so recycled rows always carry the main typeface.
        holder.txtTitle.setTypeface(TypefaceHelper.getInstance(context).getMainTypeface());
        holder.txtTitle.setText(items.get(position).title);

        holder.lnlContainer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // With a null listener, taps do nothing.
                if (listener != null)
                {
                    listener.onStepItemClick(position, step);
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
