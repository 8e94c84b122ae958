/*
 * Holds one pie slice bound by Gson: its label, its color as an unparsed string, and an integer
 * value that stays 0 when the key is absent.
 */
package ir.welmerix.Model.WebServiceModel.Chart.PieChart;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PieChartItem implements Serializable
{
    @SerializedName("Label")
    public String label;
    @SerializedName("Color")
    public String color;
    @SerializedName("Value")
    public int   value;
}
