/*
 * Hosts the logged-in user's panel as three tabs, and closes itself if nobody is logged in.
 * getFragments puts favourites at position 0, the dashboard at 1 and the user's ads at 2, keeping
 * references to each. The panel opens on the dashboard. The floating button appears only on the
 * ads tab, and a tap there opens that fragment's filtering options. Logging out sends the user
 * back to the home page.
 */
package ir.welmerix.Activity;

import android.os.Bundle;

import ir.welmerix.ActivityModule.BaseTabActivity;
import ir.welmerix.Fragment.UserDashboardFragment;
import ir.welmerix.Fragment.UserFavouriteFragment;
import ir.welmerix.FragmentModule.BaseFragment;
import ir.welmerix.FragmentModule.MyAdsFragment;
import ir.welmerix.ModelHelper.RoleManager;

import java.util.ArrayList;

public class ActivityUserPanel extends BaseTabActivity {

    private UserDashboardFragment userDashboardFragment;
    private UserFavouriteFragment userFavouriteFragment;
    private MyAdsFragment myAdsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // finish() does not return from onCreate, so the title below is still set before the
        // activity closes.
        if (!RoleManager.with(this).isUserLoggedIn()) {
            finish();
        }

        setTitle("پنل کاربری");

    }

    /**
     * Tab indexes used by onPageChanged and onFabClick follow this order: 0 favourites, 1
     * dashboard, 2 my ads.
     */
    @Override
    public ArrayList<BaseFragment> getFragments() {

        myAdsFragment = MyAdsFragment.newInstance();
        userDashboardFragment = UserDashboardFragment.newInstance();
        userFavouriteFragment = UserFavouriteFragment.newInstance();

        ArrayList<BaseFragment> fragments = new ArrayList<>();

        fragments.add(userFavouriteFragment);
        fragments.add(userDashboardFragment);
        fragments.add(myAdsFragment);

        return fragments;

    }

    @Override
    public int getCurrentPagePosition() {
        return 1;
    }

    @Override
    public boolean hasFab() {
        return false;
    }

    @Override
    public void onPageChanged(int position) {

        // The first two tabs both hide the button, so only position 2 shows it.
        switch (position) {
            case 0:
                hideFab();
                break;
            case 1:
                hideFab();
                break;
            case 2:
                showFab();
                break;
        }

    }

    @Override
    public void onFabClick(int position) {

        // myAdsFragment is set in getFragments; any position other than 2 does nothing.
        switch (position) {
            case 2:
                myAdsFragment.showFilteringOption(this);
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        if (myAdsFragment != null) {
        }

    }

    /**
     * The base logout handling runs first, then the home page is opened.
     */
    @Override
    public void onUserLogOut() {
        super.onUserLogOut();

        startHomePage();

    }

}
