/*
 * Holds one publisher record as Gson maps it from JSON, with most fields bound to fixed keys by
 * SerializedName. The un-annotated cityName, stateName and stateId are serialized under their own
 * field names by Gson's default naming and are filled locally, for example by RoleManager.login.
 * Two derived getters turn stored data into UI values: getLatLng parses the text coordinates into
 * a map position, and getPublisherPlaceHolder picks a drawable from the type id. It is
 * Serializable, so the whole object, lists included, can be handed on as one value.
 */
package ir.welmerix.Model.WebServiceModel.Roll;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import ir.welmerix.Model.WebServiceModel.ServiceType;
import ir.welmerix.Model.WebServiceModel.SupportedCar;
import ir.welmerix.R;

import java.io.Serializable;
import java.util.ArrayList;

public class Publisher implements Serializable {
    /**
     * Keys must match the service's JSON exactly. An int field whose key is missing from the JSON
     * stays 0 after parsing.
     */
    @SerializedName("PublisherID")
    private int id;
    @SerializedName("PublisherName")
    private String name;
    @SerializedName("PublisherTypeID")
    private int publisherTypeID;
    @SerializedName("LicenceOwner")
    private String licenceOwner;
    @SerializedName("Tel")
    private String tel;
    @SerializedName("Fax")
    private String fax;
    @SerializedName("Email")
    private String email;
    @SerializedName("Website")
    private String website;
    @SerializedName("LogoURL")
    private String logoURL;
    @SerializedName("Address")
    private String address;
    @SerializedName("AreaID")
    private int areaID;
    @SerializedName("LatCoordinate")
    private String latCoordinate;
    @SerializedName("LongCoordinate")
    private String longCoordinate;
    @SerializedName("Description")
    private String description;
    @SerializedName("StatusID")
    private int statusID;
    @SerializedName("UserID")
    private int userID;
    @SerializedName("CityID")
    private int cityId;
    /**
     * These three have no SerializedName, so ParamsHelper.toParams skips them and they never
     * become request parameters. They are stored with the object only after login adds them.
     */
    private String cityName;
    private String stateName;
    private int stateId;
    /**
     * This key is spelled "serviceDetails", unlike the capitalised keys above. ParamsHelper also
     * skips both list fields, because ArrayList is not one of the types it accepts.
     */
    @SerializedName("serviceDetails")
    private ArrayList<ServiceType> serviceTypes;
    @SerializedName("SupportedCars")
    private ArrayList<SupportedCar> supportedCars;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPublisherTypeID() {
        return publisherTypeID;
    }

    public String getLicenceOwner() {
        return licenceOwner;
    }

    public String getTel() {
        return tel;
    }

    public String getFax() {
        return fax;
    }

    public String getEmail() {
        return email;
    }

    public String getWebsite() {
        return website;
    }

    public String getLogoURL() {
        return logoURL;
    }

    public String getAddress() {
        return address;
    }

    public int getAreaID() {
        return areaID;
    }

    public String getLatCoordinate() {
        return latCoordinate;
    }

    public String getLongCoordinate() {
        return longCoordinate;
    }

    public String getDescription() {
        return description;
    }

    public int getStatusID() {
        return statusID;
    }

    public int getUserID() {
        return userID;
    }

    /**
     * Both strings go straight to Double.parseDouble. A null coordinate throws
     * NullPointerException and a non-numeric one throws NumberFormatException, so call this only
     * when both are present. For example, "12.5" and "40.25" give LatLng(12.5, 40.25).
     */
    public LatLng getLatLng(){
        return new LatLng(Double.parseDouble(getLatCoordinate()), Double.parseDouble(getLongCoordinate()));
    }

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getStateName() {
        return stateName;
    }

    public int getStateId() {
        return stateId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPublisherTypeID(int publisherTypeID) {
        this.publisherTypeID = publisherTypeID;
    }

    public void setLicenceOwner(String licenceOwner) {
        this.licenceOwner = licenceOwner;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setLogoURL(String logoURL) {
        this.logoURL = logoURL;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAreaID(int areaID) {
        this.areaID = areaID;
    }

    public void setLatCoordinate(String latCoordinate) {
        this.latCoordinate = latCoordinate;
    }

    public void setLongCoordinate(String longCoordinate) {
        this.longCoordinate = longCoordinate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStatusID(int statusID) {
        this.statusID = statusID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public void setStateId(int stateId) {
        this.stateId = stateId;
    }

    public ArrayList<ServiceType> getServiceTypes() {
        return serviceTypes;
    }

    public void setServiceTypes(ArrayList<ServiceType> serviceTypes) {
        this.serviceTypes = serviceTypes;
    }

    public ArrayList<SupportedCar> getSupportedCars() {
        return supportedCars;
    }

    public void setSupportedCars(ArrayList<SupportedCar> supportedCars) {
        this.supportedCars = supportedCars;
    }

    /**
     * Starts with ph_bak as the default and replaces it only for type ids 1 to 5 and 7. Type 3
     * yields ph_repairshop, while 6 or an unset 0 falls through and keeps ph_bak.
     */
    public int getPublisherPlaceHolder(){
        int placeHolder = R.drawable.ph_bak;
        switch (publisherTypeID){
            case 1:
                placeHolder = R.drawable.ph_carsale;
                break;
            case 2:
                placeHolder = R.drawable.ph_importer;
                break;
            case 3:
                placeHolder = R.drawable.ph_repairshop;
                break;
            case 4:
                placeHolder = R.drawable.ph_autoparts;
                break;
            case 5:
                placeHolder = R.drawable.ph_tuning;
                break;
            case 7:
                placeHolder = R.drawable.ph_carwash;
                break;
        }
        return placeHolder;
    }

}
