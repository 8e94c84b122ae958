/*
 * Ties an image request id to an image URL and an image type id, as Gson reads them from the
 * annotated keys.
 */
package ir.welmerix.Model.WebServiceModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ImageModel implements Serializable {
    @SerializedName("ImageRequestID")
    public String imageRequestId;
    @SerializedName("ImageUrl")
    public String imageUrl;
    @SerializedName("ImageTypeID")
    public int imageTypeId;
}
