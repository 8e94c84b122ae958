/*
 * Status record with an id plus name and value strings.
 */
package ir.welmerix.Model.DatabaseModel;

public class EntityStatus {
    public int id;
    public String name;
    public String value;
}
