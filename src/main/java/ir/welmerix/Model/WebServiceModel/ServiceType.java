/*
 * Describes one service type: its id, its name, whether several services may be chosen, and its
 * services list, bound by Gson from ServiceTypeID, ServiceTypeName, CanMultiSelect and
 * ServicesList. A copy constructor duplicates another instance. The service names can also be
 * joined into one display string.
 */
package ir.welmerix.Model.WebServiceModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ServiceType implements Serializable
{
    /**
     * Copies the four fields from serviceType. The services list is shared rather than duplicated,
     * so adding to one instance's list shows up in the other. A null argument leaves every field
     * at its default.
     */
    public ServiceType(ServiceType serviceType)
    {
        if(serviceType != null)
        {
            this.ServiceTypeID = serviceType.ServiceTypeID;
            this.ServiceTypeName = serviceType.ServiceTypeName;
            this.services = serviceType.services;
            this.canMultiSelect = serviceType.canMultiSelect;
        }
    }
    @SerializedName("ServiceTypeID")
    private int ServiceTypeID;
    @SerializedName("ServiceTypeName")
    private String ServiceTypeName;
    @SerializedName("ServicesList")
    private ArrayList<Service> services;
    @SerializedName("CanMultiSelect")
    private boolean canMultiSelect;

    public int getServiceTypeID() {
        return ServiceTypeID;
    }

    public String getServiceTypeName() {
        return ServiceTypeName;
    }

    public ArrayList<Service> getServices() {
        return services;
    }

    public boolean isCanMultiSelect() {
        return canMultiSelect;
    }

    public void setServiceTypeID(int serviceTypeID) {
        ServiceTypeID = serviceTypeID;
    }

    public void setServiceTypeName(String serviceTypeName) {
        ServiceTypeName = serviceTypeName;
    }

    public void setServices(ArrayList<Service> services) {
        this.services = services;
    }

    public void setCanMultiSelect(boolean canMultiSelect) {
        this.canMultiSelect = canMultiSelect;
    }

    /**
     * Joins service names with " ، ", placing the separator only between names. Names A and B give
     * "A ، B", one service gives just its name, and a null list gives an empty string.
     */
    public String getServicesInStringForm()
    {
        String result = "";
        if (services == null)
            return result;
        for (Service s:services)
        {
            if(!result.equals(""))
                result+=" ، ";
            result += s.getServiceName();
        }
        return result;
    }
}
