/*
 * Draws a tariff table. Each adapter row is one tariff group and holds one column of cells for
 * each ad package in that group, and all cells are built in code instead of coming from the row
 * layout. Adapter position 0 is a header column of fixed label literals, and positions from 1 on
 * map to tariffs index position minus one. The header and the package columns share the same cell
 * geometry: six square 72 dp cells with 1 dp margins and centered text, tinted with one color per
 * column. Each bind starts by emptying the row's container, because a recycled holder still holds
 * the columns added for its previous row.
 */
package ir.welmerix.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ir.welmerix.Model.DatabaseModel.AdsPackage;
import ir.welmerix.Model.WebServiceModel.TariffGroup;
import ir.welmerix.R;
import ir.welmerix.uicomponent.Helper.MetricHelper;
import ir.welmerix.uicomponent.View.MainTextView;

import java.util.ArrayList;

public class RecyclerViewTariffAdapter extends RecyclerView.Adapter<RecyclerViewTariffAdapter.MyViewHolder> {

    /**
     * The constructor replaces this with the caller's list, kept by reference, so changes to that
     * list show up here on the next bind.
     */
    private ArrayList<TariffGroup> tariffs = new ArrayList<>();
    private Context context;

    public RecyclerViewTariffAdapter(Context context, ArrayList<TariffGroup> tariffs) {
        this.context = context;
        this.tariffs = tariffs;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_recycler_view_tariff_list, parent, false);
        MyViewHolder holder = new MyViewHolder(itemView);
        return holder;
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the header row. For example, with three groups the count is 4:
        // position 0 is the header, and positions 1 to 3 read tariffs 0 to 2.
        return tariffs.size() + 1;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The first row holds the column titles
        if (position == 0) {
            addTitles(holder);
        } else {
            // Shifts past the header, so the group at index 0 is drawn at adapter position 1.
            addPackageDetails(position - 1, holder);
        }
    }

    private void addPackageDetails(int position, MyViewHolder holder) {
        // Required because a recycled holder keeps the columns from its last bind. Without this
        // call, packages from different groups would pile up in one row.
        holder.lnlAdsPackageContainer.removeAllViews();
        holder.txtAdsPackageGroupName.setText(tariffs.get(position).getName());
        // The group's color tints the name label here and every cell below, so each group shows as
        // one color across its whole row.
        holder.txtAdsPackageGroupName.setBackgroundColor(tariffs.get(position).getColor());
        // Sets the label back to VISIBLE, because addTitles sets these same holder views to
        // INVISIBLE when a holder is reused for the header.
        holder.txtAdsPackageGroupName.setVisibility(View.VISIBLE);

        // Each package becomes one vertical column of six cells. A group with no packages shows
        // only its name label over an empty container.
        for (AdsPackage adsPackage : tariffs.get(position).getAdsPackages()) {
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout lnlMainContainer = new LinearLayout(context);
            lnlMainContainer.setOrientation(LinearLayout.VERTICAL);
            lnlMainContainer.setLayoutParams(layoutParams);
            MainTextView txtAdsPackageName = new MainTextView(context);
            MainTextView txtAdsDuration = new MainTextView(context);
            MainTextView txtAdsCount = new MainTextView(context);
            MainTextView txtAdsUpdateCount = new MainTextView(context);
            MainTextView txtHasReport = new MainTextView(context);
            MainTextView txtPrice = new MainTextView(context);

            // The int cast drops any fraction of the value dpToPx returns. For example, a result
            // of 2.625 for the 1 dp margin becomes 2 px.
            int containerWidth = (int) MetricHelper.dpToPx(context, 72);
            int margin = (int) MetricHelper.dpToPx(context, 1);
            // Width and height are both containerWidth, so every cell is square. All six cells of
            // this column share this one params object.
            LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(containerWidth, containerWidth);
            textViewLayoutParams.setMargins(margin, margin, margin, margin);

            txtAdsPackageName.setLayoutParams(textViewLayoutParams);
            txtAdsDuration.setLayoutParams(textViewLayoutParams);
            txtAdsCount.setLayoutParams(textViewLayoutParams);
            txtAdsUpdateCount.setLayoutParams(textViewLayoutParams);
            txtHasReport.setLayoutParams(textViewLayoutParams);
            txtPrice.setLayoutParams(textViewLayoutParams);

            txtAdsPackageName.setGravity(Gravity.CENTER);
            txtAdsDuration.setGravity(Gravity.CENTER);
            txtAdsCount.setGravity(Gravity.CENTER);
            txtAdsUpdateCount.setGravity(Gravity.CENTER);
            txtHasReport.setGravity(Gravity.CENTER);
            txtPrice.setGravity(Gravity.CENTER);

            // The group's color is read again for each cell, so every cell in a package column
            // matches the group name label above it.
            txtAdsPackageName.setBackgroundColor(tariffs.get(position).getColor());
            txtAdsDuration.setBackgroundColor(tariffs.get(position).getColor());
            txtAdsCount.setBackgroundColor(tariffs.get(position).getColor());
            txtAdsUpdateCount.setBackgroundColor(tariffs.get(position).getColor());
            txtHasReport.setBackgroundColor(tariffs.get(position).getColor());
            txtPrice.setBackgroundColor(tariffs.get(position).getColor());

            txtAdsPackageName.setText(adsPackage.getPersianName());
            // Each number is joined with a space and a fixed suffix literal through string
            // concatenation, so a numeric value such as 30 becomes "30" followed by that suffix.
            txtAdsDuration.setText(adsPackage.getDuration() + " \u0631\u0648\u0632");
            txtAdsCount.setText(adsPackage.getMaxCounter() + " \u0639\u062f\u062f");
            txtAdsUpdateCount.setText(adsPackage.getUpdateCounter() + " \u0628\u0627\u0631");
            // hasReport is read as a field rather than through a getter, and picks one of two
            // fixed literals for true or false.
            txtHasReport.setText(adsPackage.hasReport ? "\u062f\u0627\u0631\u062f" : "\u0646\u062f\u0627\u0631\u062f");
            // The package produces its own price text and is given the context to do so.
            txtPrice.setText(adsPackage.getPrice(context));

            // This add order sets the cells' order inside the column. It must match the order in
            // addTitles, or header labels would sit beside the wrong values.
            lnlMainContainer.addView(txtAdsPackageName);
            lnlMainContainer.addView(txtAdsDuration);
            lnlMainContainer.addView(txtAdsCount);
            lnlMainContainer.addView(txtAdsUpdateCount);
            lnlMainContainer.addView(txtHasReport);
            lnlMainContainer.addView(txtPrice);

            // Inserting at index 0 places each new column ahead of the ones added earlier.
            // Packages A, B, C in list order therefore end up in the container as C, B, A.
            holder.lnlAdsPackageContainer.addView(lnlMainContainer, 0);
        }
    }

    /**
     * Builds the header column with the same cell size, margins and gravity as addPackageDetails,
     * so each label cell lines up with the matching value cell in the package rows.
     */
    private void addTitles(MyViewHolder holder) {
        holder.lnlAdsPackageContainer.removeAllViews();
        // One fixed color is used for the hidden group label and all six header cells, instead of
        // a group's color.
        int color = Color.parseColor("#80cbc4");

        holder.txtAdsPackageGroupName.setText("");
        holder.txtAdsPackageGroupName.setBackgroundColor(color);
        // INVISIBLE keeps the empty label's space in the layout, unlike GONE, so the header row
        // reserves the same room that package rows use for their group name.
        holder.txtAdsPackageGroupName.setVisibility(View.INVISIBLE);

        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout lnlMainContainer = new LinearLayout(context);
        lnlMainContainer.setOrientation(LinearLayout.VERTICAL);
        lnlMainContainer.setLayoutParams(layoutParams);
        MainTextView txtAdsPackageName = new MainTextView(context);
        MainTextView txtAdsDuration = new MainTextView(context);
        MainTextView txtAdsCount = new MainTextView(context);
        MainTextView txtAdsUpdateCount = new MainTextView(context);
        MainTextView txtHasReport = new MainTextView(context);
        MainTextView txtPrice = new MainTextView(context);

        int containerWidth = (int) MetricHelper.dpToPx(context, 72);
        int margin = (int) MetricHelper.dpToPx(context, 1);
        LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(containerWidth, containerWidth);
        textViewLayoutParams.setMargins(margin, margin, margin, margin);

        txtAdsPackageName.setLayoutParams(textViewLayoutParams);
        txtAdsDuration.setLayoutParams(textViewLayoutParams);
        txtAdsCount.setLayoutParams(textViewLayoutParams);
        txtAdsUpdateCount.setLayoutParams(textViewLayoutParams);
        txtHasReport.setLayoutParams(textViewLayoutParams);
        txtPrice.setLayoutParams(textViewLayoutParams);

        txtAdsPackageName.setGravity(Gravity.CENTER);
        txtAdsDuration.setGravity(Gravity.CENTER);
        txtAdsCount.setGravity(Gravity.CENTER);
        txtAdsUpdateCount.setGravity(Gravity.CENTER);
        txtHasReport.setGravity(Gravity.CENTER);
        txtPrice.setGravity(Gravity.CENTER);

        txtAdsPackageName.setBackgroundColor(color);
        txtAdsDuration.setBackgroundColor(color);
        txtAdsCount.setBackgroundColor(color);
        txtAdsUpdateCount.setBackgroundColor(color);
        txtHasReport.setBackgroundColor(color);
        txtPrice.setBackgroundColor(color);

        // The header labels are fixed literals placed in the same six slots, in the same order, as
        // the package values.
        txtAdsPackageName.setText("\u0646\u0627\u0645 \u0628\u0633\u062a\u0647");
        txtAdsDuration.setText("\u0645\u062f\u062a \u062f\u0631\u062c \u0622\u06af\u0647\u06cc");
        txtAdsCount.setText("\u062a\u0639\u062f\u0627\u062f \u0622\u06af\u0647\u06cc");
        txtAdsUpdateCount.setText("\u062a\u0639\u062f\u0627\u062f \u0628\u0647 \u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u06cc*");
        txtHasReport.setText("\u0646\u0645\u0627\u06cc\u0634 \u0622\u0645\u0627\u0631 \u0628\u0627\u0632\u062f\u06cc\u062f");
        txtPrice.setText("\u0642\u06cc\u0645\u062a \u067e\u06a9\u06cc\u062c(\u0631\u06cc\u0627\u0644)");

        lnlMainContainer.addView(txtAdsPackageName);
        lnlMainContainer.addView(txtAdsDuration);
        lnlMainContainer.addView(txtAdsCount);
        lnlMainContainer.addView(txtAdsUpdateCount);
        lnlMainContainer.addView(txtHasReport);
        lnlMainContainer.addView(txtPrice);

        // Uses the same insert-at-front call as the package columns. With only one column in the
        // header, the index changes nothing.
        holder.lnlAdsPackageContainer.addView(lnlMainContainer, 0);
    }

    /**
     * Holds only the container and the group name label. Every cell inside the container is
     * created fresh on each bind and discarded by removeAllViews on the next.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lnlAdsPackageContainer;
        MainTextView txtAdsPackageGroupName;

        public MyViewHolder(View view) {
            super(view);
            lnlAdsPackageContainer = (LinearLayout) view.findViewById(R.id.lnlAdsPackageContainer);
            txtAdsPackageGroupName = (MainTextView) view.findViewById(R.id.adsPackageGroupName);
        }
    }
}
