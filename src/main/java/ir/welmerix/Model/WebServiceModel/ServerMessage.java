package ir.welmerix.Model.WebServiceModel;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to an action: whether it was done (or, for favourites, the new state) and a
 * message to show.
 */
public class ServerMessage {
    @SerializedName("Result")
    public boolean result;
    @SerializedName("Message")
    public String message;

    public boolean isResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
