/*
 * Style record with names, an image URL string kept as stored, and a status id.
 */
package ir.welmerix.Model.DatabaseModel;

public class Style {
    public int id;
    public String englishName;
    public String persianName;
    public String imageUrl;
    public int statusID;
}
