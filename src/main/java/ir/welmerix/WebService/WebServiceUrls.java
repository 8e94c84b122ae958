/*
 * Endpoint addresses for the web service, each built by appending a fixed path to one base
 * address. WebServiceModule receives one of these strings as its url, and when no tag is set it
 * uses that same string as the request tag. The base is read from a system property once, when the
 * class initializes, so changing the property afterwards leaves every constant here unchanged.
 */
package ir.welmerix.WebService;

/**
 * Because API_SERVER comes from a method call, none of these fields is a compile-time constant, so
 * classes that read them get the value computed at run time instead of a copy inlined when they
 * were compiled.
 */
public class WebServiceUrls {

    // Base Url; the JVM system property "welmerix.api.server" replaces it when set (e.g. a local
    // stand-in server: -Dwelmerix.api.server=http://127.0.0.1:8080/terminal/api).
    public static final String API_SERVER = System.getProperty("welmerix.api.server", "https://carads.example/terminal/api");

    //Request State
    public static final String SIGN_IN = API_SERVER + "/AuthenticationApi";
    /**
     * Joined with no separator added: each path begins with a slash, so a base that ends with one
     * would produce a double slash in every address.
     */
    public static final String SIGN_UP = API_SERVER + "/UserInsertionApi";
    public static final String FORGOT_PASSWORD = API_SERVER + "/ForgetPasswordApi";

    //Ads State
    public static final String ADS_LIST = API_SERVER + "/adsApi";
    /**
     * Same path as ADS_LIST with Mode=1 already in the query string; since the whole string
     * doubles as the default tag, the two never share a tag.
     */
    public static final String ADS_DETAILS = API_SERVER + "/adsApi?Mode=1";
    public static final String ADS = API_SERVER + "/SingleviewForUserApi";
    public static final String MY_ADS = API_SERVER + "/MyAdsApi";
    public static final String ADS_INSERT = API_SERVER + "/AdsInsertApi";
    public static final String EDIT_ADS = API_SERVER + "/AdsUpdateApi";
    public static final String ADVANCED_SEARCH = API_SERVER + "/AdvancedSearchApi";
    public static final String ADS_PACKAGE = API_SERVER + "/AdsPackageApi";

    //Ads Alert Request State
    public static final String ADS_ALERT = API_SERVER + "/ListenerInsertApi";
    public static final String USER_ADS_ALERT_LIST = API_SERVER + "/ListenerListApi";

    //My Ads Request State
    public static final String UP_TO_DATE_FROM_MY_ADS = API_SERVER + "/AdsUpToDateApi";
    public static final String DELETE_FROM_MY_ADS = API_SERVER + "/AdsDeleteApi";

    //Favourite Request State
    public static final String FAVOURITE_INSERT_ADS = API_SERVER + "/AdsFavoriteInsertApi";
    public static final String FAVOURITE_GET_ADS_LIST = API_SERVER + "/AdsGetFavoriteListApi";
    public static final String FAVOURITE_INSERT_SERIES = API_SERVER + "/CarsFavoriteInsertApi";
    public static final String FAVOURITE_GET_SERIES_LIST = API_SERVER + "/CarsGetFavoriteListApi";
    public static final String FAVOURITE_CHECK_SERIES = API_SERVER + "/detectingFavouriteSeriesApi";

    // Video API
    public static final String VIDEOS = API_SERVER + "/ShowVideosApi";

    //Upload
    public static final String UPLOAD = API_SERVER + "/ImageInsertAPI";
    public static final String GET_IMAGE_URL = API_SERVER + "/GetImageURLViaRequestIDApi";

    //Update
    public static final String UPDATE_USER_DETAILS = API_SERVER + "/UpdateUserApi";
    public static final String APPLICATION_DETAILS = API_SERVER + "/VerifyVersionApi";

    //Gallery
    public static final String GALLERY_LIST_API = API_SERVER + "/GalleryListApi";
    public static final String GALLERY_INSERTION = API_SERVER + "/GalleryInsertionApi";
    public static final String GALLERY_INFORMATION_EDIT = API_SERVER + "/GalleryUpdateApi";
    /**
     * Although listed under the gallery heading, this points at the publisher supported-car
     * insertion path.
     */
    public static final String SUPPORTED_CARS = API_SERVER + "/PublisherSupportedCarInsertApi";
    public static final String GALLERY_MY_ADS_ADVANCED_SEARCH = API_SERVER + "/MyAdsAdvancedSearcheApi";
    public static final String GALLERY_PAGE = API_SERVER + "/GalleryProfileDetailApi";

    //Dashboard
    public static final String DASHBOARD = API_SERVER + "/UserChartApi";

    //Gallery Dashboard
    public static final String GALLERY_DASHBOARD = API_SERVER + "/GalleryDashboardApi";

    //Publisher
    public static final String PUBLISHER_TYPE_LIST = API_SERVER + "/GetPublishTypeListApi";
    public static final String PUBLISHER_INSERTION = API_SERVER + "/PublisherInsertionApi";
    /**
     * A URL constant and a type constant with the same name, such as PUBLISHER_SUMMARY_LIST here,
     * are separate fields in separate classes; nothing links them, so each call must pass both.
     */
    public static final String PUBLISHER_SUMMARY_LIST = API_SERVER + "/FilterPublisherApi";
    public static final String PUBLISHER_DETAILS = API_SERVER + "/PublisherDetailsApi";

    //Publisher Services
    public static final String PUBLISHER_SERVICES_TYPE_LIST = API_SERVER + "/PublisherServicesListApi";
    public static final String PUBLISHER_SERVICES_LIST = API_SERVER + "/ServiceListApi";
    public static final String PUBLISHER_SERVICES_EDIT = API_SERVER + "/ServicesEditApi";

    //Car Price
    public static final String CAR_PRICE_LIST = API_SERVER + "/NewCarPricesApi";

    //Reports Main
    public static final String REPORT_PIE_CHARTS = API_SERVER + "/MainReportsApi";
    public static final String FINANCIAL_REPORT = API_SERVER + "/UserDateToDateFinanceReportApi";

    //Check Insertion
    public static final String CHECKING_INSERTION_API = API_SERVER + "/CheckingInsertionApi";

    //Exchange
    public static final String INSERT_EXCHANGE_CAR_API = API_SERVER + "/InsertExchangeCarApi";
    /**
     * For a response that is one Exchange object, WebServiceType.EXCHANGE is the type that decodes
     * it.
     */
    public static final String SHOW_EXCHANGE_DETAILS_API = API_SERVER + "/ShowExchangeDetailApi";
    public static final String EXCHANGE_EDIT_API = API_SERVER + "/ExchangeEditApi";

    // Change user password
    public static final String CHANGE_USER_PASS = API_SERVER + "/ChangeUserPassApi";
}
