/*
 * Shows the list of publisher types fetched from the server in a fragment declared in this
 * activity's layout. The fetch starts when the fragment signals onReady through
 * OnListActionListener; refresh and lazy-load requests are ignored. Loading state goes to the
 * fragment, results replace its list, and errors show a retry dialog or the base class's
 * no-internet handling. The running request is kept in a field so that onDestroy can cancel it.
 */
package ir.welmerix.Activity;

import android.content.Context;
import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import ir.welmerix.ActivityModule.BaseActivity;
import ir.welmerix.Dialog.DialogManager;
import ir.welmerix.Dialog.OnDialogButtonClickListener;
import ir.welmerix.FragmentModule.OnListActionListener;
import ir.welmerix.FragmentModule.PublisherTypeListFragment;
import ir.welmerix.Model.DatabaseModel.PublisherType;
import ir.welmerix.R;
import ir.welmerix.WebService.OnRequestStateChange;
import ir.welmerix.WebService.WebServiceModule;
import ir.welmerix.WebService.WebServiceType;
import ir.welmerix.WebService.WebServiceUrls;

import java.util.ArrayList;

public class ActivityPublisherTypeList extends BaseActivity implements OnListActionListener {

    private PublisherTypeListFragment publisherTypeListFragment;
    /**
     * Holds the activity so that the anonymous listeners below can pass it where a Context is
     * needed.
     */
    private Context context = this;
    private WebServiceModule<ArrayList<PublisherType>> publisherTypeWebService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publisher_type_list);

        initializePublisherTypeListFragment(savedInstanceState);

        setTitle("سرویس دهندگان");
    }

    private void initializePublisherTypeListFragment(Bundle savedInstanceState) {
        // The fragment is not created here; it is looked up by id in the layout set in onCreate,
        // so this must run after setContentView.
        this.publisherTypeListFragment = (PublisherTypeListFragment)
                getSupportFragmentManager().findFragmentById(R.id.publisherTpeListFragment);
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    /**
     * Refresh and lazy loading do nothing: the list is loaded once per onReady and never paged.
     */
    @Override
    public void onRefreshRequest() {
    }

    @Override
    public void onLazyLoadRequest(int lastItemId) {
    }

    @Override
    public void onReady() {
        // Each onReady call starts a new request and overwrites the stored one, so only the latest
        // is cancelled in onDestroy.
        getPublisherTypeList();
    }

    private void getPublisherTypeList() {
        publisherTypeWebService = new WebServiceModule<ArrayList<PublisherType>>(this, Request.Method.POST,
                WebServiceUrls.PUBLISHER_TYPE_LIST, WebServiceType.PUBLISHER_TYPE_LIST,
                new OnRequestStateChange<ArrayList<PublisherType>>() {
                    @Override
                    public void onWaiting() {
                        startLoading();
                    }

                    @Override
                    public void onResponse(ArrayList<PublisherType> publisherTypeList) {
                        stopLoading();
                        // Hands the whole fetched list to the fragment.
                        publisherTypeListFragment.updateList(publisherTypeList);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        error.printStackTrace();
                        stopLoading();
                        DialogManager.showConnectionErrorDialogWithRetryButton(context, new OnDialogButtonClickListener() {
                            @Override
                            public void onButtonClick() {
                                // Retry repeats the same fetch and replaces the stored request.
                                getPublisherTypeList();
                            }
                        });
                    }

                    @Override
                    public void onInternetConnectionError() {
                        stopLoading();
                        // Stops the loading state, then defers to the BaseActivity handler for a
                        // missing connection.
                        ActivityPublisherTypeList.this.onInternetNotFound();
                    }
                }
        );
        publisherTypeWebService.start();
    }

    @Override
    public void startLoading() {
        // Both loading methods skip silently if the fragment was not found in the layout.
        if (this.publisherTypeListFragment != null) {
            this.publisherTypeListFragment.startLoading();
        }
    }

    @Override
    public void stopLoading() {
        if (this.publisherTypeListFragment != null) {
            this.publisherTypeListFragment.stopLoading();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the last request started by getPublisherTypeList, if any, when the activity is
        // destroyed.
        if (publisherTypeWebService != null) {
            publisherTypeWebService.cancelWebService();
        }
    }
}
