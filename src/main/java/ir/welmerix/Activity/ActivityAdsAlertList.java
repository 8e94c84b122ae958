/*
 * Shows the user's ad alert list in an embedded AdsAlertListFragment and opens
 * ActivityInsertAdsAlert from a floating button. The fragment drives loading through
 * OnListActionListener. Its ready, refresh and lazy-load callbacks all call
 * getAdsAlertListFromServer, which posts to the alert list endpoint and pushes the response into
 * the fragment. Each fetch cancels the previous request, and onDestroy cancels whatever is still
 * held. Loading indicators are delegated to the fragment.
 */
package ir.welmerix.Activity;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import ir.welmerix.ActivityModule.BaseActivity;
import ir.welmerix.Dialog.DialogManager;
import ir.welmerix.Dialog.OnDialogButtonClickListener;
import ir.welmerix.FragmentModule.AdsAlertListFragment;
import ir.welmerix.FragmentModule.OnListActionListener;
import ir.welmerix.Helper.IntentHelper;
import ir.welmerix.Model.WebServiceModel.AdsAlert;
import ir.welmerix.ModelHelper.RoleManager;
import ir.welmerix.R;
import ir.welmerix.WebService.OnRequestStateChange;
import ir.welmerix.WebService.WebServiceModule;
import ir.welmerix.WebService.WebServiceType;
import ir.welmerix.WebService.WebServiceUrls;

import java.util.ArrayList;

public class ActivityAdsAlertList extends BaseActivity implements OnListActionListener {


    //region Variables
    //----------------
    private AdsAlertListFragment adsAlertListFragment;
    /**
     * Holds the latest request so it can be cancelled; it is replaced on every fetch.
     */
    private WebServiceModule<ArrayList<AdsAlert>> adsAlertListWebService;

    //endregion

    //region Override Methods
    //-----------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads_alert_list);

        initializeUiComponent();
        setTitle("لیست خبرم کن ها");
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }
    //endregion


    //region Initializer Methods
    //--------------------------

    private void initializeUiComponent() {
        // The fragment is declared in the layout, so this lookup only works after setContentView.
        adsAlertListFragment = (AdsAlertListFragment) getSupportFragmentManager().findFragmentById(R.id.adsAlertListFragment);
        adsAlertListFragment.setHasPlaceHolder(true);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentHelper.openActivity(ActivityAdsAlertList.this, ActivityInsertAdsAlert.class);
            }
        });
    }
    //endregion

    //region Action Methods
    //---------------------

    private void getAdsAlertListFromServer() {
        // Any earlier request is cancelled before its reference is replaced.
        if (adsAlertListWebService != null)
            adsAlertListWebService.cancelWebService();
        adsAlertListWebService = new WebServiceModule<>(this, Request.Method.POST, WebServiceUrls.USER_ADS_ALERT_LIST,
                WebServiceType.ADS_ALERT_LIST, new OnRequestStateChange<ArrayList<AdsAlert>>() {
            @Override
            public void onWaiting() {
                startLoading();
            }

            @Override
            public void onResponse(ArrayList<AdsAlert> response) {
                adsAlertListFragment.updateAdsList(response);
                stopLoading();
            }

            @Override
            public void onError(VolleyError error) {
                error.printStackTrace();
                stopLoading();

                // Retry reruns the whole fetch, which builds a fresh request.
                DialogManager.showConnectionErrorDialogWithRetryButton(ActivityAdsAlertList.this, new OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        getAdsAlertListFromServer();
                    }
                });
            }

            @Override
            public void onInternetConnectionError() {
                // Only the fragment's indicator is stopped here, and the base activity's
                // onInternetNotFound then handles the missing connection.
                adsAlertListFragment.stopLoading();
                onInternetNotFound();
            }
        });

        // UserId is sent only for a logged-in user; otherwise the request goes out without
        // parameters.
        if (RoleManager.with(this).isUserLoggedIn()) {

            adsAlertListWebService.addParams("UserId", RoleManager.with(this).getUser().getId());
        }
        // Called last so the parameters added above are part of the request.
        adsAlertListWebService.start();

    }
    //endregion

    //region Listener Methods
    //-----------------------


    @Override
    public void onRefreshRequest() {
        getAdsAlertListFromServer();
    }

    /**
     * Sends the same request as a refresh; lastItemId is not passed on.
     */
    @Override
    public void onLazyLoadRequest(int lastItemId) {
        getAdsAlertListFromServer();
    }

    @Override
    public void onReady() {
        getAdsAlertListFromServer();
    }
    //endregion

    //region Dispose Methods
    //----------------------

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still held, so its callbacks do not reach the fragment after the
        // activity is gone.
        if (adsAlertListWebService != null)
            adsAlertListWebService.cancelWebService();
    }

    /**
     * Loading state is shown by the fragment, not by the activity.
     */
    @Override
    public void startLoading() {
        adsAlertListFragment.startLoading();
    }

    @Override
    public void stopLoading() {
        adsAlertListFragment.stopLoading();
    }

    //endregion
}
