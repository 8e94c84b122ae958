/*
 * Robolectric tests of ActivityAdsDetails, reached either from the home list or directly through
 * ARG_ADS_ID. They check what the page shows from the stub server, and where the image slider,
 * specs link and publisher card lead. Favouriting is tested from both the list and the page, for a
 * logged-in user and for a guest, along with sharing, calling and the offline behaviour. follow
 * tracks each click into the started activity, and loaded waits for the page's data before any
 * check runs.
 */
package ir.welmerix.Activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import ir.welmerix.ActivityModule.ActivityImageViewer;
import ir.welmerix.ActivityModule.ActivityInternetNotFound;
import ir.welmerix.AppTestBase;
import ir.welmerix.R;
import stub.server.Store;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An ad's page, favourites, and sharing or calling from the page. */
public class AdsViewJobsTest extends AppTestBase {

    /** Taps an ad of the home list and waits for its page from the server. */
    private static ActivityAdsDetails open(ActivityAdsList home, int position) {
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recyclerView);
        // The tap goes through the row's view holder, so the position must already be laid out on
        // screen.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return loaded(follow(home, ActivityAdsDetails.class));
    }

    private static ActivityAdsDetails loaded(final ActivityAdsDetails details) {
        // A non-empty car name is taken as the sign that the server's reply has been shown.
        waitFor(() -> ((TextView) details.findViewById(R.id.txtCarName)).getText().length() > 0);
        return details;
    }

    @Test
    public void adPageFromTheServerWithImagesSpecsAndPublisherCard() {
        int seller = addUser("gallery@example.com", "secret");
        // Role 4 plus a gallery record for the same user makes the page present the seller as that
        // gallery.
        server().users.get(seller).UserTypeRoleID = 4;
        Store.Gallery gallery = new Store.Gallery();
        gallery.ID = 30;
        gallery.UserID = seller;
        gallery.GalleryName = "نمایشگاه آزمون";
        gallery.Address = "خیابان اول";
        gallery.CityID = 1;
        server().galleries.put(gallery.ID, gallery);
        Store.Ad ad = server().ads.get(addAd(seller, 4, 450000000L));
        ad.Image.addAll(Arrays.asList(API + "/pix/a.png", API + "/pix/b.png"));

        ActivityAdsList home = Robolectric.buildActivity(ActivityAdsList.class).setup().get();
        homeList(home, 1);
        ActivityAdsDetails details = open(home, 0);
        // The year, a carriage return, then the brand, model and series names.
        assertEquals("1400 \r آرتا ماهان پلاس", text(details, R.id.txtCarName));
        assertTrue(text(details, R.id.txtPrice).contains("450,000,000"));
        assertEquals("نمایشگاه آزمون", text(details, R.id.txtAdsPublisherName));
        // Opening the page records exactly one view of the ad on the server.
        assertEquals(1, (int) server().views.get(ad.ID).values().iterator().next());

        ViewPager slider = (ViewPager) details.findViewById(R.id.viewPager);
        assertEquals(2, slider.getAdapter().getCount());
        slider.getChildAt(0).performClick();
        ActivityImageViewer viewer = follow(details, ActivityImageViewer.class);
        // The viewer receives the ad's image URLs in order as an ArrayList, which equals compares
        // element by element.
        assertEquals(new ArrayList<String>(ad.Image), viewer.getIntent().getSerializableExtra("ARG_IMAGE_URLS"));
        assertEquals(2, ((ViewPager) viewer.findViewById(R.id.viewPager)).getAdapter().getCount());

        details.findViewById(R.id.txtTechnicalDetails).performClick();
        ActivitySeriesDetails specs = follow(details, ActivitySeriesDetails.class);
        // The specs page shows the same names without the year.
        assertEquals("آرتا ماهان پلاس", text(specs, R.id.txtCarName));

        details.findViewById(R.id.adsPublisherCardView).performClick();
        final ActivityGalleryDetails page = follow(details, ActivityGalleryDetails.class);
        waitFor(() -> "نمایشگاه آزمون".equals(text(page, R.id.txtGalleryName)));

        // Role 6 with a publisher record makes the card lead to the publisher page instead, whose
        // title is filled once its data arrives.
        int dealer = addUser("dealer@example.com", "secret");
        server().users.get(dealer).UserTypeRoleID = 6;
        Store.Publisher publisher = new Store.Publisher();
        publisher.PublisherID = 40;
        publisher.UserID = dealer;
        publisher.PublisherName = "کارشناس آزمون";
        publisher.CityID = 1;
        server().publishers.put(publisher.PublisherID, publisher);
        Intent intent = new Intent().putExtra(ActivityAdsDetails.ARG_ADS_ID, addAd(dealer, 1, 99000000L));
        details = loaded(Robolectric.buildActivity(ActivityAdsDetails.class, intent).setup().get());
        assertEquals("کارشناس آزمون", text(details, R.id.txtAdsPublisherName));
        details.findViewById(R.id.adsPublisherCardView).performClick();
        final ActivityPublisherDetails publisherPage = follow(details, ActivityPublisherDetails.class);
        waitFor(() -> "کارشناس آزمون".equals(String.valueOf(publisherPage.getTitle())));
    }

    @Test
    public void favouriteFromTheListAndThePageThenListedInTheUserPanel() {
        int user = logIn("buyer@example.com", "secret");
        int seller = addUser("seller@example.com", "secret");
        int first = addAd(seller, 1, 100000000L);
        int second = addAd(seller, 2, 200000000L);

        ActivityAdsList home = Robolectric.buildActivity(ActivityAdsList.class).setup().get();
        RecyclerView list = homeList(home, 2);
        // Position 1 is the ad added first, since the list shows the newest first.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imgFavourite).performClick();
        waitFor(() -> "به علاقه‌مندی‌ها افزوده شد".equals(toast()));
        assertTrue(server().favouriteAds.get(user).containsKey(first));

        final ActivityAdsDetails details = open(home, 0);
        // The second ad starts unfavoured. The first click turns the icon on and stores the
        // favourite on the server, and the second click removes it again with a toast.
        assertEquals(R.drawable.ic_favourite_off, icon(details, R.id.favourite));
        details.findViewById(R.id.favourite).performClick();
        waitFor(() -> icon(details, R.id.favourite) == R.drawable.ic_favourite_on);
        assertTrue(server().favouriteAds.get(user).containsKey(second));
        details.findViewById(R.id.favourite).performClick();
        waitFor(() -> "از علاقه‌مندی‌ها حذف شد".equals(toast()));
        assertEquals(R.drawable.ic_favourite_off, icon(details, R.id.favourite));
        assertFalse(server().favouriteAds.get(user).containsKey(second));

        ActivityUserPanel panel = Robolectric.buildActivity(ActivityUserPanel.class).setup().get();
        // From the user panel, the favourites list shows only the first ad, because the second was
        // removed again.
        panel.findViewById(R.id.txtParkingFirst).performClick();
        ActivityFavouriteAdsList favourites = follow(panel, ActivityFavouriteAdsList.class);
        RecyclerView favouriteList = (RecyclerView) favourites.findViewById(R.id.recyclerView);
        waitForItems(favouriteList, 1);
        assertTrue(itemText(favouriteList, 0).contains("100,000,000"));
    }

    @Test
    public void guestIsAskedToLogInToFavourite() {
        int seller = addUser("seller@example.com", "secret");
        addAd(seller, 1, 100000000L);
        ActivityAdsList home = Robolectric.buildActivity(ActivityAdsList.class).setup().get();
        RecyclerView list = homeList(home, 1);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgFavourite).performClick();
        // A guest's tap shows the login snack bar, whose action opens ActivityAuthentication; the
        // same happens on the list and on the page.
        logInFromSnackBar(home);

        ActivityAdsDetails details = open(home, 0);
        details.findViewById(R.id.favourite).performClick();
        logInFromSnackBar(details);
        // allMatch is also true for a map with no entries, so this holds whether or not any user
        // entry exists.
        assertTrue(server().favouriteAds.values().stream().allMatch(f -> f.isEmpty()));
    }

    /** The snack bar shows once the one before it has slid away, on the main looper's clock. */
    private static void logInFromSnackBar(Activity activity) {
        // Up to 20 steps of 100 ms on the main looper, stopping as soon as the action view exists;
        // if it never appears, the text check below fails.
        for (int i = 0; i < 20 && activity.findViewById(R.id.snackbar_action) == null; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("شما در حساب کاربری خود وارد نشده اید.", text(activity, R.id.snackbar_text));
        activity.findViewById(R.id.snackbar_action).performClick();
        follow(activity, ActivityAuthentication.class);
    }

    @Test
    public void adPageSharesTheAdAndDialsTheSeller() {
        int seller = addUser("seller@example.com", "secret");
        Intent intent = new Intent().putExtra(ActivityAdsDetails.ARG_ADS_ID, addAd(seller, 3, 720000000L));
        ActivityAdsDetails details = loaded(Robolectric.buildActivity(ActivityAdsDetails.class, intent).setup().get());

        details.findViewById(R.id.share).performClick();
        // Share goes out as a chooser wrapping an ACTION_SEND whose text carries the car names,
        // the price and the city.
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String body = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains("آرتا ماهان") && body.contains("720,000,000") && body.contains("تهران ، تهران"));

        details.findViewById(R.id.txtCall).performClick();
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Call opens the dialer with the seller's number, and nothing else is started.
        assertEquals("tel:09121112233", dial.getDataString());
        assertNull(shadowOf(details).getNextStartedActivity());

        goOffline();
        // Offline, the page starts the no-internet screen; the share and favourite clicks after it
        // leave no further started activity to collect.
        ActivityAdsDetails offline = Robolectric.buildActivity(ActivityAdsDetails.class, intent).setup().get();
        follow(offline, ActivityInternetNotFound.class);
        offline.findViewById(R.id.share).performClick();
        offline.findViewById(R.id.favourite).performClick();
        assertNull(shadowOf(offline).getNextStartedActivity());
    }
}
