/*
 * Holds one model record. The getters and setters read and write the public fields directly, with
 * no checks or copying, so field access and accessor calls are interchangeable. It implements
 * Serializable, so instances can be written with Java serialization.
 */
package ir.welmerix.Model.DatabaseModel;

import java.io.Serializable;

public class Model implements Serializable {
    public int id;
    public String englishName;
    public String persianName;
    public int brandId;
    public int statusId;
    public int isJalaliDate;
    /**
     * Returned exactly as stored, unlike Brand.getLogoUrl, which wraps its stored name in a full
     * image address.
     */
    public String modelLogo;

    public int getId() {
        return id;
    }

    public String getEnglishName() {
        return englishName;
    }

    public String getPersianName() {
        return persianName;
    }

    public int getBrandId() {
        return brandId;
    }

    public int getStatusId() {
        return statusId;
    }

    public int getIsJalaliDate() {
        return isJalaliDate;
    }

    public String getModelLogo() {
        return modelLogo;
    }

    /**
     * The setters store whatever they are given, with no null or range check, so the caller must
     * supply consistent values.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public void setPersianName(String persianName) {
        this.persianName = persianName;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public void setIsJalaliDate(int isJalaliDate) {
        this.isJalaliDate = isJalaliDate;
    }

    public void setModelLogo(String modelLogo) {
        this.modelLogo = modelLogo;
    }
}
