/*
 * Groups the car prices of one brand: Gson fills brandId and carPrices from BrandID and CarPrices,
 * and a Brand object sits beside them.
 */
package ir.welmerix.Model.WebServiceModel;

import com.google.gson.annotations.SerializedName;

import ir.welmerix.Model.DatabaseModel.Brand;

import java.io.Serializable;
import java.util.ArrayList;

public class BrandPriceModel implements Serializable {
    @SerializedName("BrandID")
    private int brandId;
    @SerializedName("CarPrices")
    private ArrayList<CarPrice> carPrices;
    private Brand brand;

    public int getBrandId() {
        return brandId;
    }

    public ArrayList<CarPrice> getCarPrices() {
        return carPrices;
    }

    public Brand getBrand() {
        return brand;
    }


    public BrandPriceModel() {

    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setCarPrices(ArrayList<CarPrice> carPrices) {
        this.carPrices = carPrices;
    }

    public void setBrand(Brand brand) {
        this.brand = brand;
    }
}
