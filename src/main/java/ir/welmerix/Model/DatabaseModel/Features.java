/*
 * Feature record with names, type and status, plus a nested CarFeatures that stays null until it
 * is assigned.
 */
package ir.welmerix.Model.DatabaseModel;

public class Features {
    public int id;
    public String englishName;
    public String persianName;
    public int featureTypeID;
    public int statusID;
    public CarFeatures carFeatures;
}
