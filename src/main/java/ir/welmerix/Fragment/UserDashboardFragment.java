/*
 * Loads dashboard data for the logged-in user as soon as its view is created and draws it as a
 * line chart and a bar chart with MPAndroidChart. onCreateView stores the layout, chart
 * containers, placeholder, progress view and scroll container in fields, then starts the request,
 * whose callbacks read those fields. While waiting, startLoading hides the content and shows the
 * spinner; on a response stopLoading reverses that, handleWebServiceResponse sets which containers
 * and placeholder show, and each chart method then builds its chart from the model. An error shows
 * a retry dialog that calls getDashboardDetailsFromServer again, and onDestroy cancels the last
 * request created.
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

import ir.welmerix.CustomView.CustomMarkerView;
import ir.welmerix.Dialog.DialogManager;
import ir.welmerix.Dialog.OnDialogButtonClickListener;
import ir.welmerix.FragmentModule.BaseFragment;
import ir.welmerix.Helper.ManagerDisplay;
import ir.welmerix.uicomponent.Helper.TypefaceHelper;
import ir.welmerix.Model.WebServiceModel.Chart.BarChart.BarChartModel;
import ir.welmerix.Model.WebServiceModel.Chart.LineChart.Line;
import ir.welmerix.Model.WebServiceModel.Chart.LineChart.LineChartModel;
import ir.welmerix.Model.WebServiceModel.UserDashboard;
import ir.welmerix.ModelHelper.RoleManager;
import ir.welmerix.R;
import ir.welmerix.WebService.OnRequestStateChange;
import ir.welmerix.WebService.WebServiceModule;
import ir.welmerix.WebService.WebServiceType;
import ir.welmerix.uicomponent.View.InnerTitleContainer;
import ir.welmerix.WebService.WebServiceUrls;

import java.util.ArrayList;

public class UserDashboardFragment extends BaseFragment {
    /**
     * Only the latest request is kept; a retry replaces it with a new module.
     */
    private WebServiceModule<UserDashboard> dashboardDetailsWebService;
    private InnerTitleContainer barChartContainer;
    private InnerTitleContainer lineChartContainer;
    private LinearLayout lnlPlaceHolder;
    /**
     * Captured in onCreateView and used for the request, dialogs, typefaces and dp conversion; it
     * is null before that method runs.
     */
    private Context context;
    private ProgressView progressView;
    private ScrollView contentContainer;
    /**
     * Kept as a field so the response callback can find the chart views after onCreateView has
     * returned.
     */
    private ViewGroup layout;

    public static UserDashboardFragment newInstance() {
        return new UserDashboardFragment();
    }

    @Override
    public String getFragmentName() {
        return "داشبورد";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layout = (ViewGroup) inflater.inflate(R.layout.fragment_dashboard, null);

        context = getActivity();

        barChartContainer = (InnerTitleContainer) layout.findViewById(R.id.barChartContainer);
        lineChartContainer = (InnerTitleContainer) layout.findViewById(R.id.lineChartContainer);
        lnlPlaceHolder = (LinearLayout) layout.findViewById(R.id.lnlPlaceHolder);
        progressView = (ProgressView) layout.findViewById(R.id.progressView);
        contentContainer = (ScrollView) layout.findViewById(R.id.contentContainer);


        // The request starts only after every view field is assigned, because its callbacks use
        // those fields.
        getDashboardDetailsFromServer();

        return layout;
    }

    public void getDashboardDetailsFromServer() {
        dashboardDetailsWebService = new WebServiceModule<>(context, 1,
                WebServiceUrls.DASHBOARD,
                WebServiceType.DASHBOARD,
                new OnRequestStateChange<UserDashboard>() {
                    @Override
                    public void onWaiting() {
                        startLoading();
                    }

                    @Override
                    public void onResponse(UserDashboard model) {
                        stopLoading();
                        // A null model leaves the content area visible but with nothing set by
                        // this code, since stopLoading has already run. Each chart method sets its
                        // chart's data and container visibility from the model alone, so calling
                        // them again after handleWebServiceResponse gives the same result.
                        if (model != null) {
                            handleWebServiceResponse(model);
                            initializeLineChart(layout, model.lineChartModel);
                            initializeBarChart(layout, model.barChartModel);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        error.printStackTrace();
                        stopLoading();
                        String title = "خطایی رخ داد";
                        String description = "نرم افزار نتوانست با سرور تعامل کند.";
                        // Retrying re-enters this method, which creates a new module and sends the
                        // UserID parameter again.
                        DialogManager.showRetryDialog(context, title, description,
                                new OnDialogButtonClickListener() {
                                    @Override
                                    public void onButtonClick() {
                                        getDashboardDetailsFromServer();
                                    }
                                });

                    }

                    @Override
                    public void onInternetConnectionError() {

                    }
                });
        // The user id is sent as a string; getUser() must return a user, otherwise this throws
        // before start() is reached.
        dashboardDetailsWebService.addParams("UserID", "" + RoleManager.with(getContext()).getUser().getId());
        dashboardDetailsWebService.start();
    }

    /**
     * Each container's visibility ends up set by its own model: non-null calls the chart method,
     * which makes it VISIBLE, and null makes it GONE. The placeholder shows only when both end up
     * GONE; for example, a null line model with a present bar model leaves the placeholder GONE.
     */
    private void handleWebServiceResponse(UserDashboard dashboard) {
        if (dashboard.lineChartModel != null) {
            initializeLineChart(layout, dashboard.lineChartModel);
        } else {
            lineChartContainer.setVisibility(View.GONE);
        }
        if (dashboard.barChartModel != null) {
            initializeBarChart(layout, dashboard.barChartModel);
        } else {
            barChartContainer.setVisibility(View.GONE);
        }

        if (lineChartContainer.getVisibility() == View.GONE && barChartContainer.getVisibility() == View.GONE) {
            lnlPlaceHolder.setVisibility(View.VISIBLE);
        } else {
            lnlPlaceHolder.setVisibility(View.GONE);
        }
    }

    /**
     * A null model hides the container; otherwise each Line becomes one LineDataSet on the left
     * axis, and all sets share the model's x labels.
     */
    public void initializeLineChart(ViewGroup layout, LineChartModel lineChartModel) {
        if (lineChartModel == null) {
            lineChartContainer.setVisibility(View.GONE);
        } else {
            lineChartContainer.setVisibility(View.VISIBLE);
            LineChart chart = (LineChart) layout.findViewById(R.id.lineChartGalleryDashboard);
            ArrayList<Line> lines = lineChartModel.lines;
            Typeface typeface = TypefaceHelper.getInstance(context).getMainTypeface();

            chart.setDrawGridBackground(false);
            chart.animateY(1000);
            chart.setDragEnabled(false);
            chart.setScaleEnabled(false);

            chart.setDescription("");

            // Viewport margins are 50dp left for the Y labels, 20dp right, 50dp bottom for the X
            // labels and legend, and none at the top.
            float offset = ManagerDisplay.dpToPx(context, 20);
            float offsetBottom = ManagerDisplay.dpToPx(context, 50);
            float offsetLeft = ManagerDisplay.dpToPx(context, 50);
            chart.setViewPortOffsets(offsetLeft, 0, offset, offsetBottom);

            // The marker view is what appears for a touched point, since highlighting is on and
            // point values are not drawn.
            CustomMarkerView mv = new CustomMarkerView(context, R.layout.custom_marker);
            chart.setMarkerView(mv);

            Legend l = chart.getLegend();
            l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
            l.setDirection(Legend.LegendDirection.RIGHT_TO_LEFT);
            l.setTypeface(typeface);
            l.setTextSize(12);

            //Right Y Axis
            YAxis rightAxis = chart.getAxisRight();
            // Only the left axis is drawn, and every data set below is bound to it.
            rightAxis.setEnabled(false);

            YAxis yAxis = chart.getAxisLeft();
            yAxis.setTypeface(typeface);
            yAxis.setTextSize(10f);
            yAxis.setEnabled(true);
            yAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    // The value becomes a string, is parsed back, is formatted with grouping and
                    // no decimals, and its digits are then converted by toPersianNumber; for
                    // example 12345.6 becomes "12,346" in a locale that groups with commas, before
                    // conversion.
                    String v = value + "";
                    return TypefaceHelper.toPersianNumber(String.format("%,.0f", Float.parseFloat(v)));
                }
            });


            XAxis xAxis = chart.getXAxis();
            xAxis.setEnabled(true);
            xAxis.setTypeface(typeface);
            xAxis.setTextSize(10f);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            // Skipping zero labels draws a label under every x index.
            xAxis.setLabelsToSkip(0);
            ArrayList<LineDataSet> dataSets = new ArrayList<>();
            for (int i = 0; i < lines.size(); i++) {
                Line line = lines.get(i);
                ArrayList<Entry> entries = new ArrayList<>();
                for (int j = 0; j < line.entries.size(); j++) {
                    // The x index is the value's position in its line, so with entries [5, 8] the
                    // points are (5 at 0) and (8 at 1), and index j in every line sits under label
                    // j of xAxisLabels.
                    Entry entry = new Entry(line.entries.get(j), j);
                    entries.add(entry);
                }
                LineDataSet lineDataSet = new LineDataSet(entries, line.label);
                lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                lineDataSet.setLineWidth(3f);
                // The same color string sets the line, the circle and the hole; Color.parseColor
                // throws IllegalArgumentException on a string it cannot parse.
                lineDataSet.setCircleColorHole(Color.parseColor(line.color));
                lineDataSet.setCircleColor(Color.parseColor(line.color));
                lineDataSet.setCircleSize(5f);
                lineDataSet.setColor(Color.parseColor(line.color));
                lineDataSet.setValueTypeface(typeface);
                lineDataSet.setValueTextSize(12f);
                // Point values are not drawn, so numbers appear only through the marker view.
                lineDataSet.setDrawValues(false);
                lineDataSet.setHighlightEnabled(true);

                dataSets.add(lineDataSet);
            }

            LineData data = new LineData(lineChartModel.xAxisLabels, dataSets);

            chart.setData(data);
            chart.invalidate();

        }
    }

    /**
     * A null model hides the container; otherwise the integer entries become a single bar data set
     * with one bar per index, colored by the model.
     */
    public void initializeBarChart(ViewGroup layout, BarChartModel barChartModel) {
        if (barChartModel == null) {
            barChartContainer.setVisibility(View.GONE);
        } else {
            barChartContainer.setVisibility(View.VISIBLE);
            BarChart barChart = (BarChart) layout.findViewById(R.id.barChart);

            ArrayList<Integer> entries = barChartModel.entries;

            Typeface typeface = TypefaceHelper.getInstance(context).getMainTypeface();

            Legend l = barChart.getLegend();
            l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
            l.setDirection(Legend.LegendDirection.RIGHT_TO_LEFT);
            l.setTypeface(typeface);
            l.setTextSize(15f);
            // The legend is configured but then disabled, and the only data set has an empty
            // label.
            l.setEnabled(false);

            barChart.setDrawGridBackground(false);

            barChart.setHighlightEnabled(false);
            barChart.setDrawBarShadow(false);
            barChart.setDragEnabled(false);
            barChart.setScaleEnabled(false);
            barChart.setDescription("");
            barChart.animateY(1000);


            float offset = ManagerDisplay.dpToPx(context, 20);
            float offsetBottom = ManagerDisplay.dpToPx(context, 50);
            // All four viewport margins are 20dp.
            barChart.setViewPortOffsets(offset, offset, offset, offset);


            YAxis rightAxis = barChart.getAxisRight();
            rightAxis.setEnabled(false);


            XAxis xAxis = barChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setTypeface(typeface);
            xAxis.setLabelsToSkip(0);
            xAxis.setDrawAxisLine(true);
            xAxis.setDrawGridLines(false);

            YAxis yAxis = barChart.getAxisLeft();
            yAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {

                    // A trailing ".0" is removed, so 42.0 is shown as "42" while 2.5 stays "2.5".
                    return (value + "").replaceAll("\\.0$", "");
                }
            });

            ArrayList<BarEntry> yVal = new ArrayList<>();

            for (int i = 0; i < entries.size(); i++) {
                // Each Integer is unboxed into the bar's value, and its index i places it under
                // label i of xAxisLabels.
                BarEntry entry = new BarEntry(entries.get(i), i);
                yVal.add(entry);
            }


            BarDataSet barDataSet = new BarDataSet(yVal, "");
            barDataSet.setColors(barChartModel.getColors());
            barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            barDataSet.setValueTypeface(typeface);
            barDataSet.setValueTextSize(10f);
            barDataSet.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {

                    // Bar value labels use the same trimming as the axis, so a bar of 7 reads "7".
                    return (value + "").replaceAll("\\.0$", "");
                }
            });
            barDataSet.setDrawValues(true);
            barDataSet.setHighlightEnabled(false);

            ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
            dataSets.add(barDataSet);


            BarData data = new BarData(barChartModel.xAxisLabels, dataSets);
            // This sets the typeface on the value labels of every data set in the bar data.
            data.setValueTypeface(typeface);

            barChart.setData(data);
            barChart.invalidate();

        }
    }

    private void startLoading() {
        // The visibility checks skip setVisibility calls when a view is already in the wanted
        // state; this hides the content and shows the spinner.
        if (contentContainer.getVisibility() != View.GONE) {
            contentContainer.setVisibility(View.GONE);
        }

        if (progressView.getVisibility() != View.VISIBLE) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    private void stopLoading() {
        // This is the reverse of startLoading, and it runs on a response or an error before any
        // chart is drawn.
        if (contentContainer.getVisibility() != View.VISIBLE) {
            contentContainer.setVisibility(View.VISIBLE);
        }

        if (progressView.getVisibility() != View.GONE) {
            progressView.setVisibility(View.GONE);
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The field is null only if onCreateView never ran, so this cancels the last request
        // created.
        if (dashboardDetailsWebService != null) {
            dashboardDetailsWebService.cancelWebService();
        }

    }
}
