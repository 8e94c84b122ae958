/*
 * Robolectric tests of the ads an owner manages from the user panel: filtering, deleting and
 * bumping them, editing one, adding and editing exchange terms, and adding an ad alert that then
 * opens as a search. A @Before method logs the owner in and keeps its ID in owner. Most tests then
 * seed ads with addAd, open the panel, and reach the my-ads tab through myAds, which returns only
 * after the list shows the expected row count. Checks cover both the screens and the stub server's
 * stored records.
 */
package ir.welmerix.Activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import ir.welmerix.ActivityModule.ActivityStepByStepPhysicalDetails;
import ir.welmerix.AppTestBase;
import ir.welmerix.Database.ManagerDatabase;
import ir.welmerix.FragmentModule.MyAdsFragment;
import ir.welmerix.R;
import ir.welmerix.uicomponent.View.FieldFiller;
import ir.welmerix.uicomponent.View.ValidatorAppCompatSpinner;
import stub.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My ads in the user panel (filters, delete, bump, edit, exchange) and ad alerts. */
public class MyAdsJobsTest extends AppTestBase {

    /**
     * ID of the user logged in before each test; ads added for it appear in the my-ads tab.
     */
    private int owner;

    @Before
    public void ownerLoggedIn() {
        owner = logIn("owner@mail.example", "pw");
    }

    /** The user panel's my-ads tab, once its list shows n ads. */
    private static View myAds(ActivityUserPanel panel, int n) {
        // Page 2 of the panel's pager is the my-ads tab, and its fragment view is read only after
        // the switch.
        panel.getViewPager().setCurrentItem(2);
        View tab = fragment(panel, MyAdsFragment.class).getView();
        waitForItems(adsList(tab), n);
        return tab;
    }

    private static RecyclerView adsList(View tab) {
        return (RecyclerView) tab.findViewById(R.id.recyclerView);
    }

    private static ActivityUserPanel panel() {
        return Robolectric.buildActivity(ActivityUserPanel.class).setup().get();
    }

    @Test
    public void userFiltersDeletesAndBumpsTheirAds() {
        // Ads are created in the order pending, shown, old, and the list puts the newest first. So
        // row 0 is old and row 2 is pending.
        int pending = addAd(owner, 1, 300000000);
        int shown = addAd(owner, 3, 450000000);
        int old = addAd(owner, 5, 520000000);
        // Status 1 keeps this ad from showing, which gives the summary of 2 active out of 3 and
        // the refusal toast on its row.
        server().ads.get(pending).statusId = 1;
        ActivityUserPanel panel = panel();
        View tab = myAds(panel, 3);
        RecyclerView list = adsList(tab);
        String summary = text(tab, R.id.txtMyAdsOnlinePackageSummary);
        assertTrue(summary, summary.startsWith("2 آگهی فعال از 3 آگهی"));
        clickItem(list, 2, R.id.lnlMyAdsContainer);
        assertEquals("آگهی شما در حال نمایش نیست", toast());

        panel.getFab().performClick();
        // The filter row is found by the status name's position in the local status list, so it
        // follows whatever order that list has.
        int shownStatus = ManagerDatabase.simpleListToString(ManagerDatabase.getEntityStatusNames()).indexOf("در حال نمایش");
        pickInDialog(shownStatus);
        waitForItems(list, 2);
        assertTrue(text(item(list, 0), R.id.txtMyAdsCarName).contains("البرز"));

        clickItem(list, 0, R.id.lnlMyAdsDelete);
        dialogButton(R.id.txtDialogPositive);
        // Deleting row 0 removes old on the server and leaves one row.
        waitFor(() -> !server().ads.containsKey(old));
        waitForItems(list, 1);
        assertEquals("آگهی حذف شد", toast());

        clickItem(list, 0, R.id.lnlMyAdsNull);
        dialogButton(R.id.txtDialogPositive);
        // A bump is confirmed once upCount reaches 9. A second bump is refused with a toast, and
        // upCount stays 9.
        waitFor(() -> server().ads.get(shown).upCount == 9);
        waitFor(() -> "آگهی بروز شد".equals(toast()));
        clickItem(list, 0, R.id.lnlMyAdsNull);
        assertEquals("در حال حاظر قابل بروز رسانی نمی باشد.", toast());
        assertEquals(9, server().ads.get(shown).upCount);
    }

