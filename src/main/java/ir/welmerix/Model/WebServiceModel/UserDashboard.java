/*
 * Bundles bar chart and line chart data, bound by Gson under the keys BarChartModel and
 * LineChartModel. Either field stays null when its key is absent.
 */
package ir.welmerix.Model.WebServiceModel;

import com.google.gson.annotations.SerializedName;

import ir.welmerix.Model.WebServiceModel.Chart.BarChart.BarChartModel;
import ir.welmerix.Model.WebServiceModel.Chart.LineChart.LineChartModel;

import java.io.Serializable;

public class UserDashboard implements Serializable {
    @SerializedName("BarChartModel")
    public BarChartModel barChartModel;

    @SerializedName("LineChartModel")
    public LineChartModel lineChartModel;
}
