/*
 * Shows publisher types in a grid and relies on a host that implements OnListActionListener for
 * all data. The host comes from the attaching context or else the parent fragment. Ready, refresh
 * and end-of-list events go to the host, and each one first records in currentLoadMode why data
 * was requested. Results come back through updateList, which swaps the items and uses the recorded
 * mode to either bind a new adapter or notify the existing one. Tapping a type opens the publisher
 * list screen for it, and the types are kept across recreation in the saved state bundle.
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

import ir.welmerix.Activity.ActivityPublisherList;
import ir.welmerix.Adapter.RecyclerViewPublisherTypeListAdapter;
import ir.welmerix.AdapterListener.OnItemSelectListener;
import ir.welmerix.CustomView.LazyLoaderRecyclerView;
import ir.welmerix.CustomView.RecyclerViewEmptySupportLazyLoad;
import ir.welmerix.Helper.IntentHelper;
import com.ixnenix.bottomsheetmodule.LayoutManager.RtlGridLayoutManager;
import ir.welmerix.Model.DatabaseModel.PublisherType;
import ir.welmerix.R;

import java.io.Serializable;
import java.util.ArrayList;

public class PublisherTypeListFragment extends Fragment {

    public static final String TAG = PublisherTypeListFragment.class.getName();

    private static final int LOAD_MODE_INITIALIZE = 0;
    private static final int LOAD_MODE_REFRESH = 1;
    private static final int LOAD_MODE_LAZY_LOAD = 2;
    /**
     * The full type list is saved and restored under this bundle key.
     */
    private static final String KEY_PUBLISHER_TYPE_LIST = "KEY_PUBLISHER_TYPE_LIST";

    private Context context;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerViewEmptySupportLazyLoad recyclerView;
    private OnListActionListener onListActionListener;

    /**
     * updateList clears and refills this list in place; it is reassigned only when restored from a
     * saved bundle.
     */
    private ArrayList<PublisherType> publisherTypes = new ArrayList<>();
    private int currentLoadMode = LOAD_MODE_INITIALIZE;

    public static PublisherTypeListFragment getInstance() {

        PublisherTypeListFragment publisherTypeListFragment = new PublisherTypeListFragment();
        return publisherTypeListFragment;

    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_list, null);
        context = getActivity();
        // Each new view starts in initialize mode. The first update after recreation therefore
        // binds a fresh adapter to the new grid instead of notifying the adapter left from the old
        // view.
        currentLoadMode = LOAD_MODE_INITIALIZE;

        initializeRecyclerView(layout);
        initializeSwipeRefreshLayout(layout);

        // When state was saved, the stored types are bound immediately. Otherwise the grid stays
        // empty until the host calls updateList.
        if (savedInstanceState != null) {

            if (savedInstanceState.containsKey(KEY_PUBLISHER_TYPE_LIST))
                publisherTypes = (ArrayList<PublisherType>) savedInstanceState.getSerializable(KEY_PUBLISHER_TYPE_LIST);
            updateRecyclerView(LOAD_MODE_INITIALIZE);

        }

        return layout;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host is asked to begin loading only once the activity exists and a listener was
        // resolved during attach.
        if (onListActionListener != null)
            onListActionListener.onReady();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Each PublisherType in the list must be serializable when the bundle is written out,
        // because the list is stored as one Serializable.
        outState.putSerializable(KEY_PUBLISHER_TYPE_LIST, publisherTypes);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A context that implements the listener wins. Otherwise the parent fragment must exist,
        // or attaching throws IllegalStateException.
        if (context instanceof OnListActionListener)
            onListActionListener = (OnListActionListener) context;
        else {

            Fragment fragment = getParentFragment();

            if (fragment == null)
                throw new IllegalStateException("You Must Implement OnListActionListener To Use " + PublisherTypeListFragment.class.getName());

            onAttachFragment(getParentFragment());

        }

    }

    /**
     * onAttach reuses this override to validate the parent fragment: it throws if the fragment
     * lacks the interface and otherwise keeps it as the host.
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

        // Reaching the end of the grid marks the next results as a lazy load and sends the last
        // type's getId() to the host. If the last type has id 30, the host is asked for items
        // after 30.
        recyclerView.setOnLoadListener(new LazyLoaderRecyclerView.OnLoadListener() {
            @Override
            public void onLoad() {

                if (onListActionListener != null) {
                    currentLoadMode = LOAD_MODE_LAZY_LOAD;
                    onListActionListener.onLazyLoadRequest(publisherTypes.get(publisherTypes.size() - 1).getId());
                }

            }
        });

    }

    private void initializeSwipeRefreshLayout(final ViewGroup layout) {

        swipeRefreshLayout = (SwipeRefreshLayout) layout.findViewById(R.id.swipeRefreshLayout);
        // With the pull gesture disabled, the refresh listener runs only if the layout is enabled
        // elsewhere. The spinner is driven by startLoading and stopLoading.
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent);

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

        // Only modes 0 and 1 create and bind an adapter. Mode 2 notifies the adapter field, so it
        // relies on an earlier initialize or refresh update having bound one.
        if (mode == LOAD_MODE_REFRESH || mode == LOAD_MODE_INITIALIZE) {

            adapter = new RecyclerViewPublisherTypeListAdapter(getActivity(), publisherTypes, new OnItemSelectListener() {
                @Override
                public void onItemSelect(int position) {

                    Bundle bundle = new Bundle();
                    // The selected type object is passed whole under ARG_PUBLISHER_TYPE. It is
                    // read from the live list by its position when the tap happens.
                    bundle.putSerializable("ARG_PUBLISHER_TYPE", (Serializable) publisherTypes.get(position));
                    IntentHelper.openActivity(getActivity(), ActivityPublisherList.class, bundle);

                }
            });
            recyclerView.setAdapter(adapter);

        }

        else if (mode == LOAD_MODE_LAZY_LOAD)
            adapter.notifyDataSetChanged();

    }

    public void startLoading() {
        // The post queues the change on the UI thread behind pending work, which lets the host
        // call this from a background callback.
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
     * The current items are replaced by the given ones whatever the mode. The mode set by the last
     * request decides the adapter step. For example, after a refresh, mode 1 builds a new adapter;
     * after a lazy load, mode 2 notifies the existing one.
     */
    public void updateList(ArrayList<PublisherType> publisherTypes) {

        this.publisherTypes.clear(); // clear all of current data items !
        recyclerView.resetValues(); // reset all of current loading booleans !
        this.publisherTypes.addAll(publisherTypes);

        recyclerView.finishLoading();
        updateRecyclerView(currentLoadMode);

    }

}
