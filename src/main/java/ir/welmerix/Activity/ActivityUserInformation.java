/*
 * Shows a two-tab user information screen and closes itself when no user is logged in.
 * getFragments creates the financial-details tab at position 0 and the user-details tab at
 * position 1, and keeps references to both. The screen opens on position 1. onPageChanged shows
 * the floating button only on the financial tab, where onFabClick opens that fragment's filter
 * dialog. onFabClick therefore depends on getFragments having already assigned
 * financialDetailsFragment.
 */
package ir.welmerix.Activity;

import android.os.Bundle;

import ir.welmerix.ActivityModule.BaseTabActivity;
import ir.welmerix.Fragment.FinancialDetailsFragment;
import ir.welmerix.Fragment.UserDetailsFragment;
import ir.welmerix.FragmentModule.BaseFragment;
import ir.welmerix.ModelHelper.RoleManager;

import java.util.ArrayList;

public class ActivityUserInformation extends BaseTabActivity {

    private UserDetailsFragment userDetailsFragment;
    private FinancialDetailsFragment financialDetailsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // finish() does not end onCreate early; it only schedules the activity to close once this
        // method returns.
        if(!RoleManager.with(this).isUserLoggedIn()){

            finish();

        }

    }

    /**
     * The list order fixes the tab indexes that onPageChanged and onFabClick switch on: 0 is
     * financial, 1 is user details.
     */
    @Override
    public ArrayList<BaseFragment> getFragments() {

        financialDetailsFragment = FinancialDetailsFragment.newInstance();

        userDetailsFragment = UserDetailsFragment.newInstance();

        ArrayList<BaseFragment> fragments = new ArrayList<>();

        fragments.add(financialDetailsFragment);
        fragments.add(userDetailsFragment);

        return fragments;

    }

    @Override
    public int getCurrentPagePosition() {
        return 1;
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    /**
     * Reports no button at start; onPageChanged then shows or hides it per page.
     */
    @Override
    public boolean hasFab() {
        return false;
    }

    @Override
    public void onPageChanged(int position) {

        switch (position) {
            case 0:
                showFab();
                break;
            case 1:
                hideFab();
                break;
        }

    }

    @Override
    public void onFabClick(int position) {

        // Only position 0 is handled, and any other position is ignored.
        switch (position) {
            case 0:
                financialDetailsFragment.showFilterDialog();
                break;
        }

    }

}
