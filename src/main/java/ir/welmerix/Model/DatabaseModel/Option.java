/*
 * Option record, with isPrimary kept as an int rather than a boolean.
 */
package ir.welmerix.Model.DatabaseModel;

public class Option {
    public int id;
    public String name;
    public int isPrimary;
}
