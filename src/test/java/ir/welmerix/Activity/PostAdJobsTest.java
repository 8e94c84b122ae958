/*
 * Checks end to end that a car ad can be posted, against a stub server and Robolectric. Each test
 * drives the screens in order: the car and physical step pickers, the insert form, the preview,
 * then package selection. The form, pickCar and addPhoto helpers fill the insert form, and each
 * step answers its result back to the form before the next begins. Tests then read back what the
 * server stored and the draft kept by AdsManager. Other tests cover the paid-package store path
 * and the form's validation and login redirect.
 */
package ir.welmerix.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import javax.imageio.ImageIO;

import androidx.test.platform.app.InstrumentationRegistry;

import ir.welmerix.ActivityModule.ActivityStepByStepCarDetails;
import ir.welmerix.ActivityModule.ActivityStepByStepPhysicalDetails;
import ir.welmerix.ActivityModule.CropperActivity;
import ir.welmerix.AppTestBase;
import ir.welmerix.CafeBazaar.CafeBazaarUtilities;
import ir.welmerix.Model.WebServiceModel.Ads;
import ir.welmerix.ModelHelper.AdsManager;
import ir.welmerix.R;
import ir.welmerix.Upload.CustomView.UploadView;
import ir.welmerix.Upload.UploadBoxFragment;
import ir.welmerix.uicomponent.DateTimeHelper.PersianCalendarHelper;
import stub.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Post an ad from the car steps to the package; with the rules it rests on. */
public class PostAdJobsTest extends AppTestBase {

    /**
     * Computed once at class load from today's Persian date, so it matches the year list the app
     * builds on the same day; the first test asserts it as the stored ProductionYear.
     */
    private static final int YEAR = new PersianCalendarHelper().getTodayPersianDate().getYear() - 3;

