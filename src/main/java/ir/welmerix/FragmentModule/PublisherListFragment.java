/*
 * Shows publisher summaries in a grid and leaves all fetching to a host that implements
 * OnListActionListener. The host is the attaching context or, failing that, the parent fragment.
 * The fragment signals the host when it is ready, when the user pulls to refresh and when the list
 * scrolls to its end, and it records in currentLoadMode which of these asked for data. When the
 * host returns results through updateList, that mode decides whether a new adapter is bound or the
 * current one is notified. The list survives recreation through the saved state bundle.
 */
package ir.welmerix.FragmentModule;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.welmerix.Activity.ActivityPublisherDetails;
import ir.welmerix.Adapter.RecyclerViewPublisherSummaryListAdapter;
import ir.welmerix.AdapterListener.OnItemSelectListener;
import ir.welmerix.CustomView.LazyLoaderRecyclerView;
import ir.welmerix.CustomView.RecyclerViewEmptySupportLazyLoad;
import ir.welmerix.Database.ModelFiller;
import ir.welmerix.Helper.IntentHelper;
import com.ixnenix.bottomsheetmodule.LayoutManager.RtlGridLayoutManager;
import ir.welmerix.Model.WebServiceModel.PublisherSummary;
import ir.welmerix.R;

import java.io.Serializable;
import java.util.ArrayList;

public class PublisherListFragment extends Fragment {

    public static final String TAG = PublisherListFragment.class.getName();

    /**
     * These modes are set just before the host is asked for data and read back when results
     * arrive: 0 binds for a first load, 1 binds after a refresh, and 2 only notifies the bound
     * adapter.
     */
    private static final int LOAD_MODE_INITIALIZE = 0;
    private static final int LOAD_MODE_REFRESH = 1;
    private static final int LOAD_MODE_LAZY_LOAD = 2;
    /**
     * The whole summary list is saved and restored as one value under this bundle key.
     */
    private static final String KEY_PUBLISHER_SUMMARY_LIST = "KEY_PUBLISHER_SUMMARY_LIST";

    private Context context;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerViewEmptySupportLazyLoad recyclerView;
    private OnListActionListener onListActionListener;

    /**
     * updateList clears and refills this same list object instead of assigning a new one, so it
     * stays the list handed to the current adapter's constructor; only a restore from a bundle
     * replaces the object.
     */
    private ArrayList<PublisherSummary> publisherSummaries = new ArrayList<>();
    private int currentLoadMode = LOAD_MODE_INITIALIZE;

    public static PublisherListFragment getInstance() {
        PublisherListFragment publisherListFragment = new PublisherListFragment();
        return publisherListFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_list, null);
        context = getActivity();

        initializeRecyclerView(layout);
        initializeSwipeRefreshLayout(layout);

        // On recreation the saved list is restored and bound at once, so the grid shows the
        // earlier items without waiting for the host. On a first creation nothing is bound until
        // updateList runs.
        if (savedInstanceState != null) {

            if (savedInstanceState.containsKey(KEY_PUBLISHER_SUMMARY_LIST))
                publisherSummaries = (ArrayList<PublisherSummary>) savedInstanceState.getSerializable(KEY_PUBLISHER_SUMMARY_LIST);

            updateRecyclerView(LOAD_MODE_INITIALIZE);

        }

