package ir.welmerix.Model.WebServiceModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The gallery (type 4) or publisher (type 6) that placed an ad. The id is the gallery id or the
 * publisher id, according to the type.
 */
public class AdsPublisher implements Serializable {
    @SerializedName("ID")
    private int id;
    @SerializedName("Name")
    private String name;
    @SerializedName("Address")
    private String address;
    @SerializedName("LogoUrl")
    private String logoUrl;
    @SerializedName("TypeID")
    private int typeId;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public int getTypeId() {
        return typeId;
    }
}
