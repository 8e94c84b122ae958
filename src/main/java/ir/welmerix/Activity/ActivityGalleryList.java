/*
 * Lists galleries page by page from the gallery list web service and passes each result to the
 * GalleryListFragment in the layout. The fragment drives loading through the
 * OnGalleryListActionListener callbacks. Readiness and refresh request the first page with id 0,
 * and lazy loading passes the id of the last item shown. getGallerySummariesFromServer keeps only
 * the latest request in gallerySummariesWebService, cancelling the previous one, and onDestroy
 * cancels whatever is still held.
 */
package ir.welmerix.Activity;

import android.content.Context;
import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import ir.welmerix.ActivityModule.BaseActivity;
import ir.welmerix.Dialog.DialogManager;
import ir.welmerix.Dialog.OnDialogButtonClickListener;
import ir.welmerix.FragmentModule.GalleryListFragment;
import ir.welmerix.FragmentModule.OnGalleryListActionListener;
import ir.welmerix.Model.WebServiceModel.Roll.Gallery;
import ir.welmerix.ModelHelper.RoleManager;
import ir.welmerix.R;
import ir.welmerix.WebService.OnRequestStateChange;
import ir.welmerix.WebService.WebServiceModule;
import ir.welmerix.WebService.WebServiceType;
import ir.welmerix.WebService.WebServiceUrls;

import java.util.ArrayList;

public class ActivityGalleryList extends BaseActivity implements OnGalleryListActionListener {

    /**
     * Captured when the activity is constructed, so the anonymous callbacks below can use the
     * activity as their Context.
     */
    private Context context = this;

    private GalleryListFragment galleryListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_list);
        initializeUiComponent();

        setTitle("لیست نمایشگاه ها");
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    private void initializeUiComponent() {
        galleryListFragment = (GalleryListFragment) getSupportFragmentManager().findFragmentById(R.id.galleryListFragment);
    }

    /**
     * Holds only the most recent request and is replaced on each call to
     * getGallerySummariesFromServer.
     */
    WebServiceModule<ArrayList<Gallery>> gallerySummariesWebService;

    public void getGallerySummariesFromServer(final int lastAdsId) {
        // The previous request is cancelled before a new one replaces it, so a refresh or lazy
        // load started while another is pending supersedes that earlier request.
        if (gallerySummariesWebService != null) {
            gallerySummariesWebService.cancelWebService();
        }
        gallerySummariesWebService = new WebServiceModule<>(context, Request.Method.POST, WebServiceUrls.GALLERY_LIST_API
                , WebServiceType.GALLERY_LIST, new OnRequestStateChange<ArrayList<Gallery>>() {
            @Override
            public void onWaiting() {
                startLoading();
            }

            @Override
            public void onResponse(ArrayList<Gallery> webServiceResult) {
                stopLoading();
                galleryListFragment.updateList(webServiceResult);
            }

            @Override
            public void onError(VolleyError error) {
                error.printStackTrace();
                stopLoading();
                DialogManager.showConnectionErrorDialogWithRetryButton(context, new OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        // Retry asks for the same page again by reusing the lastAdsId captured by
                        // the enclosing call.
                        getGallerySummariesFromServer(lastAdsId);
                    }
                });
            }

            @Override
            public void onInternetConnectionError() {
                stopLoading();
                onInternetNotFound();
            }
        });

        // UserId is sent only for a logged-in user; anonymous requests carry TopAdsId alone.
        if (RoleManager.with(this).isUserLoggedIn()) {
            gallerySummariesWebService.addParams("UserId", RoleManager.with(this).getUser().getId());
        }
        // TopAdsId is 0 for the first page and otherwise the id of the last item already listed;
        // for example, onLazyLoadRequest(57) sends TopAdsId 57.
        gallerySummariesWebService.addParams("TopAdsId", lastAdsId);
        gallerySummariesWebService.start();
    }

    @Override
    public void onRefreshRequest() {
        getGallerySummariesFromServer(0);
    }

    @Override
    public void onLazyLoadRequest(int lastItemId) {
        getGallerySummariesFromServer(lastItemId);
    }

    @Override
    public void onReady() {
        getGallerySummariesFromServer(0);
    }

    @Override
    public void startLoading() {
        // Both loading hooks forward to the fragment, which owns the loading indicator.
        galleryListFragment.startLoading();
    }

    @Override
    public void stopLoading() {
        galleryListFragment.stopLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a request that may still be pending when the activity is destroyed.
        if (gallerySummariesWebService != null) {
            gallerySummariesWebService.cancelWebService();
        }
    }

}
