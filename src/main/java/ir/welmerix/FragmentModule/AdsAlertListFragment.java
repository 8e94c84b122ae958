/*
 * Shows a vertical list of ad alerts with pull-to-refresh and lazy loading, while the host
 * activity does the fetching. The host must implement OnListActionListener. The fragment calls
 * onReady once the activity exists, onRefreshRequest on a swipe, and onLazyLoadRequest with the
 * last alert's id when the list wants more. The host pushes results back through updateAdsList or
 * setAdsAlerts. currentLoadMode, set by the last request made, decides whether results replace the
 * list and rebuild the adapter or are appended and redrawn. The alerts, placeholder flag and first
 * visible position survive recreation through the saved instance state.
 */
package ir.welmerix.FragmentModule;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.welmerix.Activity.ActivityAdsList;
import ir.welmerix.Adapter.RecyclerViewAdsAlertListAdapter;
import ir.welmerix.AdapterListener.OnItemSelectListener;
import ir.welmerix.CustomView.LazyLoaderRecyclerView;
import ir.welmerix.CustomView.RecyclerViewEmptySupportLazyLoad;
import ir.welmerix.Helper.IntentHelper;
import com.ixnenix.bottomsheetmodule.LayoutManager.RtlGridLayoutManager;
import ir.welmerix.Helper.RtlLinearLayoutManager;
import ir.welmerix.Model.WebServiceModel.AdsAlert;
import ir.welmerix.R;

import java.util.ArrayList;

public class AdsAlertListFragment extends Fragment {

    public static final String TAG = AdsAlertListFragment.class.getName();

    /**
     * INITIALIZE and REFRESH replace the whole list and build a new adapter, while LAZY_LOAD
     * appends and only notifies the existing adapter.
     */
    private static final int LOAD_MODE_INITIALIZE = 0;
    private static final String KEY_ADS_ALERT = "KEY_ADS_ALERT";
    private static final String KEY_LAST_FIRST_VISIBLE_POSITION = "KEY_LAST_FIRST_VISIBLE_POSITION";
    private static final String KEY_HAS_PLACE_HOLDER = "KEY_HAS_PLACE_HOLDER";
    private static final int LOAD_MODE_REFRESH = 1;
    private static final int LOAD_MODE_LAZY_LOAD = 2;

    private Context context;
    private RecyclerViewAdsAlertListAdapter adapter;

    private RecyclerViewEmptySupportLazyLoad recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    private RtlLinearLayoutManager listLayoutManager;

    /**
     * The adapter is built over this list, which is cleared and refilled in place; after a restore
     * the field is replaced by the saved copy before the adapter is built.
     */
    private ArrayList<AdsAlert> adsAlerts = new ArrayList<>();

    private int firstVisibleItem;

    /**
     * Mirrors the recycler view's placeholder setting so it can be saved; it starts true to match
     * initializeRecyclerView.
     */
    private boolean hasPlaceHolder = true;

    private OnListActionListener onListActionListener;
    /**
     * Set just before each request to the host and read when data arrives, so results are applied
     * in the mode of the last request.
     */
    private int currentLoadMode = LOAD_MODE_INITIALIZE;

    public AdsAlertListFragment() {

    }

    public static AdsAlertListFragment getInstance() {
        return new AdsAlertListFragment();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with a null root, so the container is not used to resolve the XML root's layout
        // params.
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_ads_alert, null);

        context = getActivity();

        initializeRecyclerView(layout);

        initializeSwipeRefreshLayout(layout);

        // On recreation the saved alerts are shown at once without asking the host; on first
        // creation the list stays empty until data is pushed in.
        if (savedInstanceState != null) {

            if (savedInstanceState.containsKey(KEY_ADS_ALERT))
                adsAlerts = (ArrayList<AdsAlert>) savedInstanceState.getSerializable(KEY_ADS_ALERT);


            if (savedInstanceState.containsKey(KEY_HAS_PLACE_HOLDER)) {
                hasPlaceHolder = savedInstanceState.getBoolean(KEY_HAS_PLACE_HOLDER);
                recyclerView.setHasPlaceHolder(hasPlaceHolder);
            }

            // The position is read only when the alert list was saved; getInt returns 0 if the
            // position key is absent, which scrolls to the top.
            if (savedInstanceState.containsKey(KEY_ADS_ALERT)) {
                firstVisibleItem = savedInstanceState.getInt(KEY_LAST_FIRST_VISIBLE_POSITION);
                recyclerView.getLayoutManager().scrollToPosition(firstVisibleItem);
            }

            updateRecyclerView(LOAD_MODE_INITIALIZE);
        }

