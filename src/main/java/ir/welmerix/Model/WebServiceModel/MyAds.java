/*
 * Holds one of the user's ads as Gson reads it from the annotated keys, with plain getters and
 * setters over the public fields; unlike AdsSummary it keeps price as a long and mileage as an
 * int, and it adds status, package, expiry and update details.
 */
package ir.welmerix.Model.WebServiceModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * like AdsSummary
 */
public class MyAds implements Serializable {

    @SerializedName("ID")
    public int id;
    public String carName;
    @SerializedName("SeriesID")
    public int seriesID;
    @SerializedName("AdsPackageID")
    public int adsPackageID;
    @SerializedName("AdsDate")
    public String adsDate;
    /**
     * A long, so prices above the int limit of 2,147,483,647 still fit, whereas CarPrice and
     * FinancialReport keep price as an int.
     */
    @SerializedName("Price")
    public long price;
    @SerializedName("Mileage")
    public int mileage;
    @SerializedName("ExpireDate")
    public String expireDate;
    @SerializedName("StatusID")
    public int statusID;
    @SerializedName("thumb")
    public String thumbnail;
    /**
     * isUpdatable and updateCounter come from IsUpdatable and UpCount; the boolean reads false and
     * the counter 0 whenever its key is absent.
     */
    @SerializedName("IsUpdatable")
    public boolean isUpdatable;
    @SerializedName("UpCount")
    public int updateCounter;
    /**
     * The field and its getter share the name isExchangeAble, which Java allows because fields and
     * methods live in separate namespaces.
     */
    @SerializedName("IsExchangeable")
    public boolean isExchangeAble;
    public int isFavorite;
    public String statusName;
    public String adsPackageName;

    public MyAds() {
    }

    public int getId() {
        return id;
    }

    public int getSeriesID() {
        return seriesID;
    }

    public long getPrice() {
        return price;
    }

    public int getMileage() {
        return mileage;
    }

    public String getAdsDate() {
        return adsDate;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getAdsPackageID() {
        return adsPackageID;
    }

    public int getStatusID() {
        return statusID;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public boolean isUpdatable() {
        return isUpdatable;
    }

    public int getUpdateCounter() {
        return updateCounter;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public String getCarName() {
        return carName;
    }

    public String getAdsPackageName() {
        return adsPackageName;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSeriesID(int seriesID) {
        this.seriesID = seriesID;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }

    public void setAdsDate(String adsDate) {
        this.adsDate = adsDate;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setAdsPackageID(int adsPackageID) {
        this.adsPackageID = adsPackageID;
    }

    public void setStatusID(int statusID) {
        this.statusID = statusID;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    /**
     * The parameter is named updatable, so the assignment reaches the field without needing this.
     */
    public void setUpdatable(boolean updatable) {
        isUpdatable = updatable;
    }

    public void setUpdateCounter(int updateCounter) {
        this.updateCounter = updateCounter;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public void setAdsPackageName(String adsPackageName) {
        this.adsPackageName = adsPackageName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public boolean isExchangeAble() {
        return isExchangeAble;
    }

    public void setExchangeAble(boolean exchangeAble) {
        isExchangeAble = exchangeAble;
    }
}
