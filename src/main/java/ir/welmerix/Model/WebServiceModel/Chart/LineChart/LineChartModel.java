/*
 * Holds the series of a line chart and a single list of x-axis labels, bound by Gson from Lines
 * and XAxisLabels.
 */
package ir.welmerix.Model.WebServiceModel.Chart.LineChart;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class LineChartModel implements Serializable {
    @SerializedName("Lines")
    public ArrayList<Line> lines;
    @SerializedName("XAxisLabels")
    public ArrayList<String> xAxisLabels;
}
