package ir.welmerix.CafeBazaar.CafeBazaarInAppPurchaseHelpers;

/**
 * The outcome of a billing operation: the billing service's response code and a message.
 */
public class IabResult {
    private int response;
    private String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == 0;
    }
}
