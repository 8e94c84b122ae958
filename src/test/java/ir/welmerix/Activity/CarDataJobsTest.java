/*
 * Robolectric tests that walk the car catalogue end to end, favourite a series as a logged-in user
 * and as a guest, and compare two series picked step by step. Each test builds an activity with
 * setup(), waits for a RecyclerView to fill, clicks a row, and follows the activity that click
 * must start. It then checks the texts shown and, for favourites, the stub server's
 * favouriteSeries map keyed by user id. Some activities are built apart from the compare screen
 * that opened them, so pick and the compare test hand their results back with receiveResult.
 */
package ir.welmerix.Activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import ir.welmerix.ActivityModule.ActivityImageViewer;
import ir.welmerix.ActivityModule.ActivityInternetNotFound;
import ir.welmerix.ActivityModule.ActivityStepByStepBrandModelSeries;
import ir.welmerix.AppTestBase;
import ir.welmerix.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CarDataJobsTest extends AppTestBase {

    @Test
    public void brandsModelsSeriesAndTheSeriesDetailsWithImagesAndOptions() {
        ActivityBrandList brandList = Robolectric.buildActivity(ActivityBrandList.class).setup().get();
        RecyclerView brands = (RecyclerView) brandList.findViewById(R.id.recyclerView);
        // The list fills asynchronously, so the test waits for three brand rows. Row 0 must be the
        // brand whose name the details screen then shows.
        waitForItems(brands, 3);
        clickItem(brands, 0, R.id.lnlContainer);

        ActivityBrandDetails brand = follow(brandList, ActivityBrandDetails.class);
        assertEquals("آرتا", text(brand, R.id.txtBrandName));
        RecyclerView models = (RecyclerView) brand.findViewById(R.id.recyclerView);
        waitForItems(models, 2);
        // Row index 1 is the second model. Its series list must then hold two entries, with the
        // second one's name checked before it is opened.
        clickItem(models, 1, R.id.lnlContainer);

        ActivitySeriesList seriesList = follow(brand, ActivitySeriesList.class);
        RecyclerView series = (RecyclerView) seriesList.findViewById(R.id.recyclerView);
        waitForItems(series, 2);
        assertEquals("پلاس", text(item(series, 1), R.id.txtSeriesName));
        clickItem(series, 1, R.id.lnlContainer);

        ActivitySeriesDetails details = follow(seriesList, ActivitySeriesDetails.class);
        // The car name joins brand, model and series with spaces, one word for each row clicked
        // above.
        assertEquals("آرتا ماهان پلاس", text(details, R.id.txtCarName));
        String features = allText(details.findViewById(R.id.lnlFeatureBoxesContainer), "\n");
        assertTrue(features, features.contains("حجم موتور : 1800 سی سی") && features.contains("کیسه هوا : 4 عدد"));
        String options = allText(details.findViewById(R.id.lnlOptionBoxesContainer), "\n");
        // Checking the three options as one newline-joined run asserts that they appear next to
        // each other and in this order, not merely somewhere in the box.
        assertTrue(options, options.contains("سانروف\nسنسور پارک\nدوربین دنده عقب") && options.contains("کروز کنترل"));

        ViewPager slider = (ViewPager) details.findViewById(R.id.viewPager);
        // The pager is laid out first so that its pages exist as children before the first one is
        // clicked.
        layout(slider, 600);
        assertEquals(2, slider.getAdapter().getCount());
        slider.getChildAt(0).performClick();
        ActivityImageViewer viewer = follow(details, ActivityImageViewer.class);
        // The viewer gets its image list as a serializable extra, and the first URL must be the
        // one for the slide that was clicked.
        ArrayList<?> urls = (ArrayList<?>) viewer.getIntent().getSerializableExtra("ARG_IMAGE_URLS");
        assertEquals("http://www.carsite.example/pix/Series/4_1_img.png", urls.get(0));
    }

    @Test
    public void aUserFavouritesASeriesAndListsTheFavouriteSeries() {
        int userId = logIn("cars@example.com", "secret");
        // Casting to Integer selects the putExtra(String, Serializable) overload, so the id is
        // stored as a Serializable and not as a primitive int extra.
        Intent intent = new Intent().putExtra(ActivitySeriesDetails.ARG_SERIES_ID, (Integer) 5);
        ActivitySeriesDetails details = Robolectric.buildActivity(ActivitySeriesDetails.class, intent).setup().get();
        // The favourite state arrives asynchronously, so the icon is polled until it shows off
        // before the click.
        waitFor(() -> icon(details, R.id.favourite) == R.drawable.ic_favourite_off);

        details.findViewById(R.id.favourite).performClick();
        waitFor(() -> icon(details, R.id.favourite) == R.drawable.ic_favourite_on);
        assertEquals("به علاقه‌مندی‌ها افزوده شد", toast());
        // The click must reach the stub server, where this user's favourites now hold series 5 as
        // a key.
        assertTrue(server().favouriteSeries.get(userId).containsKey(5));

        ActivityFavouriteSeriesList favourites = Robolectric.buildActivity(ActivityFavouriteSeriesList.class).setup().get();
        RecyclerView list = (RecyclerView) favourites.findViewById(R.id.recyclerView);
        waitForItems(list, 1);
        assertEquals("البرز|", itemText(list, 0));
        clickItem(list, 0, R.id.lnlContainer);
        ActivitySeriesDetails opened = follow(favourites, ActivitySeriesDetails.class);
        // A series opened from the favourites list must show its full name, and its icon must
        // already read as on.
        assertEquals("نیلا البرز", text(opened, R.id.txtCarName));
        waitFor(() -> icon(opened, R.id.favourite) == R.drawable.ic_favourite_on);

        opened.findViewById(R.id.favourite).performClick();
        waitFor(() -> icon(opened, R.id.favourite) == R.drawable.ic_favourite_off);
        // Removing the favourite empties the user's map but leaves the map in place, because
        // get(userId) must not return null here.
        assertTrue(server().favouriteSeries.get(userId).isEmpty());
    }

    @Test
    public void aGuestIsAskedToLogInAndOfflineShowsTheNoInternetScreen() {
        Intent intent = new Intent().putExtra(ActivitySeriesDetails.ARG_SERIES_ID, (Integer) 1);
        ActivitySeriesDetails details = Robolectric.buildActivity(ActivitySeriesDetails.class, intent).setup().get();
        // No user is logged in, so the click must be refused with a toast and nothing stored for
        // any user.
        details.findViewById(R.id.favourite).performClick();
        assertEquals("در حساب کاربری خود وارد شوید", toast());
        assertTrue(server().favouriteSeries.isEmpty());

        logIn("offline@example.com", "secret");
        goOffline();
        // With a user logged in but the network off, opening the favourites list must lead to the
        // no-internet screen.
        ActivityFavouriteSeriesList favourites = Robolectric.buildActivity(ActivityFavouriteSeriesList.class).setup().get();
        follow(favourites, ActivityInternetNotFound.class);
    }

    /** Opens the picker from a slot of the compare screen, walks brand, model, series and hands the result back. */
    private static void pick(ActivitySeriesCompare compare, int slotId, int brand, int model, int series) {
        // The picker's title names the current step, and each row click moves it forward: brand,
        // then model, then series.
        compare.findViewById(slotId).performClick();
        ActivityStepByStepBrandModelSeries picker = follow(compare, ActivityStepByStepBrandModelSeries.class);
        RecyclerView steps = (RecyclerView) picker.findViewById(R.id.recyclerView);
        assertEquals("برند", picker.getTitle().toString());
        clickItem(steps, brand, R.id.lnlSimpleTextListContainer);
        assertEquals("مدل", picker.getTitle().toString());
        clickItem(steps, model, R.id.lnlSimpleTextListContainer);
        assertEquals("سری", picker.getTitle().toString());
        clickItem(steps, series, R.id.lnlSimpleTextListContainer);
        // After the series step the picker finishes itself with its result already set.
        assertTrue(picker.isFinishing());
        // The picker's own request intent, result code and result data are delivered to the
        // compare screen as its activity result.
        shadowOf(compare).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void compareTwoSeriesPickedWithTheBrandModelSeriesPicker() {
        ActivitySeriesCompare compare = Robolectric.buildActivity(ActivitySeriesCompare.class).setup().get();
        compare.findViewById(R.id.lnlFirstSeries).performClick();
        // After a brand is chosen, the first back press returns the picker to the brand step and
        // the second leaves it. The slot must still read as not chosen.
        ActivityStepByStepBrandModelSeries picker = follow(compare, ActivityStepByStepBrandModelSeries.class);
        clickItem((RecyclerView) picker.findViewById(R.id.recyclerView), 0, R.id.lnlSimpleTextListContainer);
        picker.onBackPressed();
        assertEquals("برند", picker.getTitle().toString());
        picker.onBackPressed();
        shadowOf(compare).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("خودرو انتخاب نشده", text(compare, R.id.txtFirstSeries));

        // Brand 0, model 0, series 0 fill the first slot, and brand 2, model 1, series 1 fill the
        // second. The names asserted below follow from these choices.
        pick(compare, R.id.lnlFirstSeries, 0, 0, 0);
        pick(compare, R.id.lnlSecondSeries, 2, 1, 1);
        assertEquals("آرتا ستاره", text(compare, R.id.txtFirstSeries));
        assertEquals("کاوه سارا پلاس", text(compare, R.id.txtSecondSeries));
        // Each option line ends with a newline, so a single option gives one line plus a trailing
        // separator.
        assertEquals("سنسور پارک\n", allText(compare.findViewById(R.id.lnlPrimaryOptionFirstSeries), "\n"));
        assertEquals("سانروف\nسنسور پارک\nدوربین دنده عقب\n", allText(compare.findViewById(R.id.lnlPrimaryOptionSecondSeries), "\n"));
        String features = allText(compare.findViewById(R.id.lnlFeatureBoxesContainer), "\n");
        assertTrue(features, features.contains("حجم موتور : 2200 سی سی") && features.contains("حجم موتور : 1500 سی سی"));

        // Clearing the first slot resets its name and option list to the empty-state texts and
        // hides its clear button.
        compare.findViewById(R.id.imgFirstClearButton).performClick();
        assertEquals("خودرو انتخاب نشده", text(compare, R.id.txtFirstSeries));
        assertEquals("چیزی موجود نیست.\n", allText(compare.findViewById(R.id.lnlPrimaryOptionFirstSeries), "\n"));
        assertEquals(View.GONE, compare.findViewById(R.id.imgFirstClearButton).getVisibility());
    }
}
