/*
 * Holds one display item bound by Gson: an ad id, an image URL and a label.
 */
package ir.welmerix.Model.WebServiceModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Vitrin implements Serializable
{
    @SerializedName("AdsID")
    private  int adsId;
    @SerializedName("ImageUrl")
    private String image;
    /**
     * The JSON key is spelled "Lable" as written here. The label binds only while this string
     * matches the incoming key exactly.
     */
    @SerializedName("Lable")
    private String label;

    public void setAdsId(int adsId) {
        this.adsId = adsId;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getAdsId() {
        return adsId;
    }

    public String getImage() {
        return image;
    }

    public String getLabel() {
        return label;
    }
}
