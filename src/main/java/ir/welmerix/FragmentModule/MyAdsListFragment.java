/*
 * Shows the user's own ads as a vertical list or a two-column grid, with pull-to-refresh, lazy
 * loading and per-item actions for opening, deleting and updating an ad. The host activity must
 * implement OnListActionListener. It is told when the fragment is ready and asked to refresh or
 * load more, then it pushes data back through updateAdsList or setMyAdsList. The field
 * currentLoadMode is set by the refresh and lazy-load callbacks and read by updateAdsList to
 * choose between replacing and appending. Delete and update ask for confirmation, call the web
 * service with the ad and user ids, and on a reply that contains "Message" change the list and
 * rebuild the adapter.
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

import com.android.volley.VolleyError;

import ir.welmerix.Activity.ActivityAdsDetails;
import ir.welmerix.Adapter.RecyclerViewMyAdsAdapter;
import ir.welmerix.AdapterListener.OnMyAdsListClickListener;
import ir.welmerix.CustomView.LazyLoaderRecyclerView;
import ir.welmerix.CustomView.RecyclerViewEmptySupportLazyLoad;
import ir.welmerix.Database.ModelFiller;
import ir.welmerix.Dialog.DialogManager;
import ir.welmerix.Dialog.OnDialogButtonClickListener;
import ir.welmerix.Helper.IntentHelper;
import com.ixnenix.bottomsheetmodule.LayoutManager.RtlGridLayoutManager;
import ir.welmerix.Helper.RtlLinearLayoutManager;
import ir.welmerix.Model.WebServiceModel.MyAds;
import ir.welmerix.ModelHelper.RoleManager;
import ir.welmerix.R;
import ir.welmerix.WebService.OnRequestStateChange;
import ir.welmerix.WebService.WebServiceModule;
import ir.welmerix.WebService.WebServiceType;
import ir.welmerix.WebService.WebServiceUrls;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAdsListFragment extends Fragment {
    public static final String TAG = MyAdsListFragment.class.getName();

    /**
     * Always cast to LazyLoaderRecyclerView for lazy-load registration, resetValues and
     * finishLoading.
     */
    private RecyclerViewEmptySupportLazyLoad recyclerView;
    private RecyclerViewMyAdsAdapter adapter;
    private RtlLinearLayoutManager listLayoutManager;
    /**
     * Both managers are created once per view and swapped by updateRecyclerViewMode; the grid uses
     * two columns.
     */
    private RtlGridLayoutManager gridLayoutManager;

    /**
     * The adapter is handed this same list, so deleting, moving or appending items here changes
     * what the adapter shows.
     */
    private ArrayList<MyAds> myAdsList = new ArrayList<>();
    /*
    =============
   Web Service
    =============
     */
    private WebServiceModule<String> updateMyAdsWebService;
    /**
     * Each send builds a new module here, so these fields only hold the most recent request of
     * each kind.
     */
    private WebServiceModule<String> deleteMyAdsWebService;

    /*
    =============
    Interface
    =============
     */
    private OnListActionListener onListActionListener;
    private Context context;
    private static final String KEY_MY_ADS = "KEY_MY_ADS";
    private static final String KEY_LAST_FIRST_VISIBLE_POSITION = "KEY_LAST_FIRST_VISIBLE_POSITION";
    /**
     * Holds the scroll position taken when state is saved or the layout mode changes, so the same
     * item can be scrolled back into view.
     */
    private int firstVisibleItem;
    private boolean hasRefresh = true;
    private SwipeRefreshLayout swipeRefreshLayout;
    private static final int LOAD_MODE_INITIALIZE = 0;
    private static final int LOAD_MODE_REFRESH = 1;
    private static final int LOAD_MODE_LAZY_LOAD = 2;
    /**
     * Unlike the horizontal fragment, this is not reset after updateAdsList; it changes on the
     * next refresh or lazy-load callback, or when updateRecyclerView runs, as it does after a
     * delete or update.
     */
    private int currentLoadMode = LOAD_MODE_INITIALIZE;
    /**
     * Static, so the list or grid choice is shared by all instances and outlives view and fragment
     * recreation within the process.
     */
    private static boolean isGrid = false;


    public static MyAdsListFragment getInstance() {
        MyAdsListFragment fragment = new MyAdsListFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_ads, null);
        context = getActivity();
        initializeRecyclerView(layout);
        initializeSwipeRefreshLayout(layout);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(KEY_MY_ADS)) {
                myAdsList = (ArrayList<MyAds>) savedInstanceState.getSerializable(KEY_MY_ADS);
            }
            if (savedInstanceState.containsKey(KEY_MY_ADS)) {
                firstVisibleItem = savedInstanceState.getInt(KEY_LAST_FIRST_VISIBLE_POSITION);
                // The scroll is requested before any adapter is set, and the layout manager
                // applies it at the next layout pass.
                recyclerView.getLayoutManager().scrollToPosition(firstVisibleItem);
            }
            // Rebuilds the adapter over the restored list, which also sets the load mode to
            // initialize.
            updateRecyclerView(LOAD_MODE_INITIALIZE);
        }
        return layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (onListActionListener != null) {
            onListActionListener.onReady();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // recyclerView is null if no view was ever created, and then only the list is saved.
        if (recyclerView != null) {
            if (recyclerView.getLayoutManager() instanceof RtlLinearLayoutManager) {
                firstVisibleItem = ((RtlLinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            } else if (recyclerView.getLayoutManager() instanceof RtlGridLayoutManager) {
                firstVisibleItem = ((RtlGridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            }
            // The int is boxed and stored as a Serializable, and it is read back with getInt on
            // restore.
            outState.putSerializable(KEY_LAST_FIRST_VISIBLE_POSITION, firstVisibleItem);
        }
        outState.putSerializable(KEY_MY_ADS, myAdsList);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Unlike the horizontal fragment there is no parent-fragment fallback: a host that is not
        // a listener makes attach fail.
        if (!(context instanceof OnListActionListener))
            throw new IllegalStateException("You Must Implement OnListActionListener To Use " + MyAdsListFragment.class.getName());
        onListActionListener = (OnListActionListener) context;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so that the refresh and lazy-load callbacks, which check for null, do nothing
        // after destroy.
        onListActionListener = null;
    }

    private void initializeRecyclerView(ViewGroup layout) {
        recyclerView = (RecyclerViewEmptySupportLazyLoad) layout.findViewById(R.id.recyclerView);
        listLayoutManager = new RtlLinearLayoutManager(getActivity());
        gridLayoutManager = new RtlGridLayoutManager(getActivity(), 2);
        if (isGrid)
            recyclerView.setLayoutManager(gridLayoutManager);
        else
            recyclerView.setLayoutManager(listLayoutManager);
        // When the view is recreated but the fragment survives, the existing adapter is attached
        // again, so items show before any new data arrives.
        if (adapter != null)
            recyclerView.setAdapter(adapter);
        ((LazyLoaderRecyclerView) recyclerView).setOnLoadListener(new LazyLoaderRecyclerView.OnLoadListener() {
            @Override
            public void onLoad() {
                if (onListActionListener != null) {
                    currentLoadMode = LOAD_MODE_LAZY_LOAD;
                    // Asks for the page after the last item's id; the mode is set first so that
                    // the coming updateAdsList appends.
                    onListActionListener.onLazyLoadRequest(myAdsList.get(myAdsList.size() - 1).getId());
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
                    // Marks the next updateAdsList as a refresh, which clears the list before
                    // adding the new items.
                    currentLoadMode = LOAD_MODE_REFRESH;
                    onListActionListener.onRefreshRequest();
                }
            }
        });
    }

    private void updateRecyclerView(int loadMode) {
        // A new click listener is made on every update and kept in the field, so
        // updateRecyclerViewMode can reuse it; positions index directly into myAdsList.
        onMyAdsListClickListener = new OnMyAdsListClickListener() {

            @Override
            public void onItemClicked(int position) {
                Bundle bundle = new Bundle();
                bundle.putInt(ActivityAdsDetails.ARG_ADS_ID, myAdsList.get(position).getId());
                IntentHelper.openActivity(getActivity(), ActivityAdsDetails.class, bundle);
            }

            @Override
            public void onEditClicked(int position) {

            }

            @Override
            public void onDeleteClicked(int position) {
                deleteAds(position);
            }

            @Override
            public void onUpdateClicked(int position) {
                updateAds(position);
            }

            @Override
            public void onExchangeClicked(int position) {

            }
        };
        currentLoadMode = loadMode;
        // Refresh and initialize both build a new adapter, and lazy load only notifies the
        // existing one, which must therefore already exist.
        if (loadMode == LOAD_MODE_REFRESH || loadMode == LOAD_MODE_INITIALIZE) {
            adapter = new RecyclerViewMyAdsAdapter(getActivity(), myAdsList, onMyAdsListClickListener);
            recyclerView.setAdapter(adapter);
        } else if (loadMode == LOAD_MODE_LAZY_LOAD) {
            adapter.notifyDataSetChanged();
        }

    }

    public void startLoading() {
        // The change is posted to the view's queue and runs on the UI thread after pending work,
        // so it can be called from the web-service callbacks and before the first layout.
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
     * Replaces the list in initialize or refresh mode and appends in lazy-load mode, then finishes
     * the loader and refreshes the view in the same mode.
     */
    public void updateAdsList(ArrayList<MyAds> myAdsList) {
        ArrayList<MyAds> fillMyAdsList = ModelFiller.fillMyAdsList(myAdsList);
        if (currentLoadMode == LOAD_MODE_LAZY_LOAD) {
            // lazy load appends to the current list
        } else if (currentLoadMode == LOAD_MODE_INITIALIZE || currentLoadMode == LOAD_MODE_REFRESH) {
            // Cleared in place so the adapter's reference stays valid, and the lazy loader is
            // reset for a new sequence.
            this.myAdsList.clear();
            ((LazyLoaderRecyclerView) recyclerView).resetValues();
        }
        this.myAdsList.addAll(fillMyAdsList);
        ((LazyLoaderRecyclerView) recyclerView).finishLoading();
        updateRecyclerView(currentLoadMode);
    }

    /**
     * Always replaces the list whatever the mode, but the view update still follows
     * currentLoadMode, so in lazy-load mode the existing adapter is only notified.
     */
    public void setMyAdsList(ArrayList<MyAds> myAdsList) {
        ArrayList<MyAds> fillMyAdsList = ModelFiller.fillMyAdsList(myAdsList);
        this.myAdsList.clear();
        ((LazyLoaderRecyclerView) recyclerView).resetValues();
        this.myAdsList.addAll(fillMyAdsList);
        ((LazyLoaderRecyclerView) recyclerView).finishLoading();
        updateRecyclerView(currentLoadMode);
    }

    public boolean isGrid() {
        return isGrid;
    }

    /**
     * Example: in list mode with item 7 first visible, switching to grid scrolls the grid to item
     * 7, which in two columns sits in the fourth row beside item 6. A new adapter is then built
     * with the saved click listener.
     */
    public void updateRecyclerViewMode(boolean isGrid) {
        // Setting the static flag means any instance created later also starts in this mode.
        MyAdsListFragment.isGrid = isGrid;
        if (recyclerView.getLayoutManager() instanceof RtlLinearLayoutManager) {
            firstVisibleItem = ((RtlLinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        } else if (recyclerView.getLayoutManager() instanceof RtlGridLayoutManager) {
            firstVisibleItem = ((RtlGridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        }
        if (isGrid) {
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.getLayoutManager().scrollToPosition(firstVisibleItem);
        } else {
            recyclerView.setLayoutManager(listLayoutManager);
            recyclerView.getLayoutManager().scrollToPosition(firstVisibleItem);
        }
        adapter = new RecyclerViewMyAdsAdapter(getActivity(), myAdsList, onMyAdsListClickListener);
        recyclerView.setAdapter(adapter);
    }

    /*
    ==================================
    ====      Service Request       ==
    ==================================
     */
    private void deleteAds(final int position) {
        String title = "حذف آگهی";
        String description = "آیا با حذف این آگهی موافق هستید؟";
        // The delete request is sent only when the dialog's button is pressed; dismissing the
        // dialog does nothing.
        DialogManager.showQuestionDialog(context, title, description, new OnDialogButtonClickListener() {
            @Override
            public void onButtonClick() {
                sendAdsDeleteRequestToServer(position);
            }
        });
    }

    private void updateAds(final int position) {
        // The ad's isUpdatable flag decides whether the confirmation is shown; otherwise only a
        // short toast appears and no request is made.
        if (myAdsList.get(position).isUpdatable) {
            String title = "بروزرسانی آگهی";
            String description = "آیا با بروز رسانی این آگهی موافق هستید؟\n(درصورت بروزرسانی ، تا یک ساعت قادر به بروز رسانی نیستید)";
            DialogManager.showQuestionDialog(context, title, description, new OnDialogButtonClickListener() {
                @Override
                public void onButtonClick() {
                    sendUpdateAdsRequestToServer(position);
                }
            });
        } else {
            Toast.makeText(getContext(), "در حال حاظر قابل بروز رسانی نمی باشد.", Toast.LENGTH_SHORT).show();
        }
    }

    private void sendAdsDeleteRequestToServer(final int position) {
        deleteMyAdsWebService = new WebServiceModule<>(context, 1
                , WebServiceUrls.DELETE_FROM_MY_ADS
                , WebServiceType.STRING, new OnRequestStateChange<String>() {
            @Override
            public void onWaiting() {
                startLoading();
            }

            @Override
            public void onResponse(String webServiceResponseModel) {
                stopLoading();
                try {
                    JSONObject jsonObject = new JSONObject(webServiceResponseModel);
                    // Only a reply that has a "Message" key changes anything; any other JSON reply
                    // is ignored without feedback.
                    if (jsonObject.has("Message")) {
                        String message = jsonObject.getString("Message");
                        // Returns before touching the list if the fragment is no longer attached,
                        // so the removal is skipped in that case.
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        // Removes by the position captured when the item was clicked, then
                        // rebuilds the adapter and sets the mode to initialize.
                        myAdsList.remove(position);
                        updateRecyclerView(LOAD_MODE_INITIALIZE);
                        String description = "آگهی شما با موفقیت حذف گردید.";
                        DialogManager.showLoggerDialog(context, "حذف آگهی", description);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                volleyError.printStackTrace();
                stopLoading();
                DialogManager.showConnectionErrorDialogWithRetryButton(context, new OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        // Retry resends the delete for the same captured position.
                        sendAdsDeleteRequestToServer(position);
                    }
                });
            }

            @Override
            public void onInternetConnectionError() {
                DialogManager.showInternetConnectionErrorDialog(context);
            }
        });
        // Parameters are added after the module is built and before start(): the ad id from the
        // list entry and the current user's id from RoleManager.
        deleteMyAdsWebService.addParams("AdsID", "" + myAdsList.get(position).id);
        deleteMyAdsWebService.addParams("UserID", "" + RoleManager.with(getContext()).getUser().getId());
        deleteMyAdsWebService.start();
    }

    private void sendUpdateAdsRequestToServer(final int position) {
        updateMyAdsWebService = new WebServiceModule<>(context, 1
                , WebServiceUrls.UP_TO_DATE_FROM_MY_ADS
                , WebServiceType.STRING, new OnRequestStateChange<String>() {
            @Override
            public void onWaiting() {
                startLoading();
            }

            @Override
            public void onResponse(String webServiceResponseModel) {
                stopLoading();
                try {
                    JSONObject jsonObject = new JSONObject(webServiceResponseModel);
                    if (jsonObject.has("Message")) {
                        String message = jsonObject.getString("Message");
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        String description = "آگهی شما با موفقیت بروزرسانی شد.";
                        DialogManager.showLoggerDialog(context, "بروزرسانی آگهی", description);
                        // The updated ad is marked not updatable and moved to the front; for
                        // example, the ad at position 3 goes to 0 and ads 0 to 2 shift to 1 to 3.
                        MyAds myAds = myAdsList.get(position);
                        myAds.isUpdatable = false;
                        myAdsList.remove(position);
                        myAdsList.add(0, myAds);
                        updateRecyclerView(LOAD_MODE_INITIALIZE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed as JSON is handled like a connection error and
                    // offers a retry, unlike the delete path, which only prints the trace.
                    DialogManager.showConnectionErrorDialogWithRetryButton(context, new OnDialogButtonClickListener() {
                        @Override
                        public void onButtonClick() {
                            sendUpdateAdsRequestToServer(position);
                        }
                    });
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                volleyError.printStackTrace();
                stopLoading();
                DialogManager.showConnectionErrorDialogWithRetryButton(context, new OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        // Retry resends the update for the same captured position.
                        sendUpdateAdsRequestToServer(position);
                    }
                });
            }

            @Override
            public void onInternetConnectionError() {
                DialogManager.showInternetConnectionErrorDialog(context);
            }
        });
        updateMyAdsWebService.addParams("AdsID", "" + myAdsList.get(position).id);
        updateMyAdsWebService.addParams("UserID", "" + RoleManager.with(getContext()).getUser().getId());
        updateMyAdsWebService.start();
    }

    public void setHasRefresh(boolean hasRefresh) {
        this.hasRefresh = hasRefresh;
        // Turning this off disables the pull gesture; the layout only exists after onCreateView,
        // so the call must come after that.
        swipeRefreshLayout.setEnabled(hasRefresh);
    }

    /*
    ==================================
    ====         Listener           ==
    ==================================
     */
    private OnMyAdsListClickListener onMyAdsListClickListener;

}
