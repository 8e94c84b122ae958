/*
 * City record with an id, a name and the id of its state.
 */
package ir.welmerix.Model.DatabaseModel;

public class City {
    public int id;
    public int stateID;
    public String name;

}
