/*
 * Groups the user, gallery and publisher sections of a role response under the JSON keys
 * UserDetails, GalleryDetails and PublisherDetails. RoleManager.login dereferences user directly
 * but checks gallery and publisher for null, so only user has to be present.
 */
package ir.welmerix.Model.WebServiceModel.Roll;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserRoleDetails implements Serializable {

    @SerializedName("UserDetails")
    private User user;

    @SerializedName("GalleryDetails")
    private Gallery gallery;

    @SerializedName("PublisherDetails")
    private Publisher publisher;

    public User getUser() {
        return user;
    }

    public Gallery getGallery() {
        return gallery;
    }

    public Publisher getPublisher() {
        return publisher;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setGallery(Gallery gallery) {
        this.gallery = gallery;
    }

    public void setPublisher(Publisher publisher) {
        this.publisher = publisher;
    }
}
