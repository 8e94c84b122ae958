/*
 * Country record holding only an integer id and a name.
 */
package ir.welmerix.Model.DatabaseModel;

public class Country {
    public int id;
    public String name;
}
