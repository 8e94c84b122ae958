/*
 * Groups ad packages under a name and a color stored as an int, with plain getters and setters and
 * no Gson key annotations.
 */
package ir.welmerix.Model.WebServiceModel;

import ir.welmerix.Model.DatabaseModel.AdsPackage;

import java.io.Serializable;
import java.util.ArrayList;

public class TariffGroup implements Serializable
{
    /**
     * No field here is initialised, so adsPackages stays null and color stays 0 until their
     * setters are called.
     */
    private String name;
    private int color;
    private ArrayList<AdsPackage> adsPackages;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<AdsPackage> getAdsPackages() {
        return adsPackages;
    }

    public void setAdsPackages(ArrayList<AdsPackage> adsPackages) {
        this.adsPackages = adsPackages;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
