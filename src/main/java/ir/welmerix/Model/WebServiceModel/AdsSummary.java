/*
 * A shorter ad record bound to server JSON by Gson, where several fields take names unlike their
 * keys: nickName reads CarName, location reads CityName and image reads thumb.
 */
package ir.welmerix.Model.WebServiceModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdsSummary implements Serializable {
    @SerializedName("AdsDate")
    public String time;
    @SerializedName("Price")
    public String price;
    @SerializedName("Mileage")
    public String mileage;
    @SerializedName("CarName")
    public String nickName;
    @SerializedName("ID")
    public int id;
    @SerializedName("CityName")
    public String location;
    @SerializedName("thumb")
    public String image;
    @SerializedName("isFavorite")
    public int isFavorite;
}