    @Test
    public void userEditsAnAdLoadedFromTheServer() {
        int id = addAd(owner, 3, 450000000);
        ActivityUserPanel panel = panel();
        clickItem(adsList(myAds(panel, 1)), 0, R.id.lnlMyAdsEdit);
        ActivityEditAds edit = follow(panel, ActivityEditAds.class);
        // The edit screen fetches the ad, and the progress view going away marks the form as
        // filled.
        waitFor(() -> edit.findViewById(R.id.progressView).getVisibility() == View.GONE);
        assertTrue(((FieldFiller) edit.findViewById(R.id.fieldFillerCar)).getInputText().contains("ماهان"));
        EditText price = (EditText) edit.findViewById(R.id.cEdtCashMoney).findViewById(R.id.edtInput);
        // The price is shown with thousands separators.
        assertEquals("450,000,000", price.getText().toString());

        click(edit, R.id.txtContinue);
        // Continuing without physical details is blocked with a field message, and the screen
        // stays open.
        assertEquals("مشخصات فیزیکی را مشخص نمایید", message(edit, R.id.fieldFillerPhysicalDetail));
        assertFalse(edit.isFinishing());
        tapField(edit, R.id.fieldFillerPhysicalDetail);
        // The step picks and option 0 store body 4, body colour 1, inside colour 2, plate 3, fuel
        // 3 and primary option 2, while the series stays 3.
        pickSteps(edit, ActivityStepByStepPhysicalDetails.class, 3, 0, 1, 2, 2);
        pickOptions(edit, R.id.fieldFillerOptions, 0);
        type(edit, R.id.cEdtCashMoney, "470000000");
        click(edit, R.id.txtContinue);
        waitFor(edit::isFinishing);
        assertEquals("آگهی شما ویرایش گردید", toast());
        Store.Ad ad = server().ads.get(id);
        assertEquals(470000000L, ad.Price);
        assertEquals(Arrays.asList(4, 1, 2, 3, 3), Arrays.asList(ad.BodyID, ad.BodyColorID, ad.InsideColorID, ad.NumberPlateID, ad.FuelTypeID));
        assertEquals(Arrays.asList(2), ad.PrimaryOptions);
        assertEquals(3, ad.SeriesID);
    }

    @Test
    public void exchangeTermsAreInsertedThenShownAndEdited() {
        int id = addAd(owner, 3, 450000000);
        ActivityUserPanel panel = panel();
        RecyclerView list = adsList(myAds(panel, 1));
        // A new ad shows the plain exchange label, and once terms are saved the label changes to
        // its edit form.
        assertEquals("معاوضه", text(item(list, 0), R.id.txtMyAdsExchange));
        clickItem(list, 0, R.id.lnlMyAdsExchange);
        ActivityExchange exchange = follow(panel, ActivityExchange.class);
        tapField(exchange, R.id.ffModel);
        assertEquals("لطفا اول برند را انتخاب نمایید", toast());
        tapField(exchange, R.id.ffBrand);
        pickInDialog(1);
        tapField(exchange, R.id.ffModel);
        pickInDialog(0);
        tapField(exchange, R.id.ffSeries);
        pickInDialog(1);
        tapField(exchange, R.id.ffPriceZone);
        // Brand row 1, model row 0, series row 1 and price range 2 to 11 are saved as brand 2,
        // model 3, series 6 and a price range from 1 to 10.
        pickRange(2, 11, R.id.txtDialogPositive);
        click(exchange, R.id.txtSubmit);
        waitFor(exchange::isFinishing);
        assertEquals("درخواست معاوضه شما با موفقیت ثبت گردید", toast());
        Store.Exchange terms = server().ads.get(id).ExchangeItem;
        assertEquals(Arrays.asList(2, 3, 6, 1, 10), Arrays.asList(terms.BrandID, terms.ModelID, terms.SeriesID, terms.FromPrice, terms.ToPrice));

        // The exchange screen's result is handed to the panel by hand so its list reloads the
        // row's label.
        answer(panel, exchange.getIntent(), exchange);
        waitFor(() -> "ویرایش معاوضه".equals(text(item(list, 0), R.id.txtMyAdsExchange)));
        clickItem(list, 0, R.id.lnlMyAdsExchange);
        ActivityExchange edit = follow(panel, ActivityExchange.class);
        waitFor(() -> "نیلا".equals(((FieldFiller) edit.findViewById(R.id.ffBrand)).getInputText()));
        assertEquals(" از 1 تا 10میلیون", ((FieldFiller) edit.findViewById(R.id.ffPriceZone)).getInputText());
        tapField(edit, R.id.ffSeries);
        // Only the series changes, to 5, while the brand stays 2.
        pickInDialog(0);
        click(edit, R.id.txtSubmit);
        waitFor(edit::isFinishing);
        assertEquals("معاوضه ویرایش شد", toast());
        assertEquals(5, server().ads.get(id).ExchangeItem.SeriesID);
        assertEquals(2, server().ads.get(id).ExchangeItem.BrandID);
    }

