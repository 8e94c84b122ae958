/*
 * Collects the fields of a new ad for the server; with no @SerializedName anywhere, Gson writes
 * each under its exact field name, such as mileAge or outSideColorId.
 */
package ir.welmerix.Model.WebServiceModel;

import java.io.Serializable;

/**
 * InsertAds model for inserting a new ad in server
 */

public class InsertAds implements Serializable {
    /**
     * Unset int fields are sent as 0, while null String fields such as tel are omitted under
     * Gson's default settings.
     */
    public int userID;

    public int seriesID;

    public int outSideColorId;

    public int insideColorId;

    public int mileAge;

    public int gearBox;

    public int cityID;

    public int bodyId;

    public int fuelTypeId;

    public int adsPackageID;

    public int stateID;

    public String description;

    public String moreOptions;

    public String mainOptions;

    public String imagesKeys;

    public String price;


    public String prePayment;

    public String secondaryPayment;

    public String deliveryDate;

    public int timeToPay;

    public String year;

    public int numberPlateId;

    public String paymentQuantity;

    public String paymentNumbers;

    public String tel;


}
