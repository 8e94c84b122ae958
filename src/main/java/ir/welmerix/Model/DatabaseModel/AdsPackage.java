package ir.welmerix.Model.DatabaseModel;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import ir.welmerix.R;

import java.io.Serializable;

/**
 * An ads package: how long an ad stays, how many ads and updates it allows and what it costs.
 * Read from the AdsPackage table (names) and from the package list of the web service.
 */
public class AdsPackage implements Serializable {
    @SerializedName("ID")
    public int id;
    @SerializedName("EnglishName")
    public String englishName;
    @SerializedName("PersianName")
    public String persianName;
    @SerializedName("Description")
    public String description;
    @SerializedName("Duration")
    public int duration;
    @SerializedName("MaxCounter")
    public int maxCounter;
    @SerializedName("UpCount")
    public int updateCounter;
    @SerializedName("Price")
    public int price;
    @SerializedName("CanBuy")
    public boolean canBuy;
    @SerializedName("HasReport")
    public boolean hasReport;
    @SerializedName("CafeBazaarProductToken")
    private String cafeBazaarProductToken;

    public void setId(int id) {
        this.id = id;
    }

    public String getPersianName() {
        return persianName;
    }

    public void setPersianName(String persianName) {
        this.persianName = persianName;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getMaxCounter() {
        return maxCounter;
    }

    public void setMaxCounter(int maxCounter) {
        this.maxCounter = maxCounter;
    }

    public int getUpdateCounter() {
        return updateCounter;
    }

    public void setUpdateCounter(int updateCounter) {
        this.updateCounter = updateCounter;
    }

    public void setHasReport(boolean hasReport) {
        this.hasReport = hasReport;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    /**
     * Same formatting as FinancialReport.getPrice(Context): 63000 gives "63,000" plus the currency.
     */
    public String getPrice(Context context) {
        String output = String.format("%,.0f", Float.parseFloat("" + price));
        return output + " " + context.getString(R.string.tooman);
    }

    /**
     * The store's product id (SKU) of this package.
     */
    public String getCafeBazaarProductToken() {
        return cafeBazaarProductToken;
    }
}