        return layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Tells the host the views now exist, so it can start the first load; the update methods
        // use recyclerView and need onCreateView to have run.
        if (onListActionListener != null)
            onListActionListener.onReady();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (recyclerView != null) {
            // Only these two layout manager types are queried; with any other, the last stored
            // firstVisibleItem is saved again.
            if (recyclerView.getLayoutManager() instanceof RtlLinearLayoutManager)
                firstVisibleItem = ((RtlLinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            else if (recyclerView.getLayoutManager() instanceof RtlGridLayoutManager)
                firstVisibleItem = ((RtlGridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

            // Saved as an autoboxed Integer and read back with getInt, which returns the same int.
            outState.putSerializable(KEY_LAST_FIRST_VISIBLE_POSITION, firstVisibleItem);
        }

        outState.putSerializable(KEY_ADS_ALERT, adsAlerts);
        outState.putBoolean(KEY_HAS_PLACE_HOLDER, hasPlaceHolder);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Attaching to a host that does not implement the callback interface fails at once.
        if (context instanceof OnListActionListener)
            onListActionListener = (OnListActionListener) context;
        else
            throw new IllegalStateException("You Must Implement OnListActionListener To Use " + AdsAlertListFragment.class.getName());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Every callback checks this for null, so swipes or lazy loads after destruction are
        // ignored.
        onListActionListener = null;
    }


    private void initializeRecyclerView(ViewGroup layout) {
        recyclerView = (RecyclerViewEmptySupportLazyLoad) layout.findViewById(R.id.recyclerView);

        recyclerView.setHasPlaceHolder(true);

        listLayoutManager = new RtlLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(listLayoutManager);

        recyclerView.setOnLoadListener(new LazyLoaderRecyclerView.OnLoadListener() {
            @Override
            public void onLoad() {
                if (onListActionListener != null) {
                    currentLoadMode = LOAD_MODE_LAZY_LOAD;
                    // The last alert's id marks where the next page starts; with alerts of ids 12,
                    // 9, 5 the host receives 5.
                    onListActionListener.onLazyLoadRequest(adsAlerts.get(adsAlerts.size() - 1).getId());
                }
            }
        });
    }

    private void initializeSwipeRefreshLayout(ViewGroup layout) {
        swipeRefreshLayout = (SwipeRefreshLayout) layout.findViewById(R.id.swipeRefreshLayout);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (onListActionListener != null) {
                    // Setting the mode first makes the next updateAdsList clear the list before
                    // adding the new page.
                    currentLoadMode = LOAD_MODE_REFRESH;
                    onListActionListener.onRefreshRequest();
                }
            }
        });
    }

    private void updateRecyclerView(int loadMode) {

        // updateAdsList passes the current mode back in, so LAZY_LOAD stays in effect until a
        // swipe sets REFRESH.
        currentLoadMode = loadMode;

        if (loadMode == LOAD_MODE_REFRESH || loadMode == LOAD_MODE_INITIALIZE) {
            adapter = new RecyclerViewAdsAlertListAdapter(getContext(), adsAlerts, new OnItemSelectListener() {
                        @Override
                        public void onItemSelect(int position) {
                            Bundle bundle = new Bundle();
                            // The position indexes the same list the adapter shows, so the tapped
                            // alert is passed to ActivityAdsList as ARG_ADS_ALERT.
                            bundle.putSerializable("ARG_ADS_ALERT", adsAlerts.get(position));
                            IntentHelper.openActivity(getActivity(), ActivityAdsList.class, bundle);
                        }
                    }
            );

            recyclerView.setAdapter(adapter);
        } else if (loadMode == LOAD_MODE_LAZY_LOAD)
            adapter.notifyDataSetChanged();
    }


    public void startLoading() {
        // Posted to the view's queue so the spinner change runs on the UI thread after pending
        // work on that view.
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

    public void updateAdsList(ArrayList<AdsAlert> adsAlerts) {

        // In INITIALIZE or REFRESH mode the old alerts are dropped and the recycler view reset; in
        // LAZY_LOAD the new alerts are appended to the existing ones.
        if (currentLoadMode != LOAD_MODE_LAZY_LOAD) {
            if (currentLoadMode == LOAD_MODE_INITIALIZE || currentLoadMode == LOAD_MODE_REFRESH) {
                this.adsAlerts.clear();
                recyclerView.resetValues();
            }
        }

        this.adsAlerts.addAll(adsAlerts);

        // Runs in every mode, after the items are added and before the adapter is rebuilt or
        // notified.
        recyclerView.finishLoading();

        updateRecyclerView(currentLoadMode);
    }

    /**
     * Always replaces the contents, whatever the mode, but still passes the current mode on, so in
     * LAZY_LOAD the existing adapter is only notified rather than rebuilt.
     */
    public void setAdsAlerts(ArrayList<AdsAlert> adsAlerts) {
        this.adsAlerts.clear();
        recyclerView.resetValues();

        this.adsAlerts.addAll(adsAlerts);

        recyclerView.finishLoading();

        updateRecyclerView(currentLoadMode);
    }


    /**
     * Keeps the saved flag and the view's setting in step.
     */
    public void setHasPlaceHolder(boolean hasPlaceHolder) {
        this.hasPlaceHolder = hasPlaceHolder;
        recyclerView.setHasPlaceHolder(hasPlaceHolder);
    }

    public boolean isHasPlaceHolder() {
        return hasPlaceHolder;
    }
}
