/*
 * Shows a dashboard with four sections: a horizontal list of the user's own ads, a line chart, a
 * bar chart and a horizontal list of offered ads, with a placeholder when all four are hidden.
 * onCreateView finds the two child list fragments. When either child reports it is ready, one
 * request for the current user's dashboard starts, and the web-service field stops the second
 * ready call from starting another. While the request runs, the scroll content is hidden behind a
 * progress view. The response is stored and decides which sections show, drawing the first chart
 * models by default. Selecting one of the user's ads later redraws both charts from the stored
 * response.
 */
package ir.welmerix.Fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.android.volley.VolleyError;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.rey.material.widget.ProgressView;

import ir.welmerix.Activity.ActivityAdsDetails;
import ir.welmerix.CustomView.CustomMarkerView;
import ir.welmerix.Dialog.DialogManager;
import ir.welmerix.Dialog.OnDialogButtonClickListener;
import ir.welmerix.FragmentModule.AdsHorizontalListFragment;
import ir.welmerix.FragmentModule.BaseFragment;
import ir.welmerix.FragmentModule.MyAdsHorizontalListFragment;
import ir.welmerix.FragmentModule.OnHorizontalAdsListActionListener;
import ir.welmerix.FragmentModule.OnHorizontalMyAdsListActionListener;
import ir.welmerix.Helper.IntentHelper;
import ir.welmerix.Helper.ManagerDisplay;
import ir.welmerix.uicomponent.Helper.TypefaceHelper;
import ir.welmerix.Model.WebServiceModel.Chart.BarChart.BarChartModel;
import ir.welmerix.Model.WebServiceModel.Chart.LineChart.Line;
import ir.welmerix.Model.WebServiceModel.Chart.LineChart.LineChartModel;
import ir.welmerix.Model.WebServiceModel.GalleryDashboard;
import ir.welmerix.ModelHelper.RoleManager;
import ir.welmerix.R;
import ir.welmerix.WebService.OnRequestStateChange;
import ir.welmerix.WebService.WebServiceModule;
import ir.welmerix.WebService.WebServiceType;
import ir.welmerix.uicomponent.View.InnerTitleContainer;
import ir.welmerix.WebService.WebServiceUrls;

import java.util.ArrayList;

public class GalleryDashboardFragment extends BaseFragment implements OnHorizontalAdsListActionListener, OnHorizontalMyAdsListActionListener {

