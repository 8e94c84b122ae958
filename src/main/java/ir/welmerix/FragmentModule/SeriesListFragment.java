/*
 * Shows series in a grid, with data supplied by an activity that implements OnListActionListener.
 * Ready, pull-to-refresh and end-of-list events each store a load mode and then ask the host for
 * data. Results return through updateSeriesList: on a first load or refresh they replace the list
 * and bind a new adapter, while on a lazy load they are appended and the adapter is notified.
 * Tapping a series opens its details by id. The list persists in the saved state bundle, and the
 * favourite web service module is cancelled in onDestroy if one was created.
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
import android.widget.Toast;

import com.android.volley.VolleyError;

import ir.welmerix.Activity.ActivitySeriesDetails;
import ir.welmerix.Adapter.RecyclerViewSeriesListAdapter;
import ir.welmerix.AdapterListener.OnItemSelectListener;
import ir.welmerix.CustomView.LazyLoaderRecyclerView;
import ir.welmerix.CustomView.RecyclerViewEmptySupportLazyLoad;
import ir.welmerix.Database.ModelFiller;
import ir.welmerix.Dialog.DialogManager;
import ir.welmerix.Dialog.OnDialogButtonClickListener;
import ir.welmerix.Helper.IntentHelper;
import com.ixnenix.bottomsheetmodule.LayoutManager.RtlGridLayoutManager;
import ir.welmerix.Model.DatabaseModel.Series;
import ir.welmerix.Model.WebServiceModel.ServerMessage;
import ir.welmerix.R;
import ir.welmerix.WebService.OnRequestStateChange;
import ir.welmerix.WebService.WebServiceModule;
import ir.welmerix.WebService.WebServiceType;
import ir.welmerix.WebService.WebServiceUrls;

import java.util.ArrayList;

public class SeriesListFragment extends Fragment {

    public static final String TAG = SeriesListFragment.class.getName();

    private static final int LOAD_MODE_INITIALIZE = 0;
    private static final int LOAD_MODE_REFRESH = 1;
    private static final int LOAD_MODE_LAZY_LOAD = 2;
    /**
     * The series list is saved and restored under this bundle key.
     */
    private static final String KEY_SERIES_LIST = "KEY_SERIES_LIST";

    private Context context;
    private RecyclerView.Adapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerViewEmptySupportLazyLoad recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private OnListActionListener onListActionListener;
    private WebServiceModule<ServerMessage> favouriteWebService;

    /**
     * The list is cleared only for initialize and refresh results; lazy load results are appended
     * to it.
     */
    private ArrayList<Series> seriesList = new ArrayList<>();
    private int currentLoadMode = LOAD_MODE_INITIALIZE;

    public static SeriesListFragment getInstance() {

        SeriesListFragment seriesListFragment = new SeriesListFragment();
        return seriesListFragment;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated layout must contain a RecyclerViewEmptySupportLazyLoad with id recyclerView
        // and a SwipeRefreshLayout with id swipeRefreshLayout, because both are looked up and cast
        // directly.
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_ads, null);
        context = getActivity();

        initializeRecyclerView(layout);
        initializeSwipeRefreshLayout(layout);

        // After recreation, the saved series are bound straight away so the grid is not empty
        // while the host reloads.
        if (savedInstanceState != null) {

            if (savedInstanceState.containsKey(KEY_SERIES_LIST))
                seriesList = (ArrayList<Series>) savedInstanceState.getSerializable(KEY_SERIES_LIST);

            updateRecyclerView(LOAD_MODE_INITIALIZE);

        }

        return layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The mode is reset to initialize before the host is asked. The first results then clear
        // the list and bind a new adapter, even if an earlier lazy load or refresh left another
        // mode.
        if (onListActionListener != null) {
            currentLoadMode = LOAD_MODE_INITIALIZE;
            onListActionListener.onReady();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Every Series in the list must be serializable when the bundle is written out, because
        // the list is stored as one Serializable.
        outState.putSerializable(KEY_SERIES_LIST, seriesList);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Only the attaching context can act as host here. There is no parent fragment fallback,
        // and a context without the interface throws IllegalStateException.
        if (context instanceof OnListActionListener)
            onListActionListener = (OnListActionListener) context;
        else
            throw new IllegalStateException("You Must Implement OnListActionListener To Use " + SeriesListFragment.class.getName());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The favourite request module is cancelled only if one was created, because the field
        // stays null until then.
        if (favouriteWebService != null)
            favouriteWebService.cancelWebService();

    }

    private void initializeRecyclerView(final ViewGroup layout) {

        recyclerView = (RecyclerViewEmptySupportLazyLoad) layout.findViewById(R.id.recyclerView);

        layoutManager = new RtlGridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);

        // At the end of the grid, the next results are marked as a lazy load and the host receives
        // the last series' id. With 20 series loaded and the last id 57, the host is asked for
        // items after 57.
        recyclerView.setOnLoadListener(new LazyLoaderRecyclerView.OnLoadListener() {
            @Override
            public void onLoad() {

                if (onListActionListener != null) {
                    currentLoadMode = LOAD_MODE_LAZY_LOAD;
                    onListActionListener.onLazyLoadRequest(seriesList.get(seriesList.size() - 1).id);
                }

            }
        });

    }

    private void initializeSwipeRefreshLayout(final ViewGroup layout) {

        swipeRefreshLayout = (SwipeRefreshLayout) layout.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent);

        // Pulling is left enabled here, unlike in the publisher lists. A user pull sets refresh
        // mode and asks the host for fresh data.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (onListActionListener != null){
                    currentLoadMode = LOAD_MODE_REFRESH;
                    onListActionListener.onRefreshRequest();
                }

            }
        });

    }

    private void updateRecyclerView(int mode) {

        currentLoadMode = mode;

        // Only modes 0 and 1 build and bind an adapter. Mode 2 notifies the adapter field, so it
        // relies on an earlier bind.
        if (mode == LOAD_MODE_REFRESH || mode == LOAD_MODE_INITIALIZE) {

            adapter = new RecyclerViewSeriesListAdapter(getActivity(), seriesList, new OnItemSelectListener() {
                @Override
                public void onItemSelect(int position) {

                    Bundle bundle = new Bundle();
                    // Only the series id is passed on, so the details screen receives an int under
                    // ARG_SERIES_ID rather than the series object.
                    bundle.putInt("ARG_SERIES_ID", seriesList.get(position).id);
                    IntentHelper.openActivity(getActivity(), ActivitySeriesDetails.class,bundle);

                }
            });
            recyclerView.setAdapter(adapter);

        }

        else if (mode == LOAD_MODE_LAZY_LOAD)
            adapter.notifyDataSetChanged();

    }

    public void startLoading() {
        // Posting puts the indicator change on the UI thread after queued work, so network
        // callbacks can call it directly.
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
     * The items first go through ModelFiller.fillSeries, and the list it returns is what gets
     * shown. For example, with 20 series shown, a lazy load returning 10 leaves 30 and notifies
     * the current adapter. A refresh returning 20 clears the list first, leaves 20 and binds a new
     * adapter.
     */
    public void updateSeriesList(ArrayList<Series> items) {

        ArrayList<Series> series = ModelFiller.fillSeries(items); // fill series list

        if (currentLoadMode == LOAD_MODE_INITIALIZE || currentLoadMode == LOAD_MODE_REFRESH){
            seriesList.clear(); // clear all of current data items !
            recyclerView.resetValues(); // reset all of current loading booleans !
        }

        seriesList.addAll(series);
        // The list view's loading state is ended before the adapter is rebound or notified for the
        // new items.
        recyclerView.finishLoading();
        updateRecyclerView(currentLoadMode);

    }

    private void addOrRemoveFromWebService(final int userId, final int adsId, final int position){
        favouriteWebService = new WebServiceModule<>(context, 1, WebServiceUrls.FAVOURITE_INSERT_ADS, WebServiceType.SERVER_MESSAGE, new OnRequestStateChange<ServerMessage>() {
            @Override
            public void onWaiting() {
                startLoading();
            }

            @Override
            public void onResponse(ServerMessage response) {
                stopLoading();
                updateIsFavouriteValue(position, response.result);
                Toast.makeText(context, response.message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(VolleyError e) {
                e.printStackTrace();
                stopLoading();
                DialogManager.showConnectionErrorDialogWithRetryButton(context, new OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        addOrRemoveFromWebService(userId, adsId, position);
                    }
                });
            }

            @Override
            public void onInternetConnectionError() {
                stopLoading();
                DialogManager.showInternetConnectionErrorDialog(context);
            }
        });
        favouriteWebService.addParams("userId", userId);
        favouriteWebService.addParams("adsId", adsId);
        favouriteWebService.start();
    }

    private void updateIsFavouriteValue(int position, boolean isFavourite){
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

}
