/*
 * Holds one car listing as exchanged with the web service. Gson fills the annotated fields from
 * JSON keys, and fields without an annotation are matched by their own names or set by callers.
 * Besides plain accessors, it turns raw values into display text: grouped amounts with a currency
 * resource, mileage labels and joined option names, using a Context for string resources.
 * getAdsInParamsForm goes the other way and flattens the fields into a string map for a request,
 * with list fields encoded as JSON. The delivery date is kept as yyyy-MM-dd text and converted to
 * and from PersianDate through a paired getter and setter.
 */
package ir.welmerix.Model.WebServiceModel;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import ir.welmerix.Model.WebServiceModel.Roll.Exchange;
import ir.welmerix.R;
import ir.welmerix.uicomponent.DateTimeHelper.PersianCalendarHelper;
import ir.welmerix.uicomponent.Model.PersianDate;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Ads implements Serializable {

    /**
     * Primary key of the listing; only getAdsInParamsForm(true) sends it, and getAdsUrl puts it
     * into the listing address.
     */
    @SerializedName("ID")
    private int id;
    @SerializedName("SeriesID")
    private int seriesID;
    @SerializedName("ProductionYear")
    private int productionYear;
    /**
     * Whole amount as a long; the display methods read it through a double so it can be
     * digit-grouped.
     */
    @SerializedName("Price")
    private long price;
    /**
     * getMileage(Context) gives 0, positive and negative values each their own text, so a negative
     * value is a marker and not a distance.
     */
    @SerializedName("Mileage")
    private int mileage;
    /**
     * Stored as a code; getGearboxInStringForm reads only 0 as one kind and every other value as
     * the other.
     */
    @SerializedName("GearBox")
    private int gearbox;
    @SerializedName("FuelTypeID")
    private int fuelTypeId;
    @SerializedName("BodyID")
    private int bodyId;
    @SerializedName("BodyColorID")
    private int bodyColorId;
    @SerializedName("InsideColorID")
    private int insideColorId;
    @SerializedName("CityID")
    private int cityId;
    @SerializedName("AdsDate")
    private String adsDate;
    @SerializedName("CellPhone")
    private String cellPhone;
    @SerializedName("Description")
    private String description;
    @SerializedName("NumberPlateID")
    private int numberPlateID;
    /**
     * When true, getPriceInStringForm shows a fixed label instead of the amount.
     */
    @SerializedName("IsInstallment")
    private boolean isInstallment;
    @SerializedName("PaymentNumbers")
    private int paymentNumbers;
    @SerializedName("PaymentQuantity")
    private long paymentQuantity;
    @SerializedName("PrePayment")
    private long prePayment;
    @SerializedName("SecondaryPrePayment")
    private long secondaryPrePayment;
    /**
     * Kept as yyyy-MM-dd text; null or an empty string both mean no date.
     */
    @SerializedName("DeliveryDate")
    private String deliveryDate;
    @SerializedName("isFavorite")
    private boolean isFavorite;
    @SerializedName("Image")
    private ArrayList<String> images;
    /**
     * Ids of the primary options; primaryOptions holds their names at the same indexes.
     */
    @SerializedName("PrimaryOptions")
    private ArrayList<Integer> primaryOptionId;
    @SerializedName("MoreOptions")
    private ArrayList<Integer> moreOptionIds;
    /**
     * Uses the same JSON key, IsExchangeable, as the matching flag in AdsFilter.
     */
    @SerializedName("IsExchangeable")
    private boolean isExchangeAble;
    /**
     * Sent as a JSON array string under RequestID by getAdsInParamsForm.
     */
    @SerializedName("RequestID")
    private ArrayList<String> requestIds;
    private String carName;
    private String fuelTypeName;
    private String bodyName;
    private String insideColorName;
    private String cityName;
    private String numberPlateName;
    private String bodyColorName;
    @SerializedName("AdsPublisher")
    private AdsPublisher adsPublisher;
    /**
     * Kept apart from adsPublisher; hasAdsPublisher() and isHasAdsPublisher() both return it.
     */
    @SerializedName("HasPublisher")
    private boolean hasAdsPublisher;
    private String stateName;
    @SerializedName("thumb")
    private String thumbnail;
    @SerializedName("SpecialAdvert")
    private boolean isSpecial;
    @SerializedName("PaymentPeriod")
    private String paymentPeriod;

    @SerializedName("LastUpdate")
    private String lastUpdate;
    @SerializedName("UserId")
    private int userId;
    @SerializedName("AdsPackageID")
    private int adsPackageId;
    @SerializedName("TimeToPay")
    private int timeToPay;
    /**
     * Display names that line up by index with primaryOptionId; they must be set before the
     * joining or SimpleListItem methods run.
     */
    private ArrayList<String> primaryOptions;
    private ArrayList<String> moreOptions;
    @SerializedName("ExchangeItem")
    private Exchange exchange;

    public void setId(int id) {
        this.id = id;
    }

    public void setSeriesID(int seriesID) {
        this.seriesID = seriesID;
    }

    public void setProductionYear(int productionYear) {
        this.productionYear = productionYear;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }

    public void setGearbox(int gearbox) {
        this.gearbox = gearbox;
    }

    public void setFuelTypeId(int fuelTypeId) {
        this.fuelTypeId = fuelTypeId;
    }

    public void setBodyId(int bodyId) {
        this.bodyId = bodyId;
    }

    public void setBodyColorId(int bodyColorId) {
        this.bodyColorId = bodyColorId;
    }

    public void setInsideColorId(int insideColorId) {
        this.insideColorId = insideColorId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setAdsDate(String adsDate) {
        this.adsDate = adsDate;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNumberPlateID(int numberPlateID) {
        this.numberPlateID = numberPlateID;
    }

    /**
     * setIsInstallment and setInstallment both write the same field.
     */
    public void setIsInstallment(boolean isInstallment) {
        this.isInstallment = isInstallment;
    }

    public void setPaymentNumbers(int paymentNumbers) {
        this.paymentNumbers = paymentNumbers;
    }

    public void setPaymentQuantity(long paymentQuantity) {
        this.paymentQuantity = paymentQuantity;
    }

    public void setPrePayment(long prePayment) {
        this.prePayment = prePayment;
    }

    public void setSecondaryPrePayment(long secondaryPrePayment) {
        this.secondaryPrePayment = secondaryPrePayment;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    /**
     * setIsFavorite and setFavorite both write the same field.
     */
    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public void setPrimaryOptionId(ArrayList<Integer> primaryOptionId) {
        this.primaryOptionId = primaryOptionId;
    }

    public void setMoreOptionIds(ArrayList<Integer> moreOptionIds) {
        this.moreOptionIds = moreOptionIds;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public void setFuelTypeName(String fuelTypeName) {
        this.fuelTypeName = fuelTypeName;
    }

    public void setBodyName(String bodyName) {
        this.bodyName = bodyName;
    }

    public void setInsideColorName(String insideColorName) {
        this.insideColorName = insideColorName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setNumberPlateName(String numberPlateName) {
        this.numberPlateName = numberPlateName;
    }

    public void setBodyColorName(String bodyColorName) {
        this.bodyColorName = bodyColorName;
    }

    public void setAdsPublisher(AdsPublisher adsPublisher) {
        this.adsPublisher = adsPublisher;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public void setInstallment(boolean installment) {
        isInstallment = installment;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public void setHasAdsPublisher(boolean hasAdsPublisher) {
        this.hasAdsPublisher = hasAdsPublisher;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setSpecial(boolean special) {
        isSpecial = special;
    }

    public void setPaymentPeriod(String paymentPeriod) {
        this.paymentPeriod = paymentPeriod;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setAdsPackageId(int adsPackageId) {
        this.adsPackageId = adsPackageId;
    }

    public void setTimeToPay(int timeToPay) {
        this.timeToPay = timeToPay;
    }

    public void setPrimaryOptions(ArrayList<String> primaryOptions) {
        this.primaryOptions = primaryOptions;
    }

    public void setMoreOptions(ArrayList<String> moreOptions) {
        this.moreOptions = moreOptions;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public int getId() {
        return id;
    }

    public int getSeriesID() {
        return seriesID;
    }

    public int getProductionYear() {
        return productionYear;
    }

    public long getPrice() {
        return price;
    }

    /**
     * Formats through %,.0f so thousands are grouped, using the default locale's separator, then
     * appends the currency resource after a space; for example 1250000 becomes "1,250,000"
     * followed by that resource.
     */
    public String getPrice(Context context) {
        String output = String.format("%,.0f", Double.parseDouble(price + ""));

        output += " " + context.getString(R.string.tooman);

        return output;
    }

    /**
     * Checks isInstallment() first: true gives a fixed label, false gives the same grouped amount
     * and currency text as getPrice(Context).
     */
    public String getPriceInStringForm(Context context) {
        String output;
        if (isInstallment()) {
            output = "اقساطی";
        } else {
            output = String.format("%,.0f", Double.parseDouble(price + ""));
            output += " " + context.getString(R.string.tooman);
        }
        return output;
    }

    public int getMileage() {
        return mileage;
    }

    /**
     * Zero is tested first, so the mileage > -1 branch only sees positive values. For example, 0
     * gives the zero label plus the kilometer resource, 85000 gives "85,000" plus the resource,
     * and -1 gives a fixed label with no unit.
     */
    public String getMileage(Context context) {
        String output;
        if (mileage == 0) {
            output = "صفر " + context.getString(R.string.kilometer);

        } else if (mileage > -1) {
            output = String.format("%,.0f", Float.parseFloat(mileage + ""));
            output += " " + context.getString(R.string.kilometer);
        } else {
            output = "حواله";
        }
        return output;
    }

    public String getGearboxInStringForm() {
        // Any value other than 0 yields the second label.
        return gearbox == 0 ? "دستی" : "اتوماتیک";
    }

    public int getGearbox() {
        return gearbox;
    }

    public int getFuelTypeId() {
        return fuelTypeId;
    }

    public int getBodyId() {
        return bodyId;
    }

    public int getBodyColorId() {
        return bodyColorId;
    }

    public int getInsideColorId() {
        return insideColorId;
    }

    public int getCityId() {
        return cityId;
    }

    public String getAdsDate() {
        return adsDate;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public String getDescription() {
        return description;
    }

    public int getNumberPlateID() {
        return numberPlateID;
    }

    public boolean isInstallment() {
        return isInstallment;
    }

    public int getPaymentNumbers() {
        return paymentNumbers;
    }

    public long getPaymentQuantity() {
        return paymentQuantity;
    }

    /**
     * Same grouping and currency suffix as getPrice(Context), applied to paymentQuantity.
     */
    public String getPaymentQuantityInStringForm(Context context) {
        String output = String.format("%,.0f", Double.parseDouble(paymentQuantity + ""));

        output += " " + context.getString(R.string.tooman);

        return output;
    }

    public long getPrePayment() {
        return prePayment;
    }

    /**
     * Same formatting, applied to prePayment.
     */
    public String getPrePaymentInStringForm(Context context) {
        String output = String.format("%,.0f", Double.parseDouble(prePayment + ""));

        output += " " + context.getString(R.string.tooman);

        return output;
    }

    public long getSecondaryPrePayment() {
        return secondaryPrePayment;
    }

    /**
     * Same formatting, applied to secondaryPrePayment.
     */
    public String getSecondaryPrePaymentInStringForm(Context context) {
        String output = String.format("%,.0f", Double.parseDouble(secondaryPrePayment + ""));

        output += " " + context.getString(R.string.tooman);

        return output;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public ArrayList<Integer> getPrimaryOptionId() {
        return primaryOptionId;
    }

    /**
     * Adds " , " only when text has already been built, so [A, B, C] gives "A , B , C" and an
     * empty list gives "". Because the test looks at the text built so far, a leading empty name
     * adds no separator.
     */
    public String getPrimaryOptionsInStringForm() {
        String primaryOption = "";
        for (String option : primaryOptions) {
            if (!primaryOption.equals("")) {
                primaryOption += " , ";
            }
            primaryOption += option;
        }
        return primaryOption;
    }

    /**
     * Joins moreOptions the same way getPrimaryOptionsInStringForm joins primaryOptions.
     */
    public String getMoreOptionsInStringForm() {
        String moreOption = "";
        for (String option : moreOptions) {
            if (!moreOption.equals("")) {
                moreOption += " , ";
            }
            moreOption += option;
        }
        return moreOption;
    }

    public ArrayList<Integer> getMoreOptionIds() {
        return moreOptionIds;
    }

    public String getCarName() {
        return carName;
    }

    public String getFullCarName() {
        // Puts a carriage return between spaces after the year, so 1398 and "X" give "1398 \r X".
        String fullCarName = productionYear + " \r " + carName;
        return fullCarName;
    }

    public String getFuelTypeName() {
        return fuelTypeName;
    }

    public String getBodyName() {
        return bodyName;
    }

    public String getInsideColorName() {
        return insideColorName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getNumberPlateName() {
        return numberPlateName;
    }

    public String getBodyColorName() {
        return bodyColorName;
    }

    public AdsPublisher getAdsPublisher() {
        return adsPublisher;
    }

    public boolean hasAdsPublisher() {
        return hasAdsPublisher;
    }

    public String getStateName() {
        return stateName;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public boolean isSpecial() {
        return isSpecial;
    }

    public String getPaymentPeriod() {
        return paymentPeriod;
    }

    /**
     * Second name for the flag that hasAdsPublisher() returns.
     */
    public boolean isHasAdsPublisher() {
        return hasAdsPublisher;
    }

    public int getUserId() {
        return userId;
    }

    public int getAdsPackageId() {
        return adsPackageId;
    }

    public Map<String, String> getAdsInParamsForm() {
        Gson gson = new Gson();
        Map<String, String> params = new HashMap<>();
        params.put("UserId", String.valueOf(userId));
        params.put("SeriesID", String.valueOf(seriesID));
        params.put("AdsPackageID", String.valueOf(adsPackageId));
        params.put("BodyID", String.valueOf(bodyId));
        params.put("InsideColorID", String.valueOf(insideColorId));
        params.put("BodyColorID", String.valueOf(bodyColorId));
        params.put("NumberPlateID", String.valueOf(numberPlateID));
        params.put("FuelTypeID", String.valueOf(fuelTypeId));
        params.put("ProductionYear", String.valueOf(productionYear));
        params.put("GearBox", String.valueOf(gearbox));
        params.put("Mileage", String.valueOf(mileage));
        params.put("Description", String.valueOf(description));
        params.put("PrePayment", String.valueOf(prePayment));
        params.put("PaymentQuantity", String.valueOf(paymentQuantity));
        params.put("PaymentNumbers", String.valueOf(paymentNumbers));
        params.put("SecondaryPrePayment", String.valueOf(secondaryPrePayment));
        params.put("DeliveryDate", String.valueOf(deliveryDate));
        params.put("Price", String.valueOf(price));
        params.put("TimeToPay", String.valueOf(timeToPay));
        params.put("RequestID", String.valueOf(gson.toJson(requestIds)));
        params.put("PrimaryOptions", String.valueOf(gson.toJson(primaryOptionId)));
        params.put("MoreOptions", String.valueOf(gson.toJson(moreOptionIds)));
        params.put("CellPhone", String.valueOf(cellPhone));
        params.put("IsInstallment", String.valueOf(isInstallment));

        return params;
    }

    /**
     * Builds the same entries as the version without arguments; ID is added only when hasId is
     * true, so false yields the same map.
     */
    public Map<String, String> getAdsInParamsForm(boolean hasId) {
        Gson gson = new Gson();
        Map<String, String> params = new HashMap<>();

        if (hasId) {
            params.put("ID", String.valueOf(id));
        }
        params.put("UserId", String.valueOf(userId));
        params.put("SeriesID", String.valueOf(seriesID));
        params.put("AdsPackageID", String.valueOf(adsPackageId));
        params.put("BodyID", String.valueOf(bodyId));
        params.put("InsideColorID", String.valueOf(insideColorId));
        params.put("BodyColorID", String.valueOf(bodyColorId));
        params.put("NumberPlateID", String.valueOf(numberPlateID));
        params.put("FuelTypeID", String.valueOf(fuelTypeId));
        params.put("ProductionYear", String.valueOf(productionYear));
        params.put("GearBox", String.valueOf(gearbox));
        params.put("Mileage", String.valueOf(mileage));
        params.put("Description", String.valueOf(description));
        params.put("PrePayment", String.valueOf(prePayment));
        params.put("PaymentQuantity", String.valueOf(paymentQuantity));
        params.put("PaymentNumbers", String.valueOf(paymentNumbers));
        params.put("SecondaryPrePayment", String.valueOf(secondaryPrePayment));
        params.put("DeliveryDate", String.valueOf(deliveryDate));
        params.put("Price", String.valueOf(price));
        params.put("TimeToPay", String.valueOf(timeToPay));
        params.put("RequestID", String.valueOf(gson.toJson(requestIds)));
        params.put("PrimaryOptions", String.valueOf(gson.toJson(primaryOptionId)));
        params.put("MoreOptions", String.valueOf(gson.toJson(moreOptionIds)));
        params.put("CellPhone", String.valueOf(cellPhone));
        params.put("IsInstallment", String.valueOf(isInstallment));

        return params;
    }

    public int getTimeToPay() {
        return timeToPay;
    }

    public ArrayList<String> getPrimaryOptions() {
        return primaryOptions;
    }

    public ArrayList<String> getMoreOptions() {
        return moreOptions;
    }

    public String getAdsUrl() {
        // carName must be non-null; its spaces become hyphens, so id 42 and "A B" make the path
        // end in "42-A-B".
        String nickname = carName.replace(" ", "-");
        String url = "http://carads.example/ads/DetailsAds/" + id + "-" + nickname;
        return url;
    }

    /**
     * Joins, one per line, a fixed heading, the full car name, state and city, the mileage text,
     * the price text and the listing address. The Context is passed on for the resources the
     * mileage and price text use.
     */
    public String getShareText(Context context) {
        String subject = "باک ، بزرگترین آگهی نامه خودرو";
        String body = subject + "\n" + getFullCarName() + "\n" +
                getStateName() + " ، " + getCityName() + "\n" +
                getMileage(context) + "\n" +
                getPriceInStringForm(context) + "\n" +
                getAdsUrl();

        return body;
    }

    /**
     * Walks moreOptionIds and takes the name at the same index from moreOptions, so both lists
     * must be non-null and moreOptions must have at least as many entries.
     */
    public ArrayList<SimpleListItem> getMoreOptionInSimpleListItemFormat() {
        ArrayList<SimpleListItem> simpleListItems = new ArrayList<>();
        for (int i = 0; i < moreOptionIds.size(); i++) {
            SimpleListItem simpleListItem = new SimpleListItem();
            simpleListItem.id = moreOptionIds.get(i);
            simpleListItem.title = moreOptions.get(i);
            simpleListItems.add(simpleListItem);
        }
        return simpleListItems;
    }

    /**
     * Pairs primaryOptionId with primaryOptions by index in the same way; the same length and
     * non-null needs apply.
     */
    public ArrayList<SimpleListItem> getPrimaryOptionInSimpleListItemFormat() {
        ArrayList<SimpleListItem> simpleListItems = new ArrayList<>();
        for (int i = 0; i < primaryOptionId.size(); i++) {
            SimpleListItem simpleListItem = new SimpleListItem();
            simpleListItem.id = primaryOptionId.get(i);
            simpleListItem.title = primaryOptions.get(i);
            simpleListItems.add(simpleListItem);
        }
        return simpleListItems;
    }

    /**
     * Returns null when the text is null or empty, or when it fails to parse; in the last case the
     * stack trace is printed and the method still returns normally.
     */
    public PersianDate getDeliveryDateInPersianDateFormat() {
        PersianDate date = null;
        if (deliveryDate != null && !deliveryDate.equals("")) {
            // Parsing uses the default time zone, so the milliseconds passed on mark local
            // midnight of that day before PersianCalendarHelper converts them.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date mDate = simpleDateFormat.parse(deliveryDate);
                long timeInMilliseconds = mDate.getTime();
                PersianCalendarHelper persianCalendarHelper = new PersianCalendarHelper();
                date = persianCalendarHelper.milliSecondToPersianDate(timeInMilliseconds);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return date;
    }

    /**
     * Null is stored as an empty string, which getDeliveryDateInPersianDateFormat then reads back
     * as null.
     */
    public void setDeliveryDate(PersianDate deliveryDate) {
        if (deliveryDate != null)
            this.deliveryDate = deliveryDate.getDateInDateFormat();
        else
            this.deliveryDate = "";
    }

    public boolean isExchangeAble() {
        return isExchangeAble;
    }

    public void setExchangeAble(boolean exchangeAble) {
        isExchangeAble = exchangeAble;
    }

    public Exchange getExchange() {
        return exchange;
    }

    public void setExchange(Exchange exchange) {
        this.exchange = exchange;
    }

    public ArrayList<String> getRequestIds() {
        return requestIds;
    }

    public void setRequestIds(ArrayList<String> requestIds) {
        this.requestIds = requestIds;
    }
}
