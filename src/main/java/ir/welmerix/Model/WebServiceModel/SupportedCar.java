package ir.welmerix.Model.WebServiceModel;

import com.google.gson.annotations.SerializedName;

import ir.welmerix.Model.DatabaseModel.Brand;
import ir.welmerix.Model.DatabaseModel.Model;

import java.io.Serializable;

/**
 * A brand and model a publisher works on. An id of 0 means "all". The brand and model objects are
 * filled from the local database by ModelFiller.fillSupportedCars.
 */
public class SupportedCar implements Serializable {
    @SerializedName("BrandID")
    private int brandId;
    @SerializedName("ModelID")
    private int modelId;
    private Brand brand;
    private Model model;

    public SupportedCar(int brandId, int modelId) {
        this.brandId = brandId;
        this.modelId = modelId;
    }

    public int getBrandId() {
        return brandId;
    }

    public int getModelId() {
        return modelId;
    }

    public Brand getBrand() {
        return brand;
    }

    public void setBrand(Brand brand) {
        this.brand = brand;
    }

    public void setModel(Model model) {
        this.model = model;
    }

    /**
     * The label of the list: brand and model names, e.g. "پژو ۲۰۶"; a missing model gives the brand
     * with "all models", a missing brand "all cars".
     */
    public String getName() {
        if (brand == null) {
            return "همه خودروها";
        }
        if (model == null) {
            return brand.getPersianName() + " (همه مدل ها)";
        }
        return brand.getPersianName() + " " + model.getPersianName();
    }
}
