/*
 * Holds a database URL and a query string; with no @SerializedName, Gson binds them to keys named
 * databaseUrl and newQuery, and both stay null until set.
 */
package ir.welmerix.Model.WebServiceModel;

import java.io.Serializable;

/**
 * application payload data object for updating the database.
 */
public class DatabaseUpdate implements Serializable {
    private String databaseUrl;
    private String newQuery;

    public String getDatabaseUrl() {
        return databaseUrl;
    }

    public void setDatabaseUrl(String databaseUrl) {
        this.databaseUrl = databaseUrl;
    }

    public String getNewQuery() {
        return newQuery;
    }

    public void setNewQuery(String newQuery) {
        this.newQuery = newQuery;
    }
}
