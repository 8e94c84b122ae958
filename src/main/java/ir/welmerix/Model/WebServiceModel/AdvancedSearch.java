/*
 * Carries search filter values that Gson writes out under the annotated keys; nothing here checks
 * ranges, so a fromPrice above toPrice is sent as given.
 */
package ir.welmerix.Model.WebServiceModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Model for send filter to server for get search result.
 */
public class AdvancedSearch implements Serializable {

    /**
     * Unset int fields are still written as 0 and isSold as false, because Gson always serializes
     * primitives, while null String fields such as fromDate are left out under default settings.
     */
    @SerializedName("BrandID")
    public int brandId;
    @SerializedName("ModelID")
    public int modelId;
    @SerializedName("SeriesID")
    public int seriesId;
    @SerializedName("fromPrice")
    public int fromPrice;
    @SerializedName("ToPrice")
    public int toPrice;
    @SerializedName("fromdate")
    public String fromDate;
    @SerializedName("Todate")
    public String toDate;
    @SerializedName("Creationfromdate")
    public int creationFromDate;
    @SerializedName("CreationTodate")
    public int creationToDate;
    @SerializedName("BodyColorID")
    public int bodyColorId;
    @SerializedName("GearBox")
    public int gearBox;
    @SerializedName("FuelTypeID")
    public int fuelTypeId;
    @SerializedName("UserID")
    public int userId;

    @SerializedName("IsSold")
    public boolean isSold;

}
