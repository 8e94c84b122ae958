package ir.welmerix.Model.WebServiceModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import ir.welmerix.Model.WebServiceModel.Chart.BarChart.BarChartModel;
import ir.welmerix.Model.WebServiceModel.Chart.LineChart.LineChartModel;

/**
 * one gallery dashboard entry: an ad with its bar and line charts.
 */
public class GalleryDashboardDetails implements Serializable {
    /**
     * Any of the three parts is null when its key is missing from the entry.
     */
    @SerializedName("BarChart")
    public BarChartModel barChartModel;
    @SerializedName("LineChart")
    public LineChartModel lineChartModel;
    @SerializedName("Ads")
    public MyAds myAds;
}
