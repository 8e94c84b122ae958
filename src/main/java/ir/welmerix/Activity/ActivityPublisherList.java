/*
 * Lists publisher summaries fetched from the web service, using a filter built from the launching
 * intent. onCreate sets up the filter and looks up the list fragment. The request is sent only
 * when the fragment calls onReady through OnListActionListener. Responses go to the fragment's
 * updateList, errors offer a retry with the same filter, and onDestroy cancels the most recent
 * request.
 */
package ir.welmerix.Activity;

import android.content.Context;
import android.os.Bundle;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import ir.welmerix.ActivityModule.BaseActivity;
import ir.welmerix.Dialog.DialogManager;
import ir.welmerix.Dialog.OnDialogButtonClickListener;
import ir.welmerix.FragmentModule.OnListActionListener;
import ir.welmerix.FragmentModule.PublisherListFragment;
import ir.welmerix.Model.DatabaseModel.PublisherType;
import ir.welmerix.Model.WebServiceModel.PublisherFilter;
import ir.welmerix.Model.WebServiceModel.PublisherSummary;
import ir.welmerix.R;
import ir.welmerix.WebService.OnRequestStateChange;
import ir.welmerix.WebService.WebServiceModule;
import ir.welmerix.WebService.WebServiceType;
import ir.welmerix.WebService.WebServiceUrls;

import java.util.ArrayList;

public class ActivityPublisherList extends BaseActivity implements OnListActionListener {

    public static final String ARG_PUBLISHER_TYPE = "ARG_PUBLISHER_TYPE";
    public static final String ARG_PUBLISHER_FILTER = "ARG_PUBLISHER_FILTER";
    private PublisherListFragment publisherSummaryListFragment;
    /**
     * Holds the activity so the anonymous callbacks can pass it to the error dialog, since this
     * inside them means the callback.
     */
    private Context context = this;
    /**
     * Each fetch replaces this with a new module, so onDestroy can only cancel the latest one.
     */
    private WebServiceModule<ArrayList<PublisherSummary>> publisherSummaryWebService;
    /**
     * Starts as an empty filter; onCreate either sets its type id or replaces the whole filter
     * with the one from the extras.
     */
    private PublisherFilter publisherFilter = new PublisherFilter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publisher_summary_list);

        // ARG_PUBLISHER_TYPE wins over ARG_PUBLISHER_FILTER when both are present. Without extras
        // the default empty filter is sent.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(ARG_PUBLISHER_TYPE)) {
                // The type supplies both the screen title and the id written into the default
                // filter.
                PublisherType publisherType = (PublisherType) bundle.getSerializable(ARG_PUBLISHER_TYPE);
                setTitle(publisherType.getName());
                publisherFilter.setPublisherTypeId(publisherType.getId());

            } else if (bundle.containsKey(ARG_PUBLISHER_FILTER)) {
                setTitle("فیلتر کردن سرویس دهندگان");
                publisherFilter = (PublisherFilter) bundle.getSerializable(ARG_PUBLISHER_FILTER);

            }
        }
        initializePublisherTypeListFragment();
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    @Override
    public void onRefreshRequest() {

    }

    @Override
    public void onLazyLoadRequest(int lastItemId) {

    }

    private void initializePublisherTypeListFragment() {
        publisherSummaryListFragment = (PublisherListFragment) getSupportFragmentManager().findFragmentById(R.id.publisherSummaryListFragment);
    }

    /**
     * The list fragment calls this; fetching here instead of in onCreate ties the first request to
     * the fragment's readiness signal.
     */
    @Override
    public void onReady() {
        getPublisherSummaryList(publisherFilter);
    }

    /**
     * Builds a new request, attaches the filter serialized by Gson as JSON under the _Filter
     * parameter, and starts it. The callbacks toggle the fragment's loading state and hand the
     * results to it.
     */
    private void getPublisherSummaryList(final PublisherFilter publisherFilter) {
        publisherSummaryWebService = new WebServiceModule<>(this,
                1, WebServiceUrls.PUBLISHER_SUMMARY_LIST,
                WebServiceType.PUBLISHER_SUMMARY_LIST, new OnRequestStateChange<ArrayList<PublisherSummary>>() {
            @Override
            public void onWaiting() {
                startLoading();
            }

            @Override
            public void onResponse(ArrayList<PublisherSummary> publisherSummaries) {
                stopLoading();
                publisherSummaryListFragment.updateList(publisherSummaries);
            }

            @Override
            public void onError(VolleyError error) {
                error.printStackTrace();
                stopLoading();
                DialogManager.showConnectionErrorDialogWithRetryButton(context, new OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        // Retry calls this method again with the same captured filter, which
                        // builds a fresh request module.
                        getPublisherSummaryList(publisherFilter);
                    }
                });
            }

            @Override
            public void onInternetConnectionError() {
                stopLoading();
                // A missing connection stops loading and hands over to the base activity's
                // onInternetNotFound.
                onInternetNotFound();
            }
        });
        publisherSummaryWebService.addParams("_Filter", new Gson().toJson(publisherFilter));
        publisherSummaryWebService.start();
    }

    @Override
    public void startLoading() {
        // The fragment field may not be set yet, so both loading methods check it for null.
        if (publisherSummaryListFragment != null) {
            publisherSummaryListFragment.startLoading();
        }
    }

    @Override
    public void stopLoading() {
        if (publisherSummaryListFragment != null) {
            publisherSummaryListFragment.stopLoading();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field stays null if onReady never ran, hence the check before cancelling.
        if (publisherSummaryWebService != null) {
            publisherSummaryWebService.cancelWebService();
        }
    }

}
