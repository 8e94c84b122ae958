/*
 * Carries the reply to an update check: whether a new version exists, whether it is forced, a
 * download link and a description. Gson binds these from HasUpdate, Force, DlLink and Description.
 */
package ir.welmerix.Model.WebServiceModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdateRequest implements Serializable {
    /**
     * The field names differ from the JSON keys, so the SerializedName values, not the field
     * names, must match the response.
     */
    @SerializedName("DlLink")
    private String apkUrl;
    @SerializedName("Description")
    private String description;
    @SerializedName("HasUpdate")
    private boolean isNewUpdateAvailable;
    @SerializedName("Force")
    private boolean isForce;

    public String getApkUrl() {
        return apkUrl;
    }

    public String getDescription() {
        return description;
    }

    public boolean isNewUpdateAvailable() {
        return isNewUpdateAvailable;
    }

    public boolean isForce() {
        return isForce;
    }


    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIsNewUpdateAvailable(boolean isNewUpdateAvailable) {
        this.isNewUpdateAvailable = isNewUpdateAvailable;
    }

    public void setIsForce(boolean isForce) {
        this.isForce = isForce;
    }
}
