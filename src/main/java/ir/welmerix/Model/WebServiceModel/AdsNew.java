/*
 * A lighter listing record with public fields. AdsDate goes into time, while Mileage and Price
 * arrive as strings rather than numbers. carName, cityName and stateName have no @SerializedName,
 * so Gson matches them by field name.
 */
package ir.welmerix.Model.WebServiceModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdsNew implements Serializable{

    @SerializedName("ID")
    public int id;
    @SerializedName("SeriesID")
    public int seriesId;
    @SerializedName("AdsDate")
    public String time;
    @SerializedName("isFavorite")
    public boolean isFavorite;
    public String carName;
    @SerializedName("Mileage")
    public String mileage;
    @SerializedName("Price")
    public String price;
    @SerializedName("ProductionYear")
    public int productionYear;
    @SerializedName("CityID")
    public int cityId;
    public String cityName;
    public String stateName;
    @SerializedName("thumb")
    public String thumbnail;

}
