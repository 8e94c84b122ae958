/*
 * Holds search criteria for listing queries as plain fields with getters and setters, and can
 * travel as a Serializable object or as JSON. Most Gson keys are lower camel case, while the
 * exchange flag uses IsExchangeable. Nothing is checked: minimum and maximum pairs are stored as
 * given, unset ints stay 0 and unset booleans stay false.
 */
package ir.welmerix.Model.WebServiceModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdsFilter implements Serializable {

    @SerializedName("brandId")
    private int brandId;
    @SerializedName("modelId")
    private int modelId;
    @SerializedName("seriesId")
    private int seriesId;
    @SerializedName("cityId")
    private int cityId;
    /**
     * Spelled with a single l in both the field and the JSON key.
     */
    @SerializedName("isInstalment")
    private boolean isInstalment;
    @SerializedName("hasPicture")
    private boolean hasPicture;
    /**
     * Stored only as a number; nothing in this class maps it to a sort order.
     */
    @SerializedName("sortId")
    private int sortId;
    @SerializedName("isNewCar")
    private boolean isNewCar;
    /**
     * Upper bound only; there is no matching minimum mileage field.
     */
    @SerializedName("maxMileage")
    private int maxMileage;
    /**
     * Held as an int together with minimumPrice, and the two are not compared.
     */
    @SerializedName("maximumPrice")
    private int maximumPrice;
    @SerializedName("minimumPrice")
    private int minimumPrice;
    /**
     * Paired with minimumYear; their order is not checked.
     */
    @SerializedName("maximumYear")
    private int maximumYear;
    @SerializedName("minimumYear")
    private int minimumYear;
    @SerializedName("IsExchangeable")
    private boolean isExchangeAble;

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public void setSeriesId(int seriesId) {
        this.seriesId = seriesId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    /**
     * The setter carries an Is prefix while the getter is isInstalment; both use the same field.
     */
    public void setIsInstalment(boolean instalment) {
        isInstalment = instalment;
    }

    public void setHasPicture(boolean hasPicture) {
        this.hasPicture = hasPicture;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    /**
     * The setter is setIsNewCar and the getter is isNewCar, over one field.
     */
    public void setIsNewCar(boolean newCar) {
        isNewCar = newCar;
    }

    public void setMaxMileage(int maxMileage) {
        this.maxMileage = maxMileage;
    }

    public void setMinimumPrice(int minimumPrice) {
        this.minimumPrice = minimumPrice;
    }

    public void setMaximumPrice(int maximumPrice) {
        this.maximumPrice = maximumPrice;
    }

    public void setMinimumYear(int minimumYear) {
        this.minimumYear = minimumYear;
    }

    public void setMaximumYear(int maximumYear) {
        this.maximumYear = maximumYear;
    }

    public int getBrandId() {
        return brandId;
    }

    public int getModelId() {
        return modelId;
    }

    public int getSeriesId() {
        return seriesId;
    }

    public int getCityId() {
        return cityId;
    }

    public boolean isInstalment() {
        return isInstalment;
    }

    public boolean isHasPicture() {
        return hasPicture;
    }

    public int getSortId() {
        return sortId;
    }

    public boolean isNewCar() {
        return isNewCar;
    }

    public int getMaxMileage() {
        return maxMileage;
    }

    public int getMinimumPrice() {
        return minimumPrice;
    }

    public int getMaximumPrice() {
        return maximumPrice;
    }

    public int getMinimumYear() {
        return minimumYear;
    }

    public int getMaximumYear() {
        return maximumYear;
    }

    public boolean isExchangeAble() {
        return isExchangeAble;
    }

    public void setExchangeAble(boolean exchangeAble) {
        isExchangeAble = exchangeAble;
    }
}
