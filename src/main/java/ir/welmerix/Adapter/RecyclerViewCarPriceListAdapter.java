/*
 * Shows car prices grouped by brand. Each RecyclerView row has the brand name as a header and a
 * list of price rows built in code, one per CarPrice of that brand. onBindViewHolder clears the
 * holder's price container, then builds a horizontal row for each price holding the price, the
 * year and season, and the car name. Taps on the row container are reported to the listener by
 * position only.
 */
package ir.welmerix.Adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ir.welmerix.AdapterListener.OnItemSelectListener;
import ir.welmerix.Model.WebServiceModel.BrandPriceModel;
import ir.welmerix.Model.WebServiceModel.CarPrice;
import ir.welmerix.R;
import ir.welmerix.uicomponent.View.MainTextView;

import java.util.ArrayList;

public class RecyclerViewCarPriceListAdapter extends RecyclerView.Adapter<RecyclerViewCarPriceListAdapter.MyViewHolder> {

    private Context context;
    /**
     * Each element is one brand row with its car prices laid out inside it, so the item count is
     * the brand count, not the price count.
     */
    private ArrayList<BrandPriceModel> brandPriceModels = new ArrayList<>();
    private OnItemSelectListener onItemSelectListener;

    public RecyclerViewCarPriceListAdapter(Context context, ArrayList<BrandPriceModel> brandPriceModels, OnItemSelectListener onItemSelectListener) {
        this.context = context;
        this.brandPriceModels = brandPriceModels;
        this.onItemSelectListener=onItemSelectListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.item_recycler_view_car_price_list, viewGroup, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public int getItemCount() {
        return brandPriceModels.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int i) {

        // The header shows the Persian name of the brand.
        myViewHolder.txtBrandName.setText(brandPriceModels.get(i).getBrand().getPersianName());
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
        // Reset on every bind so a recycled holder reports the current position.
        myViewHolder.lnlContainer.setOnClickListener(onClickListener);

        // Holders are reused, so the container still holds the rows of the brand it last showed;
        // without clearing, rows would pile up across binds. A brand with no prices leaves the
        // container empty.
        myViewHolder.lnlCarPriceContainer.removeAllViews();
        for(CarPrice carPrice:brandPriceModels.get(i).getCarPrices())
        {

            LinearLayout lnlRowContainer;
            MainTextView txtCarName;
            MainTextView txtPrice;
            MainTextView txtDate;

            // A new LinearLayout is horizontal by default, which puts the three texts side by
            // side.
            lnlRowContainer=new LinearLayout(context);
            txtCarName=new MainTextView(context);
            txtPrice=new MainTextView(context);
            txtDate=new MainTextView(context);

            // The row fills the container width. The date gets zero width with weight 1, so it
            // takes the space left after the price and the car name, which size to their text.
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams layoutParams2=new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT,1);
            // This one object is given to both the car name and the price, so changing it later
            // would affect both.
            LinearLayout.LayoutParams layoutParams3=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);

            txtCarName.setText(carPrice.getCarName());
            txtCarName.setTextColor(ContextCompat.getColor(context,R.color.colorPrimaryTextDark));
            // setTextSize with a plain number uses scaled pixels, so the sizes of 14 and 12 follow
            // the user's font size setting.
            txtCarName.setTextSize(14);
            txtCarName.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
            txtCarName.setPadding(0,0,0,0);
            txtCarName.setLayoutParams(layoutParams3);
            // CarPrice builds the price text and needs the context to do it.
            txtPrice.setText(carPrice.getPrice(context));
            txtPrice.setTextColor(ContextCompat.getColor(context,R.color.colorPrimaryTextDark));
            txtPrice.setTextSize(14);
            txtPrice.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            txtPrice.setPadding(0, 0, 0, 0);
            txtPrice.setLayoutParams(layoutParams3);
            // Year and season are joined by an Arabic comma with a space on each side.
            txtDate.setText(carPrice.getYear() + " ، " + carPrice.getSeasonName());
            txtDate.setTextColor(ContextCompat.getColor(context,R.color.colorSecondaryTextDark));
            txtDate.setTextSize(12);
            txtDate.setGravity(Gravity.CENTER);
            txtDate.setPadding(0, 0, 0, 0);
            txtDate.setLayoutParams(layoutParams2);

            lnlRowContainer.setLayoutParams(layoutParams);
            // Added in the order price, date, car name. In a left-to-right layout the price sits
            // at the left and the car name at the right, matching their gravities.
            lnlRowContainer.addView(txtPrice);
            lnlRowContainer.addView(txtDate);
            lnlRowContainer.addView(txtCarName);

            myViewHolder.lnlCarPriceContainer.addView(lnlRowContainer);

        }

    }

    /**
     * The holder keeps only the header views and the price container, which is refilled on each
     * bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout lnlContainer;
        MainTextView txtBrandName;
        LinearLayout lnlCarPriceContainer;

        public MyViewHolder(View view) {
            super(view);
            lnlContainer=(LinearLayout)view.findViewById(R.id.lnlContainer);
            txtBrandName = (MainTextView) view.findViewById(R.id.txtBrandName);
            lnlCarPriceContainer=(LinearLayout)view.findViewById(R.id.lnlCarPriceContainer);

        }

    }



}
