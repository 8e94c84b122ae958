/*
 * Color record with an id, a name and an integer type code.
 */
package ir.welmerix.Model.DatabaseModel;

public class Color {
    public int id;
    public int type;
    public String name;
}
