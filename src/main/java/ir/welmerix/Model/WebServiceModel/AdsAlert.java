package ir.welmerix.Model.WebServiceModel;

import com.google.gson.annotations.SerializedName;

import ir.welmerix.Database.ManagerDatabase;
import ir.welmerix.Model.DatabaseModel.Brand;
import ir.welmerix.Model.DatabaseModel.Model;
import ir.welmerix.ModelHelper.ParamsHelper;

import java.io.Serializable;
import java.util.Map;

/**
 * An ads alert: the user is told (by e-mail) of new ads that match it. An id of 0 and a bound of 0
 * mean "any". Prices are in millions of toman; a toMileage of 1000000 means "more than 250,000".
 */
public class AdsAlert implements Serializable {
    /**
     * The mileage bound the ads filter uses for "all" (see ActivityAdsFilter).
     */
    private static final int MILEAGE_ALL = 1000000;

    @SerializedName("ID")
    private int id;
    @SerializedName("UserID")
    private int userId;
    @SerializedName("UserMail")
    private String userMail;
    @SerializedName("BrandID")
    private int brandId;
    @SerializedName("ModelID")
    private int modelId;
    @SerializedName("SeriesID")
    private int seriesId;
    @SerializedName("FromYear")
    private int fromYear;
    @SerializedName("ToYear")
    private int toYear;
    @SerializedName("FromPrice")
    private int fromPrice;
    @SerializedName("ToPrice")
    private int toPrice;
    @SerializedName("FromMileage")
    private int fromMileage;
    @SerializedName("ToMileage")
    private int toMileage;

    public int getId() {
        return id;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserMail() {
        return userMail;
    }

    public void setUserMail(String userMail) {
        this.userMail = userMail;
    }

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

    public void setSeriesId(int seriesId) {
        this.seriesId = seriesId;
    }

    public void setFromYear(int fromYear) {
        this.fromYear = fromYear;
    }

    public void setToYear(int toYear) {
        this.toYear = toYear;
    }

    public int getFromPrice() {
        return fromPrice;
    }

    public void setFromPrice(int fromPrice) {
        this.fromPrice = fromPrice;
    }

    public void setToPrice(int toPrice) {
        this.toPrice = toPrice;
    }

    public void setFromMileage(int fromMileage) {
        this.fromMileage = fromMileage;
    }

    public void setToMileage(int toMileage) {
        this.toMileage = toMileage;
    }

    /**
     * The form fields posted to the alert insert service; the keys are the JSON keys.
     */
    public Map<String, String> toParams() {
        return ParamsHelper.toParams(this);
    }

    /**
     * The ads list filter that shows the ads this alert looks for.
     */
    public AdsFilter toAdsFilter() {
        AdsFilter adsFilter = new AdsFilter();
        adsFilter.setBrandId(brandId);
        adsFilter.setModelId(modelId);
        adsFilter.setSeriesId(seriesId);
        adsFilter.setMinimumYear(fromYear);
        adsFilter.setMaximumYear(toYear);
        adsFilter.setMinimumPrice(fromPrice);
        adsFilter.setMaximumPrice(toPrice);
        adsFilter.setMaxMileage(toMileage == 0 ? MILEAGE_ALL : toMileage);
        return adsFilter;
    }

    /**
     * The brand from the local database, or null when no brand is chosen.
     */
    public Brand getBrand() {
        return brandId == 0 ? null : ManagerDatabase.getBrand(brandId);
    }

    /**
     * The car the alert looks for: the full series name, else brand and model, else the brand.
     */
    public String getAdsAlertName() {
        if (seriesId != 0) {
            return ManagerDatabase.getCarName(seriesId);
        }
        Brand brand = getBrand();
        if (brand == null) {
            return "همه خودروها";
        }
        Model model = modelId == 0 ? null : ManagerDatabase.getModel(modelId);
        return model == null ? brand.getPersianName() : brand.getPersianName() + " " + model.getPersianName();
    }

    public String getPriceZone() {
        if (fromPrice == 0 && toPrice == 0) {
            return "همه قیمت ها";
        }
        if (toPrice == 0) {
            return "از " + fromPrice + " میلیون به بالا";
        }
        return "از " + fromPrice + " تا " + toPrice + " میلیون";
    }

    public String getMileageZone() {
        if (toMileage == 0) {
            return "همه کارکردها";
        }
        if (toMileage == MILEAGE_ALL) {
            return "بیشتر از " + String.format("%,d", 250000) + " کیلومتر";
        }
        return "تا " + String.format("%,d", toMileage) + " کیلومتر";
    }

    public String getProductionYearZone() {
        if (fromYear == 0 && toYear == 0) {
            return "همه سال ها";
        }
        if (toYear == 0) {
            return "از " + fromYear + " به بالا";
        }
        if (fromYear == 0) {
            return "تا " + toYear;
        }
        return "از " + fromYear + " تا " + toYear;
    }
}
