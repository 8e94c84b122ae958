/*
 * Collects a year, brand, season and a company-price flag as a car price filter, which Gson writes
 * under Year, BrandID, Season and isCompany.
 */
package ir.welmerix.Model.WebServiceModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Car price filter model .
 */
public class CarPriceFilter implements Serializable{
    @SerializedName("Year")
    private int year;
    @SerializedName("BrandID")
    private int brandId;
    /**
     * The field isCompanyPrice goes out under the key isCompany and its accessors are
     * isCompanyPrice and setIsCompanyPrice; unset ints are sent as 0 and the flag as false.
     */
    @SerializedName("isCompany")
    private boolean isCompanyPrice;
    @SerializedName("Season")
    private int seasonId;

    public int getYear() {
        return year;
    }

    public int getBrandId() {
        return brandId;
    }

    public boolean isCompanyPrice() {
        return isCompanyPrice;
    }

    public int getSeasonId() {
        return seasonId;
    }

    public CarPriceFilter() {
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setIsCompanyPrice(boolean isCompanyPrice) {
        this.isCompanyPrice = isCompanyPrice;
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }
}
