/*
 * Shows the signed-in user's ads in a pull-to-refresh list that loads more as it scrolls, and lets
 * the user open, delete, bump to the top, edit or exchange each ad. getMyAdsFromServer posts a
 * cursor, the user id and a status filter. Its response either replaces myAdsPage or is appended
 * to it, depending on the load mode, and then updateRecyclerView either rebuilds the adapter or
 * just notifies it. myAdsPage is the shared state: adapter positions index straight into its list,
 * and it goes into the saved instance state so that a recreated view can skip the network. Each
 * request object is kept in a field so onDestroy can cancel it.
 */
package ir.welmerix.FragmentModule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import ir.welmerix.Activity.ActivityAdsDetails;
import ir.welmerix.Activity.ActivityEditAds;
import ir.welmerix.Activity.ActivityExchange;
import ir.welmerix.Adapter.RecyclerViewMyAdsAdapter;
import ir.welmerix.AdapterListener.OnMyAdsListClickListener;
import ir.welmerix.AppController.Application;
import ir.welmerix.CustomView.LazyLoaderRecyclerView;
import ir.welmerix.CustomView.RecyclerViewEmptySupportLazyLoad;
import ir.welmerix.Database.ManagerDatabase;
import ir.welmerix.Database.ModelFiller;
import ir.welmerix.Dialog.BuilderDialogList;
import ir.welmerix.Dialog.DialogManager;
import ir.welmerix.Dialog.OnDialogButtonClickListener;
import ir.welmerix.Helper.IntentHelper;
import ir.welmerix.Model.WebServiceModel.MyAds;
import ir.welmerix.Model.WebServiceModel.MyAdsPage;
import ir.welmerix.Model.WebServiceModel.SimpleListItem;
import ir.welmerix.ModelHelper.RoleManager;
import ir.welmerix.R;
import ir.welmerix.WebService.OnRequestStateChange;
import ir.welmerix.WebService.WebServiceModule;
import ir.welmerix.WebService.WebServiceType;
import ir.welmerix.uicomponent.View.MainTextView;
import ir.welmerix.WebService.WebServiceUrls;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAdsFragment extends BaseFragment {

    /**
     * Lazy-loading list whose onLoad callback asks for the next page, starting after the last
     * loaded ad.
     */
    private RecyclerViewEmptySupportLazyLoad recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Holds both the list and the summary title. It stays null until the first response or a
     * restore from the saved state.
     */
    private MyAdsPage myAdsPage;
    private Context context;
    /**
     * The three request fields are overwritten on every call, so onDestroy can cancel only the
     * most recent request of each kind.
     */
    private WebServiceModule<MyAdsPage> myAdsListWebService;
    private WebServiceModule<String> deleteMyAdsWebService;
    private WebServiceModule<String> updateMyAdsWebService;
    private MainTextView txtAdsSummary;
    private SwipeRefreshLayout swipeRefreshLayout;
    private static final String KEY_MY_ADS = "KEY_MY_ADS";
    private RecyclerView.Adapter adapter;
    /**
     * Sent as TopAdsID whenever loading should start from the top rather than continue after an
     * ad.
     */
    private static final int DEFAULT_TOP_ADS_ID = 0;
    private static final int DEFAULT_ENTITY_STATUS = 0;
    /**
     * Status filter sent with every list request. showFilteringOption changes it, and refresh,
     * lazy load and the exchange result all reuse it.
     */
    private int currentEntityStatusId = DEFAULT_ENTITY_STATUS;
    /**
     * Initialize and refresh replace the whole list and build a new adapter. Lazy load appends to
     * the existing list and only notifies the adapter.
     */
    private static final int LOAD_MODE_INITIALIZE = 0;
    private static final int LOAD_MODE_REFRESH = 1;
    private static final int LOAD_MODE_LAZY_LOAD = 2;

    public MyAdsFragment() {
    }

    public static MyAdsFragment newInstance() {
        MyAdsFragment fragment = new MyAdsFragment();
        return fragment;
    }

    @Override
    public String getFragmentName() {
        return "آگهی های من";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_my_ads, null);
        // Cached for the dialogs and web service modules, which are created later inside
        // callbacks.
        context = getActivity();
        initializingUiComponent(layout);
        initializingSwipeRefreshLayout(layout);
        // A page in the restored bundle is reused as is. Otherwise the first page is fetched with
        // the current filter.
        if (savedInstanceState == null || savedInstanceState.getSerializable(KEY_MY_ADS) == null) {
            getMyAdsFromServer(DEFAULT_TOP_ADS_ID, currentEntityStatusId, LOAD_MODE_INITIALIZE);
        } else {
            if (savedInstanceState.containsKey(KEY_MY_ADS)) {
                myAdsPage = (MyAdsPage) savedInstanceState.getSerializable(KEY_MY_ADS);
                // The restore path builds the adapter and the summary directly, with no request
                // and no spinner.
                updateRecyclerView(LOAD_MODE_INITIALIZE);
                updateAdsSummary(myAdsPage.title);
            }
        }

        return layout;
    }

    public void initializingUiComponent(ViewGroup layout) {
        recyclerView = (RecyclerViewEmptySupportLazyLoad) layout.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOnLoadListener(new LazyLoaderRecyclerView.OnLoadListener() {
            @Override
            public void onLoad() {
                // The id of the last item is the cursor for the next page. For example, with ids
                // 40, 37 and 31 loaded, TopAdsID 31 is sent and the result is appended.
                int lastAdsId = myAdsPage.myAdsList.get(myAdsPage.myAdsList.size() - 1).id;
                getMyAdsFromServer(lastAdsId, currentEntityStatusId, LOAD_MODE_LAZY_LOAD);
            }
        });
        txtAdsSummary = (MainTextView) layout.findViewById(R.id.txtMyAdsOnlinePackageSummary);
    }

    private void updateAdsSummary(String adsSummary) {
        // The summary view is only made visible once a page is available.
        txtAdsSummary.setVisibility(View.VISIBLE);
        txtAdsSummary.setText(adsSummary);
    }

    public void initializingSwipeRefreshLayout(ViewGroup layout) {
        swipeRefreshLayout = (SwipeRefreshLayout) layout.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                handleRefreshing();
            }
        });
    }

    private void updateRecyclerView(int loadMode) {
        // A fresh adapter is bound to the current list object. Delete and update change that list
        // and then pass LOAD_MODE_INITIALIZE here to rebuild it.
        if (loadMode == LOAD_MODE_REFRESH || loadMode == LOAD_MODE_INITIALIZE) {
            adapter = new RecyclerViewMyAdsAdapter(getActivity(), myAdsPage.myAdsList, new OnMyAdsListClickListener() {
                @Override
                public void onItemClicked(int position) {
                    handleOnItemClick(position);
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
                     // Both branches open ActivityExchange for a result with the ad under
                     // ARG_MY_ADS. A RESULT_OK coming back reloads the list in onActivityResult.
                     if(myAdsPage.myAdsList.get(position).isExchangeAble()) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ARG_MY_ADS", myAdsPage.myAdsList.get(position));
                        Intent intent = new Intent(getActivity(), ActivityExchange.class);
                        if (bundle != null) {
                            intent.putExtras(bundle);
                        }
                        startActivityForResult(intent, ActivityExchange.REQUEST_ID);

                    } else {

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ARG_MY_ADS", myAdsPage.myAdsList.get(position));
                        Intent intent = new Intent(getActivity(), ActivityExchange.class);
                        if (bundle != null) {
                            intent.putExtras(bundle);
                        }
                        startActivityForResult(intent, ActivityExchange.REQUEST_ID);

                    }

                }

                @Override
                public void onEditClicked(int position) {
                    Bundle bundle = new Bundle();
                    // Editing passes only the id and does not ask for a result, so the list is not
                    // reloaded after returning from the editor.
                    bundle.putSerializable("ARG_ADS_ID", myAdsPage.myAdsList.get(position).getId());
                    IntentHelper.openActivity(getActivity(), ActivityEditAds.class, bundle);
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            if (loadMode == LOAD_MODE_LAZY_LOAD) {
                // The adapter already holds the same list object that lazy load extended with
                // addAll, so a notify is enough to show the new rows.
                adapter.notifyDataSetChanged();
            }
        }

    }

    private void startLoading() {
        // Posted through Application.handler, so the spinner change runs as a queued task instead
        // of inside the web service callback.
        Application.handler.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    private void stopLoading() {
        // Also ends the recycler's own lazy-load state, so that both the swipe spinner and the
        // bottom loader stop on every response or error.
        if (recyclerView.isLoading())
            recyclerView.finishLoading();
        Application.handler.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void handleRefreshing() {
        // Pull-to-refresh restarts from the top but keeps the current status filter.
        getMyAdsFromServer(DEFAULT_TOP_ADS_ID, currentEntityStatusId, LOAD_MODE_REFRESH);
    }

    private void handleOnItemClick(int position) {
        // only ads with status 5 are shown in the details screen
        if (myAdsPage.myAdsList.get(position).statusID == 5) {
            Bundle bundle = new Bundle();
            bundle.putInt(ActivityAdsDetails.ARG_ADS_ID, myAdsPage.myAdsList.get(position).id);
            IntentHelper.openActivity(getActivity(), ActivityAdsDetails.class, bundle);
        } else {
            Toast.makeText(getContext(), "آگهی شما در حال نمایش نیست", Toast.LENGTH_SHORT).show();
        }
    }

    private void deleteAds(final int position) {
        String title = "حذف آگهی";
        String description = "آیا با حذف این آگهی موافق هستید؟";
        // The delete request is sent only after the user confirms in the question dialog.
        DialogManager.showQuestionDialog(context, title, description, new OnDialogButtonClickListener() {
            @Override
            public void onButtonClick() {
                sendAdsDeleteRequestToServer(position);
            }
        });
    }

    private void updateAds(final int position) {

        // isUpdatable gates the bump. After a successful update it is set to false locally, so a
        // second tap only shows the toast.
        if(myAdsPage.myAdsList.get(position).isUpdatable) {
            String title = "بروزرسانی آگهی";
            String description = "آیا با بروز رسانی این آگهی موافق هستید؟\n" +
                    "(درصورت بروزرسانی ، تا یک ساعت قادر به بروز رسانی نیستید)";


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

    /**
     * sends request to server and receives <code>myAds</code> list that belongs to current user ,<br>
     * then adds them to <code>myAdsList</code><br>
     *
     * @param topAdsId - id of the last loaded ads, or 0 to load from the beginning
     */
    private void getMyAdsFromServer(int topAdsId, int entityStatusId, int loadMode) {
        // A new module is built for each call. The callbacks capture topAdsId, entityStatusId and
        // loadMode, so a retry repeats exactly the same request.
        myAdsListWebService = new WebServiceModule<MyAdsPage>(context, Request.Method.POST, WebServiceUrls.MY_ADS, WebServiceType.MY_ADS_PAGE, new OnRequestStateChange<MyAdsPage>() {
            @Override
            public void onWaiting() {
                startLoading();
            }

            @Override
            public void onResponse(MyAdsPage myAds) {
                stopLoading();
                // Initialize and refresh discard the old page entirely. resetValues returns the
                // lazy-load recycler to its starting state for the new list.
                if (loadMode == LOAD_MODE_REFRESH || loadMode == LOAD_MODE_INITIALIZE) {
                    myAdsPage = myAds;
                    // Every list taken from the server passes through ModelFiller before it is
                    // stored, on both the replace path and the append path.
                    myAdsPage.myAdsList = ModelFiller.fillMyAdsList(myAdsPage.myAdsList);
                    recyclerView.resetValues();
                }
                if (loadMode == LOAD_MODE_LAZY_LOAD) {
                    // Only the new items are kept from a lazy-load response, so the title shown
                    // stays the one from the page that was loaded first.
                    myAdsPage.myAdsList.addAll(ModelFiller.fillMyAdsList(myAds.myAdsList));
                }
                updateRecyclerView(loadMode);
                updateAdsSummary(myAdsPage.title);
            }

            @Override
            public void onError(VolleyError error) {
                error.printStackTrace();
                stopLoading();

                // A failed request shows a dialog with a retry button that calls this method again
                // with the same cursor, filter and mode.
                DialogManager.showConnectionErrorDialogWithRetryButton(context, new OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        getMyAdsFromServer(topAdsId, entityStatusId, loadMode);
                    }
                });
            }

            @Override
            public void onInternetConnectionError() {
                DialogManager.showInternetConnectionErrorDialog(context);
            }
        });

        // The list request sends ints, while the delete and update requests below send their ids
        // as strings.
        myAdsListWebService.addParams("TopAdsID", topAdsId);
        myAdsListWebService.addParams("UserID", RoleManager.with(getContext()).getUser().getId());
        myAdsListWebService.addParams("StatusID", entityStatusId);
        myAdsListWebService.start();
    }

    private void sendAdsDeleteRequestToServer(final int position) {

        deleteMyAdsWebService = new WebServiceModule<String>(context, Request.Method.POST, WebServiceUrls.DELETE_FROM_MY_ADS, WebServiceType.STRING, new OnRequestStateChange<String>() {
            @Override
            public void onWaiting() {
                startLoading();
            }

            @Override
            public void onResponse(String response) {
                stopLoading();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Success is detected only by a Message key in the response. A reply without
                    // it changes nothing and shows nothing.
                    if (jsonObject.has("Message")) {
                        String message = jsonObject.getString("Message");
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        // The local item is removed without refetching. Deleting position 2 of 5
                        // shifts the items at 3 and 4 down to 2 and 3 before the adapter is
                        // rebuilt.
                        myAdsPage.myAdsList.remove(position);
                        updateRecyclerView(LOAD_MODE_INITIALIZE);
                        DialogManager.showLoggerDialog(context, "حذف آگهی", "آگهی شما با موفقیت حذف گردید.");
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged. The list and the spinner stay as
                    // stopLoading left them.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(VolleyError error) {
                error.printStackTrace();
                stopLoading();

                DialogManager.showConnectionErrorDialogWithRetryButton(context, new OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        sendAdsDeleteRequestToServer(position);
                    }
                });
            }

            @Override
            public void onInternetConnectionError() {
                DialogManager.showInternetConnectionErrorDialog(context);
            }
        });
        // The ad is read by position when the request is built, so the list must not be changed
        // between the confirmation and this call.
        deleteMyAdsWebService.addParams("AdsID", "" + myAdsPage.myAdsList.get(position).id);
        deleteMyAdsWebService.addParams("UserID", "" + RoleManager.with(getContext()).getUser().getId());
        deleteMyAdsWebService.start();
    }

    private void sendUpdateAdsRequestToServer(final int position) {

        updateMyAdsWebService = new WebServiceModule<String>(context, Request.Method.POST, WebServiceUrls.UP_TO_DATE_FROM_MY_ADS, WebServiceType.STRING, new OnRequestStateChange<String>() {
            @Override
            public void onWaiting() {
                startLoading();
            }

            @Override
            public void onResponse(String response) {
                stopLoading();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("Message")) {
                        String message = jsonObject.getString("Message");
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        DialogManager.showLoggerDialog(context, "بروزرسانی آگهی", "آگهی شما با موفقیت بروزرسانی شد.");
                        // A bumped ad moves to the front locally. Bumping position 3 puts it at
                        // index 0 and shifts items 0 to 2 down to 1 to 3.
                        MyAds myAds =  myAdsPage.myAdsList.get(position);
                        myAds.isUpdatable = false;
                        myAdsPage.myAdsList.remove(position);
                        myAdsPage.myAdsList.add(0, myAds);
                        updateRecyclerView(LOAD_MODE_INITIALIZE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(VolleyError error) {
                error.printStackTrace();
                stopLoading();

                DialogManager.showConnectionErrorDialogWithRetryButton(context, new OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        sendUpdateAdsRequestToServer(position);
                    }
                });
            }

            @Override
            public void onInternetConnectionError() {
                DialogManager.showInternetConnectionErrorDialog(context);
            }
        });
        updateMyAdsWebService.addParams("AdsID", "" + myAdsPage.myAdsList.get(position).id);
        updateMyAdsWebService.addParams("UserID", "" + RoleManager.with(getContext()).getUser().getId());
        updateMyAdsWebService.start();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The page is saved as a Serializable. If no response has arrived yet it is null, and
        // onCreateView then fetches again.
        outState.putSerializable(KEY_MY_ADS, myAdsPage);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each pending request is cancelled so no callback runs against the destroyed fragment.
        if (myAdsListWebService != null)
            myAdsListWebService.cancelWebService();
        if (deleteMyAdsWebService != null)
            deleteMyAdsWebService.cancelWebService();
        if (updateMyAdsWebService != null)
            updateMyAdsWebService.cancelWebService();
    }

    /**
     * Status names come from the local database. The tapped index is looked up in simpleListItems,
     * so the strings must keep the same order as that list.
     */
    public void showFilteringOption(Context context) {
        final ArrayList<SimpleListItem> simpleListItems = ManagerDatabase.getEntityStatusNames();
        ArrayList<String> entityStatuses = ManagerDatabase.simpleListToString(simpleListItems);
        BuilderDialogList builder = new BuilderDialogList();
        builder.context(context).title("نوع فیلتر آگهی ها")
                .list(entityStatuses).onDialogListClickListener(new BuilderDialogList.OnDialogListClickListener() {
            @Override
            public void onListClick(int position) {
                currentEntityStatusId = simpleListItems.get(position).id;
                // Choosing a filter reloads from the top with LOAD_MODE_INITIALIZE, replacing the
                // whole list.
                getMyAdsFromServer(DEFAULT_TOP_ADS_ID, currentEntityStatusId, LOAD_MODE_INITIALIZE);
            }
        }).build().show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from ActivityExchange triggers a reload from the top. Any other result
        // or request code is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ActivityExchange.REQUEST_ID:

                    getMyAdsFromServer(DEFAULT_TOP_ADS_ID, currentEntityStatusId, LOAD_MODE_INITIALIZE);
                    break;


                default:
                    break;
            }
        }
    }

}
