/*
 * Lists AdsPackage records as rows inflated from item_recycler_view_list_ads_package. Each row
 * shows the package's name, price, description, update count, duration and maximum ad count, with
 * fixed Persian labels. Bind reads the package's fields directly. A tap on the row's container
 * reports the position to OnItemSelectListener, if one is set.
 */
package ir.welmerix.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ir.welmerix.AdapterListener.OnItemSelectListener;
import ir.welmerix.Model.DatabaseModel.AdsPackage;
import ir.welmerix.R;
import ir.welmerix.uicomponent.View.MainTextView;

import java.util.ArrayList;

public class RecyclerViewAdsPackageListAdapter extends RecyclerView.Adapter<RecyclerViewAdsPackageListAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<AdsPackage> adsPackages = new ArrayList<>();
    /**
     * May be null, in which case taps on a package row are ignored.
     */
    private OnItemSelectListener onItemSelectListener;


    public RecyclerViewAdsPackageListAdapter(Context context, ArrayList<AdsPackage> adsPackages,
                                             OnItemSelectListener onItemSelectListener) {
        this.context = context;
        this.adsPackages = adsPackages;
        this.onItemSelectListener = onItemSelectListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View v = inflater.inflate(R.layout.item_recycler_view_list_ads_package, parent, false);

        MyViewHolder myViewHolder = new MyViewHolder(v);
        return myViewHolder;
    }

    @Override
    public int getItemCount() {
        return adsPackages.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Labels are joined by string concatenation, so a null name or description would appear as
        // the text null.
        holder.txtName.setText("نام بسته : " + adsPackages.get(position).persianName);
        // The formatted price is set first and then overwritten with a fixed Persian label when
        // price is exactly zero, so a free package never shows its formatted zero.
        holder.txtPrice.setText(adsPackages.get(position).getPrice(context));
        if (adsPackages.get(position).price == 0) {
            holder.txtPrice.setText("رایگان");
        }
        holder.txtDescription.setText("توضیحات : " + adsPackages.get(position).description);
        holder.txtUpdate.setText("تعداد بروزرسانی : " + adsPackages.get(position).updateCounter);
        holder.txtDuration.setText("مدت درج آگهی : " + adsPackages.get(position).duration);
        holder.txtAdsCount.setText("تعداد آگهی : " + adsPackages.get(position).maxCounter);

        // Built per bind so it captures this position; only the container id fires the callback.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.lnlContainer:
                        if (onItemSelectListener != null) {
                            onItemSelectListener.onItemSelect(position);
                        }
                        break;
                }
            }
        };

        holder.lnlContainer.setOnClickListener(onClickListener);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lnlContainer;
        MainTextView txtName, txtPrice, txtDescription, txtUpdate, txtDuration, txtAdsCount;

        public MyViewHolder(View itemView) {
            super(itemView);
            lnlContainer = (LinearLayout) itemView.findViewById(R.id.lnlContainer);
            // The name field is bound to the view with id txtPackageName, so the layout must
            // define that id rather than txtName.
            txtName = (MainTextView) itemView.findViewById(R.id.txtPackageName);
            txtPrice = (MainTextView) itemView.findViewById(R.id.txtPrice);
            txtDescription = (MainTextView) itemView.findViewById(R.id.txtDescription);
            txtUpdate = (MainTextView) itemView.findViewById(R.id.txtUpdate);
            txtDuration = (MainTextView) itemView.findViewById(R.id.txtDuration);
            txtAdsCount = (MainTextView) itemView.findViewById(R.id.txtAdsCount);
        }
    }
}
