/*
 * Holds the token, update request and user role details that Gson fills from the TokenID,
 * UpdateDetails and UserRoleDetails keys, and the setters let the same object be built or changed
 * in code.
 */
package ir.welmerix.Model.WebServiceModel;

import com.google.gson.annotations.SerializedName;

import ir.welmerix.Model.WebServiceModel.Roll.UserRoleDetails;

import java.io.Serializable;

/**
 * application details received from server, including token, user role and update request.
 */
public class ApplicationDetails implements Serializable {
    @SerializedName("TokenID")
    private String token;
    /**
     * UpdateDetails is a nested object decoded as UpdateRequest; it stays null when the key is
     * missing, so callers of getUpdateRequest must handle null.
     */
    @SerializedName("UpdateDetails")
    private UpdateRequest updateRequest;
    @SerializedName("UserRoleDetails")
    private UserRoleDetails userRoleDetails;

    public UpdateRequest getUpdateRequest() {
        return updateRequest;
    }

    public String getToken() {
        return token;
    }

    public UserRoleDetails getUserRoleDetails() {
        return userRoleDetails;
    }

    public void setUpdateRequest(UpdateRequest updateRequest) {
        this.updateRequest = updateRequest;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserRoleDetails(UserRoleDetails userRoleDetails) {
        this.userRoleDetails = userRoleDetails;
    }
}
