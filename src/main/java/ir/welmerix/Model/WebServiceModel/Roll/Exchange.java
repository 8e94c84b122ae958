package ir.welmerix.Model.WebServiceModel.Roll;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The car an ad's owner would take in exchange. An id of 0 means that level was not chosen. Prices
 * are in millions of toman; a toPrice of 0 means no upper bound. The names are filled from the
 * local database by ModelFiller.
 */
public class Exchange implements Serializable {
    @SerializedName("BrandID")
    private int brandId;
    @SerializedName("ModelID")
    private int modelId;
    @SerializedName("SeriesID")
    private int seriesId;
    @SerializedName("FromPrice")
    private int fromPrice;
    @SerializedName("ToPrice")
    private int toPrice;
    private String brandName;
    private String modelName;
    private String seriesName;

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public int getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(int seriesId) {
        this.seriesId = seriesId;
    }

    public int getFromPrice() {
        return fromPrice;
    }

    public void setFromPrice(int fromPrice) {
        this.fromPrice = fromPrice;
    }

    public int getToPrice() {
        return toPrice;
    }

    public void setToPrice(int toPrice) {
        this.toPrice = toPrice;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    /**
     * The wanted car and price range as one line, e.g. "پژو ۲۰۶ تیپ ۲ از 5 تا 10 میلیون". Names not
     * chosen are left out; with no price chosen the range is left out too.
     */
    public String getExchangeDetails() {
        String details = "";
        for (String name : new String[]{brandName, modelName, seriesName}) {
            if (name != null && !name.equals("")) {
                details += (details.equals("") ? "" : " ") + name;
            }
        }
        if (fromPrice != 0 || toPrice != 0) {
            String range = toPrice == 0 ? "از " + fromPrice + " میلیون به بالا" : "از " + fromPrice + " تا " + toPrice + " میلیون";
            details += (details.equals("") ? "" : " ") + range;
        }
        return details;
    }
}
