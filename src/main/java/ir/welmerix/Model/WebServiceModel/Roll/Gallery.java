/*
 * Represents a gallery profile bound by Gson and answers questions about it from its flat image
 * list and its sale flags. Each image carries a type id that is compared against the IMAGE_TYPE
 * constants. The single-image lookups scan the list and stop at the first match. The upload checks
 * feed isPictureValid, which also needs getRemainGalleryImagesCount to reach zero. Sale flags and
 * the zone id become display text, and the coordinate strings become a map LatLng. The lookups
 * treat a null image list as nothing uploaded rather than failing.
 */
package ir.welmerix.Model.WebServiceModel.Roll;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import ir.welmerix.Model.WebServiceModel.ImageModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class Gallery implements Serializable
{
    /**
     * Type ids compared with ImageModel.imageTypeId. Only the gallery-images type is counted
     * against GALLERY_IMAGES_MAX_COUNT. The other types are looked up by first match.
     */
    public static final int IMAGE_TYPE_GALLERY_IMAGES = 2;
    public static final int GALLERY_IMAGES_MAX_COUNT = 3;
    public static final int IMAGE_TYPE_GALLERY_MAN_ID_CARD = 3;
    public static final int IMAGE_TYPE_LICENSE = 4;
    public static final int IMAGE_TYPE_LOGO = 1;
    public static final int IMAGE_TYPE_BANNER = 6;

    @SerializedName("ID")
    private int id;
    @SerializedName("GalleryName")
    private String galleryName;
    @SerializedName("ManagerName")
    private String managerName;
    @SerializedName("Tel")
    private String tel;
    @SerializedName("Fax")
    private String fax;
    @SerializedName("Address")
    private String address;
    @SerializedName("CellPhone")
    private String cellPhone;
    @SerializedName("InternalSale")
    private  boolean internalSale;
    @SerializedName("ExternalSale")
    private  boolean externalSale;
    @SerializedName("InstallmentSale")
    private  boolean installmentSale;
    @SerializedName("Exchange")
    private boolean exchange;
    @SerializedName("ImportCars")
    private boolean importCars;
    @SerializedName("SacrapedCarsSale")
    private  boolean sacrapedCarsSale;
    @SerializedName("DraftSale")
    private boolean draftSale;
    @SerializedName("UserID")
    private int userID;
    @SerializedName("ZoneID")
    private int zoneID;
    @SerializedName("Images")
    private ArrayList<ImageModel> images;
    @SerializedName("Banner")
    private String banner;
    @SerializedName("LatCoordinate")
    private String latitude;
    @SerializedName("LongCoordinate")
    private String longitude;
    @SerializedName("CityID")
    private int cityId;
    /**
     * These three fields carry no SerializedName, so Gson maps them by their Java field names.
     * They can also be filled through their setters.
     */
    private String cityName;
    private String stateName;
    private int stateId;

    @SerializedName("thumb")
    private String thumbnail;

    @SerializedName("IsValid")
    private boolean isValid;
    @SerializedName("ValidationDetails")
    private String validationDetails;

    /**
     * Builds a list of fixed Persian labels, one for each true sale flag, in field order. The
     * separator " ، " is added only when the result is already non-empty. With internalSale and
     * exchange both true, the result is the first label, the separator, then the exchange label.
     * With no flag set, the result is an empty string.
     */
    public String getActivityInStringForm()
    {
        String result = "";
        if(internalSale)
        {
            if(!result.equals(""))
                result += " ، ";
            result += "خرید و فروش خودرو های داخلی";
        }
        if(externalSale)
        {
            if(!result.equals(""))
                result += " ، ";
            result += "خرید و فروش خودرو های خارجی";
        }
        if(installmentSale)
        {
            if(!result.equals(""))
                result += " ، ";
            result += "فروش اقساطی خودرو";
        }
        if(exchange)
        {
            if(!result.equals(""))
                result += " ، ";
            result += "معاوضه خودرو";
        }
        if(importCars)
        {
            if(!result.equals(""))
                result += " ، ";
            result += "سفارش واردات خودرو";
        }
        if(sacrapedCarsSale)
        {
            if(!result.equals(""))
                result += " ، ";
            result += "خرید و فروش خودرو های اسقاطی";
        }
        if(draftSale)
        {
            if(!result.equals(""))
                result += " ، ";
            result += "خرید و فروش حواله خودرو";
        }

        return result;
    }
    /**
     * Maps zoneID 1, 2 and 3 to fixed Persian labels. Any other value, including the default 0,
     * gives an empty string.
     */
    public String getActivityZoneInStringForm()
    {
        String result = "";
        switch (zoneID)
        {
            case 1:
                result = "شهر خودم";
                break;
            case 2:
                result = "استان خودم";
                break;
            case 3:
                result = "کل کشور";
                break;
        }

        return  result;
    }
    /**
     * Returns null unless both coordinate strings are non-null and non-empty. Otherwise it parses
     * them as doubles, so "35.7" and "51.4" give LatLng(35.7, 51.4). A non-numeric string throws
     * NumberFormatException.
     */
    public LatLng getLatLng()
    {
        LatLng center = null;
        if (latitude != null && longitude != null)
        {
            if(!latitude.equals("") && !longitude.equals(""))
            {
                double x = Double.parseDouble(latitude);
                double y = Double.parseDouble(longitude);
                center = new LatLng(x,y);
            }
        }
        return center;
    }
    /**
     * True only when the image list exists and holds an id card, a logo and a license image. Those
     * three checks run first, and the gallery slot count is read only if all of them pass.
     */
    public boolean isPictureValid()
    {
        boolean result = false;
        if(images != null)
        {
            if(isIdCardUploaded() && isLogoUploaded() && isLicenseUploaded())
            {
                // valid only once every gallery image slot is filled
                if (getRemainGalleryImagesCount() <= 0)
                {
                    result = true;
                }
            }
        }

        return result;
    }
    /**
     * Scans for the first image of the id card type and breaks on it, so several id card images
     * give the same answer as one.
     */
    public boolean isIdCardUploaded()
    {
        boolean isIdCardUploaded = false;
        if(images != null)
        {
            for(ImageModel imageModel : images)
            {
                if(imageModel.imageTypeId == IMAGE_TYPE_GALLERY_MAN_ID_CARD)
                {
                    isIdCardUploaded = true;
                    break;
                }
            }
        }
        return  isIdCardUploaded;
    }
    /**
     * Uses the same scan as isIdCardUploaded but checks IMAGE_TYPE_LICENSE.
     */
    public boolean isLicenseUploaded()
    {
        boolean isLicenseUploaded = false;
        if(images != null)
        {
            for(ImageModel imageModel : images)
            {
                if(imageModel.imageTypeId == IMAGE_TYPE_LICENSE)
                {
                    isLicenseUploaded = true;
                    break;
                }
            }
        }
        return  isLicenseUploaded;
    }
    /**
     * Uses the same scan as isIdCardUploaded but checks IMAGE_TYPE_LOGO.
     */
    public boolean isLogoUploaded()
    {
        boolean isLogoUploaded = false;
        if(images != null)
        {
            for(ImageModel imageModel : images)
            {
                if(imageModel.imageTypeId == IMAGE_TYPE_LOGO)
                {
                    isLogoUploaded = true;
                    break;
                }
            }
        }
        return  isLogoUploaded;
    }
    /**
     * Returns the URL of the first id card image, or an empty string when there is none or the
     * list is null. This is the same result as getImageUrl(IMAGE_TYPE_GALLERY_MAN_ID_CARD).
     */
    public String getIdCardUrl()
    {
        String url = "";
        if(images != null)
        {
            for(ImageModel imageModel : images)
            {
                if(imageModel.imageTypeId == IMAGE_TYPE_GALLERY_MAN_ID_CARD)
                {
                    url = imageModel.imageUrl;
                    break;
                }
            }
        }
        return url;
    }
    /**
     * General form of the URL lookups: returns the URL of the first image whose type id equals
     * type. An empty string covers both a null list and no match.
     */
    public String getImageUrl(int type)
    {
        String url = "";
        if(images != null)
        {
            for(ImageModel imageModel : images)
            {
                if(imageModel.imageTypeId == type)
                {
                    url = imageModel.imageUrl;
                    break;
                }
            }
        }
        return url;
    }
    /**
     * Returns imageRequestId of the first image of the given type. It falls back to an empty
     * string in the same cases as getImageUrl.
     */
    public String getRequestId(int type)
    {
        String requestId = "";
        if(images != null)
        {
            for(ImageModel imageModel : images)
            {
                if(imageModel.imageTypeId == type)
                {
                    requestId = imageModel.imageRequestId;
                    break;
                }
            }
        }
        return requestId;
    }
    /**
     * True once at least one gallery-type image exists. Unlike getRemainGalleryImagesCount, it
     * does not count them.
     */
    public boolean isGalleryImagesUploaded()
    {
        boolean uploaded = false;
        if(images != null)
        {
            for(ImageModel imageModel : images)
            {
                if(imageModel.imageTypeId == IMAGE_TYPE_GALLERY_IMAGES)
                {
                    uploaded = true;
                    break;
                }
            }
        }
        return uploaded;
    }
    /**
     * Starts at GALLERY_IMAGES_MAX_COUNT and subtracts one for each gallery-type image, so two
     * images leave 1 and three leave 0. The result is not clamped: five gallery images give -2,
     * which isPictureValid still accepts through its <= 0 test.
     */
    public int getRemainGalleryImagesCount()
    {
        int maxImageCount = GALLERY_IMAGES_MAX_COUNT;
        if(images == null)
            return  maxImageCount;
        else
        {
            for (ImageModel imageModel : images)
            {
                if(imageModel.imageTypeId == IMAGE_TYPE_GALLERY_IMAGES)
                    maxImageCount--;
            }
        }
        return maxImageCount;
    }
    /**
     * Returns the gallery-type images that are present, in list order. Their count plus
     * getRemainGalleryImagesCount always equals GALLERY_IMAGES_MAX_COUNT, and a null list gives an
     * empty result.
     */
    public ArrayList<ImageModel> getRemainGalleryImages()
    {
        ArrayList<ImageModel> result = new ArrayList<>();
        if(images != null)
        {
            for (ImageModel imageModel : images)
            {
                if(imageModel.imageTypeId == IMAGE_TYPE_GALLERY_IMAGES)
                    result.add(imageModel);
            }
        }
        return result;
    }
    /**
     * Checks IMAGE_TYPE_LICENSE, the same type as isLicenseUploaded, so the two methods always
     * return the same answer.
     */
    public boolean isJavazUploaded()
    {
        boolean isJavazUploaded = false;
        if(images != null)
        {
            for(ImageModel imageModel : images)
            {
                if(imageModel.imageTypeId == IMAGE_TYPE_LICENSE)
                {
                    isJavazUploaded = true;
                    break;
                }
            }
        }
        return  isJavazUploaded;
    }
    /**
     * Parameterised form of the upload checks: true once any image has the given type id.
     */
    public boolean isImageUpload(int type)
    {
        boolean uploaded = false;
        if(images != null)
        {
            for(ImageModel imageModel : images)
            {
                if(imageModel.imageTypeId == type)
                {
                    uploaded = true;
                    break;
                }
            }
        }
        return uploaded;
    }

    public int getId() {
        return id;
    }

    public String getGalleryName() {
        return galleryName;
    }

    public String getManagerName() {
        return managerName;
    }

    public String getTel() {
        return tel;
    }

    public String getFax() {
        return fax;
    }

    public String getAddress() {
        return address;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public boolean isInternalSale() {
        return internalSale;
    }

    public boolean isExternalSale() {
        return externalSale;
    }

    public boolean isInstallmentSale() {
        return installmentSale;
    }

    public boolean isExchange() {
        return exchange;
    }

    public boolean isImportCars() {
        return importCars;
    }

    public boolean isSacrapedCarsSale() {
        return sacrapedCarsSale;
    }

    public boolean isDraftSale() {
        return draftSale;
    }

    public int getUserID() {
        return userID;
    }

    public int getZoneID() {
        return zoneID;
    }

    /**
     * Returns the field itself, not a copy, so changes made through it alter what every lookup
     * here sees. It may be null.
     */
    public ArrayList<ImageModel> getImages() {
        return images;
    }

    /**
     * Collects the URL of every image in list order regardless of type, so logo, license and id
     * card URLs appear next to gallery ones. A null list gives an empty result.
     */
    public ArrayList<String> getGalleryImages()
    {
        ArrayList<String> galleryImages = new ArrayList<>();
        if(images !=null)
        {
            for (ImageModel imageModel: images)
            {
                galleryImages.add(imageModel.imageUrl);
            }
        }
        return  galleryImages;
    }
    /**
     * Serializes the image list with a new Gson instance. A null list becomes the JSON text null,
     * and an empty list becomes [].
     */
    public String getGalleryImagesInJsonForm()
    {
        Gson gson = new Gson();
        String json = gson.toJson(getImages());
        return json;
    }

    public String getBanner() {
        return banner;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getStateName() {
        return stateName;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getStateId() {
        return stateId;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setGalleryName(String galleryName) {
        this.galleryName = galleryName;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public void setInternalSale(boolean internalSale) {
        this.internalSale = internalSale;
    }

    public void setExternalSale(boolean externalSale) {
        this.externalSale = externalSale;
    }

    public void setInstallmentSale(boolean installmentSale) {
        this.installmentSale = installmentSale;
    }

    public void setExchange(boolean exchange) {
        this.exchange = exchange;
    }

    public void setImportCars(boolean importCars) {
        this.importCars = importCars;
    }

    public void setSacrapedCarsSale(boolean sacrapedCarsSale) {
        this.sacrapedCarsSale = sacrapedCarsSale;
    }

    public void setDraftSale(boolean draftSale) {
        this.draftSale = draftSale;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setZoneID(int zoneID) {
        this.zoneID = zoneID;
    }

    /**
     * Replaces the list that every lookup reads, so the upload checks reflect it at once. Passing
     * null makes the lookups report nothing uploaded.
     */
    public void setImages(ArrayList<ImageModel> images) {
        this.images = images;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public void setStateId(int stateId) {
        this.stateId = stateId;
    }

    public boolean isValid() {
        return isValid;
    }

    public void setValid(boolean valid) {
        isValid = valid;
    }

    public String getValidationDetails() {
        return validationDetails;
    }

    public void setValidationDetails(String validationDetails) {
        this.validationDetails = validationDetails;
    }
}
