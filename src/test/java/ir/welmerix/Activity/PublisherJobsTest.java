/*
 * Checks a publisher's jobs end to end against a stub server: registering, editing services and
 * supported cars, and how the publisher and a gallery dealer appear to a visitor. The publisher
 * helper creates the publisher directly on the server through its API and then logs in, so the
 * tests start from a ready account. Screens that save send their result back to the information
 * screen through receiveResult, which then shows the new state. Later tests check the rules: login
 * and role checks on each screen, required and formatted fields, and the five-car limit without
 * repeats.
 */
package ir.welmerix.Activity;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.TreeSet;

import ir.welmerix.AppTestBase;
import ir.welmerix.Fragment.PublisherSupportedCarFragment;
import ir.welmerix.Model.WebServiceModel.Roll.UserRoleDetails;
import ir.welmerix.ModelHelper.RoleManager;
import ir.welmerix.R;
import ir.welmerix.Upload.UploadBoxFragment;
import ir.welmerix.uicomponent.View.ValidatorAppCompatSpinner;
import stub.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A publisher's jobs: register, its information, services and supported cars, its page. */
public class PublisherJobsTest extends AppTestBase {

    /** A publisher (type 3, repair shop) the server holds, logged in the app. */
    private static int publisher(String email) {
        // Creates the user, posts the publisher straight to the server, then logs in so the app
        // loads the publisher role; returns the user id.
        int id = addUser(email, "pw");
        post("PublisherInsertionApi", "UserID", id, "PublisherName", "تعمیرگاه نمونه", "PublisherTypeID", 3,
                "LicenceOwner", "صاحب نمونه", "Address", "خیابان انقلاب", "Tel", "02144556677",
                "LatCoordinate", "35.6", "LongCoordinate", "51.3");
        logInExistingUser(email, "pw");
        return id;
    }

    @Test
    public void registerPublisher() throws Exception {
        int me = logIn("publisher@example.com", "pw");
        ActivityInsertPublisher insert = Robolectric.buildActivity(ActivityInsertPublisher.class).setup().get();
        // Idles so the publisher types load before one is selected.
        idle();
        // Spinner position 6 is stored as PublisherTypeID 7, and the server then gives the user
        // UserTypeRoleID 6.
        select(insert, R.id.vAcpPublisherType, 6);
        type(insert, R.id.cEdtName, "کارواش آزمون");
        type(insert, R.id.cEdtLicenceOwner, "صاحب آزمون");
        type(insert, R.id.cEdtTell, "02166554433");
        type(insert, R.id.cEdtEmail, "wash@example.com");
        type(insert, R.id.cEdtWebsite, "wash.example.com");
        type(insert, R.id.cEdtDescription, "شستشوی سریع");
        type(insert, R.id.cEdtAddress, "خیابان ولیعصر");
        // tapMap returns the tapped point, whose latitude must be stored as text.
        LatLng place = tapMap(insert, 50, 40);
        // The photo goes to the logo tile, and the helper waits until the static image list holds
        // one image.
        pickPhoto(insert, tile(insert, "لوگو سرویس دهنده", 0), 1, () -> UploadBoxFragment.getImageModels().size() == 1);

        click(insert, R.id.txtSubmit);
        // Submitting is asynchronous, so the test waits for the screen to finish with RESULT_OK.
        waitFor(insert::isFinishing);
        assertEquals("پابلیشر با موفقیت ثبت گردید", toast());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(insert).getResultCode());

