/*
 * Shows a horizontal, lazily loaded strip of ads and lets the user toggle an ad as favourite
 * through a POST to the server. The listener is the host activity when it implements
 * OnHorizontalAdsListActionListener, otherwise the parent fragment. Every callback passes this
 * fragment, so one listener can drive several strips. After onFragmentReady the listener supplies
 * pages through updateAdsList, which passes them through ModelFiller and replaces or appends
 * according to currentLoadMode. A favourite click sends userId and adsId and writes the server's
 * result into the isFavorite flag of the matching ads.
 */
package ir.welmerix.FragmentModule;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import ir.welmerix.Adapter.RecyclerViewAdsHorizontalListAdapter;
import ir.welmerix.AdapterListener.OnAdsListClickListener;
import ir.welmerix.CustomView.LazyLoaderRecyclerView;
import ir.welmerix.Database.ModelFiller;
import ir.welmerix.Dialog.DialogManager;
import ir.welmerix.Dialog.OnDialogButtonClickListener;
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

public class AdsHorizontalListFragment extends Fragment {

    public static final String TAG = AdsHorizontalListFragment.class.getName();

    /**
     * INITIALIZE builds a new adapter over adsList and LAZY_LOAD only notifies the existing one;
     * this fragment has no refresh mode.
     */
    private static final int LOAD_MODE_INITIALIZE = 0;
    private static final String KEY_ADS = "KEY_ADS";
    private static final int LOAD_MODE_LAZY_LOAD = 1;

    private Context context;

    /**
     * Held as the base adapter type because only setAdapter and notifyDataSetChanged are used on
     * it.
     */
    private RecyclerView.Adapter adapter;

    private LazyLoaderRecyclerView recyclerView;

    private RtlLinearLayoutManager layoutManager;

    private ArrayList<Ads> adsList = new ArrayList<>();

    private OnHorizontalAdsListActionListener onHorizontalAdsListActionListener;
    /**
     * Once a lazy load sets LAZY_LOAD, updateRecyclerView keeps it, so every later updateAdsList
     * appends instead of replacing.
     */
    private int currentLoadMode = LOAD_MODE_INITIALIZE;
    /**
     * Each favourite click replaces this with a new request, so onDestroy cancels only the most
     * recent one.
     */
    private WebServiceModule<ServerMessage> favouriteWebService;

    public AdsHorizontalListFragment() {

    }

    public static AdsHorizontalListFragment getInstance() {
        return new AdsHorizontalListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_horizontal_ads_list, null);

        context = getActivity();

        initializeRecyclerView(layout);

        // Restored ads are shown at once with a fresh adapter; on first creation nothing is shown
        // until updateAdsList runs.
        if (savedInstanceState != null) {

            if (savedInstanceState.containsKey(KEY_ADS))
                adsList = (ArrayList<Ads>) savedInstanceState.getSerializable(KEY_ADS);

            updateRecyclerView(LOAD_MODE_INITIALIZE);
        }

        return layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (onHorizontalAdsListActionListener != null)
            onHorizontalAdsListActionListener.onFragmentReady(AdsHorizontalListFragment.this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable(KEY_ADS, adsList);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The activity is tried first, then the parent fragment through onAttachFragment; with
        // neither, attaching throws.
        if (context instanceof OnHorizontalAdsListActionListener)
            onHorizontalAdsListActionListener = (OnHorizontalAdsListActionListener) context;
        else if ( getParentFragment()!=null)
            onAttachFragment( getParentFragment() );
        else
            throw new ClassCastException(context.toString() + " must implement OnHorizontalAdsListActionListener");
    }

    /**
     * Also called from onAttach with the parent fragment; any fragment passed here that lacks the
     * interface makes it throw.
     */
    @Override public void onAttachFragment(Fragment fragment) {
        if ( fragment instanceof OnHorizontalAdsListActionListener )
            onHorizontalAdsListActionListener = (OnHorizontalAdsListActionListener) fragment;
        else
            throw new ClassCastException(fragment.toString() + " must implement OnHorizontalAdsListActionListener");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the last favourite request, if one was made, when the fragment is destroyed.
        if ( favouriteWebService != null )
            favouriteWebService.cancelWebService();
    }


