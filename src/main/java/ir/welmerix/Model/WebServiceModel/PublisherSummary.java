/*
 * Holds a publisher's id, type, city, logo and name from Gson, plus city and state names that have
 * no @SerializedName.
 */
package ir.welmerix.Model.WebServiceModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PublisherSummary implements Serializable {
    @SerializedName("publisherID")
    public int id;
    @SerializedName("PublisherTypeID")
    public int publisherTypeId;
    @SerializedName("CityID")
    public int cityId;
    @SerializedName("LogoURL")
    public String logo;
    @SerializedName("PublisherName")
    public String name;
    public String cityName;
    public String stateName;

    /**
     * Joins stateName, a fixed separator and cityName; a null name appears as the text null.
     */
    public String getLocation(){ return stateName+" \u060c  "+ cityName;}

}
