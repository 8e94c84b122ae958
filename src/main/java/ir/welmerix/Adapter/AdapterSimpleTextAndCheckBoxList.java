/*
 * Shows SimpleListItem titles in a RecyclerView, each with a checkbox, and reports check changes
 * by position. The initial state comes from checkedArray: a row is drawn checked when an entry
 * there has the same id. The adapter never writes to checkedArray, so a rebound row shows that
 * list's state, not the user's latest taps, unless the caller updates the list from the listener.
 */
package ir.welmerix.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.rey.material.widget.CheckBox;

import ir.welmerix.AdapterListener.OnCheckListCheckedChangeListener;
import ir.welmerix.Model.WebServiceModel.SimpleListItem;
import ir.welmerix.R;

import java.util.ArrayList;

public class AdapterSimpleTextAndCheckBoxList extends RecyclerView.Adapter<AdapterSimpleTextAndCheckBoxList.MyViewHolder>
{

    private ArrayList<SimpleListItem> mainArray = new ArrayList<>();
    private ArrayList<SimpleListItem> checkedArray = new ArrayList<>();
    private Context context;
    private OnCheckListCheckedChangeListener onCheckListCheckedChangeListener;

    public AdapterSimpleTextAndCheckBoxList(Context context, ArrayList<SimpleListItem> items, ArrayList<SimpleListItem> checkedItem, OnCheckListCheckedChangeListener onCheckListCheckedChangeListener)
    {
        this.mainArray = items;
        // A null checkedItem keeps the empty default list, so every row starts unchecked.
        if (checkedItem != null)
            this.checkedArray = checkedItem;
        this.context = context;
        this.onCheckListCheckedChangeListener = onCheckListCheckedChangeListener;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = ((LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.item_simple_text_and_check_box_list, parent, false);

        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    @Override
    public int getItemCount()
    {
        return mainArray.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position)
    {

        holder.txtTitle.setText(mainArray.get(position).title);
        // The listener is cleared before the state is set, so the listener that a recycled holder
        // had for an earlier position does not fire for this programmatic change.
        holder.checkBox.setOnCheckedChangeListener(null);
        // Resets to unchecked first so a recycled holder does not carry over the previous row's
        // state.
        holder.checkBox.setCheckedImmediately(false);

        // Matches by id rather than by object, so an equal id in any checkedArray entry checks the
        // row.
        for (SimpleListItem temp : checkedArray)
        {
            if (temp.id == mainArray.get(position).id)
            {
                holder.checkBox.setCheckedImmediately(true);
            }
        }


        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (onCheckListCheckedChangeListener != null)
                    onCheckListCheckedChangeListener.onCheckedChanged(position, isChecked);
            }
        });


        holder.lnlContainer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Tapping the row toggles the box, which fires the checkbox listener set above, so
                // row taps and box taps are reported the same way.
                holder.checkBox.setChecked(!holder.checkBox.isChecked());
            }
        });


    }

    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        LinearLayout lnlContainer;
        ir.welmerix.uicomponent.View.MainTextView txtTitle;
        CheckBox checkBox;

        public MyViewHolder(View itemView)
        {
            super(itemView);
            lnlContainer = (LinearLayout) itemView.findViewById(R.id.lnlSimpleTextAndCheckBoxListContainer);
            txtTitle = (ir.welmerix.uicomponent.View.MainTextView) itemView.findViewById(R.id.txtSimpleTextAndCheckBoxListTitle);
            checkBox = (CheckBox) itemView.findViewById(R.id.chkBoxSimpleTextAndCheckBoxListCheckBox);
        }
    }
}
