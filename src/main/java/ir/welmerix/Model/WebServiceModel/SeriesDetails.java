/*
 * Bundles a series with its primary and extra options, feature boxes, image URLs and car name; no
 * field has @SerializedName, so Gson keys match the field names.
 */
package ir.welmerix.Model.WebServiceModel;

import ir.welmerix.Model.DatabaseModel.Option;
import ir.welmerix.Model.DatabaseModel.Series;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * series details object that complete information of series.
 */
public class SeriesDetails implements Serializable {
    private ArrayList<Integer> imageIds;
    public Series series;
    public ArrayList<Option> primaryOptions;
    public ArrayList<Option> moreOptions;
    public ArrayList<FeatureBox> featureBoxes;
    public ArrayList<String> imageUrls;
    public String carName;

}
