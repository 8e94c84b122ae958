/*
 * Describes one gallery with its id, name, thumbnail, city and address as read by Gson, plus city
 * and state names; every field is public and also has a plain getter and setter.
 */
package ir.welmerix.Model.WebServiceModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gallery Model
 */
public class GallerySummary implements Serializable {
    @SerializedName("ID")
    public int id;
    @SerializedName("GalleryName")
    public String galleryName;
    @SerializedName("thumb")
    public String thumbnail;
    @SerializedName("CityID")
    public int cityId;
    /**
     * Read as an int from Address; Gson accepts a JSON number here or a numeric string, and
     * rejects other text with a parse error.
     */
    @SerializedName("Address")
    public int address;
    public String cityName;
    public String stateName;


    public int getId() {
        return id;
    }

    public String getGalleryName() {
        return galleryName;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getCityId() {
        return cityId;
    }

    public int getAddress() {
        return address;
    }

    public String getCityName() {
        return cityName;
    }

    public String getStateName() {
        return stateName;
    }

    public GallerySummary() {

    }

    public void setId(int id) {
        this.id = id;
    }

    public void setGalleryName(String galleryName) {
        this.galleryName = galleryName;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setAddress(int address) {
        this.address = address;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }
}
