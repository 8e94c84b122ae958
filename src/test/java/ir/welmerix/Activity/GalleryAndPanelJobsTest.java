package ir.welmerix.Activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import ir.welmerix.ActivityModule.ActivityImageViewer;
import ir.welmerix.AppTestBase;
import ir.welmerix.Fragment.CustomMap;
import ir.welmerix.Model.WebServiceModel.Roll.UserRoleDetails;
import ir.welmerix.ModelHelper.RoleManager;
import ir.welmerix.R;
import stub.server.Store;

import static ir.welmerix.Activity.DrawerAndUpdateJobsTest.drawer;
import static ir.welmerix.Activity.DrawerAndUpdateJobsTest.item;
import static ir.welmerix.Activity.DrawerAndUpdateJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GalleryAndPanelJobsTest extends AppTestBase {

    /** An image the server holds, as an upload leaves it. */
    static String upload(String requestId) {
        Store.Upload u = new Store.Upload();
        u.requestId = requestId;
        u.bytes = new byte[]{1, 2, 3};
        u.url = server().root + "/pix/" + requestId + ".jpg";
        server().uploads.put(requestId, u);
        return "{\"ImageRequestID\":\"" + requestId + "\",\"ImageTypeID\":" + (requestId.startsWith("logo") ? 1 : 2) + "}";
    }

    static void logIn(String email, String password) {
        UserRoleDetails details = new Gson().fromJson(post("AuthenticationApi", "Email", email, "Password",
                Store.md5(password)).get("UserRoleDetails"), UserRoleDetails.class);
        RoleManager.with(RuntimeEnvironment.getApplication()).login(details);
    }

    @Test
    public void visitorBrowsesGalleriesAndOpensOnesPage() {
        int owner = server().addUser("مدیر", "sun@example.com", "09121230000", Store.md5("x"), 4).ID;
        post("GalleryInsertionApi", "UserID", owner, "GalleryName", "نمایشگاه آفتاب", "ManagerName", "رضا",
                "Tel", "03155556666", "Address", "خیابان امیرکبیر", "CellPhone", "09121230000", "InternalSale", true,
                "Exchange", true, "ZoneID", 2, "LatCoordinate", "33.98", "LongCoordinate", "51.43",
                "Images", "[" + upload("logo1") + "," + upload("hall1") + "," + upload("hall2") + "]");
        int other = addUser("other@example.com", "x");
        post("GalleryInsertionApi", "UserID", other, "GalleryName", "نمایشگاه ماه", "Address", "میدان", "ZoneID", 1);
        addAd(owner, 3, 450000000);
        upload("car1");
        int special = post("AdsInsertApi", "UserId", owner, "AdsPackageID", 2, "SeriesID", 5, "Price", 720000000,
                "ProductionYear", 1401, "Mileage", 0, "BodyColorID", 1, "FuelTypeID", 1, "RequestID", "[\"car1\"]")
                .get("ID").getAsInt();

        ActivityAdsList home = Robolectric.buildActivity(ActivityAdsList.class).setup().get();
        drawer(home, "نمایشگاه ها");
        ActivityGalleryList list = follow(home, ActivityGalleryList.class);
        RecyclerView galleries = (RecyclerView) list.findViewById(R.id.recyclerView);
        waitForItems(galleries, 2);
        View first = item(galleries, 1);
        assertEquals("نمایشگاه آفتاب", text(first, R.id.txtGalleryName));
        assertEquals("اصفهان ، کاشان", text(first, R.id.icTxtLocation));
        first.findViewById(R.id.lnlContainer).performClick();

        final ActivityGalleryDetails page = follow(list, ActivityGalleryDetails.class);
        waitFor(() -> page.findViewById(R.id.progressView).getVisibility() == View.GONE);
        assertEquals("نمایشگاه آفتاب", text(page, R.id.txtGalleryName));
        assertEquals("نام مدیر : رضا", text(page, R.id.txtManagerName));
        assertEquals("حوزه فعالیت : استان خودم", text(page, R.id.txtActivityZone));
        assertEquals("اصفهان ، کاشان", text(page, R.id.txtLocation));
        assertEquals(View.VISIBLE, page.findViewById(R.id.icExchange).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.icDraftSale).getVisibility());

        RecyclerView ads = (RecyclerView) page.findViewById(R.id.fragmentHorizontalAdsListOfferAds);
        assertEquals(2, ads.getAdapter().getItemCount());
        RecyclerView vitrin = (RecyclerView) page.findViewById(R.id.vitrinRecyclerView);
        assertEquals(1, vitrin.getAdapter().getItemCount());
        item(vitrin, 0).findViewById(R.id.lnlContainer).performClick();
        ActivityAdsDetails details = follow(page, ActivityAdsDetails.class);
        assertEquals(special, details.getIntent().getIntExtra(ActivityAdsDetails.ARG_ADS_ID, 0));

        final LatLng[] location = new LatLng[1];
        ((CustomMap) page.getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(map -> location[0] = map.getCameraPosition().target);
        waitFor(() -> location[0] != null);
        assertEquals(33.98, location[0].latitude, 1e-6);

        ViewPager slider = (ViewPager) page.getSupportFragmentManager().findFragmentById(R.id.sliderFragment).getView()
                .findViewById(R.id.viewPager);
        DrawerAndUpdateJobsTest.layout(slider, 1000);
        slider.getChildAt(0).performClick();
        ActivityImageViewer viewer = follow(page, ActivityImageViewer.class);
        ArrayList<?> urls = (ArrayList<?>) viewer.getIntent().getSerializableExtra(ActivityImageViewer.ARG_IMAGE_URLS);
        assertEquals(3, urls.size());
        assertTrue(urls.get(1).toString().endsWith("/pix/hall1.jpg"));
    }
}
