/*
 * Holds one order's package, price, duration and counters as Gson reads them from the annotated
 * keys, and getPrice(Context) turns the int price into display text with a unit string.
 */
package ir.welmerix.Model.WebServiceModel;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import ir.welmerix.R;

import java.io.Serializable;

/**
 * Report Model.
 */
public class FinancialReport implements Serializable {
    @SerializedName("OrderDate")
    private String orderDate;
    @SerializedName("OrderID")
    private int orderID;
    @SerializedName("PackageID")
    private int packageID;
    @SerializedName("MaxCounter")
    private int maxCounter;
    @SerializedName("Duration")
    private int duration;
    @SerializedName("Price")
    private int price;
    private String packageName ;
    /**
     * Read from the UpCount key, the same key MyAds uses for its updateCounter.
     */
    @SerializedName("UpCount")
    private int updateCounter;

    public String getOrderDate() {
        return orderDate;
    }

    public int getOrderID() {
        return orderID;
    }

    public int getPackageID() {
        return packageID;
    }

    public int getMaxCounter() {
        return maxCounter;
    }

    public int getDuration() {
        return duration;
    }

    public int getPrice() {
        return price;
    }

    /**
     * Goes through a double so %,.0f can add grouping without decimals, then appends a space and
     * R.string.tooman; 350000 becomes 350,000 where the default locale groups with commas, and 0
     * gives 0 followed by the unit.
     */
    public String getPrice(Context context) {
        String output = String.format("%,.0f", Double.parseDouble("" + price));
        return output + " " + context.getString(R.string.tooman);
    }

    public String getPackageName() {
        return packageName;
    }

    public int getUpdateCounter() {
        return updateCounter;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public void setOrderID(int orderID) {
        this.orderID = orderID;
    }

    public void setPackageID(int packageID) {
        this.packageID = packageID;
    }

    public void setMaxCounter(int maxCounter) {
        this.maxCounter = maxCounter;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setUpdateCounter(int updateCounter) {
        this.updateCounter = updateCounter;
    }
}
