package ir.welmerix.Model.WebServiceModel.Roll;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The logged-in user, inside UserRoleDetails. City and state names and the state id are not sent
 * by the server; RoleManager.login fills them from the local database by the city id.
 */
public class User implements Serializable {
    @SerializedName("ID")
    private int id;
    @SerializedName("FullName")
    private String name;
    /**
     * The e-mail address the user logs in with.
     */
    @SerializedName("UserName")
    private String userName;
    @SerializedName("PhoneNumber")
    private String phoneNumber;
    @SerializedName("CityID")
    private int cityId;
    @SerializedName("RegisterDate")
    private String registerDate;
    /**
     * 2 user, 4 gallery, 6 publisher (RoleManager.ROLL_*).
     */
    @SerializedName("UserTypeRoleID")
    private int userTypeRoleId;
    @SerializedName("UserVersion")
    private String userVersion;
    private String cityName;
    private String stateName;
    private int stateId;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getCityId() {
        return cityId;
    }

    public String getRegisterDate() {
        return registerDate;
    }

    public int getUserTypeRoleId() {
        return userTypeRoleId;
    }

    public String getUserVersion() {
        return userVersion;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public void setStateId(int stateId) {
        this.stateId = stateId;
    }
}
