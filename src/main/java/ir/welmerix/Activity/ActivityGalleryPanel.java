/*
 * Builds the gallery user's tabbed panel through BaseTabActivity hooks, with favourites, dashboard
 * and the user's ads as tabs and the dashboard as the starting page. On creation, a user with role
 * type 4 whose gallery has not passed validation gets a dialog that offers to open
 * ActivityGalleryInformation. The fab is shown only on the ads tab, where a click opens that
 * fragment's filtering options. Logging out sends the user to the home page.
 */
package ir.welmerix.Activity;

import android.os.Bundle;

import ir.welmerix.ActivityModule.BaseTabActivity;
import ir.welmerix.Dialog.BuilderDialog;
import ir.welmerix.Dialog.OnDialogButtonClickListener;
import ir.welmerix.Fragment.GalleryDashboardFragment;
import ir.welmerix.Fragment.UserFavouriteFragment;
import ir.welmerix.FragmentModule.BaseFragment;
import ir.welmerix.FragmentModule.MyAdsFragment;
import ir.welmerix.Helper.IntentHelper;
import ir.welmerix.Model.WebServiceModel.Roll.Gallery;
import ir.welmerix.ModelHelper.RoleManager;

import java.util.ArrayList;

public class ActivityGalleryPanel extends BaseTabActivity {
    /**
     * These fields point at the instances made by the latest getFragments call, and onFabClick
     * relies on myAdsFragment having been set there.
     */
    private GalleryDashboardFragment galleryDashboardFragment;
    private MyAdsFragment myAdsFragment;
    private UserFavouriteFragment userFavouriteFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!RoleManager.with(this).isUserLoggedIn() && RoleManager.with(this).getUserRoleTypeId() != 4) {
            finish();
        }

        // Offer to complete the gallery information when it has not passed validation
        if (RoleManager.with(this).getUserRoleTypeId() == 4) {
            Gallery gallery = RoleManager.with(this).getGallery();
            if (!gallery.isValid()) {
                // Only the positive button gets a listener, and it opens the gallery information
                // screen, which shows the same validation details.
                new BuilderDialog().context(this).title("اعتبار سنجی").description(gallery.getValidationDetails()).currentMode(2)
                        .positiveLabel("تکمیل اطلاعات").negativeLabel("خب")
                        .onPositiveButtonClickListener(
                                new OnDialogButtonClickListener() {
                                    @Override
                                    public void onButtonClick() {
                                        IntentHelper.openActivity(ActivityGalleryPanel.this, ActivityGalleryInformation.class);
                                    }
                                }

                        )
                        .build().show();
            }
        }

        setTitle("پنل کاربری");
    }

    @Override
    public ArrayList<BaseFragment> getFragments() {
        // New instances are made on every call and replace the ones held in the fields above.
        myAdsFragment = MyAdsFragment.newInstance();
        galleryDashboardFragment = GalleryDashboardFragment.newInstance();
        userFavouriteFragment = UserFavouriteFragment.newInstance();

        ArrayList<BaseFragment> fragments = new ArrayList<>();
        // List order sets the tab indices: 0 is favourites, 1 is the dashboard and 2 is my ads;
        // onPageChanged and onFabClick rely on these indices.
        fragments.add(userFavouriteFragment);
        fragments.add(galleryDashboardFragment);
        fragments.add(myAdsFragment);
        return fragments;
    }

    @Override
    public int getCurrentPagePosition() {
        // Index 1 is the dashboard in the list built by getFragments.
        return 1;
    }

    @Override
    public boolean hasFab() {
        return false;
    }

    @Override
    public void onPageChanged(int tabPosition) {
        // Tabs 0 and 1 hide the fab and tab 2 shows it; any other index leaves the fab as it is.
        switch (tabPosition) {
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
    public void onFabClick(int tabPosition) {
        // Only the ads tab reacts to a fab click; clicks reported for any other tab are ignored.
        switch (tabPosition) {
            case 2:
                myAdsFragment.showFilteringOption(this);
                break;
        }
    }

    @Override
    public void onUserLogOut() {
        // Runs the base logout handling first, then leaves the panel for the home page.
        super.onUserLogOut();
        startHomePage();
    }
}
