/*
 * Describes one publisher service by id and name with an enabled flag, read by Gson from
 * ServiceID, ServiceName and IsEnable, with a plain getter and setter for each.
 */
package ir.welmerix.Model.WebServiceModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * publisher services.
 */
public class Service implements Serializable{

    @SerializedName("ServiceID")
    private int serviceID;
    @SerializedName("ServiceName")
    private String serviceName;
    /**
     * Accessors for this flag are isEnable and setIsEnable; a missing IsEnable key leaves it
     * false.
     */
    @SerializedName("IsEnable")
    private boolean isEnable;

    public int getServiceID() {
        return serviceID;
    }

    public String getServiceName() {
        return serviceName;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public Service() {
    }

    public void setServiceID(int serviceID) {
        this.serviceID = serviceID;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setIsEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }
}
