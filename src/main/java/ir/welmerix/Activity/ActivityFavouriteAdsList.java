/*
 * Shows the current user's favourite ads in an AdsListFragment declared in the layout, fetching
 * them from the server when the fragment asks. The fragment calls back through
 * OnListActionListener: onReady and onRefreshRequest load from the top with TopAdsID 0, and
 * onLazyLoadRequest passes the id of the last ad shown. Each fetch cancels the previous request,
 * results go to updateAdsList, and the loading state is drawn by the fragment, which startLoading
 * and stopLoading forward to.
 */
package ir.welmerix.Activity;

import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import ir.welmerix.ActivityModule.BaseActivity;
import ir.welmerix.Dialog.DialogManager;
import ir.welmerix.Dialog.OnDialogButtonClickListener;
import ir.welmerix.FragmentModule.AdsListFragment;
import ir.welmerix.FragmentModule.OnListActionListener;
import ir.welmerix.Model.WebServiceModel.Ads;
import ir.welmerix.ModelHelper.RoleManager;
import ir.welmerix.R;
import ir.welmerix.WebService.OnRequestStateChange;
import ir.welmerix.WebService.WebServiceModule;
import ir.welmerix.WebService.WebServiceType;
import ir.welmerix.WebService.WebServiceUrls;

import java.util.ArrayList;

public class ActivityFavouriteAdsList extends BaseActivity implements OnListActionListener {

    private AdsListFragment adsListFragment;
    /**
     * Kept so that a new fetch, or onDestroy, can cancel the request before it.
     */
    private WebServiceModule<ArrayList<Ads>> favouriteAdsWebService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite_ads_list);
        initializeAdsListFragment(savedInstanceState);

        setTitle("آگهی های مورد علاقه");
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    private void initializeAdsListFragment(Bundle savedInstanceState) {
        // The fragment comes from the layout, so it is looked up by id rather than created here.
        adsListFragment = (AdsListFragment) getSupportFragmentManager().findFragmentById(R.id.adsFragment);
    }

    private void getFavouriteAdsFromServer(final int userId, final int topAdsId) {
        // Any earlier request is cancelled before its reference is replaced by the new one.
        if (favouriteAdsWebService != null)
            favouriteAdsWebService.cancelWebService();
        favouriteAdsWebService = new WebServiceModule<ArrayList<Ads>>(this, Request.Method.POST,
                WebServiceUrls.FAVOURITE_GET_ADS_LIST, WebServiceType.ADS_LIST, new OnRequestStateChange<ArrayList<Ads>>() {
            @Override
            public void onWaiting() {
                startLoading();
            }

            @Override
            public void onResponse(ArrayList<Ads> adsList) {
                stopLoading();
                adsListFragment.updateAdsList(adsList);
            }

            @Override
            public void onError(VolleyError error) {
                error.printStackTrace();
                stopLoading();
                DialogManager.showConnectionErrorDialogWithRetryButton(ActivityFavouriteAdsList.this, new OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        // The retry reuses the same user id and TopAdsID, so it repeats exactly
                        // the page that failed.
                        getFavouriteAdsFromServer(userId, topAdsId);
                    }
                });
            }

            @Override
            public void onInternetConnectionError() {
                stopLoading();
                onInternetNotFound();
            }
        });

        favouriteAdsWebService.addParams("userId", userId);
        favouriteAdsWebService.addParams("TopAdsID", topAdsId);
        favouriteAdsWebService.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending fetch when the screen is destroyed.
        if (favouriteAdsWebService != null)
            favouriteAdsWebService.cancelWebService();
    }

    @Override
    public void startLoading() {
        // Delegates because the fragment draws the loading state; the null check covers a failed
        // lookup by id.
        if (adsListFragment != null)
            adsListFragment.startLoading();
    }

    @Override
    public void stopLoading() {
        if (adsListFragment != null)
            adsListFragment.stopLoading();
    }

    @Override
    public void onRefreshRequest() {
        getFavouriteAdsFromServer(RoleManager.with(this).getUser().getId(), 0);
    }

    @Override
    public void onLazyLoadRequest(int lastAdsId) {
        // Passes the last loaded ad's id as TopAdsID, unlike the refresh and first load, which
        // send 0.
        getFavouriteAdsFromServer(RoleManager.with(this).getUser().getId(), lastAdsId);
    }

    @Override
    public void onReady() {
        getFavouriteAdsFromServer(RoleManager.with(this).getUser().getId(), 0);
    }
}
