/*
 * Holds one ad as Gson reads it from server JSON, each annotated field bound to its quoted key,
 * and it can also travel through Java object serialization as a single value.
 */
package ir.welmerix.Model.WebServiceModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdsResult implements Serializable {
    @SerializedName("AdsDate")
    public String time;
    @SerializedName("ID")
    public int id;
    @SerializedName("Price")
    public String price;
    @SerializedName("Mileage")
    public String mileage;
    public String carName;
    public String stateName;
    public String cityName;
    @SerializedName("CityID")
    public int cityId;
    @SerializedName("thumb")
    public String thumbnail;
    @SerializedName("AdsPackageID")
    public int adsPackageID;
    public String adsPackageName;
    public String entityStatusName;
    @SerializedName("ExpireDate")
    public String expireDate;
    @SerializedName("IsUpdatable")
    public boolean isUpdatable;
    @SerializedName("isFavorite")
    public int isFavorite;
    @SerializedName("ProductionYear")
    public int productionYear;
    @SerializedName("StatusID")
    public int statusID;
    @SerializedName("SeriesID")
    public int seriesId;
    @SerializedName("LastUpdate")
    public String lastUpdate;
}