    private void initializeRecyclerView(ViewGroup layout) {
        recyclerView = (LazyLoaderRecyclerView) layout.findViewById(R.id.recyclerView);

        // Horizontal orientation with reverseLayout false, so right-to-left handling is up to
        // RtlLinearLayoutManager.
        layoutManager = new RtlLinearLayoutManager(getActivity(), RtlLinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setOnLoadListener(new LazyLoaderRecyclerView.OnLoadListener() {
            @Override
            public void onLoad() {
                if (onHorizontalAdsListActionListener != null) {

                    currentLoadMode = LOAD_MODE_LAZY_LOAD;

                    // The last ad's id tells the listener where the next page starts; with ads of
                    // ids 31, 30, 28 it receives 28.
                    onHorizontalAdsListActionListener.onLazyLoadRequest(AdsHorizontalListFragment.this, adsList.get(adsList.size() - 1).getId() );
                }
            }
        });
    }


    private void updateRecyclerView(int loadMode) {

        currentLoadMode = loadMode;

        if (loadMode == LOAD_MODE_INITIALIZE) {
            adapter = new RecyclerViewAdsHorizontalListAdapter(getActivity(), adsList, new OnAdsListClickListener() {
                        @Override
                        public void onItemClick(int adsId, int position) {
                            if(onHorizontalAdsListActionListener!=null)
                                onHorizontalAdsListActionListener.onItemSelect(AdsHorizontalListFragment.this, position, adsId);
                        }

                        @Override
                        public void onFavouriteButtonClick(int adsId, int position) {
                            // The current user's id from RoleManager is sent along with the
                            // clicked ad's id.
                            addOrRemoveFromWebService(RoleManager.with(context).getUser().getId(), adsId, position);
                        }
                    }
            );

            recyclerView.setAdapter(adapter);

        } else if (loadMode == LOAD_MODE_LAZY_LOAD)
            adapter.notifyDataSetChanged();
    }


    public void startLoading() {

    }

    public void stopLoading() {

    }

    // fill data
    public void updateAdsList(ArrayList<Ads> adsList) {

        // Each page goes through ModelFiller first, and only the list it returns is stored.
        ArrayList<Ads> ads = ModelFiller.fillAdsList(adsList);

        if (currentLoadMode != LOAD_MODE_LAZY_LOAD) {
            // Clearing happens only in INITIALIZE mode, so the first page replaces any restored
            // ads and later pages append.
            if (currentLoadMode == LOAD_MODE_INITIALIZE) {
                this.adsList.clear();
                recyclerView.resetValues();
            }
        }

        this.adsList.addAll(ads);

        recyclerView.finishLoading();

        updateRecyclerView(currentLoadMode);
    }


    private void addOrRemoveFromWebService(final int userId, final int adsId, final int position) {

        // A single endpoint handles the toggle; the server's result, not the client, decides the
        // new favourite state.
        favouriteWebService = new WebServiceModule<ServerMessage>(context, Request.Method.POST, WebServiceUrls.FAVOURITE_INSERT_ADS, WebServiceType.SERVER_MESSAGE,
                new OnRequestStateChange<ServerMessage>() {
                    @Override
                    public void onWaiting() {
                        startLoading();
                    }

                    @Override
                    public void onResponse(ServerMessage serverMessage) {
                        stopLoading();

                        // Ads are matched by id, not by the clicked position, so every ad with
                        // that id gets the server's result.
                        for (int i = 0; i < adsList.size(); i++) {
                            if (adsList.get(i).getId() == adsId)
                                updateIsFavouriteValue(i, serverMessage.result);
                        }

                        Toast.makeText(context, serverMessage.message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(VolleyError e) {
                        e.printStackTrace();

                        stopLoading();

                        DialogManager.showConnectionErrorDialogWithRetryButton(context, new OnDialogButtonClickListener() {
                            @Override
                            public void onButtonClick() {
                                // Retry issues the same request again with the same ids, replacing
                                // favouriteWebService.
                                addOrRemoveFromWebService(userId, adsId, position);
                            }
                        });
                    }

                    @Override
                    public void onInternetConnectionError() {
                        stopLoading();
                        DialogManager.showInternetConnectionErrorDialog(context);
                    }
                }
        );

        // Sent as the POST parameters userId and adsId.
        favouriteWebService.addParams("userId", userId);
        favouriteWebService.addParams("adsId", adsId);

        favouriteWebService.start();
    }

    /**
     * position here is an index into adsList; the whole adapter is notified, not just that row.
     */
    private void updateIsFavouriteValue(int position, boolean isFavorite) {
        adsList.get(position).setIsFavorite( isFavorite );

        if ( adapter != null )
            adapter.notifyDataSetChanged();
    }
}
