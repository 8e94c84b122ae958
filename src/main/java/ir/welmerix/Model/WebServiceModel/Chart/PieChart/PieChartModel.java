/*
 * Holds the slices of a pie chart and a legend string. From the slices it derives two parallel
 * lists a chart needs, parsed color ints and labels, both in slice order.
 */
package ir.welmerix.Model.WebServiceModel.Chart.PieChart;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PieChartModel implements Serializable {
    @SerializedName("Pies")
    public  ArrayList<PieChartItem> pieChartItems;

    @SerializedName("Legend")
    public String legend;

    /**
     * Index i of the result is the parsed color of slice i. A color string Color.parseColor
     * rejects throws IllegalArgumentException, and a null slice list throws NullPointerException.
     */
    public  ArrayList<Integer> getColors()
    {
        ArrayList<Integer> result = new ArrayList<>();

        for (int i = 0; i < pieChartItems.size(); i++) {
            result.add(Color.parseColor(pieChartItems.get(i).color));
        }

        return result;
    }

    /**
     * Copies each slice label in slice order, so it lines up index for index with getColors.
     */
    public ArrayList<String> getLabels()
    {
        ArrayList<String> xAxisLabels = new ArrayList<>();
        for (int i = 0; i < pieChartItems.size(); i++)
        {
            xAxisLabels.add(pieChartItems.get(i).label);
        }
        return xAxisLabels;
    }
 }
