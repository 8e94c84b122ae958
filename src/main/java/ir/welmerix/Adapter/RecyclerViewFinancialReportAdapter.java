/*
 * Shows a list of FinancialReport entries, one row per entry, using the
 * item_recycler_view_financial_report layout. Each row fills seven text views, each with a fixed
 * Persian label prefix followed by a value from the report. Nothing in a row reacts to clicks.
 */
package ir.welmerix.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.welmerix.Model.WebServiceModel.FinancialReport;
import ir.welmerix.R;
import ir.welmerix.uicomponent.View.MainTextView;

import java.util.ArrayList;

public class RecyclerViewFinancialReportAdapter extends RecyclerView.Adapter<RecyclerViewFinancialReportAdapter.MyViewHolder> {

    /**
     * Replaced by the list passed to the constructor, which is kept by reference; getItemCount
     * reads its size on every call.
     */
    private ArrayList<FinancialReport> financialReports = new ArrayList<>();
    private Context context;

    /**
     * Looks up the seven text views once per inflated row, so rebinding does not search the view
     * tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        MainTextView txtOrderDate;
        MainTextView txtOrderId;
        MainTextView txtPackageName;
        MainTextView txtMaxCounter;
        MainTextView txtDuration;
        MainTextView txtUpdateCounter;
        MainTextView txtPrice;

        public MyViewHolder(View view) {
            super(view);

            txtOrderDate = (MainTextView) view.findViewById(R.id.txtOrderDate);
            txtOrderId = (MainTextView) view.findViewById(R.id.txtOrderId);
            txtPackageName = (MainTextView) view.findViewById(R.id.txtPackageName);
            txtMaxCounter = (MainTextView) view.findViewById(R.id.txtMaxCounter);
            txtDuration = (MainTextView) view.findViewById(R.id.txtDuration);
            txtUpdateCounter = (MainTextView) view.findViewById(R.id.txtUpdateCounter);
            txtPrice = (MainTextView) view.findViewById(R.id.txtPrice);
        }
    }

    public RecyclerViewFinancialReportAdapter(Context context, ArrayList<FinancialReport> financialReports) {
        this.context = context;
        this.financialReports = financialReports;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater comes from the stored context, and attachToRoot is false because the
        // RecyclerView attaches the row itself.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_recycler_view_financial_report, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return financialReports.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Each field is the label prefix concatenated with the getter's value. The price alone
        // takes the context, so getPrice can format it with resources.
        holder.txtOrderDate.setText("تاریخ خرید : " + financialReports.get(position).getOrderDate());
        holder.txtOrderId.setText("شماره فاکتور : " + financialReports.get(position).getOrderID());
        holder.txtPackageName.setText("نام پکیج : " + financialReports.get(position).getPackageName());
        holder.txtMaxCounter.setText("تعداد آگهی : " + financialReports.get(position).getMaxCounter());
        holder.txtDuration.setText("مدت درج آگهی : " + financialReports.get(position).getDuration());
        holder.txtUpdateCounter.setText("تعداد بروز رسانی : " + financialReports.get(position).getUpdateCounter());
        holder.txtPrice.setText("قیمت : " + financialReports.get(position).getPrice(context));
    }
}
