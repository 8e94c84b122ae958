/*
 * Series record read by Gson; two fields take their JSON keys from @SerializedName, and the rest
 * use their field names.
 */
package ir.welmerix.Model.DatabaseModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Series implements Serializable
{
    public int modelId;
    @SerializedName("PersianNickname")
    public String persianNickName;
    public String englishNickName;
    @SerializedName("SeriesID")
    public int id;
    public int statusId;
    public int styleID;
    public String logo;


}