    /** Car steps brand 1, model 1, series 2, the year three back, automatic; checking each step's title. */
    private static void pickCar(ActivityInsertAds insert) {
        tapField(insert, R.id.fieldFillerCar);
        Activity steps = follow(insert, ActivityStepByStepCarDetails.class);
        Intent request = steps.getIntent();
        String[] titles = {"برند", "مدل", "سری ساخت", "سال ساخت", "گیربکس"};
        // Zero-based rows, one per step in the title order above; row 3 of the year step is
        // expected to be YEAR (today's year minus 3), and rows 1 map to series 2 and gearbox 1 in
        // the first test's assertions.
        int[] rows = {0, 0, 1, 3, 1};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(titles[i], steps.getTitle().toString());
            tapRow((RecyclerView) steps.findViewById(R.id.recyclerView), rows[i]);
        }
        // Hands the step activity's result back to the form under the request it was started with;
        // without it the form never learns the chosen car.
        answer(insert, request, steps);
    }

    /** The required parts of the form: car, physical details (body 1, colours 2 and 3, plate 1, fuel 2) and phone. */
    private static ActivityInsertAds form(ActivityInsertAds insert) {
        pickCar(insert);
        tapField(insert, R.id.fieldFillerPhysicalDetail);
        // Each picked row is stored as row + 1, so rows 0, 1, 2, 0, 1 become body 1, colours 2 and
        // 3, plate 1 and fuel 2, as the first test asserts.
        pickSteps(insert, ActivityStepByStepPhysicalDetails.class, 0, 1, 2, 0, 1);
        // The phone number is needed for the form to pass, and is read back as CellPhone.
        type(insert, R.id.cEdtTell, "09121112233");
        return insert;
    }

    /** Picks a photo from the gallery into the upload box, crops it and lets it upload. */
    private static void addPhoto(ActivityInsertAds insert) throws Exception {
        File photo = File.createTempFile("car", ".png");
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "png", photo);
        // The upload box's gallery path needs these permissions granted before the tap, else no
        // pick intent is started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The upload views are added after setup, so the first one is waited for before it is
        // clicked.
        waitFor(() -> !all(insert.findViewById(R.id.uploadBoxContainer), UploadView.class).isEmpty());
        all(insert.findViewById(R.id.uploadBoxContainer), UploadView.class).get(0).performClick();
        // The first dialog choice is expected to start an ACTION_PICK intent, which the next
        // assertion checks.
        pickInDialog(0);
        Intent gallery = shadowOf(insert).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // Answers the pick with the temporary PNG written above, as if the gallery had returned
        // it.
        shadowOf(insert).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        CropperActivity cropper = follow(insert, CropperActivity.class);
        // Picasso hands the picture over after a short delay, so the clock is moved on while waiting
        ImageView crop = (ImageView) cropper.findViewById(R.id.cropImageView);
        waitFor(() -> {
            // Each poll moves the main looper 100 ms forward, so a delayed image load can land
            // within waitFor.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return crop.getDrawable() != null;
        });
        click(cropper, R.id.txtCrop);
        answer(insert, cropper.getIntent(), cropper);
        // The image models are read from UploadBoxFragment's static list, so this counts the photo
        // the crop produced, and exactly one upload must reach the server.
        waitFor(() -> UploadBoxFragment.getImageModels().size() == 1);
        assertEquals(1, server().uploads.size());
    }

    @Test
    public void userPostsAnAdWithAFreePackageAndThePanelOpens() throws Exception {
        // logIn returns the new user's id, later checked as the stored ad's UserId.
        int owner = logIn("owner@mail.example", "pw");
        ActivityAdsList home = Robolectric.buildActivity(ActivityAdsList.class).setup().get();
        click(home, R.id.fab);
        ActivityInsertAds insert = form(follow(home, ActivityInsertAds.class));
        // Option rows 0 and 2 are read back as PrimaryOptions 1 and 3; the single extra row 1 is
        // read back as 5.
        pickOptions(insert, R.id.fieldFillerOptions, 0, 2);
        pickOptions(insert, R.id.fieldFillerMoreOptions, 1);
        // Another form with an upload box opens over this one, then closes.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // The first form is paused while a second one is set up, and its upload view must belong
        // to the second activity, not the first.
        instrumentation.callActivityOnPause(insert);
        ActivityController<ActivityInsertAds> other = Robolectric.buildActivity(ActivityInsertAds.class).setup();
        waitFor(() -> !all(other.get().findViewById(R.id.uploadBoxContainer), UploadView.class).isEmpty());
        assertSame(other.get(), all(other.get().findViewById(R.id.uploadBoxContainer), UploadView.class).get(0).getContext());
        other.pause().stop().destroy();
        // After the second form is destroyed and the first resumed, addPhoto must still work on
        // the first form's upload box and mark it full.
        instrumentation.callActivityOnResume(insert);
        addPhoto(insert);
        assertTrue(all(insert.findViewById(R.id.uploadBoxContainer), UploadView.class).stream().anyMatch(UploadView::isFull));
        click(insert, R.id.pRdbUsedCar);
        type(insert, R.id.cEdtMileage, "25000");
        type(insert, R.id.cEdtCashMoney, "450000000");
        type(insert, R.id.cEdtDescription, "بدون تصادف");

        click(insert, R.id.txtOverview);
        ActivityAdsOverView preview = follow(insert, ActivityAdsOverView.class);
        // The actual car name is the failure message, so a mismatch shows what was displayed.
        assertTrue(text(preview, R.id.txtCarName), text(preview, R.id.txtCarName).contains("پلاس"));
        assertEquals("بدون تصادف", text(preview, R.id.txtDescription));

        click(insert, R.id.txtContinue);
        ActivityPackageSelection packages = follow(insert, ActivityPackageSelection.class);
        // Packages load from the server behind a progress view, and the buttons are only used once
        // it is gone.
        waitFor(() -> packages.findViewById(R.id.progressView).getVisibility() == View.GONE);
        click(packages, R.id.txtPackageMainAction);
        // Using the main action before any package is picked must only show this toast.
        assertEquals("لطفا اول یک بسته انتخاب نمایید", toast());
        click(packages, R.id.txtSelectPackage);
        // The first package in the dialog is the free one, stored as AdsPackageID 1.
        pickInDialog(0);
        assertEquals("رایگان", text(packages, R.id.txtPackagePrice));
        assertEquals("تعداد بروزرسانی : 10", text(packages, R.id.txtUpdate));
        assertEquals("تعداد آگهی : 1", text(packages, R.id.txtAdsCount));
        assertEquals("ثبت آگهی", text(packages, R.id.txtPackageMainAction));
        click(packages, R.id.txtPackageMainAction);
        // Posting is asynchronous, so the test waits for the success dialog before confirming it,
        // which opens the user panel.
        waitFor(() -> "آگهی شما ثبت گردید".equals(dialogTitle()));
        dialogButton(R.id.txtDialogPositive);
        follow(packages, ActivityUserPanel.class);

        // Reads back the ad the server stored and checks each field against the choices made
        // above.
        Store.Ad ad = server().ads.get(1);
        assertEquals(owner, ad.UserId);
        assertEquals(1, ad.AdsPackageID);
        assertEquals(2, ad.SeriesID);
        assertEquals(YEAR, ad.ProductionYear);
        assertEquals(1, ad.GearBox);
        assertEquals(Arrays.asList(1, 2, 3, 1, 2), Arrays.asList(ad.BodyID, ad.BodyColorID, ad.InsideColorID, ad.NumberPlateID, ad.FuelTypeID));
        assertEquals(Arrays.asList(1, 3), ad.PrimaryOptions);
        assertEquals(Arrays.asList(5), ad.MoreOptions);
        assertEquals(25000, ad.Mileage);
        assertEquals(450000000L, ad.Price);
        assertEquals(1, ad.Image.size());
        assertEquals("09121112233", ad.CellPhone);
    }

    @Test
    public void aPaidPackageGoesToTheStoreWhichAnswersUnpaidSoTheInstalmentAdIsNotPosted() {
        logIn("owner@mail.example", "pw");
        ActivityInsertAds insert = form(Robolectric.buildActivity(ActivityInsertAds.class).setup().get());
        click(insert, R.id.pRdbInstalment);
        type(insert, R.id.cEdtPrePayment, "100000000");
        type(insert, R.id.cEdtInstalmentPrice, "5000000");
        tapField(insert, R.id.ffTimeToGet);
        // Confirms the delivery-time dialog with its default value, so the field no longer blocks
        // the form.
        dialogButton(R.id.txtPositive);
        click(insert, R.id.txtContinue);
        ActivityPackageSelection packages = follow(insert, ActivityPackageSelection.class);
        // The draft is saved before the package screen opens, so it can be restored here; payment
        // quantity is the instalment price typed above.
        Ads kept = AdsManager.with(insert).restore();
        assertTrue(kept.isInstallment());
        assertEquals(5000000L, kept.getPaymentQuantity());

        waitFor(() -> packages.findViewById(R.id.progressView).getVisibility() == View.GONE);
        click(packages, R.id.txtSelectPackage);
        // The second package is paid: its main action changes text and the payment gateway shows.
        pickInDialog(1);
        assertEquals("خرید بسته و ثبت آگهی", text(packages, R.id.txtPackageMainAction));
        assertEquals(View.VISIBLE, packages.findViewById(R.id.paymentGateway).getVisibility());
        click(packages, R.id.txtPackageMainAction);
        // With no store app installed, paying stops at the installation error dialog.
        assertEquals(packages.getString(R.string.cafeBazaarErrorInstallationTitle), dialogTitle());

        PackageInfo store = new PackageInfo();
        store.packageName = CafeBazaarUtilities.CAFE_BAZAAR_PACKAGE_NAME;
        // Registering a package under the store's name makes the app treat the store as installed,
        // so the next tap goes on to buying.
        shadowOf(packages.getPackageManager()).installPackage(store);
        click(packages, R.id.txtPackageMainAction);
        // The store answers unpaid, so the buying error dialog shows, no ad is stored and no
        // further screen is started.
        waitFor(() -> packages.getString(R.string.cafeBazaarErrorBuyingTitle).equals(dialogTitle()));
        assertTrue(server().ads.isEmpty());
        assertNull(shadowOf(packages).getNextStartedActivity());
    }

    @Test
    public void theFormNamesWhatIsMissingAndAGuestIsSentToLogInFirst() {
        // The user exists on the server but is not logged in, so the form sends them to log in
        // later.
        addUser("guest@mail.example", "pw");
        ActivityInsertAds insert = Robolectric.buildActivity(ActivityInsertAds.class).setup().get();
        tapField(insert, R.id.fieldFillerOptions);
        // Options depend on the car model, so tapping them first only shows this toast.
        assertEquals("لطفا اول مدل خودرو را مشخص نمایید", toast());
        click(insert, R.id.pRdbUsedCar);
        click(insert, R.id.txtContinue);
        assertEquals("مشخصات خودرو را انتخاب کنید", message(insert, R.id.fieldFillerCar));
        assertEquals("مشخصات فیزیکی را مشخص نمایید", message(insert, R.id.fieldFillerPhysicalDetail));
        assertEquals("مقداری وارد نشده است", message(insert, R.id.cEdtMileage));
        assertEquals("مبلغ را وارد نمایید", message(insert, R.id.cEdtCashMoney));
        // An 11-digit mileage, larger than Integer.MAX_VALUE (2,147,483,647), gets the same
        // message as an empty field.
        type(insert, R.id.cEdtMileage, "12345678901");
        click(insert, R.id.txtContinue);
        assertEquals("مقداری وارد نشده است", message(insert, R.id.cEdtMileage));
        assertEquals("تلفن تماس را وارد نمایید", message(insert, R.id.cEdtTell));
        click(insert, R.id.pRdbInstalment);
        click(insert, R.id.txtContinue);
        assertEquals("پیش پرداخت را وارد نمایید", message(insert, R.id.cEdtPrePayment));
        assertEquals("زمان تحویل را وارد نمایید", message(insert, R.id.ffTimeToGet));
        // While any field fails, Continue starts no activity.
        assertNull(shadowOf(insert).getNextStartedActivity());

        form(insert);
        click(insert, R.id.pRdbCash);
        click(insert, R.id.pRdbNewCar);
        type(insert, R.id.cEdtCashMoney, "300000000");
        click(insert, R.id.txtContinue);
        // A valid form from a guest opens login instead of package selection.
        ActivityAuthentication auth = follow(insert, ActivityAuthentication.class);
        type(auth, R.id.cEdtAuthenticationEmail, "guest@mail.example");
        type(auth, R.id.cEdtAuthenticationPassword, "pw");
        click(auth, R.id.txtAuthenticationMainAction);
        waitFor(auth::isFinishing);
        // The login result is passed back to the form, which then continues to package selection
        // with the saved draft.
        answer(insert, auth.getIntent(), auth);
        follow(insert, ActivityPackageSelection.class);
        // The draft now carries the guest's id, 1 as the first user added.
        assertEquals(1, AdsManager.with(insert).restore().getUserId());
    }
}
