/*
 * Holds publisher-list criteria in private fields that are only written here and read by Gson
 * through reflection, so each serialized name below is the key the service receives and must match
 * it.
 */
package ir.welmerix.Model.WebServiceModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Criteria of the publisher list, sent to the service with Gson as "_Filter". An id of 0 means
 * "any".
 */
public class PublisherFilter implements Serializable {
    @SerializedName("PublisherTypeID")
    private int publisherTypeId;
    @SerializedName("StateID")
    private int stateId;
    @SerializedName("CityID")
    private int cityId;
    @SerializedName("BrandID")
    private int brandId;
    @SerializedName("ModelID")
    private int modelId;
    /**
     * Stays null until setServicesId is called; the setter stores the caller's list itself, so
     * later changes to that list show up in the filter.
     */
    @SerializedName("ServicesID")
    private ArrayList<Integer> servicesId;

    public void setPublisherTypeId(int publisherTypeId) {
        this.publisherTypeId = publisherTypeId;
    }

    public void setStateId(int stateId) {
        this.stateId = stateId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public void setServicesId(ArrayList<Integer> servicesId) {
        this.servicesId = servicesId;
    }
}
