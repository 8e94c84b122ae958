/*
 * Fetches a per-user pie-chart report for a date range and draws it. onCreateView inflates the
 * layout, and initializeUiComponent binds the views and the two date pickers. Tapping submit runs
 * getDataFromUiComponent, which builds the request parameters and passes them to
 * getDataFromServer. On a response, updateUiComponent creates one button per returned model and
 * draws the first one. Each button later redraws the same PieChart through initializingPieChart.
 * startLoading and stopLoading swap between the content container and the progress spinner around
 * each request, and onDestroy cancels the last request.
 */
package ir.welmerix.Fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.rey.material.widget.ProgressView;

import ir.welmerix.DateTime.CustomDatePicker;
import ir.welmerix.Dialog.DialogManager;
import ir.welmerix.Dialog.OnDialogButtonClickListener;
import ir.welmerix.FragmentModule.BaseFragment;
import ir.welmerix.uicomponent.Helper.TypefaceHelper;
import ir.welmerix.Model.WebServiceModel.Chart.PieChart.PieChartItem;
import ir.welmerix.Model.WebServiceModel.Chart.PieChart.PieChartModel;
import ir.welmerix.ModelHelper.RoleManager;
import ir.welmerix.R;
import ir.welmerix.WebService.OnRequestStateChange;
import ir.welmerix.WebService.WebServiceModule;
import ir.welmerix.WebService.WebServiceType;
import ir.welmerix.uicomponent.DateTimeHelper.PersianCalendarHelper;
import ir.welmerix.uicomponent.View.InnerTitleContainer;
import ir.welmerix.uicomponent.View.MainTextView;
import ir.welmerix.WebService.WebServiceUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GalleryReportPieChartFragment extends BaseFragment {

    /**
     * These two views are swapped by startLoading and stopLoading, so only one of the content and
     * the spinner is shown at a time.
     */
    private LinearLayout lnlContentContainer;
    private ProgressView progressView;
    private ViewGroup layout;
    private InnerTitleContainer chartButtonContainer;
    private InnerTitleContainer pieChartModelContainer;
    /**
     * Holds only the most recent request so onDestroy can cancel it; each submit or retry creates
     * a new module and overwrites this field.
     */
    private WebServiceModule<ArrayList<PieChartModel>> pieChartWebService;
    private CustomDatePicker customDatePickerStartDate;
    private CustomDatePicker customDatePickerEndDate;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_ attributes get no parent params here;
        // the root is kept in the layout field because the response callback needs it later.
        layout = (ViewGroup) inflater.inflate(R.layout.fragment_gallery_report_pie_chart,null);
        initializeUiComponent(layout);
        return layout;
    }

    @Override
    public String getFragmentName() {
        return "گزارش کلی";
    }

    public static GalleryReportPieChartFragment newInstance(){
        GalleryReportPieChartFragment fragment = new GalleryReportPieChartFragment();
        return fragment;
    }

    /**
     * Reads both pickers as Gregorian date strings and sends them with the current user's id under
     * the keys UserID, FromDate and ToDate; no ordering of the two dates is enforced here.
     */
    private void getDataFromUiComponent() {
        String startDate = customDatePickerStartDate.getGregorianDateInStringForm();
        String endDate = customDatePickerEndDate.getGregorianDateInStringForm();
        final Map<String, String> params = new HashMap<>();
        // The numeric id is concatenated with an empty string only to turn it into a String for
        // the parameter map.
        params.put("UserID", RoleManager.with(getContext()).getUser().getId()+"");
        params.put("FromDate", startDate);
        params.put("ToDate", endDate);

        Log.e("ReportDebug", "startDate : " + startDate);
        Log.e("ReportDebug", "endDate : " + endDate);

        getDataFromServer(params);
    }

    /**
     * params is final so the retry listener below can resend the very same map; a retry therefore
     * repeats the dates as first submitted, even if the pickers have changed since.
     */
    private void getDataFromServer(final Map<String, String> params){
        pieChartWebService = new WebServiceModule<>(getActivity(), Request.Method.POST, WebServiceUrls.REPORT_PIE_CHARTS, WebServiceType.PIE_CHARTS, new OnRequestStateChange<ArrayList<PieChartModel>>() {
            @Override
            public void onWaiting() {
                startLoading();
            }

            @Override
            public void onResponse(ArrayList<PieChartModel> pieChartModels) {
                // The charts are built before stopLoading makes the content container visible, so
                // the user never sees the previous report's buttons.
                updateUiComponent(layout, pieChartModels);
                stopLoading();
            }

            @Override
            public void onError(VolleyError error) {
                error.printStackTrace();
                stopLoading();
                // The error path hides the spinner first, then offers a dialog whose retry calls
                // this method again and starts a brand-new request.
                DialogManager.showConnectionErrorDialogWithRetryButton(getActivity(), new OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        getDataFromServer(params);
                    }
                });
            }

            @Override
            public void onInternetConnectionError() {
                // With no connection the loading state is kept and handling passes to
                // onInternetNotFound; stopLoading is not called on this path.
                startLoading();
                onInternetNotFound();
            }
        });
        pieChartWebService.addParams(params);
        pieChartWebService.start();
    }


    /**
     * Only binds views and configures the pickers; no request is sent until the submit view is
     * tapped.
     */
    private void initializeUiComponent(ViewGroup layout) {
        lnlContentContainer = (LinearLayout) layout.findViewById(R.id.lnlContentContainer);
        progressView = (ProgressView) layout.findViewById(R.id.progressView);

        PersianCalendarHelper persianCalendarHelper = new PersianCalendarHelper();

        chartButtonContainer = (InnerTitleContainer) layout.findViewById(R.id.chartButtonContainer);
        pieChartModelContainer = (InnerTitleContainer) layout.findViewById(R.id.pieChartModelContainer);

        customDatePickerStartDate = (CustomDatePicker) layout.findViewById(R.id.customDatePickerStartDate);
        // Both pickers get the same year range, from 1395 up to the current Persian year. For
        // example, if that year is 1396, only 1395 and 1396 can be chosen; both pickers open on
        // today.
        customDatePickerStartDate.setYearLimit(1395, persianCalendarHelper.getTodayPersianDate().getYear());
        customDatePickerStartDate.showToday();

        customDatePickerEndDate = (CustomDatePicker) layout.findViewById(R.id.customDatePickerEndDate);
        customDatePickerEndDate.setYearLimit(1395, persianCalendarHelper.getTodayPersianDate().getYear());
        customDatePickerEndDate.showToday();

        customDatePickerStartDate.invalidate();
        customDatePickerEndDate.invalidate();

        // Submit is the only trigger for loading the report, and each tap sends a new request.
        MainTextView txtSubmit = (MainTextView) layout.findViewById(R.id.txtSubmit);
        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataFromUiComponent();
            }
        });
    }


    /**
     * Clears any buttons left from an earlier response, so repeated submits do not pile them up.
     * It then adds one full-width button per model, labelled with that model's legend, and each
     * button redraws the shared chart with its model.
     */
    private void updateUiComponent(final ViewGroup layout, final ArrayList<PieChartModel> pieChartModels){
        LinearLayout lnlChartButtonContainer = (LinearLayout) layout.findViewById(R.id.lnlChartButtonContainer);
        if(lnlChartButtonContainer.getChildCount() > 0){
            lnlChartButtonContainer.removeAllViews();
        }
        for(int i=0; i<pieChartModels.size(); i++){
            Button button = new Button(getActivity());
            button.setTypeface(TypefaceHelper.getInstance(getActivity()).getMainTypeface());
            button.setTextSize(14);
            button.setText(pieChartModels.get(i).legend);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            button.setLayoutParams(params);
            lnlChartButtonContainer.addView(button);
            // The loop index is copied into a final local so each listener captures the index of
            // its own iteration.
            final int index = i;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initializingPieChart(layout, pieChartModels.get(index));
                }
            });
        }

        // Both containers are hidden when the report is empty and shown otherwise.
        if(pieChartModels != null && pieChartModels.size() != 0){
            chartButtonContainer.setVisibility(View.VISIBLE);
            pieChartModelContainer.setVisibility(View.VISIBLE);
        }else{
            chartButtonContainer.setVisibility(View.GONE);
            pieChartModelContainer.setVisibility(View.GONE);
        }

        // The first model is drawn by default. For example, three models produce three buttons,
        // and the chart starts on models.get(0) until another button is tapped.
        if(pieChartModels.size() > 0)
            initializingPieChart(layout, pieChartModels.get(0));

    }


    /**
     * Reconfigures the single chart found in the layout for the given model; a null model leaves
     * the chart as it was. Each entry's x-index i pairs it with the label at the same position in
     * the x-value list that PieData receives from getLabels().
     */
    @SuppressWarnings("SuspiciousNameCombination")
    public void initializingPieChart(ViewGroup layout, PieChartModel pieChartModel) {
        if(pieChartModel != null) {
            PieChart pieChart = (PieChart) layout.findViewById(R.id.reportPieChart);

            Typeface typeface = TypefaceHelper.getInstance(getActivity()).getMainTypeface();

            // The Y animation replays every time a model is chosen, because this method runs again
            // on each button tap.
            pieChart.animateY(1000);
            pieChart.setRotationEnabled(false);
            pieChart.setCenterText(pieChartModel.legend);
            pieChart.setCenterTextColor(Color.parseColor("#2e3335"));
            pieChart.setCenterTextSize(16);
            pieChart.setCenterTextTypeface(typeface);
            // An empty description string keeps the chart's default description text from being
            // drawn.
            pieChart.setDescription("");

            Legend legend = pieChart.getLegend();
            legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
            legend.setDirection(Legend.LegendDirection.RIGHT_TO_LEFT);
            legend.setTypeface(typeface);
            legend.setTextSize(15);

            ArrayList<PieDataSet> pieDataSets = new ArrayList<>();
            ArrayList<Entry> entries = new ArrayList<>();
            for (int i = 0; i < pieChartModel.pieChartItems.size(); i++) {
                Entry entry = new Entry(pieChartModel.pieChartItems.get(i).value, i);
                entries.add(entry);
            }

            PieDataSet pieDataSet = new PieDataSet(entries, "");
            pieDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            pieDataSet.setColors(pieChartModel.getColors());
            pieDataSet.setValueTypeface(typeface);
            // Slice values are not shown: drawing is turned off, and the text is also zero-sized
            // and transparent, so only colours and the legend convey the split.
            pieDataSet.setValueTextSize(0);
            pieDataSet.setValueTextColor(Color.TRANSPARENT);
            pieDataSet.setDrawValues(false);
            pieDataSet.setHighlightEnabled(true);
            pieDataSets.add(pieDataSet);

            // The chart is given the model's labels as x-values and the single data set built
            // above.
            PieData pieData = new PieData(pieChartModel.getLabels(), pieDataSet);
            pieChart.setData(pieData);
            // invalidate forces a redraw, so the new data replaces the previous model's slices
            // immediately.
            pieChart.invalidate();
        }
    }

    /**
     * Builds dataCount models, taking their legends from a fixed six-entry array. Each model gets
     * three items valued 30, 50 and 20 with fixed colours. A dataCount above 6 throws
     * ArrayIndexOutOfBoundsException at labels[i].
     */
    private ArrayList<PieChartModel> getData(int dataCount){
        String[] labels = {"حمید", "رضا", "اصغر", "اکبر", "علی", "احمد"};
        ArrayList<PieChartModel> pieChartModels = new ArrayList<>();
        for(int i=0; i<dataCount; i++){
            PieChartModel pieChartModel = new PieChartModel();
            pieChartModel.legend = labels[i];

            PieChartItem pieChartItem = new PieChartItem();
            pieChartItem.color = "#ff0000";
            pieChartItem.label = "پای اول";
            pieChartItem.value = 30;
            PieChartItem pieChartItem2 = new PieChartItem();
            pieChartItem2.color = "#00ff00";
            pieChartItem2.label = "پای دوم";
            pieChartItem2.value = 50;

            PieChartItem pieChartItem3 = new PieChartItem();
            pieChartItem3.color = "#0000ff";
            pieChartItem3.label = "پای سوم";
            pieChartItem3.value = 20;

            pieChartModel.pieChartItems = new ArrayList<>();
            pieChartModel.pieChartItems.add(pieChartItem);
            pieChartModel.pieChartItems.add(pieChartItem2);
            pieChartModel.pieChartItems.add(pieChartItem3);

            pieChartModels.add(pieChartModel);
        }
        return pieChartModels;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels only the last request started, if any; earlier requests replaced in the field
        // are not tracked.
        if(pieChartWebService != null){
            pieChartWebService.cancelWebService();
        }
    }

    /**
     * lnlContentContainer is null-checked but progressView is not, so this must run after
     * initializeUiComponent has bound the views.
     */
    public void startLoading() {
        if(lnlContentContainer != null)
            lnlContentContainer.setVisibility(View.GONE);
        if(progressView.getVisibility() != View.VISIBLE)
            progressView.setVisibility(View.VISIBLE);
    }

    public void stopLoading() {
        if(lnlContentContainer != null)
            lnlContentContainer.setVisibility(View.VISIBLE);
        if(progressView.getVisibility() != View.GONE)
            progressView.setVisibility(View.GONE);
    }
}
