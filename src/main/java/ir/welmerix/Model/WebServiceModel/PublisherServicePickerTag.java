/*
 * Pairs two list positions, a service type position and a service position, in one Serializable
 * value that can be stored and read back as a unit.
 */
package ir.welmerix.Model.WebServiceModel;

import java.io.Serializable;

public class PublisherServicePickerTag implements Serializable{
    private int serviceTypePosition;
    private int servicePosition;

    /**
     * Leaves both positions at 0 until the setters are called.
     */
    public PublisherServicePickerTag(){

    }
    public PublisherServicePickerTag(int serviceTypePosition ,int servicePosition){
        this.serviceTypePosition = serviceTypePosition ;
        this.servicePosition = servicePosition ;
    }

    public int getServiceTypePosition() {
        return serviceTypePosition;
    }

    public void setServiceTypePosition(int serviceTypePosition) {
        this.serviceTypePosition = serviceTypePosition;
    }

    public int getServicePosition() {
        return servicePosition;
    }

    public void setServicePosition(int servicePosition) {
        this.servicePosition = servicePosition;
    }
}
