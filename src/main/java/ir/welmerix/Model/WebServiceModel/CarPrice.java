/*
 * Holds one series' price for a production year, season and year, read by Gson from the annotated
 * keys, and turns the raw numbers into display text: getPrice(Context) gives a grouped price with
 * a unit string and getSeasonName gives a fixed label per season code.
 */
package ir.welmerix.Model.WebServiceModel;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import ir.welmerix.R;

import java.io.Serializable;

/**
 * Car price model .
 */
public class CarPrice implements Serializable{

    @SerializedName("SeriesID")
    private int seriesID;
    @SerializedName("ProductionYear")
    private int productionYear;
    @SerializedName("Price")
    private int price;
    @SerializedName("CompanyPrice")
    private boolean companyPrice;
    @SerializedName("Season")
    private int season;
    @SerializedName("Year")
    private int year;
    private String carName;

    public int getSeriesID() {
        return seriesID;
    }

    public int getProductionYear() {
        return productionYear;
    }

    public int getPrice() {
        return price;
    }

    /**
     * Formats price through a double so %,.0f adds grouping with no decimals, then appends a space
     * and R.string.tooman; for example 1250000 becomes 1,250,000 under a locale that groups with
     * commas, and the separator follows the default locale.
     */
    public String getPrice(Context context) {
        String output = String.format("%,.0f", Double.parseDouble("" + price));
        return output + " " + context.getString(R.string.tooman);
    }

    public boolean getCompanyPrice() {
        return companyPrice;
    }

    public int getSeason() {
        return season;
    }

    public int getYear() {
        return year;
    }

    public String getCarName() {
        return carName;
    }

    /**
     * Maps season codes 1 to 4 to fixed labels; any other value, including the default 0, returns
     * an empty string.
     */
    public String getSeasonName() {
        String seasonName = "";
        switch (season) {
            case 1:
                seasonName = "\u0628\u0647\u0627\u0631";
                break;
            case 2:
                seasonName = "\u062a\u0627\u0628\u0633\u062a\u0627\u0646";
                break;
            case 3:
                seasonName = "\u067e\u0627\u06cc\u06cc\u0632";
                break;
            case 4:
                seasonName = "\u0632\u0645\u0633\u062a\u0627\u0646";
                break;
        }
        return seasonName;
    }

    public CarPrice() {
    }

    public void setSeriesID(int seriesID) {
        this.seriesID = seriesID;
    }

    public void setProductionYear(int productionYear) {
        this.productionYear = productionYear;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setCompanyPrice(boolean companyPrice) {
        this.companyPrice = companyPrice;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }
}
