/*
 * Holds one line chart series as bound by Gson: its label, a color kept as an unparsed string, and
 * its integer values.
 */
package ir.welmerix.Model.WebServiceModel.Chart.LineChart;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Line implements Serializable
{
    @SerializedName("Label")
    public String label;
    @SerializedName("Color")
    public String color;
    @SerializedName("Entries")
    public ArrayList<Integer> entries;
}
