/*
 * Holds the token and user role details returned from authentication, read by Gson from the
 * TokenID and UserRoleDetails keys, the same keys ApplicationDetails uses for its matching fields.
 */
package ir.welmerix.Model.WebServiceModel;

import com.google.gson.annotations.SerializedName;

import ir.welmerix.Model.WebServiceModel.Roll.UserRoleDetails;

import java.io.Serializable;

/**
 * Token and user role details returned on authentication.
 */
public class AuthenticationResponse implements Serializable {
    @SerializedName("TokenID")
    private String token;
    /**
     * Null whenever the response omits UserRoleDetails.
     */
    @SerializedName("UserRoleDetails")
    private UserRoleDetails userRoleDetails;

    public String getToken() {
        return token;
    }

    public UserRoleDetails getUserRoleDetails() {
        return userRoleDetails;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserRoleDetails(UserRoleDetails userRoleDetails) {
        this.userRoleDetails = userRoleDetails;
    }

}