        return layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host learns here that the fragment is attached and its view built, which is its cue
        // to start the first load; nothing is requested if no listener was found.
        if (onListActionListener != null)
            onListActionListener.onReady();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // ArrayList is stored as a single Serializable, so each PublisherSummary in it must be
        // serializable when the bundle is written out.
        outState.putSerializable(KEY_PUBLISHER_SUMMARY_LIST, publisherSummaries);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The attaching context is tried first. Only if it lacks the interface is the parent
        // fragment checked, and a fragment with neither a suitable context nor a parent throws
        // IllegalStateException.
        if (context instanceof OnListActionListener)
            onListActionListener = (OnListActionListener) context;
        else {

            Fragment fragment = getParentFragment();

            if (fragment == null)
                throw new IllegalStateException("You Must Implement OnListActionListener To Use " + PublisherListFragment.class.getName());

            onAttachFragment(getParentFragment());

        }

    }

    /**
     * onAttach calls this with the parent fragment as a helper: it throws unless the fragment
     * implements the listener, and otherwise stores the fragment as the host.
     */
    @Override
    public void onAttachFragment(Fragment childFragment) {

        if (!(childFragment instanceof OnListActionListener))
            throw new IllegalStateException("You Must Implement OnListActionListener");

        onListActionListener = (OnListActionListener) childFragment;

    }

    private void initializeRecyclerView(final ViewGroup layout) {

        recyclerView = (RecyclerViewEmptySupportLazyLoad) layout.findViewById(R.id.recyclerView);

        layoutManager = new RtlGridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setSwipeRefreshEnable(false);

        // When the grid reaches its end, the mode switches to lazy load and the host gets the last
        // item's id as the paging cursor. For example, with items whose ids are 4, 7 and 11, the
        // request carries 11.
        recyclerView.setOnLoadListener(new LazyLoaderRecyclerView.OnLoadListener() {
            @Override
            public void onLoad() {

                if (onListActionListener != null) {
                    currentLoadMode = LOAD_MODE_LAZY_LOAD;
                    onListActionListener.onLazyLoadRequest(publisherSummaries.get(publisherSummaries.size() - 1).id);
                }

            }
        });

    }

    private void initializeSwipeRefreshLayout(final ViewGroup layout) {

        swipeRefreshLayout = (SwipeRefreshLayout) layout.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent);
        // The pull gesture is switched off, so the refresh listener below fires only if the layout
        // is enabled again. The layout still shows the loading indicator through startLoading and
        // stopLoading.
        swipeRefreshLayout.setEnabled(false);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (onListActionListener != null) {
                    currentLoadMode = LOAD_MODE_REFRESH;
                    onListActionListener.onRefreshRequest();
                }

            }
        });

    }

    private void updateRecyclerView(int mode) {

        currentLoadMode = mode;

        // Initial and refresh loads bind a fresh adapter. A lazy load only notifies the existing
        // one, unless the list view has no adapter yet, in which case a fresh one is bound.
        if (mode == LOAD_MODE_REFRESH || mode == LOAD_MODE_INITIALIZE || recyclerView.getAdapter() == null) {

            adapter = new RecyclerViewPublisherSummaryListAdapter(getActivity(), publisherSummaries, new OnItemSelectListener() {
                @Override
                public void onItemSelect(int position) {

                    // The tapped summary itself goes into the bundle under ARG_PUBLISHER_SUMMARY.
                    // It is looked up by position in the live list when the tap happens.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ARG_PUBLISHER_SUMMARY", (Serializable) publisherSummaries.get(position));
                    IntentHelper.openActivity(getActivity(), ActivityPublisherDetails.class, bundle);

                }
            });
            recyclerView.setAdapter(adapter);

        }

        else if (mode == LOAD_MODE_LAZY_LOAD)
            adapter.notifyDataSetChanged();

    }

    public void startLoading() {
        // Posting runs the indicator change on the UI thread after work already queued, so callers
        // can use it from a network callback or right after the view is created.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

    }

    public void stopLoading() {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    /**
     * The shown items are replaced with the given list in every mode, after the list is passed to
     * ModelFiller. The mode stored by the last request then picks rebind or notify. After a
     * refresh, mode 1 binds a new adapter over the new items; after a lazy load, mode 2 notifies
     * the adapter that already holds this list.
     */
    public void updateList(ArrayList<PublisherSummary> publisherSummaries) {

        ModelFiller.fillPublisherSummaries(publisherSummaries);

        this.publisherSummaries.clear(); // clear all of current data items !
        recyclerView.resetValues(); // reset all of current loading booleans !
        this.publisherSummaries.addAll(publisherSummaries);

        recyclerView.finishLoading();
        updateRecyclerView(currentLoadMode);

    }

}