        Store.Publisher p = server().publisherOf(me);
        assertEquals("کارواش آزمون", p.PublisherName);
        assertEquals(7, p.PublisherTypeID);
        assertEquals("wash@example.com", p.Email);
        // No city was picked, so the stored CityID 1 is the form's default.
        assertEquals(1, p.CityID);
        assertEquals(String.valueOf(place.latitude), p.LatCoordinate);
        // The logo URL must be the URL of the only upload the server received.
        assertEquals(server().uploads.values().iterator().next().url, p.LogoURL);
        assertEquals(6, server().users.get(me).UserTypeRoleID);
        // The app's own role store is updated too, not only the server.
        assertEquals(RoleManager.ROLL_PUBLISHER, RoleManager.with(insert).getUserRoleTypeId());
        assertEquals("کارواش آزمون", RoleManager.with(insert).getPublisher().getName());
    }

    @Test
    public void publisherInformationServicesAndSupportedCars() {
        int me = publisher("info@example.com");
        ActivityPublisherInformation info = Robolectric.buildActivity(ActivityPublisherInformation.class).setup().get();
        assertEquals("نام : تعمیرگاه نمونه", text(info, R.id.txtName));
        assertEquals("صاحب امتیاز : صاحب نمونه", text(info, R.id.txtManagerName));
        assertEquals("شهر : تهران", text(info, R.id.txtCity));
        // With no services yet, the container's first child is the empty-list message.
        assertEquals("شما هیچ سرویسی انتخاب نکرده اید", shown(((ViewGroup) info.findViewById(R.id.lnlServicesContainer)).getChildAt(0)));
        assertEquals(View.GONE, info.findViewById(R.id.supportedCarsContainer).getVisibility());

        // services: the repair shop's catalogue; the user picks two kinds of repair and the hours
        click(info, R.id.icEditServices);
        ActivityPublisherServiceList services = follow(info, ActivityPublisherServiceList.class);
        final ViewGroup boxes = services.findViewById(R.id.lnlServicesContainer);
        // The service catalogue arrives from the server as two groups, waited for before clicking.
        waitFor(() -> boxes.getChildCount() == 2);
        // 301 and 303 are group view ids whose first checkbox is clicked; 305 is clicked directly.
        all(boxes.findViewById(301), CompoundButton.class).get(0).performClick();
        all(boxes.findViewById(303), CompoundButton.class).get(0).performClick();
        boxes.findViewById(305).performClick();
        click(services, R.id.txtSubmit);
        waitFor(services::isFinishing);
        assertEquals("خدمات شما بروز رسانی گردید.", toast());
        // Compared as sets, so the order the server keeps the ids in does not matter.
        assertEquals(new TreeSet<>(Arrays.asList(301, 303, 305)), new TreeSet<>(server().publisherOf(me).services));
        // Passes the service screen's result back to the information screen, which then lists the
        // chosen groups.
        shadowOf(info).receiveResult(services.getIntent(), shadowOf(services).getResultCode(), null);
        ViewGroup shown = info.findViewById(R.id.lnlServicesContainer);
        assertEquals("نوع تعمیر", shown(shown.getChildAt(0)));
        assertTrue(shown(shown.getChildAt(1)).contains("مکانیک"));
        assertTrue(shown(shown.getChildAt(1)).contains("صافکاری و نقاشی"));

        // supported cars: add two, remove the first, save
        click(info, R.id.icEditSupportedCars);
        ActivityPublisherSupportedCars cars = follow(info, ActivityPublisherSupportedCars.class);
        click(cars, R.id.txtEditList);
        select(cars, R.id.vAcpBrands, 1);
        select(cars, R.id.vAcpModels, 2);
        click(cars, R.id.txtInsertCarToSupportedList);
        select(cars, R.id.vAcpBrands, 3);
        select(cars, R.id.vAcpModels, 0);
        click(cars, R.id.txtInsertCarToSupportedList);
        RecyclerView list = list(cars.findViewById(R.id.lnlContentContainer));
        assertEquals(2, list.getAdapter().getItemCount());
        // Deletes the first row, brand 1 model 2, leaving only brand 3 model 0.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgDelete).performClick();
        assertEquals(1, list(cars.findViewById(R.id.lnlContentContainer)).getAdapter().getItemCount());
        click(cars, R.id.txtSubmit);
        waitFor(cars::isFinishing);
        assertEquals("خودرو های تحت پوشش شما بروزرسانی گردید", toast());
        assertEquals(1, server().publisherOf(me).SupportedCars.size());
        assertEquals(3, server().publisherOf(me).SupportedCars.get(0).BrandID);
        assertEquals(0, server().publisherOf(me).SupportedCars.get(0).ModelID);
        // After the result comes back, the supported-cars box shows, with model 0 labelled as the
        // asserted text.
        shadowOf(info).receiveResult(cars.getIntent(), shadowOf(cars).getResultCode(), null);
        assertEquals(View.VISIBLE, info.findViewById(R.id.supportedCarsContainer).getVisibility());
        assertEquals("کاوه (همه مدل ها)", text(info, R.id.txtSupportedCar));
        assertFalse(info.isFinishing());
    }

    @Test
    public void galleryAndPublisherPagesAsOthersSeeThem() {
        int owner = publisher("shop@example.com");
        int publisherId = server().publisherOf(owner).PublisherID;
        // Services and supported cars are set through the API, so this test does not depend on the
        // editing screens.
        post("ServicesEditApi", "PublisherID", publisherId, "UserID", owner, "ServiceIDs", "[302,304]");
        post("PublisherSupportedCarInsertApi", "PublisherID", publisherId, "_CarList", "[{\"BrandID\":1,\"ModelID\":2}]");
        int shopAd = addAd(owner, 3, 350000000);
        int dealer = gallery("dealer@example.com");
        addAd(dealer, 5, 620000000);
        logIn("visitor@example.com", "pw");

        final ActivityAdsDetails ad = Robolectric.buildActivity(ActivityAdsDetails.class,
                new android.content.Intent().putExtra(ActivityAdsDetails.ARG_ADS_ID, shopAd)).setup().get();
        // The ad details load asynchronously, so the test waits for the publisher's name before
        // opening the card.
        waitFor(() -> "تعمیرگاه نمونه".equals(text(ad, R.id.txtAdsPublisherName)));
        click(ad, R.id.adsPublisherCardView);
        final ActivityPublisherDetails page = follow(ad, ActivityPublisherDetails.class);
        waitFor(() -> text(page, R.id.txtName).endsWith("تعمیرگاه نمونه"));
        assertTrue(text(page, R.id.txtLicenceOwner).endsWith("صاحب نمونه"));
        assertEquals("تهران ، تهران", shown(all(page.findViewById(R.id.txtLocation), TextView.class).get(0)));
        assertEquals(View.VISIBLE, page.findViewById(R.id.servicesContainer).getVisibility());
        ViewGroup services = page.findViewById(R.id.lnlServicesContainer);
        String all = "";
        // All service texts are joined with "|" so one check can require the posted services and
        // exclude an unposted one, and the joined text is the failure message.
        for (TextView t : all(services, TextView.class)) {
            all += shown(t) + "|";
        }
        assertTrue(all, all.contains("برق خودرو") && all.contains("صبح تا عصر") && !all.contains("مکانیک"));
        // The map is centred on the posted latitude "35.6", within 0.001.
        assertEquals(35.6, map(page).getCameraPosition().target.latitude, 0.001);

        ActivityGalleryList list = Robolectric.buildActivity(ActivityGalleryList.class).setup().get();
        View galleries = list.findViewById(R.id.galleryListFragment);
        // Waits until the gallery list holds one item, the dealer added above.
        waitForItems(list(galleries), 1);
        assertEquals("نمایشگاه نمونه", text(item(galleries, 0), R.id.txtGalleryName));
        item(galleries, 0).findViewById(R.id.lnlContainer).performClick();
        final ActivityGalleryDetails details = follow(list, ActivityGalleryDetails.class);
        waitFor(() -> "نمایشگاه نمونه".equals(text(details, R.id.txtGalleryName)));
        assertEquals("نام مدیر : مدیر نمونه", text(details, R.id.txtManagerName));
        assertEquals("حوزه فعالیت : کل کشور", text(details, R.id.txtActivityZone));
        assertEquals(View.VISIBLE, details.findViewById(R.id.lnlAdsListContainer).getVisibility());
        // The gallery page lists the dealer's ad in its horizontal list.
        waitForItems(list(details.findViewById(R.id.fragmentHorizontalAdsListOfferAds)), 1);
    }

    // ---- rules ----

    @Test
    public void registeringAPublisherNeedsALoginAndItsRequiredFields() {
        // A guest gets a toast, the screen finishes and login opens instead.
        ActivityInsertPublisher guest = Robolectric.buildActivity(ActivityInsertPublisher.class).setup().get();
        assertEquals("نیاز به ثبت نام یا ورود است", toast());
        assertTrue(guest.isFinishing());
        follow(guest, ActivityAuthentication.class);

        logIn("form@example.com", "pw");
        ActivityInsertPublisher insert = Robolectric.buildActivity(ActivityInsertPublisher.class).setup().get();
        // These short phone and fax values fail the format check, not the required check.
        type(insert, R.id.cEdtTell, "12");
        type(insert, R.id.cEdtFax, "34");
        click(insert, R.id.txtSubmit);
        assertEquals("نام سرویس دهنده را وارد نمایید.", message(insert, R.id.cEdtName));
        assertEquals("نام صاحب مجوز را وارد نمایید.", message(insert, R.id.cEdtLicenceOwner));
        assertEquals("آدرس را وارد نمایید.", message(insert, R.id.cEdtAddress));
        assertEquals("فرمت تلفن وارد شده صحیح نمی باشد.", message(insert, R.id.cEdtTell));
        assertEquals("فرمت فکس وارد شده صحیح نمی باشد.", message(insert, R.id.cEdtFax));
        assertFalse(insert.isFinishing());
        // With errors, the screen stays open and nothing reaches the server.
        assertTrue(server().publishers.isEmpty());
    }

    @Test
    public void publisherScreensAreForAPublisher() {
        // Each screen checks the role in its own way: a guest is turned away here, while a plain
        // user gets a different toast per screen and the supported-cars screen opens login.
        assertTrue(Robolectric.buildActivity(ActivityPublisherServiceList.class).setup().get().isFinishing());
        assertEquals("کاربر وارد نشده است", toast());

        logIn("plain@example.com", "pw");
        assertTrue(Robolectric.buildActivity(ActivityPublisherInformation.class).setup().get().isFinishing());
        assertEquals("سرویس دهنده وارد نشده است", toast());
        assertTrue(Robolectric.buildActivity(ActivityPublisherServiceList.class).setup().get().isFinishing());
        assertEquals("شما پابلیشر نیستید", toast());
        ActivityPublisherSupportedCars cars = Robolectric.buildActivity(ActivityPublisherSupportedCars.class).setup().get();
        assertEquals("نیاز به ثبت نام یا ورود است", toast());
        follow(cars, ActivityAuthentication.class);

        publisher("shop@example.com");
        ActivityPublisherInformation info = Robolectric.buildActivity(ActivityPublisherInformation.class).setup().get();
        click(info, R.id.fab);
        // The fab's dialog, confirmed, only shows a toast for the publisher.
        dialog().findViewById(R.id.txtDialogPositive).performClick();
        assertEquals("این آپشن در نسخه بعدی فعال خواهد شد.", toast());

        ActivityEditPublisherInformation edit = Robolectric.buildActivity(ActivityEditPublisherInformation.class).setup().get();
        // The edit form preselects the publisher's type, 3, by its label.
        assertEquals("تعمیرگاه", ((ValidatorAppCompatSpinner) edit.findViewById(R.id.vAcpPublisherType)).getDisplayItemLabel());
    }

    @Test
    public void supportedCarsAreAtMostFiveWithoutRepeats() {
        int me = publisher("cars@example.com");
        ActivityPublisherSupportedCars cars = Robolectric.buildActivity(ActivityPublisherSupportedCars.class).setup().get();
        click(cars, R.id.txtEditList);
        select(cars, R.id.vAcpBrands, 1);
        click(cars, R.id.txtInsertCarToSupportedList);
        // Adding brand 1 twice is refused with a toast.
        click(cars, R.id.txtInsertCarToSupportedList);
        assertEquals("این برند و مدل در لیست شما موجود است.", toast());
        // Six more tries, brands 2 and 3 with models 0 to 2, stop at five cars: one plus four
        // accepted, the rest refused with the limit toast.
        for (int brand = 2; brand <= 3; brand++) {
            select(cars, R.id.vAcpBrands, brand);
            for (int model = 0; model < 3; model++) {
                select(cars, R.id.vAcpModels, model);
                click(cars, R.id.txtInsertCarToSupportedList);
            }
        }
        assertEquals("حداکثر تا 5 خودرو را می توانید تحت پوشش داشته باشید", toast());
        assertEquals(5, list(cars.findViewById(R.id.lnlContentContainer)).getAdapter().getItemCount());

        UserRoleDetails noCars = RoleManager.with(cars).getUserRoleDetails();
        // Stores a role with a null supported-cars list, so the fragment must still start and let
        // one car be added in a plain host activity.
        noCars.getPublisher().setSupportedCars(null);
        RoleManager.with(cars).login(noCars);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, PublisherSupportedCarFragment.newInstance()).commitNow();
        select(host, R.id.vAcpBrands, 1);
        click(host, R.id.txtInsertCarToSupportedList);
        assertEquals(1, list(host.findViewById(android.R.id.content)).getAdapter().getItemCount());

        // Offline, submitting shows the no-internet dialog and the server's supported-cars list
        // stays empty.
        goOffline();
        click(cars, R.id.txtSubmit);
        assertEquals("عدم دسترسی به اینترنت", dialogTitle());
        assertTrue(server().publisherOf(me).SupportedCars.isEmpty());
    }
}
