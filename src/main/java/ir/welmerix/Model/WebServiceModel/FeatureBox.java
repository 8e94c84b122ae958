package ir.welmerix.Model.WebServiceModel;

import ir.welmerix.Model.DatabaseModel.Features;
import ir.welmerix.Model.DatabaseModel.FeaturesType;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * this object include feature type and features that a part of series details objects.
 */
public class FeatureBox implements Serializable {
    /**
     * Pairs one features type with the features listed under it.
     */
    public FeaturesType featuresType;
    public ArrayList<Features> features;
}
