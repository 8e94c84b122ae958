package ir.welmerix.Model.DatabaseModel;

/**
 * A row of the ActivityZone table: how far a gallery sells (1 own city, 2 own state, 3 whole
 * country).
 */
public class ActivityZone {
    private int id;
    private String name;
    private int statusId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatusId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }
}
