package ir.welmerix.Model.WebServiceModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *
 *
 * this class include my ads and title object that are used to show each part for example expired and valid each one.
 *
 *
 */
public class MyAdsPage implements Serializable {
    /**
     * One titled section of ads. The list is null when "Array" is missing.
     */
    @SerializedName("Title")
    public String title;
    @SerializedName("Array")
    public ArrayList<MyAds> myAdsList;
}