    @Test
    public void userAddsAnAlertListsItAndOpensItAsASearchOfTheAds() {
        int seller = addUser("seller@mail.example", "pw");
        addAd(seller, 2, 400000000);
        // Three ads from another user, and the middle one has a mileage of 50000.
        server().ads.get(addAd(seller, 4, 410000000)).Mileage = 50000;
        addAd(seller, 5, 420000000);
        ActivityUserPanel panel = panel();
        click(panel, R.id.txtAdsAlert);
        ActivityAdsAlertList alerts = follow(panel, ActivityAdsAlertList.class);
        // Waiting for 0 items confirms the alert list loaded empty.
        waitForItems((RecyclerView) alerts.findViewById(R.id.recyclerView), 0);
        click(alerts, R.id.fab);
        ActivityInsertAdsAlert insert = follow(alerts, ActivityInsertAdsAlert.class);
        click(insert, R.id.txtSubmit);
        assertEquals("انتخاب برند اجباری می باشد", message(insert, R.id.ffBrand));
        tapField(insert, R.id.ffSeries);
        assertEquals("لطفا اول برند و مدل را انتخاب نمایید.", toast());
        tapField(insert, R.id.ffBrand);
        pickInDialog(0);
        ((ValidatorAppCompatSpinner) insert.findViewById(R.id.vAcsMaxMileage)).setDisplayItemPosition(14);
        EditText email = (EditText) insert.findViewById(R.id.smrtEdtEmail).findViewById(R.id.edtInput);
        // The email field starts with the logged-in user's email, and the shortened value typed
        // next is rejected.
        assertEquals("owner@mail.example", email.getText().toString());
        type(insert, R.id.smrtEdtEmail, "owner@mail");
        click(insert, R.id.txtSubmit);
        assertEquals("ایمیل شما معتبر نمی باشد", message(insert, R.id.smrtEdtEmail));
        type(insert, R.id.smrtEdtEmail, "owner@mail.example");
        click(insert, R.id.txtSubmit);
        waitFor(insert::isFinishing);
        assertEquals("خبرم کن ثبت شد", toast());
        Store.Alert saved = server().alerts.get(0);
        // Brand row 0 is saved as BrandID 1, with no model.
        assertEquals(Arrays.asList(owner, 1, 0, 30000), Arrays.asList(saved.UserID, saved.BrandID, saved.ModelID, saved.ToMileage));

        click(panel, R.id.txtAdsAlert);
        ActivityAdsAlertList reopened = follow(panel, ActivityAdsAlertList.class);
        RecyclerView alertList = (RecyclerView) reopened.findViewById(R.id.recyclerView);
        waitForItems(alertList, 1);
        assertEquals("آرتا", text(item(alertList, 0), R.id.txtName));
        // Tapping the alert opens the ads list as a search, which is expected to show one ad, the
        // one priced 400,000,000. The ad with 50000 mileage is above the 30000 limit.
        tapRow(alertList, 0);
        ActivityAdsList search = follow(reopened, ActivityAdsList.class);
        RecyclerView ads = (RecyclerView) search.findViewById(R.id.recyclerView);
        waitForItems(ads, 1);
        assertTrue(text(item(ads, 0), R.id.txtPrice).contains("400,000,000"));
    }
}
