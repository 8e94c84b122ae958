/*
 * Pairs a series id with an option id, plus its own id.
 */
package ir.welmerix.Model.DatabaseModel;

public class CarOption {
    public int id;
    public int seriesId;
    public int optionId;
}
