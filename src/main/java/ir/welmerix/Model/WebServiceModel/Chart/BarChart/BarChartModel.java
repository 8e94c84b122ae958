/*
 * Holds bar chart data bound by Gson from the JSON keys Entries, Colors and XAxisLabels, and turns
 * the color strings into Android color ints for drawing.
 */
package ir.welmerix.Model.WebServiceModel.Chart.BarChart;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class BarChartModel implements Serializable {
    @SerializedName("Entries")
    public  ArrayList<Integer> entries;
    @SerializedName("Colors")
    public  ArrayList<String> colors;
    @SerializedName("XAxisLabels")
    public  ArrayList<String> xAxisLabels;

    /**
     * Parses each string in list order with Color.parseColor, so "#FF0000" becomes 0xFFFF0000. A
     * string it rejects throws IllegalArgumentException, and a null colors list throws
     * NullPointerException.
     */
    public ArrayList<Integer> getColors() {
        ArrayList<Integer> colors = new ArrayList<>();
        for(String hexColor : this.colors)
        {
            int c = Color.parseColor(hexColor);
            colors.add(c);
        }
        return colors;
    }
}
