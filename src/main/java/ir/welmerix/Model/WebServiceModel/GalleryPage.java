package ir.welmerix.Model.WebServiceModel;

import com.google.gson.annotations.SerializedName;

import ir.welmerix.Model.WebServiceModel.Roll.Gallery;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gallery page is has vitrins (slider items) and also has Ads list
 */
public class GalleryPage implements Serializable {
    /**
     * Each field is null when its key is absent from the response.
     */
    @SerializedName("Gallery")
    public Gallery gallery;
    @SerializedName("VitrinList")
    public ArrayList<Vitrin> vitrinList;
    @SerializedName("AdsList")
    public ArrayList<Ads> adsList;
}
