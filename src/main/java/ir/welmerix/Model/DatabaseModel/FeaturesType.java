/*
 * Feature type record with English and Persian names and a status id.
 */
package ir.welmerix.Model.DatabaseModel;

public class FeaturesType {
    public int id;
    public String englishName;
    public String persianName;
    public int statusId;

}
