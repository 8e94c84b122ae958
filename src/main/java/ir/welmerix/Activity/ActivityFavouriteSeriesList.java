/*
 * Shows the signed-in user's favourite series in a SeriesListFragment, loading them page by page
 * with POST requests. The fragment drives every fetch through the OnListActionListener callbacks.
 * onReady and onRefreshRequest ask from id 0, and onLazyLoadRequest passes the last shown item's
 * id. Each request's callbacks switch the fragment's loading state and hand results to
 * updateSeriesList. On a Volley error a dialog offers to retry the same request, and every request
 * started is kept so onDestroy can cancel them all.
 */
package ir.welmerix.Activity;

import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import ir.welmerix.ActivityModule.BaseActivity;
import ir.welmerix.Dialog.DialogManager;
import ir.welmerix.Dialog.OnDialogButtonClickListener;
import ir.welmerix.FragmentModule.OnListActionListener;
import ir.welmerix.FragmentModule.SeriesListFragment;
import ir.welmerix.Model.DatabaseModel.Series;
import ir.welmerix.ModelHelper.RoleManager;
import ir.welmerix.R;
import ir.welmerix.WebService.OnRequestStateChange;
import ir.welmerix.WebService.WebServiceModule;
import ir.welmerix.WebService.WebServiceType;
import ir.welmerix.WebService.WebServiceUrls;

import java.util.ArrayList;

public class ActivityFavouriteSeriesList extends BaseActivity implements OnListActionListener {
    /**
     * Looked up from the layout, so it can be null; startLoading and stopLoading check for that
     * before using it.
     */
    private SeriesListFragment seriesListFragment;
    /**
     * Holds only the most recently built request; the list below keeps every one of them.
     */
    private WebServiceModule<ArrayList<Series>> favouriteSeriesWebService;
    /**
     * Grows by one entry for each fetch, retries included, and is never cleared, so onDestroy
     * reaches requests that may still be pending.
     */
    private final ArrayList<WebServiceModule<ArrayList<Series>>> favouriteSeriesWebServices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite_series_list);
        initializeAdsListFragment(savedInstanceState);
        setTitle("ماشین های مورد علاقه");
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    private void initializeAdsListFragment(Bundle savedInstanceState) {
        seriesListFragment = (SeriesListFragment) getSupportFragmentManager().findFragmentById(R.id.seriesListFragment);
    }

    /**
     * userId is sent as UserID and lastSeriesId as TopSeriesID; callers pass 0 for the first page
     * and the id of the last shown item for the next page.
     */
    private void getFavouriteSeriesFromServer(final int userId, final int lastSeriesId) {
        favouriteSeriesWebService = new WebServiceModule<>(this, Request.Method.POST, WebServiceUrls.FAVOURITE_GET_SERIES_LIST, WebServiceType.SERIES_LIST, new OnRequestStateChange<ArrayList<Series>>() {
            @Override
            public void onWaiting() {
                startLoading();
            }

            @Override
            public void onResponse(ArrayList<Series> seriesList) {
                stopLoading();
                seriesListFragment.updateSeriesList(seriesList);
            }

            @Override
            public void onError(VolleyError error) {
                error.printStackTrace();
                stopLoading();
                DialogManager.showConnectionErrorDialogWithRetryButton(ActivityFavouriteSeriesList.this, new OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        // The retry reuses the captured userId and lastSeriesId, so the dialog
                        // asks for the same page again through a new request.
                        getFavouriteSeriesFromServer(userId, lastSeriesId);
                    }
                });
            }

            @Override
            public void onInternetConnectionError() {
                stopLoading();
                onInternetNotFound();
            }
        });
        favouriteSeriesWebService.addParams("UserID", userId);
        favouriteSeriesWebService.addParams("TopSeriesID", lastSeriesId);
        // The request is added to the list before start() so that onDestroy can cancel it even if
        // it has not finished.
        favouriteSeriesWebServices.add(favouriteSeriesWebService);
        favouriteSeriesWebService.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every fetch is kept in the list, so all requests started here are
        // cancelled here.
        for (WebServiceModule<ArrayList<Series>> webService : favouriteSeriesWebServices) webService.cancelWebService();
    }

    @Override
    public void startLoading() {
        if (seriesListFragment != null) seriesListFragment.startLoading();
    }

    @Override
    public void stopLoading() {
        if (seriesListFragment != null) seriesListFragment.stopLoading();
    }

    @Override
    public void onRefreshRequest() {
        getFavouriteSeriesFromServer(RoleManager.with(this).getUser().getId(), 0);
        Toast.makeText(this, "onRefreshRequest", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLazyLoadRequest(int lastItemId) {
        // lastItemId comes from the fragment and becomes TopSeriesID of the next page request.
        getFavouriteSeriesFromServer(RoleManager.with(this).getUser().getId(), lastItemId);
        Toast.makeText(this, "onLazyLoadRequest\n" + lastItemId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onReady() {
        getFavouriteSeriesFromServer(RoleManager.with(this).getUser().getId(), 0);
    }
}
