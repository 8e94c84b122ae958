/*
 * Record tying a feature id and a series id to a string value and a status.
 */
package ir.welmerix.Model.DatabaseModel;

public class CarFeatures {

    public int id;
    public int featuresId;
    public String value;
    public int seriesId;
    public int statusID;

}
