package ir.welmerix.Model.DatabaseModel;

import java.io.Serializable;

/**
 * Serializable, so changing its fields affects any stored or passed serialized copies.
 */
public class Brand implements Serializable {
    public int id;
    public String englishName;
    public String persianName;
    public String logoUrl;
    public String website;
    public int dateOfEstablishment;
    public int countryId;
    public int statusId;
    public String description;
    /**
     * Name of the country of countryId, filled from the Country table (not a Brand column).
     */
    public String countryName;


    public int getId() {
        return id;
    }

    public String getEnglishName() {
        return englishName;
    }

    public String getPersianName() {
        return persianName;
    }

    // Builds the full image address from the stored logo name
    public String getLogoUrl() {
        // The field holds only a bare name, wrapped here with a fixed path and suffix; "x" gives a
        // link ending "x_img.png", and null gives "null_img.png".
        String link="http://www.carsite.example/pix/Brand/"+logoUrl+"_img.png";
        return link;
    }

    public String getWebsite() {
        return website;
    }

    public int getDateOfEstablishment() {
        return dateOfEstablishment;
    }

    public int getCountryId() {
        return countryId;
    }



    public int getStatusId() {
        return statusId;
    }

    public String getDescription() {
        return description;
    }
}
