package ir.welmerix.Model.DatabaseModel;

/**
 * A row of the Sort table: one way to order the ads list. The id is sent to the server as SortId.
 */
public class AdsSort {
    private int id;
    private String name;
    private String icon;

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
