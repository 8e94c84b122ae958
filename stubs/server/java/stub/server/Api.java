/*
 * Stand-in for the app's web API, for running and testing here (not the real service).
 * This file does the work of each endpoint on the Store and builds the JSON the app's models read.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Api {

    static final Object NOT_FOUND = new Object();
    static final int PAGE = 20;
    static final long BUMP_GAP = 3600L * 1000;
    static final String[] COLORS = {"#2196F3", "#E91E63", "#4CAF50", "#FF9800", "#9C27B0", "#009688", "#795548", "#607D8B"};

    private final Store s;
    private final Gson gson = new Gson();
    private final long now = System.currentTimeMillis();

    Api(Store store) {
        this.s = store;
    }

    /** The answer for the path after /terminal/api/ (lower case): a String is sent as it is, anything else as JSON. */
    Object call(String name, Params p) {
        switch (name) {
            case "authenticationapi": return signIn(p);
            case "userinsertionapi": return signUp(p);
            case "forgetpasswordapi": return forgotPassword(p);
            case "checkinginsertionapi": return checkInsertion(p);
            case "verifyversionapi": return verifyVersion(p);
            case "updateuserapi": return updateUser(p);
            case "changeuserpassapi": return changePassword(p);
            case "adsapi": return p.i("Mode") == 1 ? adsDetails(p, true) : adsList(p);
            case "singleviewforuserapi": return adsDetails(p, false);
            case "adsinsertapi": return insertAds(p);
            case "adsupdateapi": return updateAds(p);
            case "myadsapi": return myAds(p);
            case "adsdeleteapi": return deleteAds(p);
            case "adsuptodateapi": return bumpAds(p);
            case "myadsadvancedsearcheapi": return advancedSearch(p, false);
            case "advancedsearchapi": return advancedSearch(p, true);
            case "adspackageapi": return packages(p);
            case "getimageurlviarequestidapi": return imageUrls(p);
            case "adsfavoriteinsertapi": return toggle(s.favouriteAds, p.i("userId"), p.i("adsId"), s.ads.containsKey(p.i("adsId")));
            case "adsgetfavoritelistapi": return favouriteAds(p);
            case "carsfavoriteinsertapi": return toggle(s.favouriteSeries, p.i("UserID"), p.i("SeriesID"), p.i("SeriesID") > 0);
            case "carsgetfavoritelistapi": return favouriteSeries(p);
            case "detectingfavouriteseriesapi": return message(favourites(s.favouriteSeries, p.i("UserID")).containsKey(p.i("SeriesID")), "");
            case "listenerinsertapi": return insertAlert(p);
            case "listenerlistapi": return alerts(p);
            case "showexchangedetailapi": return showExchange(p);
            case "insertexchangecarapi": return saveExchange(p) ? message(true, "معاوضه ثبت شد") : message(false, "آگهی یافت نشد");
            case "exchangeeditapi": return saveExchange(p) ? "معاوضه ویرایش شد" : "آگهی یافت نشد";
            case "gallerylistapi": return galleries(p);
            case "galleryprofiledetailapi": return galleryPage(p);
            case "galleryinsertionapi": return saveGallery(p, false);
            case "galleryupdateapi": return saveGallery(p, true);
            case "gallerydashboardapi": return galleryDashboard(p);
            case "mainreportsapi": return pieCharts(p);
            case "userchartapi": return userChart(p);
            case "userdatetodatefinancereportapi": return financialReport(p);
            case "getpublishtypelistapi": return publisherTypes();
            case "filterpublisherapi": return filterPublishers(p);
            case "publisherdetailsapi": return publisherDetails(p);
            case "publisherinsertionapi": return savePublisher(p);
            case "publisherserviceslistapi": return publisherServices(p);
            case "serviceseditapi": return editServices(p);
            case "servicelistapi": return serviceTypes(p.i("PublisherTypeID"), null, false);
            case "publishersupportedcarinsertapi": return supportedCars(p);
            case "newcarpricesapi": return carPrices(p);
            case "showvideosapi": return videos();
            default: return NOT_FOUND;
        }
    }

    // ---- users ----

    private JsonObject message(boolean result, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Result", result);
        o.addProperty("Message", message);
        return o;
    }

    JsonObject roleDetails(Store.User u) {
        JsonObject o = new JsonObject();
        o.add("UserDetails", gson.toJsonTree(u));
        Store.Gallery g = s.galleryOf(u.ID);
        if (g != null) {
            o.add("GalleryDetails", gson.toJsonTree(g));
        }
        Store.Publisher pub = s.publisherOf(u.ID);
        if (pub != null) {
            o.add("PublisherDetails", publisher(pub));
        }
        return o;
    }

    /** AuthenticationResponse: the token under "_TokenID" (which the app stores) and "TokenID". */
    private JsonObject authResponse(Store.User u, String failure) {
        JsonObject o = new JsonObject();
        if (u == null) {
            o.addProperty("Message", failure);
            return o;
        }
        String token = s.issueToken(u.ID);
        o.addProperty("_TokenID", token);
        o.addProperty("TokenID", token);
        o.add("UserRoleDetails", roleDetails(u));
        return o;
    }

    private Object signIn(Params p) {
        Store.User u = p.has("Email") ? s.userByEmail(p.s("Email")) : null;
        boolean ok = u != null && u.password != null && u.password.equalsIgnoreCase(p.s("Password"));
        return authResponse(ok ? u : null, "نام کاربری یا رمز عبور اشتباه است");
    }

    private String takenReason(String email, String phone) {
        if (email == null || phone == null) {
            return "ایمیل و شماره همراه لازم است";
        }
        if (s.userByEmail(email) != null) {
            return "این ایمیل قبلا ثبت شده است";
        }
        String digits = phone.replaceAll("^(\\+98|0)", "");
        for (Store.User u : s.users.values()) {
            if (u.PhoneNumber != null && u.PhoneNumber.replaceAll("^(\\+98|0)", "").equals(digits)) {
                return "این شماره همراه قبلا ثبت شده است";
            }
        }
        return null;
    }

    private Object checkInsertion(Params p) {
        String reason = takenReason(p.s("Email"), p.s("Cellphone"));
        return reason == null ? message(true, "") : message(false, reason);
    }

    private Object signUp(Params p) {
        String reason = takenReason(p.s("Email"), p.s("Cellphone"));
        if (reason == null && (p.s("Password") == null || p.i("CityID") <= 0)) {
            reason = "اطلاعات ناقص است";
        }
        if (reason != null) {
            return authResponse(null, reason);
        }
        return authResponse(s.addUser(p.s("FirstName"), p.s("Email"), p.s("Cellphone"), p.s("Password"), p.i("CityID")), null);
    }

    private Object forgotPassword(Params p) {
        Store.User u = p.has("Email") ? s.userByEmail(p.s("Email")) : null;
        if (u == null) {
            return message(false, "این ایمیل ثبت نشده است");
        }
        s.passwordResets.add(u.UserName);
        return message(true, "رمز عبور جدید به ایمیل شما فرستاده شد");
    }

    private Object verifyVersion(Params p) {
        JsonObject update = new JsonObject();
        boolean has = s.latestVersion > 0 && p.i("Version") < s.latestVersion;
        update.addProperty("HasUpdate", has);
        update.addProperty("Force", has && s.forceUpdate);
        update.addProperty("Description", has ? s.updateDescription : "");
        if (has) {
            update.addProperty("DlLink", s.root + "/media/update.apk");
        }
        JsonObject o = new JsonObject();
        o.add("UpdateDetails", update);
        Store.User u = s.users.get(p.i("UserID"));
        if (u != null) {
            String token = s.issueToken(u.ID);
            o.addProperty("_TokenID", token);
            o.addProperty("TokenID", token);
            o.add("UserRoleDetails", roleDetails(u));
        }
        return o;
    }

    private Object updateUser(Params p) {
        Store.User u = s.users.get(p.i("ID"));
        if (u == null) {
            return JsonNull.INSTANCE;
        }
        if (p.has("FullName")) {
            u.FullName = p.s("FullName");
        }
        if (p.has("PhoneNumber")) {
            u.PhoneNumber = p.s("PhoneNumber");
        }
        if (p.i("CityID") > 0) {
            u.CityID = p.i("CityID");
        }
        try {
            u.UserVersion = String.valueOf(Integer.parseInt(u.UserVersion) + 1);
        } catch (NumberFormatException e) {
            u.UserVersion = "1";
        }
        return roleDetails(u);
    }

    private Object changePassword(Params p) {
        Store.User u = s.users.get(p.i("ID"));
        if (u == null || u.password == null || !u.password.equalsIgnoreCase(p.s("Password"))) {
            return message(false, "رمز عبور فعلی اشتباه است");
        }
        if (!p.has("NewPassword")) {
            return message(false, "رمز عبور جدید لازم است");
        }
        u.password = p.s("NewPassword");
        return message(true, "رمز عبور تغییر کرد");
    }

    // ---- ads ----

    private static LinkedHashMap<Integer, Long> favourites(Map<Integer, LinkedHashMap<Integer, Long>> all, int userId) {
        LinkedHashMap<Integer, Long> f = all.get(userId);
        if (f == null) {
            f = new LinkedHashMap<Integer, Long>();
            all.put(userId, f);
        }
        return f;
    }

    private boolean visible(Store.Ad a) {
        return a.statusId == 5 && a.expires > now;
    }

    /** An Ads object as the app reads it, for the viewer's favourites. */
    JsonObject ads(Store.Ad a, int viewer) {
        JsonObject o = gson.toJsonTree(a).getAsJsonObject();
        o.addProperty("isFavorite", favourites(s.favouriteAds, viewer).containsKey(a.ID));
        if (!a.Image.isEmpty()) {
            o.addProperty("thumb", a.Image.get(0));
        }
        o.addProperty("SpecialAdvert", a.AdsPackageID >= 2 && a.AdsPackageID <= 4);
        o.addProperty("PaymentPeriod", String.valueOf(a.TimeToPay + 1));
        Store.User owner = s.users.get(a.UserId);
        Store.Gallery g = s.galleryOf(a.UserId);
        Store.Publisher pub = s.publisherOf(a.UserId);
        JsonObject ap = new JsonObject();
        if (owner != null && owner.UserTypeRoleID == 4 && g != null) {
            ap.addProperty("ID", g.ID);
            ap.addProperty("Name", g.GalleryName);
            ap.addProperty("Address", g.Address);
            ap.addProperty("LogoUrl", g.thumb);
            ap.addProperty("TypeID", 4);
        } else if (owner != null && owner.UserTypeRoleID == 6 && pub != null) {
            ap.addProperty("ID", pub.PublisherID);
            ap.addProperty("Name", pub.PublisherName);
            ap.addProperty("Address", pub.Address);
            ap.addProperty("LogoUrl", pub.LogoURL);
            ap.addProperty("TypeID", 6);
        }
        o.addProperty("HasPublisher", ap.size() > 0);
        if (ap.size() > 0) {
            o.add("AdsPublisher", ap);
        }
        return o;
    }

    /** A MyAds object. */
    JsonObject myAds(Store.Ad a) {
        JsonObject o = new JsonObject();
        o.addProperty("ID", a.ID);
        o.addProperty("SeriesID", a.SeriesID);
        o.addProperty("AdsPackageID", a.AdsPackageID);
        o.addProperty("AdsDate", a.AdsDate);
        o.addProperty("LastUpdate", a.LastUpdate);
        o.addProperty("Price", a.Price);
        o.addProperty("Mileage", a.Mileage);
        o.addProperty("ExpireDate", Store.jalali(a.expires));
        o.addProperty("StatusID", a.statusId);
        if (!a.Image.isEmpty()) {
            o.addProperty("thumb", a.Image.get(0));
        }
        o.addProperty("IsUpdatable", updatable(a));
        o.addProperty("UpCount", a.upCount);
        // MyAds reads it as "exchange terms can still be added": the app then inserts them, else shows and edits them
        o.addProperty("IsExchangeable", !a.IsExchangeable);
        return o;
    }

    private boolean updatable(Store.Ad a) {
        return a.upCount > 0 && visible(a) && now - a.lastBump >= BUMP_GAP;
    }

    /** Items after the one with id `top` (all when top is 0 or unknown), at most one page. */
    private static <T> List<T> page(List<T> sorted, List<Integer> ids, int top) {
        int from = top > 0 && ids.contains(top) ? ids.indexOf(top) + 1 : 0;
        return sorted.subList(Math.min(from, sorted.size()), Math.min(from + PAGE, sorted.size()));
    }

    private JsonArray adsPage(List<Store.Ad> sorted, int top, int viewer) {
        List<Integer> ids = new ArrayList<Integer>();
        for (Store.Ad a : sorted) {
            ids.add(a.ID);
        }
        JsonArray out = new JsonArray();
        for (Store.Ad a : page(sorted, ids, top)) {
            out.add(ads(a, viewer));
        }
        return out;
    }

    private static final Comparator<Store.Ad> NEWEST = new Comparator<Store.Ad>() {
        @Override
        public int compare(Store.Ad a, Store.Ad b) {
            return a.updated != b.updated ? Long.compare(b.updated, a.updated) : b.ID - a.ID;
        }
    };

    /** Sorts of the local Sort table: 1 newest, 2 cheapest, 3 dearest, 4 newest model year. */
    private static Comparator<Store.Ad> sort(final int sortId) {
        return new Comparator<Store.Ad>() {
            @Override
            public int compare(Store.Ad a, Store.Ad b) {
                int c = 0;
                if (sortId == 2) {
                    c = Long.compare(a.Price, b.Price);
                } else if (sortId == 3) {
                    c = Long.compare(b.Price, a.Price);
                } else if (sortId == 4) {
                    c = b.ProductionYear - a.ProductionYear;
                }
                return c != 0 ? c : NEWEST.compare(a, b);
            }
        };
    }

    private Object adsList(Params p) {
        Params f = Params.of(p.json("_Filter"));
        List<Store.Ad> list = new ArrayList<Store.Ad>();
        for (Store.Ad a : s.ads.values()) {
            if (visible(a) && matches(a, f)) {
                list.add(a);
            }
        }
        Collections.sort(list, sort(f.i("sortId")));
        return adsPage(list, p.i("TopAdsId"), p.i("UserId"));
    }

    /** The AdsFilter: a zero or false value sets no constraint; prices are in millions of toman. */
    private static boolean matches(Store.Ad a, Params f) {
        long million = 1000000L;
        int maxMileage = f.i("maxMileage");
        return (f.i("seriesId") == 0 || a.SeriesID == f.i("seriesId"))
                && (f.i("modelId") == 0 || Store.modelOf(a.SeriesID) == f.i("modelId"))
                && (f.i("brandId") == 0 || Store.brandOf(a.SeriesID) == f.i("brandId"))
                && (f.i("cityId") == 0 || a.CityID == f.i("cityId"))
                && (!f.b("isInstalment") || a.IsInstallment)
                && (!f.b("hasPicture") || !a.Image.isEmpty())
                && (!f.b("isNewCar") || a.Mileage == 0)
                && (maxMileage == 0 || maxMileage == 1000000 || a.Mileage <= maxMileage)
                && (f.i("minimumPrice") == 0 || a.Price >= f.l("minimumPrice") * million)
                && (f.i("maximumPrice") == 0 || a.Price <= f.l("maximumPrice") * million)
                && (f.i("minimumYear") == 0 || a.ProductionYear >= f.i("minimumYear"))
                && (f.i("maximumYear") == 0 || a.ProductionYear <= f.i("maximumYear"))
                && (!f.b("IsExchangeable") || a.IsExchangeable);
    }

    private Object adsDetails(Params p, boolean countView) {
        Store.Ad a = s.ads.get(p.i("AdsID"));
        if (a == null) {
            JsonObject o = new JsonObject();
            o.addProperty("ID", 0);
            return o;
        }
        if (countView) {
            Map<Long, Integer> v = s.views.get(a.ID);
            if (v == null) {
                v = new LinkedHashMap<Long, Integer>();
                s.views.put(a.ID, v);
            }
            long d = Store.day(now);
            v.put(d, (v.containsKey(d) ? v.get(d) : 0) + 1);
        }
        return ads(a, p.i("UserID"));
    }

    /** Fills an ad from AdsInsertApi / AdsUpdateApi params; images are the uploads of the RequestID list. */
    private void fillAds(Store.Ad a, Params p) {
        a.SeriesID = p.i("SeriesID");
        a.BodyID = p.i("BodyID");
        a.InsideColorID = p.i("InsideColorID");
        a.BodyColorID = p.i("BodyColorID");
        a.NumberPlateID = p.i("NumberPlateID");
        a.FuelTypeID = p.i("FuelTypeID");
        a.ProductionYear = p.i("ProductionYear");
        a.GearBox = p.i("GearBox");
        a.Mileage = p.i("Mileage");
        a.Description = p.s("Description");
        a.PrePayment = p.l("PrePayment");
        a.PaymentQuantity = p.l("PaymentQuantity");
        a.PaymentNumbers = p.i("PaymentNumbers");
        a.SecondaryPrePayment = p.l("SecondaryPrePayment");
        a.DeliveryDate = p.s("DeliveryDate");
        a.Price = p.l("Price");
        a.TimeToPay = p.i("TimeToPay");
        a.CellPhone = p.s("CellPhone");
        a.IsInstallment = p.b("IsInstallment");
        a.PrimaryOptions = p.ints("PrimaryOptions");
        a.MoreOptions = p.ints("MoreOptions");
        a.RequestID = new ArrayList<String>();
        a.Image = new ArrayList<String>();
        for (String rid : p.strings("RequestID")) {
            Store.Upload u = s.uploads.get(rid);
            if (u != null && !a.RequestID.contains(rid)) {
                a.RequestID.add(rid);
                a.Image.add(u.url);
            }
        }
        a.updated = now;
        a.LastUpdate = Store.jalali(now);
    }

    private Object insertAds(Params p) {
        Store.User u = s.users.get(p.i("UserId"));
        Store.Package pkg = Store.pkg(p.i("AdsPackageID"));
        if (u == null || pkg == null || p.i("SeriesID") <= 0) {
            return message(false, u == null ? "کاربر یافت نشد" : pkg == null ? "بسته نامعتبر است" : "خودرو انتخاب نشده است");
        }
        Store.Ad a = new Store.Ad();
        a.ID = s.nextId("ad");
        a.UserId = u.ID;
        a.AdsPackageID = pkg.ID;
        a.CityID = u.CityID;
        a.created = now;
        a.AdsDate = Store.jalali(now);
        a.expires = now + pkg.Duration * Store.DAY;
        a.upCount = pkg.UpCount;
        fillAds(a, p);
        s.ads.put(a.ID, a);
        Store.Order o = new Store.Order();
        o.OrderID = s.nextId("order");
        o.userId = u.ID;
        o.adsId = a.ID;
        o.time = now;
        o.OrderDate = Store.jalali(now);
        o.PackageID = pkg.ID;
        o.MaxCounter = pkg.MaxCounter;
        o.Duration = pkg.Duration;
        o.UpCount = pkg.UpCount;
        o.Price = pkg.Price;
        s.orders.add(o);
        JsonObject r = message(true, "آگهی ثبت شد");
        r.addProperty("ID", a.ID);
        return r;
    }

    private Store.Ad owned(Params p) {
        Store.Ad a = s.ads.get(p.has("AdsID") ? p.i("AdsID") : p.i("ID"));
        return a != null && a.UserId == p.i("UserId") ? a : null;
    }

    private Object updateAds(Params p) {
        Store.Ad a = owned(p);
        if (a == null) {
            return message(false, "آگهی یافت نشد");
        }
        fillAds(a, p);
        return message(true, "آگهی ویرایش شد");
    }

    private List<Store.Ad> adsOf(int userId) {
        List<Store.Ad> list = new ArrayList<Store.Ad>();
        for (Store.Ad a : s.ads.values()) {
            if (a.UserId == userId) {
                list.add(a);
            }
        }
        Collections.sort(list, NEWEST);
        return list;
    }

    private Object myAds(Params p) {
        int status = p.i("StatusID");
        List<Store.Ad> all = adsOf(p.i("UserID"));
        List<Store.Ad> list = new ArrayList<Store.Ad>();
        List<Integer> ids = new ArrayList<Integer>();
        int active = 0;
        int updates = 0;
        for (Store.Ad a : all) {
            active += visible(a) ? 1 : 0;
            updates += visible(a) ? a.upCount : 0;
            if (status == 0 || a.statusId == status) {
                list.add(a);
                ids.add(a.ID);
            }
        }
        JsonArray array = new JsonArray();
        for (Store.Ad a : page(list, ids, p.i("TopAdsID"))) {
            array.add(myAds(a));
        }
        JsonObject o = new JsonObject();
        o.addProperty("Title", active + " آگهی فعال از " + all.size() + " آگهی، " + updates + " بروزرسانی باقی‌مانده");
        o.add("Array", array);
        return o;
    }

    private Object deleteAds(Params p) {
        Store.Ad a = owned(p);
        if (a == null) {
            return message(false, "آگهی یافت نشد");
        }
        s.ads.remove(a.ID);
        s.views.remove(a.ID);
        for (Map<Integer, Long> f : s.favouriteAds.values()) {
            f.remove(a.ID);
        }
        return message(true, "آگهی حذف شد");
    }

    private Object bumpAds(Params p) {
        Store.Ad a = owned(p);
        if (a == null || !updatable(a)) {
            JsonObject o = new JsonObject();
            o.addProperty("Result", false);
            o.addProperty("Reason", a == null ? "آگهی یافت نشد" : "امکان بروزرسانی نیست");
            return o;
        }
        a.upCount--;
        a.lastBump = now;
        a.updated = now;
        a.LastUpdate = Store.jalali(now);
        return message(true, "آگهی بروز شد");
    }

    private Object advancedSearch(Params p, boolean results) {
        Long from = Store.parseDay(p.s("fromdate"));
        Long to = Store.parseDay(p.s("Todate"));
        long million = 1000000L;
        JsonArray out = new JsonArray();
        for (Store.Ad a : adsOf(p.i("UserID"))) {
            long d = Store.day(a.created);
            boolean ok = (from == null || d >= from) && (to == null || d <= to)
                    && (!p.has("IsSold") || a.sold == p.b("IsSold"))
                    && (p.i("BrandID") == 0 || Store.brandOf(a.SeriesID) == p.i("BrandID"))
                    && (p.i("ModelID") == 0 || Store.modelOf(a.SeriesID) == p.i("ModelID"))
                    && (p.i("SeriesID") == 0 || a.SeriesID == p.i("SeriesID"))
                    && (p.i("BodyColorID") == 0 || a.BodyColorID == p.i("BodyColorID"))
                    && (!p.has("GearBox") || (a.GearBox == 0) == (p.i("GearBox") == 0))
                    && (p.i("FuelTypeID") == 0 || a.FuelTypeID == p.i("FuelTypeID"))
                    && (p.i("Creationfromdate") == 0 || a.ProductionYear >= p.i("Creationfromdate"))
                    && (p.i("CreationTodate") == 0 || a.ProductionYear <= p.i("CreationTodate"))
                    && a.Price >= p.l("fromPrice") * million
                    && (p.l("ToPrice") == 0 || a.Price <= p.l("ToPrice") * million);
            if (ok && !results) {
                out.add(myAds(a));
            } else if (ok) {
                JsonObject o = myAds(a);
                o.addProperty("Price", String.valueOf(a.Price));
                o.addProperty("Mileage", String.valueOf(a.Mileage));
                o.addProperty("CityID", a.CityID);
                o.addProperty("ProductionYear", a.ProductionYear);
                o.addProperty("isFavorite", favourites(s.favouriteAds, p.i("UserID")).containsKey(a.ID) ? 1 : 0);
                out.add(o);
            }
        }
        return out;
    }

    /** Packages offered to the user's role: users get the free and special ones, galleries and publishers the free and dealer ones. */
    private Object packages(Params p) {
        Store.User u = s.users.get(p.i("UserID"));
        boolean dealer = u != null && (u.UserTypeRoleID == 4 || u.UserTypeRoleID == 6);
        List<Store.Package> list = new ArrayList<Store.Package>();
        for (Store.Package pkg : Store.PACKAGES) {
            if (pkg.ID == 1 || (dealer ? pkg.ID >= 5 : pkg.ID <= 4)) {
                list.add(pkg);
            }
        }
        return list;
    }

    private Object imageUrls(Params p) {
        List<String> urls = new ArrayList<String>();
        for (String rid : p.strings("RequestIds")) {
            if (s.uploads.containsKey(rid)) {
                urls.add(s.uploads.get(rid).url);
            }
        }
        return urls;
    }

    // ---- favourites ----

    /** Toggles (user, item); Result is the new state. */
    private Object toggle(Map<Integer, LinkedHashMap<Integer, Long>> all, int userId, int itemId, boolean exists) {
        if (!s.users.containsKey(userId) || !exists) {
            return message(false, s.users.containsKey(userId) ? "یافت نشد" : "ابتدا وارد شوید");
        }
        LinkedHashMap<Integer, Long> f = favourites(all, userId);
        if (f.remove(itemId) != null) {
            return message(false, "از علاقه‌مندی‌ها حذف شد");
        }
        f.put(itemId, now);
        return message(true, "به علاقه‌مندی‌ها افزوده شد");
    }

    /** Favourite ids, most recently marked first. */
    private static List<Integer> newestFirst(LinkedHashMap<Integer, Long> f) {
        List<Integer> ids = new ArrayList<Integer>(f.keySet());
        Collections.reverse(ids);
        return ids;
    }

    private Object favouriteAds(Params p) {
        int userId = p.i("userId");
        List<Store.Ad> list = new ArrayList<Store.Ad>();
        for (int id : newestFirst(favourites(s.favouriteAds, userId))) {
            if (s.ads.containsKey(id)) {
                list.add(s.ads.get(id));
            }
        }
        return adsPage(list, p.i("TopAdsID"), userId);
    }

    private Object favouriteSeries(Params p) {
        List<Integer> ids = newestFirst(favourites(s.favouriteSeries, p.i("UserID")));
        JsonArray out = new JsonArray();
        for (int id : page(ids, ids, p.i("TopSeriesID"))) {
            JsonObject o = new JsonObject();
            o.addProperty("SeriesID", id);
            o.addProperty("PersianNickname", Store.seriesName(id));
            o.addProperty("modelId", Store.modelOf(id));
            out.add(o);
        }
        return out;
    }

    // ---- alerts and exchange ----

    private Object insertAlert(Params p) {
        String mail = p.s("UserMail");
        int userId = p.i("UserID");
        if (p.i("BrandID") <= 0) {
            return message(false, "برند خودرو را انتخاب کنید");
        }
        if (mail != null ? !mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") : !s.users.containsKey(userId)) {
            return message(false, "ایمیل معتبر وارد کنید");
        }
        Store.Alert a = new Store.Alert();
        a.ID = s.nextId("alert");
        a.UserID = userId;
        a.UserMail = mail;
        a.BrandID = p.i("BrandID");
        a.ModelID = p.i("ModelID");
        a.SeriesID = p.i("SeriesID");
        a.FromYear = p.i("FromYear");
        a.ToYear = p.i("ToYear");
        a.FromPrice = p.i("FromPrice");
        a.ToPrice = p.i("ToPrice");
        a.FromMileage = p.i("FromMileage");
        a.ToMileage = p.i("ToMileage");
        s.alerts.add(a);
        return message(true, "خبرم کن ثبت شد");
    }

    private Object alerts(Params p) {
        List<Store.Alert> list = new ArrayList<Store.Alert>();
        for (Store.Alert a : s.alerts) {
            if (p.i("UserId") > 0 && a.UserID == p.i("UserId")) {
                list.add(a);
            }
        }
        return list;
    }

    private Object showExchange(Params p) {
        Store.Ad a = s.ads.get(p.i("AdsID"));
        return a != null && a.ExchangeItem != null ? a.ExchangeItem : new Store.Exchange();
    }

    private boolean saveExchange(Params p) {
        Store.Ad a = s.ads.get(p.i("AdsID"));
        if (a == null) {
            return false;
        }
        Params e = Params.of(p.json("_ExchangeList"));
        Store.Exchange x = new Store.Exchange();
        x.BrandID = e.i("BrandID");
        x.ModelID = e.i("ModelID");
        x.SeriesID = e.i("SeriesID");
        x.FromPrice = e.i("FromPrice");
        x.ToPrice = e.i("ToPrice");
        a.ExchangeItem = x;
        a.IsExchangeable = true;
        return true;
    }

    // ---- galleries ----

    private List<Store.Image> images(Params p) {
        List<Store.Image> list = new ArrayList<Store.Image>();
        for (Params x : p.objects("Images")) {
            Store.Upload u = s.uploads.get(x.s("ImageRequestID"));
            if (u != null) {
                Store.Image img = new Store.Image();
                img.ImageRequestID = u.requestId;
                img.ImageUrl = u.url;
                img.ImageTypeID = x.i("ImageTypeID") > 0 ? x.i("ImageTypeID") : u.typeId;
                list.add(img);
            }
        }
        return list;
    }

    private Object saveGallery(Params p, boolean update) {
        Store.User u = s.users.get(p.i("UserID"));
        Store.Gallery g = update ? s.galleries.get(p.i("ID")) : (u == null ? null : s.galleryOf(u.ID));
        if (u == null || (update && (g == null || g.UserID != u.ID))) {
            return u == null ? JsonNull.INSTANCE : roleDetails(u);
        }
        if (g == null) {
            g = new Store.Gallery();
            g.ID = s.nextId("gallery");
            g.UserID = u.ID;
            s.galleries.put(g.ID, g);
        }
        g.GalleryName = p.s("GalleryName");
        g.ManagerName = p.s("ManagerName");
        g.Tel = p.s("Tel");
        g.Fax = p.text("Fax");
        g.Address = p.s("Address");
        g.CellPhone = p.s("CellPhone");
        g.InternalSale = p.b("InternalSale");
        g.ExternalSale = p.b("ExternalSale");
        g.InstallmentSale = p.b("InstallmentSale");
        g.Exchange = p.b("Exchange");
        g.ImportCars = p.b("ImportCars");
        g.SacrapedCarsSale = p.b("SacrapedCarsSale");
        g.DraftSale = p.b("DraftSale");
        g.ZoneID = p.i("ZoneID") >= 1 && p.i("ZoneID") <= 3 ? p.i("ZoneID") : 1;
        g.CityID = p.i("CityID") > 0 ? p.i("CityID") : u.CityID;
        if (p.has("LatCoordinate") && p.has("LongCoordinate")) {
            g.LatCoordinate = number(p.s("LatCoordinate"), null);
            g.LongCoordinate = number(p.s("LongCoordinate"), null);
        }
        g.Images = images(p);
        int[] count = new int[7];
        g.thumb = null;
        for (Store.Image img : g.Images) {
            count[Math.min(Math.max(img.ImageTypeID, 0), 6)]++;
            if (img.ImageTypeID == 1 && g.thumb == null) {
                g.thumb = img.ImageUrl;
            }
        }
        StringBuilder missing = new StringBuilder();
        missing.append(count[3] == 0 ? "تصویر کارت ملی مدیر، " : "").append(count[1] == 0 ? "لوگو، " : "")
                .append(count[4] == 0 ? "تصویر مجوز، " : "").append(count[2] < 3 ? "سه تصویر نمایشگاه، " : "");
        g.IsValid = missing.length() == 0;
        g.ValidationDetails = g.IsValid ? null : "برای تایید نمایشگاه این موارد لازم است: " + missing.substring(0, missing.length() - 2);
        u.UserTypeRoleID = 4;
        return roleDetails(u);
    }

    private Object galleries(Params p) {
        List<Store.Gallery> list = new ArrayList<Store.Gallery>(s.galleries.values());
        Collections.reverse(list);
        List<Integer> ids = new ArrayList<Integer>();
        for (Store.Gallery g : list) {
            ids.add(g.ID);
        }
        return new ArrayList<Store.Gallery>(page(list, ids, p.i("TopAdsId")));
    }

    private Object galleryPage(Params p) {
        Store.Gallery g = s.galleries.get(p.i("GalleryID"));
        JsonObject o = new JsonObject();
        JsonArray ads = new JsonArray();
        JsonArray vitrin = new JsonArray();
        if (g != null) {
            for (Store.Ad a : adsOf(g.UserID)) {
                if (!visible(a)) {
                    continue;
                }
                ads.add(ads(a, p.i("UserID")));
                if (a.AdsPackageID >= 2 && !a.Image.isEmpty()) {
                    JsonObject v = new JsonObject();
                    v.addProperty("AdsID", a.ID);
                    v.addProperty("ImageUrl", a.Image.get(0));
                    v.addProperty("Lable", a.ProductionYear + " - " + a.Price);
                    vitrin.add(v);
                }
            }
        }
        JsonElement gallery = g != null ? gson.toJsonTree(g) : new JsonObject();
        if (g == null) {
            gallery.getAsJsonObject().addProperty("ZoneID", 1);
        }
        o.add("Gallery", gallery);
        o.add("VitrinList", vitrin);
        o.add("AdsList", ads);
        return o;
    }

    // ---- dashboards and reports ----

    private int views(int adsId, long fromDay, long toDay) {
        int n = 0;
        Map<Long, Integer> v = s.views.get(adsId);
        if (v != null) {
            for (Map.Entry<Long, Integer> e : v.entrySet()) {
                n += e.getKey() >= fromDay && e.getKey() <= toDay ? e.getValue() : 0;
            }
        }
        return n;
    }

    private int favouriteCount(int adsId) {
        int n = 0;
        for (Map<Integer, Long> f : s.favouriteAds.values()) {
            n += f.containsKey(adsId) ? 1 : 0;
        }
        return n;
    }

    /** Views per day over the last 7 days, of the given ads together. */
    private JsonObject viewsLine(List<Store.Ad> ads) {
        JsonArray entries = new JsonArray();
        JsonArray labels = new JsonArray();
        long today = Store.day(now);
        for (long d = today - 6; d <= today; d++) {
            int n = 0;
            for (Store.Ad a : ads) {
                n += views(a.ID, d, d);
            }
            entries.add(n);
            String j = Store.jalali(now - (today - d) * Store.DAY);
            labels.add(j.substring(j.indexOf('/') + 1));
        }
        JsonObject line = new JsonObject();
        line.addProperty("Label", "بازدید");
        line.addProperty("Color", COLORS[0]);
        line.add("Entries", entries);
        JsonArray lines = new JsonArray();
        lines.add(line);
        JsonObject o = new JsonObject();
        o.add("Lines", lines);
        o.add("XAxisLabels", labels);
        return o;
    }

    private JsonObject bar(List<Integer> entries, List<String> labels) {
        JsonObject o = new JsonObject();
        o.add("Entries", gson.toJsonTree(entries));
        o.add("XAxisLabels", gson.toJsonTree(labels));
        JsonArray colors = new JsonArray();
        for (int i = 0; i < Math.max(1, entries.size()); i++) {
            colors.add(COLORS[i % COLORS.length]);
        }
        o.add("Colors", colors);
        return o;
    }

    private Object galleryDashboard(Params p) {
        int userId = p.i("UserId");
        JsonArray details = new JsonArray();
        for (Store.Ad a : adsOf(userId)) {
            Store.Package pkg = Store.pkg(a.AdsPackageID);
            List<Integer> entries = new ArrayList<Integer>();
            entries.add(views(a.ID, Long.MIN_VALUE, Long.MAX_VALUE));
            entries.add(favouriteCount(a.ID));
            entries.add(pkg == null ? 0 : pkg.UpCount - a.upCount);
            JsonObject d = new JsonObject();
            d.add("Ads", myAds(a));
            d.add("BarChart", bar(entries, java.util.Arrays.asList("بازدید", "علاقه‌مندی", "بروزرسانی")));
            d.add("LineChart", viewsLine(Collections.singletonList(a)));
            details.add(d);
        }
        List<Store.Ad> others = new ArrayList<Store.Ad>();
        for (Store.Ad a : s.ads.values()) {
            if (a.UserId != userId && visible(a)) {
                others.add(a);
            }
        }
        Collections.sort(others, NEWEST);
        JsonArray offers = new JsonArray();
        for (Store.Ad a : others.subList(0, Math.min(10, others.size()))) {
            offers.add(ads(a, userId));
        }
        JsonObject o = new JsonObject();
        o.add("DashboardDetailsList", details);
        o.add("AdsList", offers);
        return o;
    }

    private Object userChart(Params p) {
        List<Store.Ad> mine = adsOf(p.i("UserID"));
        JsonObject o = new JsonObject();
        if (!mine.isEmpty()) {
            List<Integer> entries = new ArrayList<Integer>();
            List<String> labels = new ArrayList<String>();
            for (Store.Ad a : mine) {
                entries.add(views(a.ID, Long.MIN_VALUE, Long.MAX_VALUE));
                labels.add("#" + a.ID);
            }
            o.add("LineChartModel", viewsLine(mine));
            o.add("BarChartModel", bar(entries, labels));
        }
        return o;
    }

    private JsonObject pie(String legend, Map<String, Integer> values) {
        JsonArray pies = new JsonArray();
        for (Map.Entry<String, Integer> e : values.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("Label", e.getKey());
            item.addProperty("Color", COLORS[pies.size() % COLORS.length]);
            item.addProperty("Value", e.getValue());
            pies.add(item);
        }
        JsonObject o = new JsonObject();
        o.addProperty("Legend", legend);
        o.add("Pies", pies);
        return o;
    }

    private static void count(Map<String, Integer> m, String key, int n) {
        m.put(key, (m.containsKey(key) ? m.get(key) : 0) + n);
    }

    private Object pieCharts(Params p) {
        Long from = Store.parseDay(p.s("FromDate"));
        Long to = Store.parseDay(p.s("ToDate"));
        long f = from == null ? Long.MIN_VALUE : from;
        long t = to == null ? Long.MAX_VALUE : to;
        Map<String, Integer> byStatus = new LinkedHashMap<String, Integer>();
        Map<String, Integer> byPackage = new LinkedHashMap<String, Integer>();
        Map<String, Integer> byViews = new LinkedHashMap<String, Integer>();
        for (Store.Ad a : adsOf(p.i("UserID"))) {
            long d = Store.day(a.created);
            if (d >= f && d <= t) {
                count(byStatus, visible(a) ? "فعال" : "غیرفعال", 1);
                Store.Package pkg = Store.pkg(a.AdsPackageID);
                count(byPackage, pkg == null ? "#" + a.AdsPackageID : pkg.PersianName, 1);
            }
            int v = views(a.ID, f, t);
            if (v > 0) {
                count(byViews, "#" + a.ID, v);
            }
        }
        List<JsonObject> out = new ArrayList<JsonObject>();
        if (!byStatus.isEmpty()) {
            out.add(pie("وضعیت آگهی‌ها", byStatus));
            out.add(pie("بسته‌ها", byPackage));
        }
        if (!byViews.isEmpty()) {
            out.add(pie("بازدیدها", byViews));
        }
        return out;
    }

    private Object financialReport(Params p) {
        Long from = Store.parseDay(p.s("FromDate"));
        Long to = Store.parseDay(p.s("ToDate"));
        List<Store.Order> list = new ArrayList<Store.Order>();
        for (Store.Order o : s.orders) {
            long d = Store.day(o.time);
            if (o.userId == p.i("UserID") && (from == null || d >= from) && (to == null || d <= to)) {
                list.add(o);
            }
        }
        return list;
    }

    // ---- publishers ----

    /** The service catalogue of a publisher type; with `enabled`, IsEnable marks its services, and onlyEnabled drops the rest. */
    JsonArray serviceTypes(int typeId, java.util.Set<Integer> enabled, boolean onlyEnabled) {
        JsonArray out = new JsonArray();
        if (typeId < 1 || typeId > Store.SERVICES.length) {
            return out;
        }
        String[][] groups = {Store.SERVICES[typeId - 1], Store.HOURS};
        int serviceId = typeId * 100;
        for (int g = 0; g < 2; g++) {
            JsonArray services = new JsonArray();
            for (int k = 1; k < groups[g].length; k++) {
                serviceId++;
                boolean on = enabled != null && enabled.contains(serviceId);
                if (on || !onlyEnabled) {
                    JsonObject sv = new JsonObject();
                    sv.addProperty("ServiceID", serviceId);
                    sv.addProperty("ServiceName", groups[g][k]);
                    sv.addProperty("IsEnable", on);
                    services.add(sv);
                }
            }
            if (services.size() > 0) {
                JsonObject t = new JsonObject();
                t.addProperty("ServiceTypeID", typeId * 10 + g + 1);
                t.addProperty("ServiceTypeName", groups[g][0]);
                t.addProperty("CanMultiSelect", g == 0);
                t.add("ServicesList", services);
                out.add(t);
            }
        }
        return out;
    }

    JsonObject publisher(Store.Publisher pub) {
        JsonObject o = gson.toJsonTree(pub).getAsJsonObject();
        o.add("serviceDetails", serviceTypes(pub.PublisherTypeID, pub.services, true));
        return o;
    }

    private Object publisherTypes() {
        JsonArray out = new JsonArray();
        for (int i = 0; i < Store.PUBLISHER_TYPES.length; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("ID", i + 1);
            o.addProperty("Name", Store.PUBLISHER_TYPES[i]);
            out.add(o);
        }
        return out;
    }

    private Object filterPublishers(Params p) {
        Params f = Params.of(p.json("_Filter"));
        JsonArray out = new JsonArray();
        for (Store.Publisher pub : s.publishers.values()) {
            boolean car = pub.SupportedCars.isEmpty() || (f.i("BrandID") == 0 && f.i("ModelID") == 0);
            for (Store.Car c : pub.SupportedCars) {
                car |= (c.BrandID == 0 || f.i("BrandID") == 0 || c.BrandID == f.i("BrandID"))
                        && (c.ModelID == 0 || f.i("ModelID") == 0 || c.ModelID == f.i("ModelID"));
            }
            List<Integer> wanted = f.ints("ServicesID");
            wanted.removeAll(Collections.singleton(-1));
            if (pub.StatusID == 1 && car && pub.services.containsAll(wanted)
                    && (f.i("PublisherTypeID") == 0 || pub.PublisherTypeID == f.i("PublisherTypeID"))
                    && (f.i("CityID") == 0 || pub.CityID == f.i("CityID"))
                    && (f.i("StateID") == 0 || Store.stateOf(pub.CityID) == f.i("StateID"))) {
                JsonObject o = new JsonObject();
                o.addProperty("publisherID", pub.PublisherID);
                o.addProperty("PublisherTypeID", pub.PublisherTypeID);
                o.addProperty("CityID", pub.CityID);
                o.addProperty("LogoURL", pub.LogoURL);
                o.addProperty("PublisherName", pub.PublisherName);
                out.add(o);
            }
        }
        return out;
    }

    private Object publisherDetails(Params p) {
        Store.Publisher pub = s.publishers.get(p.i("PublisherID"));
        return pub != null ? publisher(pub) : publisher(new Store.Publisher());
    }

    private Object savePublisher(Params p) {
        Store.User u = s.users.get(p.i("UserID"));
        if (u == null || !p.has("PublisherName") || p.i("PublisherTypeID") <= 0) {
            return authResponse(null, "اطلاعات ناقص است");
        }
        Store.Publisher pub = s.publisherOf(u.ID);
        if (pub == null) {
            pub = new Store.Publisher();
            pub.PublisherID = s.nextId("publisher");
            pub.UserID = u.ID;
            s.publishers.put(pub.PublisherID, pub);
        }
        pub.PublisherName = p.s("PublisherName");
        pub.PublisherTypeID = p.i("PublisherTypeID");
        pub.LicenceOwner = p.s("LicenceOwner");
        pub.Tel = p.text("Tel");
        pub.Fax = p.text("Fax");
        pub.Email = p.text("Email");
        pub.Website = p.text("Website");
        pub.Address = p.s("Address");
        pub.Description = p.text("Description");
        pub.AreaID = p.i("AreaID");
        pub.CityID = p.i("CityID") > 0 ? p.i("CityID") : u.CityID;
        Store.Upload logo = p.has("LogoURL") ? s.uploads.get(p.s("LogoURL")) : null;
        pub.LogoURL = logo != null ? logo.url : null;
        pub.LatCoordinate = number(p.s("LatCoordinate"), "0");
        pub.LongCoordinate = number(p.s("LongCoordinate"), "0");
        u.UserTypeRoleID = 6;
        return authResponse(u, null);
    }

    /** The text when it is a number (the app parses coordinates unchecked), else the fallback. */
    private static String number(String v, String fallback) {
        try {
            Double.parseDouble(v);
            return v;
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private Object publisherServices(Params p) {
        Store.Publisher pub = s.publishers.get(p.i("PublisherID"));
        return pub == null ? new JsonArray() : serviceTypes(pub.PublisherTypeID, pub.services, false);
    }

    private Object editServices(Params p) {
        Store.Publisher pub = s.publishers.get(p.i("PublisherID"));
        Store.User u = s.users.get(p.i("UserID"));
        if (pub != null && u != null && pub.UserID == u.ID) {
            int base = pub.PublisherTypeID * 100;
            int count = base > 0 && pub.PublisherTypeID <= Store.SERVICES.length
                    ? Store.SERVICES[pub.PublisherTypeID - 1].length + Store.HOURS.length - 2 : 0;
            pub.services.clear();
            for (int id : p.ints("ServiceIDs")) {
                if (id > base && id <= base + count) {
                    pub.services.add(id);
                }
            }
        }
        return u == null ? JsonNull.INSTANCE : roleDetails(u);
    }

    private Object supportedCars(Params p) {
        Store.Publisher pub = s.publishers.get(p.i("PublisherID"));
        if (pub == null) {
            return JsonNull.INSTANCE;
        }
        pub.SupportedCars.clear();
        for (Params c : p.objects("_CarList")) {
            if (pub.SupportedCars.size() < 5) {
                Store.Car car = new Store.Car();
                car.BrandID = c.i("BrandID");
                car.ModelID = c.i("ModelID");
                pub.SupportedCars.add(car);
            }
        }
        return roleDetails(s.users.get(pub.UserID));
    }

    // ---- catalogues ----

    private Object carPrices(Params p) {
        boolean filtered = p.has("_Filter");
        Params f = Params.of(p.json("_Filter"));
        Map<Integer, JsonArray> byBrand = new LinkedHashMap<Integer, JsonArray>();
        for (Store.CarPrice c : Store.CAR_PRICES) {
            if ((f.i("Year") == 0 || c.ProductionYear == f.i("Year"))
                    && (f.i("BrandID") == 0 || Store.brandOf(c.SeriesID) == f.i("BrandID"))
                    && (f.i("Season") == 0 || c.Season == f.i("Season"))
                    && (!filtered || c.CompanyPrice == f.b("isCompany"))) {
                int brand = Store.brandOf(c.SeriesID);
                if (!byBrand.containsKey(brand)) {
                    byBrand.put(brand, new JsonArray());
                }
                byBrand.get(brand).add(gson.toJsonTree(c));
            }
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<Integer, JsonArray> e : byBrand.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("BrandID", e.getKey());
            o.add("CarPrices", e.getValue());
            out.add(o);
        }
        return out;
    }

    private Object videos() {
        JsonArray out = new JsonArray();
        for (int i = 0; i < Store.VIDEOS.length; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("ID", i + 1);
            o.addProperty("VideoName", Store.VIDEOS[i]);
            o.addProperty("VideoThumbnail", s.root + "/media/video" + (i + 1) + ".png");
            o.addProperty("VideoUrl", s.root + "/media/video" + (i + 1) + ".mp4");
            out.add(o);
        }
        return out;
    }
}
