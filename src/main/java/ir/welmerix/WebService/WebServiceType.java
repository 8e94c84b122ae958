/*
 * Holds the reflective Type objects that WebServiceModule hands to Gson to decode a response body.
 * Each constant is made from an anonymous TypeToken subclass, which keeps generic arguments such
 * as ArrayList<Ads> that erasure would otherwise drop, so a JSON array comes back as a list of the
 * model class. The value is chosen per request and stored as classType; parseNetworkResponse
 * checks it against STRING before calling Gson.
 */
package ir.welmerix.WebService;

import com.google.gson.reflect.TypeToken;

import ir.welmerix.Model.DatabaseModel.AdsPackage;
import ir.welmerix.Model.DatabaseModel.PublisherType;
import ir.welmerix.Model.DatabaseModel.Series;
import ir.welmerix.Model.WebServiceModel.Ads;
import ir.welmerix.Model.WebServiceModel.AdsAlert;
import ir.welmerix.Model.WebServiceModel.AdsNew;
import ir.welmerix.Model.WebServiceModel.AdsResult;
import ir.welmerix.Model.WebServiceModel.ApplicationDetails;
import ir.welmerix.Model.WebServiceModel.AuthenticationResponse;
import ir.welmerix.Model.WebServiceModel.BrandPriceModel;
import ir.welmerix.Model.WebServiceModel.Chart.PieChart.PieChartModel;
import ir.welmerix.Model.WebServiceModel.FinancialReport;
import ir.welmerix.Model.WebServiceModel.GalleryDashboard;
import ir.welmerix.Model.WebServiceModel.GalleryPage;
import ir.welmerix.Model.WebServiceModel.GallerySummary;
import ir.welmerix.Model.WebServiceModel.MyAds;
import ir.welmerix.Model.WebServiceModel.MyAdsPage;
import ir.welmerix.Model.WebServiceModel.PublisherSummary;
import ir.welmerix.Model.WebServiceModel.Roll.Exchange;
import ir.welmerix.Model.WebServiceModel.Roll.Gallery;
import ir.welmerix.Model.WebServiceModel.Roll.Publisher;
import ir.welmerix.Model.WebServiceModel.Roll.User;
import ir.welmerix.Model.WebServiceModel.Roll.UserRoleDetails;
import ir.welmerix.Model.WebServiceModel.ServerMessage;
import ir.welmerix.Model.WebServiceModel.ServiceType;
import ir.welmerix.Model.WebServiceModel.SupportedCar;
import ir.welmerix.Model.WebServiceModel.UserDashboard;
import ir.welmerix.Model.WebServiceModel.Video;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Only static final fields, each built once when the class initializes and then shared by every
 * request.
 */
public class WebServiceType {

    /**
     * parseNetworkResponse compares classType with this field using ==, and on a match skips Gson
     * and delivers the decoded body text as is.
     */
    public static final Type STRING = new TypeToken<String>() {
    }.getType();

    public static final Type STRINGS = new TypeToken<ArrayList<String>>() {
    }.getType();

    /**
     * Scalar types let a bare JSON value be the whole body: with INTEGER a body of 5 decodes to
     * Integer 5, with DOUBLE the same body gives 5.0, and with BOOLEAN a body of true gives
     * Boolean.TRUE.
     */
    public static final Type INTEGER = new TypeToken<Integer>() {
    }.getType();

    public static final Type BOOLEAN = new TypeToken<Boolean>() {
    }.getType();

    public static final Type LONG = new TypeToken<Long>() {
    }.getType();

    public static final Type DOUBLE = new TypeToken<Double>() {
    }.getType();

    public static final Type ADS = new TypeToken<Ads>() {
    }.getType();

    /**
     * List types expect a JSON array: a body holding two objects yields an ArrayList of two Ads,
     * while an object body raises JsonSyntaxException, which parseNetworkResponse turns into a
     * ParseError reported through onError.
     */
    public static final Type ADS_LIST = new TypeToken<ArrayList<Ads>>() {
    }.getType();

    public static final Type ADS_ALERT_LIST = new TypeToken<ArrayList<AdsAlert>>() {
    }.getType();

    public static final Type USER = new TypeToken<User>() {
    }.getType();

    public static final Type USER_ROLE_DETAILS = new TypeToken<UserRoleDetails>() {
    }.getType();

    public static final Type AUTHENTICATION_RESPONSE = new TypeToken<AuthenticationResponse>() {
    }.getType();

    public static final Type ADS_PACKAGE_LIST = new TypeToken<ArrayList<AdsPackage>>() {
    }.getType();

    public static final Type MY_ADS_PAGE = new TypeToken<MyAdsPage>() {
    }.getType();

    public static final Type SERVER_MESSAGE = new TypeToken<ServerMessage>() {
    }.getType();

    public static final Type ADS_NEW_LIST = new TypeToken<ArrayList<AdsNew>>() {
    }.getType();

    public static final Type MY_ADS_LIST = new TypeToken<ArrayList<MyAds>>() {
    }.getType();

    public static final Type SERIES_LIST = new TypeToken<ArrayList<Series>>() {
    }.getType();

    public static final Type APPLICATION_DETAILS = new TypeToken<ApplicationDetails>() {
    }.getType();

    public static final Type GALLERY_DASHBOARD = new TypeToken<GalleryDashboard>() {
    }.getType();

    public static final Type PUBLISHER_TYPE_LIST = new TypeToken<ArrayList<PublisherType>>() {
    }.getType();

    public static final Type PUBLISHER_SUMMARY_LIST = new TypeToken<ArrayList<PublisherSummary>>() {
    }.getType();

    public static final Type PUBLISHER = new TypeToken<Publisher>() {
    }.getType();

    public static final Type SERVICES_TYPE_LIST = new TypeToken<ArrayList<ServiceType>>() {
    }.getType();

    public static final Type CAR_PRICE_LIST = new TypeToken<ArrayList<BrandPriceModel>>() {
    }.getType();

    public static final Type VIDEOS = new TypeToken<ArrayList<Video>>() {
    }.getType();

    public static final Type SUPPORTED_CARS = new TypeToken<ArrayList<SupportedCar>>() {
    }.getType();

    /**
     * Decodes into UserDashboard; the gallery variant is GALLERY_DASHBOARD with its own model.
     */
    public static final Type DASHBOARD = new TypeToken<UserDashboard>() {
    }.getType();

    public static final Type GALLERY = new TypeToken<Gallery>() {
    }.getType();

    public static final Type GALLERY_LIST = new TypeToken<ArrayList<Gallery>>() {
    }.getType();

    public static final Type GALLERY_PAGE = new TypeToken<GalleryPage>() {
    }.getType();

    public static final Type GALLERY_SUMMARIES = new TypeToken<ArrayList<GallerySummary>>() {
    }.getType();

    public static final Type PIE_CHARTS = new TypeToken<ArrayList<PieChartModel>>() {
    }.getType();

    public static final Type ADS_RESULTS = new TypeToken<ArrayList<AdsResult>>() {
    }.getType();

    /**
     * Though named in the singular, this expects a JSON array and yields an ArrayList of
     * FinancialReport.
     */
    public static final Type FINANCIAL_REPORT = new TypeToken<ArrayList<FinancialReport>>() {
    }.getType();

    /**
     * Single object, not a list: an array body for this type fails to parse the same way an object
     * body fails for a list type.
     */
    public static final Type EXCHANGE = new TypeToken<Exchange>() {
    }.getType();

}
