/*
 * Robolectric tests that seed the stub server's Store through AppTestBase helpers and build
 * ActivityAdsList or ActivityAdsFilter with setup(), which creates, starts and resumes each
 * activity. They then drive the views through clicks, touches and dialog picks, waiting for each
 * list to settle. Covered are the home list's paging, pull-to-refresh and list/grid toggle, and
 * the sort dialog's reordering. Also covered are the filter screen's picks, its checks, restoring
 * a passed AdsFilter and returning one as the activity result, plus the offline redirect.
 */
package ir.welmerix.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

import ir.welmerix.ActivityModule.ActivityInternetNotFound;
import ir.welmerix.AppTestBase;
import ir.welmerix.Model.WebServiceModel.AdsFilter;
import ir.welmerix.R;
import ir.welmerix.uicomponent.View.FieldFiller;
import stub.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home list of ads, its sort dialog and its filter screen. */
public class AdsBrowseJobsTest extends AppTestBase {

    /**
     * Drags the list down from its top. Robolectric runs the spinner's view animation but does not
     * call View.onAnimationEnd, which SwipeRefreshLayout waits for to report the refresh; that call is
     * made here.
     */
    private static void pullToRefresh(RecyclerView list) throws Exception {
        // SwipeRefreshLayout starts a refresh only when its child cannot scroll further up, so the
        // list is first brought back to its top.
        list.scrollToPosition(0);
        idle();
        // The swipe layout is taken to be the list's grandparent, which ties this helper to the
        // screen's layout nesting.
        ViewGroup swipe = (ViewGroup) list.getParent().getParent();
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        // A downward drag from y 20 to 400 in 20 px steps, each move stamped y ms after the down.
        for (int y = 40; y <= 400; y += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
        // onAnimationEnd is protected in View, so it is reached by reflection and made accessible
        // before being invoked on child 1.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(swipe.getChildAt(1));
    }

    @Test
    public void homeListPagesRefreshesAndSwitchesBetweenListAndGrid() throws Exception {
        // 25 ads priced i × 10,000,000 for i from 1 to 25, so each price reveals the ad's place in
        // the adding order.
        int seller = addUser("seller@example.com", "secret");
        for (int i = 1; i <= 25; i++) {
            addAd(seller, 1 + i % 12, i * 10000000L);
        }
        ActivityAdsList home = Robolectric.buildActivity(ActivityAdsList.class).setup().get();
        final RecyclerView list = homeList(home, 20);
        // The first page holds 20 ads, newest first: item 0 is i = 25 and item 19 is i = 6.
        assertTrue(itemText(list, 0), itemText(list, 0).contains("250,000,000"));
        assertTrue(itemText(list, 19).contains("60,000,000"));

        // Scrolling far past the end loads the remaining 5 ads, the last being i = 1.
        list.scrollBy(0, 100000);
        waitForItems(list, 25);
        assertTrue(itemText(list, 24).contains("10,000,000"));

        // A refresh resets the list to a first page of 20, now headed by the 990,000,000 ad,
        // instead of keeping the 25 already loaded.
        addAd(seller, 2, 990000000L);
        pullToRefresh(list);
        waitFor(() -> list.getAdapter().getItemCount() == 20 && itemText(list, 0).contains("990,000,000"));

        ImageView changeMode = (ImageView) home.findViewById(R.id.changeMode);
        // Each click swaps the layout manager, and the icon shows the mode the next click switches
        // to, so the list icon appears while the grid is showing.
        changeMode.performClick();
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(R.drawable.ic_view_list_white, shadowOf(changeMode.getDrawable()).getCreatedFromResId());
        changeMode.performClick();
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(R.drawable.ic_view_grid_white, shadowOf(changeMode.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void sortDialogFromTheLocalTableReordersTheList() {
        int seller = addUser("seller@example.com", "secret");
        // Adding 300, 100 and 200 million in that order makes the default newest-first order
        // differ from any price order.
        addAd(seller, 1, 300000000L);
        addAd(seller, 2, 100000000L);
        addAd(seller, 3, 200000000L);
        ActivityAdsList home = Robolectric.buildActivity(ActivityAdsList.class).setup().get();
        final RecyclerView list = homeList(home, 3);
        assertTrue(itemText(list, 0).contains("200,000,000"));

        home.findViewById(R.id.icTxtSort).performClick();
        idle();
        RecyclerView rows = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerViewDialogList);
        // Row 1 of the four sort choices is cheapest first; picking it orders the prices upward.
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals("ارزان ترین|", itemText(rows, 1));
        pickInDialog(1);
        waitFor(() -> itemText(list, 0).contains("100,000,000"));
        assertTrue(itemText(list, 1).contains("200,000,000"));
        assertTrue(itemText(list, 2).contains("300,000,000"));
    }

    /** An ad that every choice of the filter test lets through. */
    private static Store.Ad fit(int seller, long price, int mileage) {
        // server().ads maps the id that addAd returns to the stored ad, so the fields set below
        // change what the stub server serves.
        Store.Ad ad = server().ads.get(addAd(seller, 4, price));
        ad.CityID = 4;
        ad.ProductionYear = 1400;
        ad.Mileage = mileage;
        ad.Image.add(API + "/pix/car.png");
        ad.IsInstallment = true;
        ad.IsExchangeable = true;
        ad.ExchangeItem = new Store.Exchange();
        return ad;
    }

    @Test
    public void filterScreenChoicesGiveBackAFilteredList() {
        int seller = addUser("seller@example.com", "secret");
        // Two ads that fit every choice, with mileages 500 and 900 so the result can tell them
        // apart.
        fit(seller, 400000000L, 500);
        fit(seller, 200000000L, 900);
        // Eight more ads, each then broken on exactly one criterion, so a result without any of
        // them shows every part of the filter at work.
        Store.Ad[] off = new Store.Ad[8];
        for (int i = 0; i < off.length; i++) {
            off[i] = fit(seller, 300000000L, 700);
        }
        off[0].Mileage = 5000;
        off[1].SeriesID = 3;
        off[2].CityID = 3;
        off[3].ProductionYear = 1385;
        // 600,000,000 lies above the 100 to 500 million price range picked below.
        off[4].Price = 600000000L;
        off[5].Image.clear();
        off[6].IsInstallment = false;
        off[7].IsExchangeable = false;
        ActivityAdsList home = Robolectric.buildActivity(ActivityAdsList.class).setup().get();
        final RecyclerView list = homeList(home, 10);

        home.findViewById(R.id.icTxtFilter).performClick();
        ActivityAdsFilter filter = follow(home, ActivityAdsFilter.class);
        // The city field asks for a state and then a city; index 1 twice yields the text checked
        // below, which test four shows is city id 4, the city the fitting ads use.
        tapField(filter, R.id.fieldFillerStateAndCity);
        pickInDialog(1);
        pickInDialog(1);
        tapField(filter, R.id.fieldFillerBrand);
        pickInDialog(0);
        tapField(filter, R.id.fieldFillerModel);
        pickInDialog(1);
        tapField(filter, R.id.fieldFillerSeries);
        pickInDialog(1);
        tapField(filter, R.id.fieldFillerProductionYear);
        pickRange(1396, 1401, R.id.txtPositive);
        tapField(filter, R.id.fieldFillerPrice);
        pickRange(16, 24, R.id.txtDialogPositive);
        ((SwitchCompat) filter.findViewById(R.id.hasPictureSwitch)).setChecked(true);
        ((SwitchCompat) filter.findViewById(R.id.instalmentSwitch)).setChecked(true);
        ((SwitchCompat) filter.findViewById(R.id.exchangeSwitch)).setChecked(true);
        // Whatever limit index 1 sets, it has to drop off[0]'s 5000 while keeping 900.
        select(filter, R.id.vAcsMaxMileage, 1);
        select(filter, R.id.vAcsSort, 2);
        assertEquals("اصفهان ، کاشان", ((FieldFiller) filter.findViewById(R.id.fieldFillerStateAndCity)).getInputText());
        assertEquals("پلاس", ((FieldFiller) filter.findViewById(R.id.fieldFillerSeries)).getInputText());
        assertEquals("از 1396 تا 1401", ((FieldFiller) filter.findViewById(R.id.fieldFillerProductionYear)).getInputText());
        assertEquals(" از 100 تا 500میلیون", ((FieldFiller) filter.findViewById(R.id.fieldFillerPrice)).getInputText());

        filter.findViewById(R.id.txtSubmit).performClick();
        assertTrue(filter.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        // Robolectric does not pass results between activities by itself; receiveResult hands the
        // filter's result intent to home.
        shadowOf(home).receiveResult(filter.getIntent(), Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        String km = " " + home.getString(R.string.kilometer);
        // Only the two fitting ads remain, the 500 km one first.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(itemText(list, 0), itemText(list, 0).contains("500" + km));
        assertTrue(itemText(list, 1).contains("900" + km));
    }

    @Test
    public void filterScreenAsksForTheBrandFirstChecksRangesAndRestoresAPassedFilter() {
        // Built without extras, so no filter is passed in.
        ActivityAdsFilter screen = Robolectric.buildActivity(ActivityAdsFilter.class).setup().get();
        tapField(screen, R.id.fieldFillerModel);
        assertEquals("لطفا اول برند را انتخاب نمایید", toast());
        tapField(screen, R.id.fieldFillerSeries);
        assertEquals("لطفا اول برند و مدل را انتخاب نمایید.", toast());
        tapField(screen, R.id.fieldFillerProductionYear);
        // A start year above the end year keeps the dialog open and shows a message rather than
        // closing it.
        pickRange(1395, 1390, R.id.txtPositive);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("سال شروع نباید از سال پایان بزرگتر باشد.",
                text(ShadowDialog.getLatestDialog(), R.id.txtMessage));
        ShadowDialog.getLatestDialog().dismiss();
        tapField(screen, R.id.fieldFillerPrice);
        // The price dialog rejects a reversed range the same way, in its own message view.
        pickRange(5, 2, R.id.txtDialogPositive);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("اولی نباید بزرگتر باشد",
                text(ShadowDialog.getLatestDialog(), R.id.validationMessage));

        AdsFilter passed = new AdsFilter();
        passed.setCityId(4);
        passed.setBrandId(1);
        passed.setModelId(2);
        passed.setSeriesId(4);
        passed.setMinimumPrice(100);
        passed.setMaxMileage(1000);
        passed.setSortId(3);
        passed.setIsNewCar(true);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ActivityAdsFilter.ARG_FILTER, passed);
        // Rebuilt with the filter as ARG_FILTER, the screen fills its fields from the passed ids.
        screen = Robolectric.buildActivity(ActivityAdsFilter.class, new Intent().putExtras(bundle)).setup().get();
        assertEquals("اصفهان ، کاشان", ((FieldFiller) screen.findViewById(R.id.fieldFillerStateAndCity)).getInputText());
        assertEquals("آرتا", ((FieldFiller) screen.findViewById(R.id.fieldFillerBrand)).getInputText());
        assertEquals("ماهان", ((FieldFiller) screen.findViewById(R.id.fieldFillerModel)).getInputText());
        assertTrue(((FieldFiller) screen.findViewById(R.id.fieldFillerPrice)).getInputText().startsWith("از 100 تا "));
        // With isNewCar set the max mileage choice is hidden, yet its 1000 still comes back in the
        // result.
        assertEquals(View.GONE, screen.findViewById(R.id.vAcsMaxMileage).getVisibility());
        tapField(screen, R.id.fieldFillerBrand);
        // Choosing another brand clears the model and series ids but keeps the mileage, sort and
        // new-car flag as passed.
        pickInDialog(1);
        screen.findViewById(R.id.txtSubmit).performClick();
        AdsFilter back = (AdsFilter) shadowOf(screen).getResultIntent().getSerializableExtra(ActivityAdsFilter.ARG_FILTER);
        assertEquals(0, back.getModelId());
        assertEquals(0, back.getSeriesId());
        assertEquals(1000, back.getMaxMileage());
        assertEquals(3, back.getSortId());
        assertTrue(back.isNewCar());
    }

    @Test
    public void offlineHomeListOpensTheNoInternetScreen() {
        // Without a network the home screen starts the no-internet screen, which follow checks.
        goOffline();
        ActivityAdsList home = Robolectric.buildActivity(ActivityAdsList.class).setup().get();
        follow(home, ActivityInternetNotFound.class);
    }
}
