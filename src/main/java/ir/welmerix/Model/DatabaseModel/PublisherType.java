package ir.welmerix.Model.DatabaseModel;

import com.google.gson.annotations.SerializedName;

import ir.welmerix.Model.WebServiceModel.Roll.Publisher;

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
     * The placeholder drawable of this type, the one a publisher of this type shows.
     */
    public int getPublisherPlaceHolder() {
        Publisher publisher = new Publisher();
        publisher.setPublisherTypeID(id);
        return publisher.getPublisherPlaceHolder();
    }
}