    private Context context;
    private AdsHorizontalListFragment fragmentHorizontalAdsListOfferAds;
    private ScrollView contentContainer;
    private MyAdsHorizontalListFragment fragmentHorizontalMyAdsList;
    private ProgressView progressView;
    /**
     * Null until the first request is built. Its non-null value keeps the two ready callbacks from
     * each starting a fetch, and onDestroy cancels the request it holds.
     */
    private WebServiceModule<GalleryDashboard> galleryDashboardWebService;
    private LinearLayout lnlHorizontalMyAdsListContainer , lnlHorizontalAdsListOfferAdsContainer , lnlPlaceHolder;
    private InnerTitleContainer barChartContainer, lineChartContainer;
    /**
     * Latest response, read again when an item in the user's own list is selected, so that
     * selection relies on a response having arrived.
     */
    private GalleryDashboard galleryDashboard;
    /**
     * Root view kept as a field because the charts are drawn later, from the response callback,
     * and need it to find their chart views.
     */
    private ViewGroup layout;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layout = (ViewGroup) inflater.inflate(R.layout.fragment_gallery_dashboard,null);
        context = getActivity();
        contentContainer = (ScrollView) layout.findViewById(R.id.contentContainer);
        progressView = (ProgressView) layout.findViewById(R.id.progressView);
        lnlHorizontalMyAdsListContainer = (LinearLayout) layout.findViewById(R.id.lnlHorizontalMyAdsListContainer);
        lnlHorizontalAdsListOfferAdsContainer = (LinearLayout) layout.findViewById(R.id.lnlHorizontalAdsListOfferAdsContainer);
        lnlPlaceHolder = (LinearLayout) layout.findViewById(R.id.lnlPlaceHolder);
        barChartContainer = (InnerTitleContainer) layout.findViewById(R.id.barChartContainer);
        lineChartContainer = (InnerTitleContainer) layout.findViewById(R.id.lineChartContainer);
        // The child fragments live inside the inflated layout, so the lookup has to come after
        // inflation.
        initializeHorizontalAdsListFragments();
        return layout;
    }

    public static GalleryDashboardFragment newInstance(){
        GalleryDashboardFragment fragment = new GalleryDashboardFragment();
        return fragment;
    }

    /**
     * Draws one line chart model into the chart inside layout, or hides the line chart section
     * when the model is null. Each Line becomes one data set whose points are placed by index
     * against the model's xAxisLabels.
     */
    public void initializeLineChart(ViewGroup layout, LineChartModel lineChartModel) {
        if (lineChartModel == null){
            lineChartContainer.setVisibility(View.GONE);
        }
        else {
            lineChartContainer.setVisibility(View.VISIBLE);
            LineChart chart = (LineChart) layout.findViewById(R.id.lineChartGalleryDashboard);
            ArrayList<Line> lines = lineChartModel.lines;
            final Typeface typeface = TypefaceHelper.getInstance(context).getMainTypeface();
            chart.setDrawGridBackground(false);
            chart.animateY(1000);
            chart.setDragEnabled(false);
            chart.setScaleEnabled(false);
            chart.setDescription("");
            // Offsets are in pixels converted from dp: left and bottom get 50dp, where the Y
            // labels and the X labels with the legend are drawn, right gets 20dp and top gets
            // none.
            float right = ManagerDisplay.dpToPx(context, 20);
            float bottom = ManagerDisplay.dpToPx(context, 50);
            float left = ManagerDisplay.dpToPx(context, 50);
            chart.setViewPortOffsets(left, 0, right, bottom);

            CustomMarkerView mv = new CustomMarkerView(context, R.layout.custom_marker);
            chart.setMarkerView(mv);

            Legend l = chart.getLegend();
            l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
            // The legend entries run right to left.
            l.setDirection(Legend.LegendDirection.RIGHT_TO_LEFT);
            l.setTypeface(typeface);
            l.setTextSize(12f);

            YAxis rightAxis = chart.getAxisRight();
            rightAxis.setEnabled(false);

            YAxis leftAxis = chart.getAxisLeft();
            leftAxis.setTypeface(typeface);
            leftAxis.setTextSize(10f);
            leftAxis.setEnabled(true);
            leftAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    // Groups thousands with no decimals. For example, 1234.0 becomes "1,234" and
                    // 1.05 becomes "1" before
                    // TypefaceHelper.toPersianNumber is applied. "%,.0f" rounds any remaining
                    // fraction, so 1234.5 also ends up with no decimals.
                    String v = value + "";
                    return TypefaceHelper.toPersianNumber(String.format("%,.0f",Float.parseFloat(v)));
                }
            });

            XAxis xAxis = chart.getXAxis();
            xAxis.setEnabled(true);
            xAxis.setTypeface(typeface);
            xAxis.setTextSize(10f);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            // Skipping zero labels draws an X label at every index.
            xAxis.setLabelsToSkip(0);

            ArrayList<LineDataSet> dataSets = new ArrayList<>();
            for (int i = 0; i < lines.size() ;i++) {
                Line line = lines.get(i);
                ArrayList<Entry> entries = new ArrayList<>();
                for (int j = 0 ; j < line.entries.size() ; j++){
                    // intValue drops any fraction, so a value of 3.7 plots as 3. The X index is j,
                    // so the jth value lines up with the jth label in xAxisLabels.
                    Entry entry = new Entry(line.entries.get(j).intValue(), j);
                    entries.add(entry);
                }
                LineDataSet lineDataSet = new LineDataSet(entries, line.label);
                lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                lineDataSet.setLineWidth(3);
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // so each line's color must be a form it accepts, such as "#RRGGBB". The same
                // color fills the point circles, their holes and the line.
                lineDataSet.setCircleColorHole(Color.parseColor(line.color));
                lineDataSet.setCircleColor(Color.parseColor(line.color));
                lineDataSet.setCircleSize(5);
                lineDataSet.setColor(Color.parseColor(line.color));
                lineDataSet.setValueTypeface(typeface);
                lineDataSet.setValueTextSize(12);
                // Point values are not written on the chart; the marker view set above shows a
                // value when a point is highlighted.
                lineDataSet.setDrawValues(false);
                lineDataSet.setHighlightEnabled(true);
                dataSets.add(lineDataSet);
            }
            // The same label list serves every data set, so lines with more entries than labels
            // run past the labelled range.
            LineData data = new LineData(lineChartModel.xAxisLabels, dataSets);
            chart.setData(data);
            chart.invalidate();
        }
    }

    /**
     * Draws one bar chart model as a single data set, or hides the bar chart section when the
     * model is null. The model's entries become bars in order, colored by its color list and
     * labelled by xAxisLabels.
     */
    public void initializeBarChart(ViewGroup layout, BarChartModel barChartModel) {
        if (barChartModel == null){
            barChartContainer.setVisibility(View.GONE);
        }
        else {
            barChartContainer.setVisibility(View.VISIBLE);
            BarChart barChart = (BarChart) layout.findViewById(R.id.barChart);
            ArrayList<Integer> entries = barChartModel.entries;
            final Typeface typeface = TypefaceHelper.getInstance(context).getMainTypeface();
            Legend l = barChart.getLegend();
            l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
            l.setDirection(Legend.LegendDirection.RIGHT_TO_LEFT);
            l.setTypeface(typeface);
            l.setTextSize(15f);
            // The legend is styled but then disabled, so the bar chart shows no legend.
            l.setEnabled(false);
            barChart.setDrawGridBackground(false);
            barChart.setHighlightEnabled(false);
            barChart.setDrawBarShadow(false);
            barChart.setDragEnabled(false);
            barChart.setScaleEnabled(false);
            barChart.setDescription("");
            barChart.animateY(1000);
            float right = ManagerDisplay.dpToPx(context, 20);
            float bottom = ManagerDisplay.dpToPx(context, 50);
            // All four offsets use the 20dp value.
            barChart.setViewPortOffsets(right, right, right, right);

            YAxis rightAxis = barChart.getAxisRight();
            rightAxis.setEnabled(false);

            XAxis xAxis = barChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setTypeface(typeface);
            xAxis.setLabelsToSkip(0);
            xAxis.setDrawAxisLine(true);
            xAxis.setDrawGridLines(false);

            YAxis yAxis = barChart.getAxisLeft();
            // value + "" gives Java's float text, and only a trailing ".0" is removed, so 12.0 is
            // shown as "12" while 12.5 stays "12.5".
            yAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    String v = value + "";
                    v = v.replaceAll("\\.0$", "");
                    return v;
                }
            });

            ArrayList<BarEntry> yVal = new ArrayList<>();
            for (int i = 0; i < entries.size(); i++){
                // Each Integer becomes a bar at X index i, matching the ith label.
                BarEntry entry = new BarEntry(entries.get(i), i);
                yVal.add(entry);
            }

            BarDataSet barDataSet = new BarDataSet(yVal,"");
            barDataSet.setColors(barChartModel.getColors());
            barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            barDataSet.setValueTypeface(typeface);
            barDataSet.setValueTextSize(10);
            // Bar values drawn above the bars follow the same rule as the axis, so a bar of 7
            // reads "7" rather than "7.0".
            barDataSet.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    String v = value + "";
                    v = v.replaceAll("\\.0$", "");
                    return v;
                }
            });
            barDataSet.setDrawValues(true);
            barDataSet.setHighlightEnabled(false);

            ArrayList<BarDataSet> dataSets = new ArrayList<>();
            dataSets.add(barDataSet);
            BarData data = new BarData(barChartModel.xAxisLabels, dataSets);
            data.setValueTypeface(typeface);
            barChart.setData(data);
            barChart.invalidate();
        }
    }

    /**
     * Both lists are declared in the layout and are found by id through the child fragment
     * manager. The casts fix which list type each id must hold.
     */
    private void initializeHorizontalAdsListFragments() {
        fragmentHorizontalMyAdsList = (MyAdsHorizontalListFragment) getChildFragmentManager().findFragmentById(R.id.fragmentHorizontalMyAdsList);
        fragmentHorizontalAdsListOfferAds = (AdsHorizontalListFragment) getChildFragmentManager().findFragmentById(R.id.fragmentHorizontalAdsListOfferAds);
    }

    @Override
    public void onFragmentReady(AdsHorizontalListFragment fragment) {
        // Whichever list becomes ready first starts the fetch, and the later call finds the field
        // set and does nothing.
        if(galleryDashboardWebService == null){
            getDataFromServer();
        }
    }

    @Override
    public void onLazyLoadRequest(AdsHorizontalListFragment fragment, int lastItemId) {

    }

    @Override
    public void onItemSelect(AdsHorizontalListFragment fragment, int position, int adsId) {
        // Only the offer list opens the ad details screen, passing the ad id in the bundle;
        // selections from other list ids are ignored here.
        switch (fragment.getId()){
            case R.id.fragmentHorizontalAdsListOfferAds:
                Bundle bundle = new Bundle();
                bundle.putInt(ActivityAdsDetails.ARG_ADS_ID,adsId);
                IntentHelper.openActivity(getActivity(),ActivityAdsDetails.class,bundle);
                break;
        }
    }

    /**
     * Builds a new request on every call and replaces the field, which is how the retry button
     * gets a fresh request. onWaiting shows the progress view, and each outcome restores the
     * content before handling the result or showing a dialog.
     */
    public void getDataFromServer(){
        galleryDashboardWebService =
                new WebServiceModule<>(
                        getActivity(),
                        1,
                        WebServiceUrls.GALLERY_DASHBOARD,
                        WebServiceType.GALLERY_DASHBOARD,
                        new OnRequestStateChange<GalleryDashboard>() {
                            @Override
                            public void onWaiting() {
                                startLoading();
                            }

                            @Override
                            public void onResponse(GalleryDashboard galleryDashboard) {
                                stopLoading();
                                handleWebServiceResponse(galleryDashboard);
                            }

                            @Override
                            public void onError(VolleyError error) {
                                error.printStackTrace();
                                stopLoading();
                                // The dialog's retry button calls this method again, so a failed
                                // load can be repeated as many times as the user asks.
                                DialogManager.showConnectionErrorDialogWithRetryButton(context, new OnDialogButtonClickListener() {
                                    @Override
                                    public void onButtonClick() {
                                        getDataFromServer();
                                    }
                                });
                            }

                            @Override
                            public void onInternetConnectionError() {
                                stopLoading();
                                // This error path shows a dialog without a retry button.
                                DialogManager.showInternetConnectionErrorDialog(context);
                            }
                        }
                );
        // The only parameter is the current user's id, taken from the stored user.
        galleryDashboardWebService.addParams("UserId" , RoleManager.with(getContext()).getUser().getId());
        galleryDashboardWebService.start();
    }

    /**
     * Stores the response, then shows or hides each section by whether its list is empty. The
     * charts start with the first model in each chart list, and the placeholder shows only when
     * all four sections end up hidden.
     */
    private void handleWebServiceResponse(GalleryDashboard galleryDashboard) {
        this.galleryDashboard = galleryDashboard;
        // A non-empty list is passed to the child fragment; an empty one hides its container, so a
        // stale list from an earlier response is hidden too.
        if (galleryDashboard.getMyAdsList().size() > 0) {
            lnlHorizontalMyAdsListContainer.setVisibility(View.VISIBLE);
            fragmentHorizontalMyAdsList.updateAdsList(galleryDashboard.getMyAdsList());
        } else
            lnlHorizontalMyAdsListContainer.setVisibility(View.GONE);
        // The first model is drawn by default; later selections in the user's ad list can switch
        // to another index.
        if (galleryDashboard.getLineChartModelList().size() > 0)
            initializeLineChart(layout, galleryDashboard.getLineChartModelList().get(0));
        else
            lineChartContainer.setVisibility(View.GONE);
        if (galleryDashboard.getBarChartModelList().size() > 0)
            initializeBarChart(layout, galleryDashboard.getBarChartModelList().get(0));
        else
            barChartContainer.setVisibility(View.GONE);
        if (galleryDashboard.offerAdsList.size() > 0) {
            lnlHorizontalAdsListOfferAdsContainer.setVisibility(View.VISIBLE);
            fragmentHorizontalAdsListOfferAds.updateAdsList(galleryDashboard.offerAdsList);
        } else
            lnlHorizontalAdsListOfferAdsContainer.setVisibility(View.GONE);
        // Show the placeholder only when every section is hidden
        if (lnlHorizontalMyAdsListContainer.getVisibility() == View.GONE && lineChartContainer.getVisibility() == View.GONE && barChartContainer.getVisibility() == View.GONE && lnlHorizontalAdsListOfferAdsContainer.getVisibility() == View.GONE)
            lnlPlaceHolder.setVisibility(View.VISIBLE);
        else
            lnlPlaceHolder.setVisibility(View.GONE);
    }

    /**
     * Cancels any request still held in the field when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (galleryDashboardWebService != null)
            galleryDashboardWebService.cancelWebService();
    }

    /**
     * Visibility is changed only when it differs from the target state.
     */
    private void startLoading() {
        if(contentContainer.getVisibility() != View.GONE)
            contentContainer.setVisibility(View.GONE);
        if(progressView.getVisibility() != View.VISIBLE)
            progressView.setVisibility(View.VISIBLE);
    }

    private void stopLoading() {
        if(contentContainer.getVisibility() != View.VISIBLE)
            contentContainer.setVisibility(View.VISIBLE);
        if(progressView.getVisibility() != View.GONE)
            progressView.setVisibility(View.GONE);
    }

    @Override
    public void onHorizontalMyAdsListFragmentReady(MyAdsHorizontalListFragment fragment) {
        if(galleryDashboardWebService == null){
            getDataFromServer();
        }
    }

    @Override
    public void onHorizontalMyAdsListLazyLoadRequest(MyAdsHorizontalListFragment fragment, int lastItemId) {

    }

    @Override
    public void onHorizontalMyAdsListItemSelect(MyAdsHorizontalListFragment fragment, int position, int adsId) {
        // The selected ad's position is used as the index into both chart lists, so the response's
        // chart lists are read as parallel to its ad list. A position past the end of either list
        // throws IndexOutOfBoundsException.
        initializeLineChart(layout ,galleryDashboard.getLineChartModelList().get(position));
        initializeBarChart(layout , galleryDashboard.getBarChartModelList().get(position));
    }

    @Override
    public String getFragmentName() {
        // Returns the fixed Persian title "داشبورد" (Dashboard).
        return "داشبورد";
    }
}
