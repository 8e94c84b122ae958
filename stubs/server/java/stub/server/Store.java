/*
 * Stand-in for the app's web API, for running and testing here (not the real service).
 * This file holds its in-memory state, the seed catalogues the app only reads, and date helpers.
 * Field names of the public classes are the JSON keys the app's model classes read.
 */
package stub.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Store {

    public static final long DAY = 24L * 3600 * 1000;

    public static class User {
        public int ID;
        public String FullName;
        public String UserName;
        public String PhoneNumber;
        public int CityID;
        public String RegisterDate;
        public int UserTypeRoleID = 2;
        public String UserVersion = "1";
        public transient String password;
    }

    public static class Image {
        public String ImageRequestID;
        public String ImageUrl;
        public int ImageTypeID;
    }

    public static class Exchange {
        public int BrandID;
        public int ModelID;
        public int SeriesID;
        public int FromPrice;
        public int ToPrice;
    }

    public static class Ad {
        public int ID;
        public int UserId;
        public int AdsPackageID;
        public int SeriesID;
        public int ProductionYear;
        public long Price;
        public int Mileage;
        public int GearBox;
        public int FuelTypeID;
        public int BodyID;
        public int BodyColorID;
        public int InsideColorID;
        public int CityID;
        public int NumberPlateID;
        public String AdsDate;
        public String LastUpdate;
        public String CellPhone;
        public String Description;
        public boolean IsInstallment;
        public int PaymentNumbers;
        public long PaymentQuantity;
        public long PrePayment;
        public long SecondaryPrePayment;
        public String DeliveryDate;
        public int TimeToPay;
        public List<String> Image = new ArrayList<String>();
        public List<String> RequestID = new ArrayList<String>();
        public List<Integer> PrimaryOptions = new ArrayList<Integer>();
        public List<Integer> MoreOptions = new ArrayList<Integer>();
        public boolean IsExchangeable;
        public Exchange ExchangeItem;
        public transient int statusId = 5;
        public transient int upCount;
        public transient long created;
        public transient long updated;
        public transient long expires;
        public transient long lastBump;
        public transient boolean sold;
    }

    public static class Gallery {
        public int ID;
        public int UserID;
        public String GalleryName;
        public String ManagerName;
        public String Tel;
        public String Fax;
        public String Address;
        public String CellPhone;
        public boolean InternalSale;
        public boolean ExternalSale;
        public boolean InstallmentSale;
        public boolean Exchange;
        public boolean ImportCars;
        public boolean SacrapedCarsSale;
        public boolean DraftSale;
        public int ZoneID = 1;
        public int CityID;
        public String LatCoordinate;
        public String LongCoordinate;
        public List<Image> Images = new ArrayList<Image>();
        public String thumb;
        public boolean IsValid;
        public String ValidationDetails;
    }

    public static class Car {
        public int BrandID;
        public int ModelID;
    }

    public static class Publisher {
        public int PublisherID;
        public int UserID;
        public String PublisherName;
        public int PublisherTypeID;
        public String LicenceOwner;
        public String Tel;
        public String Fax;
        public String Email;
        public String Website;
        public String LogoURL;
        public String Address;
        public int AreaID;
        public String LatCoordinate = "0";
        public String LongCoordinate = "0";
        public String Description;
        public int StatusID = 1;
        public int CityID;
        public List<Car> SupportedCars = new ArrayList<Car>();
        public transient Set<Integer> services = new LinkedHashSet<Integer>();
    }

    public static class Alert {
        public int ID;
        public int UserID;
        public String UserMail;
        public int BrandID;
        public int ModelID;
        public int SeriesID;
        public int FromYear;
        public int ToYear;
        public int FromPrice;
        public int ToPrice;
        public int FromMileage;
        public int ToMileage;
    }

    public static class Order {
        public int OrderID;
        public String OrderDate;
        public int PackageID;
        public int MaxCounter;
        public int Duration;
        public int Price;
        public int UpCount;
        public transient int userId;
        public transient int adsId;
        public transient long time;
    }

    public static class Upload {
        public String requestId;
        public String url;
        public byte[] bytes;
        public int typeId;
        public boolean publisher;
        public long time;
    }

    public static class Package {
        public int ID;
        public String EnglishName;
        public String PersianName;
        public String Description;
        public int Duration;
        public int MaxCounter;
        public int UpCount;
        public int Price;
        public boolean CanBuy;
        public boolean HasReport;
        public String CafeBazaarProductToken;

        Package(int id, String english, String persian, int duration, int maxCounter, int upCount, int price) {
            ID = id;
            EnglishName = english;
            PersianName = persian;
            Duration = duration;
            MaxCounter = maxCounter;
            UpCount = upCount;
            Price = price;
            CanBuy = price > 0;
            HasReport = price > 0;
            CafeBazaarProductToken = "package_" + id;
            Description = persian + ": " + maxCounter + " آگهی، " + duration + " روز، " + upCount + " بروزرسانی";
        }
    }

    public static class CarPrice {
        public int SeriesID;
        public int ProductionYear;
        public int Price;
        public boolean CompanyPrice;
        public int Season;
        public int Year;

        CarPrice(int seriesId, int productionYear, int price, boolean company, int season, int year) {
            SeriesID = seriesId;
            ProductionYear = productionYear;
            Price = price;
            CompanyPrice = company;
            Season = season;
            Year = year;
        }
    }

    // Seed catalogues (ids match the app's local database)
    public static final Package[] PACKAGES = {
            new Package(1, "free", "رایگان", 10, 1, 10, 0),
            new Package(2, "special1", "آگهی ویژه *", 20, 1, 20, 63000),
            new Package(3, "special2", "آگهی ویژه **", 30, 1, 30, 84000),
            new Package(4, "special3", "آگهی ویژه ***", 30, 2, 40, 123000),
            new Package(5, "dealer1", "آگهی کارشناسان خودرو *", 30, 5, 30, 243000),
            new Package(6, "dealer2", "آگهی کارشناسان خودرو **", 30, 10, 30, 414000),
            new Package(7, "dealer3", "آگهی کارشناسان خودرو ***", 30, 15, 40, 486000)};

    public static final String[] PUBLISHER_TYPES = {
            "فروش خودرو", "واردکننده", "تعمیرگاه", "لوازم یدکی", "تیونینگ", "سایر", "کارواش"};

    /** Per publisher type t (index t-1): the multi-select group's name and its three services. */
    public static final String[][] SERVICES = {
            {"نوع فروش", "نقدی", "اقساطی", "معاوضه"},
            {"خدمات واردات", "ثبت سفارش", "ترخیص", "تحویل در محل"},
            {"نوع تعمیر", "مکانیک", "برق خودرو", "صافکاری و نقاشی"},
            {"نوع قطعه", "قطعات موتوری", "قطعات بدنه", "لوازم برقی"},
            {"نوع تیونینگ", "ظاهری", "موتوری", "صوتی و تصویری"},
            {"خدمات", "بیمه", "معاینه فنی", "حمل خودرو"},
            {"نوع شستشو", "روشویی", "روشویی و توشویی", "موتورشویی"}};
    /** Every type also has a single-select group: its name and two services. */
    public static final String[] HOURS = {"ساعات کاری", "صبح تا عصر", "شبانه‌روزی"};

    public static final CarPrice[] CAR_PRICES = {
            new CarPrice(1, 1395, 45000000, true, 1, 1395),
            new CarPrice(2, 1395, 47500000, false, 1, 1395),
            new CarPrice(3, 1394, 52000000, false, 2, 1395),
            new CarPrice(5, 1395, 61000000, true, 2, 1395),
            new CarPrice(7, 1395, 38000000, false, 3, 1395),
            new CarPrice(9, 1394, 120000000, true, 4, 1394),
            new CarPrice(11, 1395, 98000000, false, 4, 1395)};

    public static final String[] VIDEOS = {"معرفی خودروی سواری", "آموزش نگهداری خودرو", "بررسی خودروی شاسی‌بلند"};

    // State
    public final String root;
    public final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    public final Map<String, Integer> tokens = new HashMap<String, Integer>();
    public final Map<Integer, Ad> ads = new LinkedHashMap<Integer, Ad>();
    public final Map<String, Upload> uploads = new LinkedHashMap<String, Upload>();
    /** userId -> (adsId or seriesId -> time it was marked) */
    public final Map<Integer, LinkedHashMap<Integer, Long>> favouriteAds = new HashMap<Integer, LinkedHashMap<Integer, Long>>();
    public final Map<Integer, LinkedHashMap<Integer, Long>> favouriteSeries = new HashMap<Integer, LinkedHashMap<Integer, Long>>();
    public final List<Alert> alerts = new ArrayList<Alert>();
    public final Map<Integer, Gallery> galleries = new LinkedHashMap<Integer, Gallery>();
    public final Map<Integer, Publisher> publishers = new LinkedHashMap<Integer, Publisher>();
    public final List<Order> orders = new ArrayList<Order>();
    /** adsId -> (epoch day -> views) */
    public final Map<Integer, Map<Long, Integer>> views = new HashMap<Integer, Map<Long, Integer>>();
    public final List<String> passwordResets = new ArrayList<String>();

    /** Version check: an update is offered when the app's versionCode is below latestVersion. */
    public int latestVersion = Integer.getInteger("server.latestVersion", 0);
    public boolean forceUpdate = Boolean.getBoolean("server.forceUpdate");
    public String updateDescription = System.getProperty("server.updateDescription", "نسخه جدید");

    private final Map<String, Integer> lastIds = new HashMap<String, Integer>();

    public Store(String root) {
        this.root = root;
    }

    /** The next id of a kind of record (users, ads, ...), counting from 1. */
    synchronized int nextId(String kind) {
        int id = lastIds.containsKey(kind) ? lastIds.get(kind) + 1 : 1;
        lastIds.put(kind, id);
        return id;
    }

    /** Adds a user as registration does; the password is the MD5 text the app sends. */
    public synchronized User addUser(String fullName, String email, String phone, String password, int cityId) {
        User u = new User();
        u.ID = nextId("user");
        u.FullName = fullName;
        u.UserName = email;
        u.PhoneNumber = phone;
        u.password = password;
        u.CityID = cityId;
        u.RegisterDate = jalali(System.currentTimeMillis());
        users.put(u.ID, u);
        return u;
    }

    public synchronized User userByEmail(String email) {
        for (User u : users.values()) {
            if (u.UserName != null && u.UserName.equalsIgnoreCase(email)) {
                return u;
            }
        }
        return null;
    }

    public synchronized Gallery galleryOf(int userId) {
        for (Gallery g : galleries.values()) {
            if (g.UserID == userId) {
                return g;
            }
        }
        return null;
    }

    public synchronized Publisher publisherOf(int userId) {
        for (Publisher p : publishers.values()) {
            if (p.UserID == userId) {
                return p;
            }
        }
        return null;
    }

    synchronized String issueToken(int userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    public static Package pkg(int id) {
        return id >= 1 && id <= PACKAGES.length ? PACKAGES[id - 1] : null;
    }

    /** The local database's layout: series s is in model (s+1)/2, model m in brand (m+1)/2, city c in state (c+1)/2. */
    public static int modelOf(int seriesId) {
        return (seriesId + 1) / 2;
    }

    public static int brandOf(int seriesId) {
        return (modelOf(seriesId) + 1) / 2;
    }

    private static Map<Integer, String> seriesNames;

    /**
     * The series' PersianNickname as the app's catalogue holds it: read from its SQL
     * (-Dserver.catalogue, by default src/main/assets/databases/cars_db.sql), so the names stand once.
     */
    public static synchronized String seriesName(int seriesId) {
        if (seriesNames == null) {
            seriesNames = new HashMap<Integer, String>();
            try {
                String sql = new String(Files.readAllBytes(Paths.get(System.getProperty("server.catalogue",
                        "src/main/assets/databases/cars_db.sql"))), StandardCharsets.UTF_8);
                Matcher insert = Pattern.compile("INSERT INTO Series \\(([^)]*)\\) VALUES([^;]*);").matcher(sql);
                if (insert.find()) {
                    List<String> columns = Arrays.asList(insert.group(1).split("\\s*,\\s*"));
                    Matcher row = Pattern.compile("\\(((?:'[^']*'|[^()'])*)\\)").matcher(insert.group(2));
                    Pattern valuePattern = Pattern.compile("'([^']*)'|([^,\\s]+)");
                    while (row.find()) {
                        List<String> values = new ArrayList<String>();
                        Matcher value = valuePattern.matcher(row.group(1));
                        while (value.find()) {
                            values.add(value.group(1) != null ? value.group(1) : value.group(2));
                        }
                        seriesNames.put(Integer.parseInt(values.get(columns.indexOf("ID"))),
                                values.get(columns.indexOf("PersianNickname")));
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return seriesNames.get(seriesId);
    }

    public static int stateOf(int cityId) {
        return (cityId + 1) / 2;
    }

    public static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // Dates: shown as Jalali yyyy/M/d; compared as epoch days in this machine's zone.

    public static long day(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate().toEpochDay();
    }

    public static String jalali(long millis) {
        int[] j = toJalali(LocalDate.ofEpochDay(day(millis)));
        return j[0] + "/" + j[1] + "/" + j[2];
    }

    static int[] toJalali(LocalDate date) {
        int gy = date.getYear();
        int gm = date.getMonthValue();
        int[] before = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int gy2 = gm > 2 ? gy + 1 : gy;
        long days = 355666 + 365L * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400
                + date.getDayOfMonth() + before[gm - 1];
        long jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        int jm = days < 186 ? 1 + (int) (days / 31) : 7 + (int) ((days - 186) / 30);
        int jd = days < 186 ? 1 + (int) (days % 31) : 1 + (int) ((days - 186) % 30);
        return new int[]{(int) jy, jm, jd};
    }

    /**
     * Parses a date parameter ("yyyy-MM-dd", "yyyy/M/d", ...; a year below 1700 is Jalali) to an
     * epoch day, or null when it is empty or unreadable.
     */
    public static Long parseDay(String text) {
        if (text == null) {
            return null;
        }
        String[] parts = text.trim().split("[-/ T]");
        try {
            int y = Integer.parseInt(parts[0]);
            int m = Integer.parseInt(parts[1]);
            int d = Integer.parseInt(parts[2]);
            if (y >= 1700) {
                return LocalDate.of(y, m, d).toEpochDay();
            }
            // Jalali: search the Gregorian day whose Jalali date it is
            long key = y * 10000L + m * 100 + d;
            long lo = LocalDate.of(y + 620, 1, 1).toEpochDay();
            long hi = LocalDate.of(y + 622, 1, 1).toEpochDay();
            while (lo < hi) {
                long mid = (lo + hi) / 2;
                int[] j = toJalali(LocalDate.ofEpochDay(mid));
                if (j[0] * 10000L + j[1] * 100 + j[2] < key) {
                    lo = mid + 1;
                } else {
                    hi = mid;
                }
            }
            return lo;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
