package ir.welmerix.Model.DatabaseModel;

import com.google.gson.annotations.SerializedName;

import ir.welmerix.R;

import java.io.Serializable;

/**
 * A kind of publisher (car sale, importer, repair shop, ...). Read from the PublisherType table and
 * from the publisher type list of the web service.
 */
public class PublisherType implements Serializable {
    @SerializedName("ID")
    private int id;
    @SerializedName("Name")
    private String name;
    @SerializedName("Image")
    private String image;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * The placeholder drawable of this type, the same one Publisher.getPublisherPlaceHolder gives.
     */
    public int getPublisherPlaceHolder() {
        int placeHolder = R.drawable.ph_bak;
        switch (id) {
            case 1:
                placeHolder = R.drawable.ph_carsale;
                break;
            case 2:
                placeHolder = R.drawable.ph_importer;
                break;
            case 3:
                placeHolder = R.drawable.ph_repairshop;
                break;
            case 4:
                placeHolder = R.drawable.ph_autoparts;
                break;
            case 5:
                placeHolder = R.drawable.ph_tuning;
                break;
            case 7:
                placeHolder = R.drawable.ph_carwash;
                break;
        }
        return placeHolder;
    }
}
