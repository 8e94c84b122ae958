/*
 * Shows ads in a lazy-loading recycler view with swipe-to-refresh, as a list or a two-column grid,
 * and lets the user toggle an ad's favourite state through a POST request. The host activity must
 * implement OnListActionListener. The fragment calls onReady once the activity exists, and asks
 * the host for data through onRefreshRequest and onLazyLoadRequest; the host pushes the results
 * back through updateAdsList or setAdsList. currentLoadMode records which kind of request is
 * pending, so an update either replaces or appends items, and either rebuilds the adapter or only
 * notifies it. The items, the placeholder flag and the first visible position are saved with the
 * instance state and restored in onCreateView.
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
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import ir.welmerix.Activity.ActivityAdsDetails;
import ir.welmerix.Activity.ActivityAuthentication;
import ir.welmerix.Adapter.RecyclerViewAdsListAdapter;
import ir.welmerix.AdapterListener.OnAdsListClickListener;
import ir.welmerix.CustomView.LazyLoaderRecyclerView;
import ir.welmerix.CustomView.RecyclerViewEmptySupportLazyLoad;
import ir.welmerix.Database.ModelFiller;
import ir.welmerix.Dialog.DialogManager;
import ir.welmerix.Dialog.OnDialogButtonClickListener;
import ir.welmerix.Helper.IntentHelper;
import ir.welmerix.Helper.PersianSnackBar;
import com.ixnenix.bottomsheetmodule.LayoutManager.RtlGridLayoutManager;
import ir.welmerix.Helper.RtlLinearLayoutManager;
import ir.welmerix.Model.WebServiceModel.Ads;
import ir.welmerix.Model.WebServiceModel.ServerMessage;
import ir.welmerix.ModelHelper.RoleManager;
import ir.welmerix.R;
import ir.welmerix.WebService.OnRequestStateChange;
import ir.welmerix.WebService.WebServiceModule;
import ir.welmerix.WebService.WebServiceType;
import ir.welmerix.WebService.WebServiceUrls;

import java.util.ArrayList;

public class AdsListFragment extends Fragment {
    public static final String TAG = AdsListFragment.class.getName();

    /**
     * Static, so every instance of this fragment in the process shares one list/grid choice, and
     * it outlives recreation of the fragment; updateRecyclerViewMode writes it.
     */
    private static boolean isGrid = false;

    /**
     * Host callback, set in onAttach and cleared in onDestroy; every call site checks it for null
     * first.
     */
    private OnListActionListener onListActionListener;

    private RecyclerViewEmptySupportLazyLoad recyclerView;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * The adapter is built over this same list object, so clear and addAll here become visible
     * after a notify or a new adapter. The restore path replaces it with the deserialized list.
     */
    private ArrayList<Ads> adsList = new ArrayList<>();

    private RecyclerViewAdsListAdapter adapter;

    private static final String KEY_ADS = "KEY_ADS";

    private static final String KEY_HAS_PLACE_HOLDER = "KEY_HAS_PLACE_HOLDER";

    private static final String KEY_LAST_FIRST_VISIBLE_POSITION = "KEY_LAST_FIRST_VISIBLE_POSITION";

    /**
     * Kept here as well as on the recycler view so that it can be saved in onSaveInstanceState.
     */
    private boolean hasPlaceHolder = true;

    /**
     * Last captured first visible position, carried across save/restore and across list/grid
     * switches.
     */
    private int firstVisibleItem;

    private RtlLinearLayoutManager listLayoutManager;

    private RtlGridLayoutManager gridLayoutManager;

    private OnAdsListClickListener onAdsListClickListener;

    /**
     * Holds only the latest favourite request, so that onDestroy can cancel it; each favourite
     * click replaces it.
     */
    private WebServiceModule<ServerMessage> favouriteWebService;

    /**
     * Captured in onCreateView, and used by the web-service callbacks for toasts and dialogs.
     */
    private Context context;

    /**
     * Load modes: initialize and refresh replace the list and rebuild the adapter, while lazy load
     * appends items and only notifies the adapter.
     */
    private static final int LOAD_MODE_INITIALIZE = 0;

    private static final int LOAD_MODE_REFRESH = 1;

    private static final int LOAD_MODE_LAZY_LOAD = 2;

    /**
     * Set just before asking the host for data, so the following updateAdsList knows how to merge
     * the response.
     */
    private int currentLoadMode = LOAD_MODE_INITIALIZE;


    /**
     * Takes no arguments; the items arrive later through updateAdsList or setAdsList.
     */
    public static AdsListFragment getInstance() {
        return new AdsListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_ads, null);
        context = getActivity();
        initializeRecyclerView(layout);
        initializeSwipeRefreshLayout(layout);

        // On a first creation no adapter is set here; the list only appears once the host pushes
        // data.
        if (savedInstanceState != null) {// if this method is called for changing configuration

            if (savedInstanceState.containsKey(KEY_ADS))
                adsList = (ArrayList<Ads>) savedInstanceState.getSerializable(KEY_ADS);

            if (savedInstanceState.containsKey(KEY_HAS_PLACE_HOLDER)) {
                hasPlaceHolder = savedInstanceState.getBoolean(KEY_HAS_PLACE_HOLDER);
                recyclerView.setHasPlaceHolder(hasPlaceHolder);
            }

            // The position was stored as a serializable Integer and is read back with getInt,
            // which gives 0 when the key is absent. Scrolling happens on the layout manager chosen
            // in initializeRecyclerView.
            if (savedInstanceState.containsKey(KEY_ADS)) {
                firstVisibleItem = savedInstanceState.getInt(KEY_LAST_FIRST_VISIBLE_POSITION);
                recyclerView.getLayoutManager().scrollToPosition(firstVisibleItem);
            }

            // Rebuilds the adapter over the restored list with the click listener.
            updateRecyclerView(LOAD_MODE_INITIALIZE);
        }
        return layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Tells the host that the view and activity are ready, so it can start requesting data.
        if (onListActionListener != null) {
            onListActionListener.onReady();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (recyclerView != null) {
            // Either manager can be active, depending on isGrid, so both types are checked to read
            // the position.
            if (recyclerView.getLayoutManager() instanceof RtlLinearLayoutManager)
                firstVisibleItem = ((RtlLinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            else if (recyclerView.getLayoutManager() instanceof RtlGridLayoutManager)
                firstVisibleItem = ((RtlGridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

            outState.putSerializable(KEY_LAST_FIRST_VISIBLE_POSITION, firstVisibleItem);
        }

        // The whole list is serialized, so it is available on recreation without a new request.
        outState.putSerializable(KEY_ADS, adsList);

        outState.putBoolean(KEY_HAS_PLACE_HOLDER, hasPlaceHolder);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fails fast when the host cannot receive refresh and lazy-load requests.
        if (context instanceof OnListActionListener)
            onListActionListener = (OnListActionListener) context;
        else
            throw new IllegalStateException("You Must Implement OnListActionListener" +
                    " To Use " + AdsListFragment.class.getName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the latest favourite request, if there is one, and drops the host so that later
        // refresh and lazy-load callbacks skip it.
        if (favouriteWebService != null)
            favouriteWebService.cancelWebService();
        onListActionListener = null;
    }

    /**
     * Binds the recycler view and picks the layout manager from the shared isGrid flag.
     */
    private void initializeRecyclerView(ViewGroup layout) {
        recyclerView = (RecyclerViewEmptySupportLazyLoad) layout.findViewById(R.id.recyclerView);

        // Both managers are created once per view and reused on every mode switch.
        listLayoutManager = new RtlLinearLayoutManager(getActivity());

        gridLayoutManager = new RtlGridLayoutManager(getActivity(), 2);

        if (isGrid)
            recyclerView.setLayoutManager(gridLayoutManager);
        else
            recyclerView.setLayoutManager(listLayoutManager);

        // An adapter survives when the fragment instance outlives its view, so it is reattached to
        // the new recycler view.
        if (adapter != null)
            recyclerView.setAdapter(adapter);

        // Asks the host for the items after the id of the last loaded ad. For example, if the last
        // item has id 57, the host receives 57. Mode is set to lazy load first so the response is
        // appended. This expects adsList to hold at least one item when the view triggers a load.
        recyclerView.setOnLoadListener(new LazyLoaderRecyclerView.OnLoadListener() {
            @Override
            public void onLoad() {
                if (onListActionListener != null) {
                    currentLoadMode = LOAD_MODE_LAZY_LOAD;
                    onListActionListener.onLazyLoadRequest(adsList.get(adsList.size() - 1).getId());
                }
            }
        });
    }

    private void initializeSwipeRefreshLayout(ViewGroup layout) {
        swipeRefreshLayout = (SwipeRefreshLayout) layout.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent);
        // Marks the pending response as a refresh, so updateAdsList clears the list before adding
        // the new items.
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

    /**
     * Builds a new click listener on each call; only the initialize and refresh branches hand it
     * to a new adapter, while lazy load keeps the adapter's earlier listener, which reads the same
     * adsList field.
     */
    private void updateRecyclerView(final int loadMode) {

        onAdsListClickListener = new OnAdsListClickListener() {
            @Override
            public void onItemClick(int adsId, int position) {
                Bundle bundle = new Bundle();
                // The id is read from adsList at the clicked position rather than taken from the
                // adsId parameter.
                bundle.putInt(ActivityAdsDetails.ARG_ADS_ID, adsList.get(position).getId());
                IntentHelper.openActivity(getActivity(), ActivityAdsDetails.class, bundle);
            }

            @Override
            public void onFavouriteButtonClick(int adsId, int position) {

                // Logged-in users toggle the favourite on the server; other users get a snackbar
                // whose action opens the authentication activity.
                if (RoleManager.with(getContext()).isUserLoggedIn()) {
                    addOrRemoveFromWebService(RoleManager.with(getContext()).getUser().getId(), adsId, position);
                } else {
                    PersianSnackBar.with((ViewGroup) getActivity().getWindow().getDecorView().getRootView())
                            .message("\u0634\u0645\u0627 \u062f\u0631 \u062d\u0633\u0627\u0628 \u06a9\u0627\u0631\u0628\u0631\u06cc \u062e\u0648\u062f \u0648\u0627\u0631\u062f \u0646\u0634\u062f\u0647 \u0627\u06cc\u062f.")
                            .duration(0)
                            .action("\u0648\u0631\u0648\u062f", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    IntentHelper.openActivity(getContext(), ActivityAuthentication.class);
                                }
                            }).build().show();
                }
            }
        };

        currentLoadMode = loadMode;

        switch (loadMode) {

            case LOAD_MODE_REFRESH:
            case LOAD_MODE_INITIALIZE:
                adapter = new RecyclerViewAdsListAdapter(getActivity(), adsList, onAdsListClickListener, isGrid);
                recyclerView.setAdapter(adapter);
                break;
            case LOAD_MODE_LAZY_LOAD:
                // Lazy load relies on an adapter from an earlier initialize or refresh; the new
                // items are already in the shared list, so a notify is enough.
                adapter.notifyDataSetChanged();
                break;
        }
    }

    public void startLoading() {
        // Posted to the view's message queue so the change runs on the UI thread after any pending
        // layout.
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
     * Filters the response through ModelFiller, then replaces or appends depending on
     * currentLoadMode. For example, with 20 items shown and 10 received: a lazy load gives 30
     * items, and a refresh gives 10.
     */
    public void updateAdsList(ArrayList<Ads> adsList) {
        ArrayList<Ads> fillAdsList = ModelFiller.fillAdsList(adsList);

        if (currentLoadMode == LOAD_MODE_LAZY_LOAD) {
            // add loaded item to the end of list
        } else if (currentLoadMode == LOAD_MODE_INITIALIZE || currentLoadMode == LOAD_MODE_REFRESH) {
            // clear list and reset recyclerView
            this.adsList.clear();
            recyclerView.resetValues();
        }

        this.adsList.addAll(fillAdsList);
        recyclerView.finishLoading();
        updateRecyclerView(currentLoadMode);
    }

    /**
     * Always replaces the items but keeps currentLoadMode. If that mode is lazy load, the existing
     * adapter is only notified over the new contents.
     */
    public void setAdsList(ArrayList<Ads> adsList) {
        ArrayList<Ads> fillAdsList = ModelFiller.fillAdsList(adsList);
        this.adsList.clear();
        recyclerView.resetValues();
        this.adsList.addAll(fillAdsList);
        recyclerView.finishLoading();
        updateRecyclerView(currentLoadMode);
    }

    /**
     * Posts the user id and ad id; the reply's result flag becomes the item's new favourite state.
     * The swipe spinner serves as the progress indicator for the request.
     */
    private void addOrRemoveFromWebService(final int userId, final int adsId, final int position) {

        favouriteWebService = new WebServiceModule<>(context,
                Request.Method.POST,
                WebServiceUrls.FAVOURITE_INSERT_ADS,
                WebServiceType.SERVER_MESSAGE,
                new OnRequestStateChange<ServerMessage>() {
                    @Override
                    public void onWaiting() {
                        startLoading();
                    }

                    @Override
                    public void onResponse(ServerMessage serverMessage) {
                        stopLoading();

                        // Writes the server's state to the item with the requested ad id.
                        for (int i = 0; i < adsList.size(); i++) {
                            if (adsList.get(i).getId() == adsId)
                                updateIsFavouriteValue(i, serverMessage.result);
                        }

                        Toast.makeText(context, serverMessage.message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        error.printStackTrace();
                        stopLoading();
                        DialogManager.showConnectionErrorDialogWithRetryButton(context, new OnDialogButtonClickListener() {
                            @Override
                            public void onButtonClick() {
                                // Retry builds a fresh request with the same arguments, which
                                // replaces favouriteWebService.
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

    /**
     * Changes the model in place, then redraws the whole list through the adapter.
     */
    private void updateIsFavouriteValue(int position, boolean isFavorite) {
        // update dataSource
        adsList.get(position).setIsFavorite(isFavorite);

        // update ui
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    public boolean isGrid() {
        return isGrid;
    }

    /**
     * Captures the first visible position from the current manager, swaps the manager and scrolls
     * back to that position. For example, viewing item 14 in the list shows the grid starting at
     * item 14. The adapter is rebuilt because it takes the grid flag at construction.
     */
    public void updateRecyclerViewMode(boolean isGrid) {
        this.isGrid = isGrid;

        if (recyclerView.getLayoutManager() instanceof RtlLinearLayoutManager)
            firstVisibleItem = ((RtlLinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        else if (recyclerView.getLayoutManager() instanceof RtlGridLayoutManager)
            firstVisibleItem = ((RtlGridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

        if (isGrid) {
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.getLayoutManager().scrollToPosition(firstVisibleItem);
        } else {
            recyclerView.setLayoutManager(listLayoutManager);
            recyclerView.getLayoutManager().scrollToPosition(firstVisibleItem);
        }

        adapter = new RecyclerViewAdsListAdapter(getActivity(), adsList, onAdsListClickListener, isGrid);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Also stored in the field so that it survives through onSaveInstanceState.
     */
    public void setHasPlaceHolder(boolean hasPlaceHolder) {
        this.hasPlaceHolder = hasPlaceHolder;
        recyclerView.setHasPlaceHolder(hasPlaceHolder);
    }

    public boolean isHasPlaceHolder() {
        return hasPlaceHolder;
    }

}
