/*
 * Shows the user's own ads in a horizontal, lazily loaded list and leaves all data fetching to a
 * host that implements OnHorizontalMyAdsListActionListener, which can be the activity or the
 * parent fragment. The host is told when the fragment is ready. It is asked for more items when
 * scrolling reaches the end, and it pushes results back through updateAdsList. The field
 * currentLoadMode links the lazy-load callback to updateAdsList: it decides whether new items are
 * appended or replace the list, and it is set back to initialize after every update. The ads list
 * is saved into the instance-state bundle and rebuilt into a new adapter when the view is
 * recreated.
 */
package ir.welmerix.FragmentModule;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.welmerix.Adapter.RecyclerViewMyAdsHorizontalListAdapter;
import ir.welmerix.AdapterListener.OnAdsListSelectListener;
import ir.welmerix.CustomView.LazyLoaderRecyclerView;
import ir.welmerix.Database.ModelFiller;
import ir.welmerix.Helper.RtlLinearLayoutManager;
import ir.welmerix.Model.WebServiceModel.MyAds;
import ir.welmerix.R;

import java.util.ArrayList;

public class MyAdsHorizontalListFragment extends Fragment {
    public static final String TAG = MyAdsHorizontalListFragment.class.getName();

    /**
     * Declared as a plain RecyclerView but always holds a LazyLoaderRecyclerView, so it is cast
     * back for the load listener, resetValues and finishLoading.
     */
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RtlLinearLayoutManager layoutManager;

    /**
     * One list instance is shared with the adapter, so changing it in place is what the adapter
     * shows; it is replaced only when restored from the bundle, and a new adapter is then built
     * over it.
     */
    private ArrayList<MyAds> myAdsList = new ArrayList<>();
    /*
    =============
    Interface
    =============
     */
    private OnHorizontalMyAdsListActionListener onHorizontalMyAdsListActionListener;
    private Context context;
    private static final String KEY_MY_ADS = "KEY_MY_ADS";
    private static final int LOAD_MODE_INITIALIZE = 0;
    private static final int LOAD_MODE_LAZY_LOAD = 1;
    /**
     * Set to lazy-load by the scroll callback and read by updateAdsList, which always sets it back
     * to initialize afterwards.
     */
    private int currentLoadMode = LOAD_MODE_INITIALIZE;


    public static MyAdsHorizontalListFragment getInstance() {
        MyAdsHorizontalListFragment fragment = new MyAdsHorizontalListFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_horizontal_ads_list, null);
        context = getActivity();
        initializeRecyclerView(layout);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(KEY_MY_ADS)) {
                // The restored list replaces the field before the adapter is built, so the new
                // adapter wraps the restored items.
                myAdsList = (ArrayList<MyAds>) savedInstanceState.getSerializable(KEY_MY_ADS);
            }
            // The adapter is only built here on restore; on a first creation it stays null until
            // updateAdsList runs in initialize mode.
            updateRecyclerView(LOAD_MODE_INITIALIZE);
        }
        return layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (onHorizontalMyAdsListActionListener != null) {
            onHorizontalMyAdsListActionListener.onHorizontalMyAdsListFragmentReady(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_MY_ADS, myAdsList);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity is checked first; if it is not a listener, the parent fragment is tried,
        // and with no parent the attach fails with ClassCastException.
        if (context instanceof OnHorizontalMyAdsListActionListener) {
            onHorizontalMyAdsListActionListener = (OnHorizontalMyAdsListActionListener) context;
        } else {
            Fragment parentFragment = getParentFragment();
            if (parentFragment == null) {
                throw new ClassCastException(context.toString()
                        + " must implement OnHorizontalMyAdsListActionListener");
            }
            // onAttachFragment is reused here to take the listener from the parent fragment, and
            // it throws if the parent is not a listener either.
            onAttachFragment(getParentFragment());
        }
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        if (childFragment instanceof OnHorizontalMyAdsListActionListener) {
            onHorizontalMyAdsListActionListener = (OnHorizontalMyAdsListActionListener) childFragment;
        } else {
            throw new ClassCastException(childFragment.toString()
                    + " must implement OnHorizontalMyAdsListActionListener");
        }
    }

    private void initializeRecyclerView(ViewGroup layout) {
        recyclerView = (LazyLoaderRecyclerView) layout.findViewById(R.id.recyclerView);
        layoutManager = new RtlLinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        ((LazyLoaderRecyclerView) recyclerView).setOnLoadListener(new LazyLoaderRecyclerView.OnLoadListener() {
            @Override
            public void onLoad() {
                if (onHorizontalMyAdsListActionListener != null) {
                    // The mode is switched before the request so that the host's later
                    // updateAdsList call appends instead of clearing.
                    currentLoadMode = LOAD_MODE_LAZY_LOAD;
                    // The id of the last item currently shown is passed to the host to say where
                    // the next page should start.
                    onHorizontalMyAdsListActionListener.onHorizontalMyAdsListLazyLoadRequest(MyAdsHorizontalListFragment.this, myAdsList.get(myAdsList.size() - 1).id);
                }
            }
        });
    }

    private void updateRecyclerView(int loadMode) {
        currentLoadMode = loadMode;
        if (loadMode == LOAD_MODE_INITIALIZE) {
            // Initialize mode builds a fresh adapter whose click callback passes the clicked
            // position and ad id on to the host.
            adapter = new RecyclerViewMyAdsHorizontalListAdapter(getActivity(), myAdsList, new OnAdsListSelectListener() {
                @Override
                public void onItemClick(int adsId, int position) {
                    if (onHorizontalMyAdsListActionListener != null) {
                        onHorizontalMyAdsListActionListener.onHorizontalMyAdsListItemSelect(MyAdsHorizontalListFragment.this, position, adsId);
                    }
                }
            });
            recyclerView.setAdapter(adapter);
        } else if (loadMode == LOAD_MODE_LAZY_LOAD) {
            // Lazy mode keeps the existing adapter, which already holds the grown list, and only
            // tells it the data changed; an adapter must already exist.
            adapter.notifyDataSetChanged();
        }
    }

    public void startLoading() {
    }

    public void stopLoading() {
    }

    public void updateAdsList(ArrayList<MyAds> myAdsList) {
        // Incoming items are first passed through ModelFiller, and only its result is added to the
        // list.
        ArrayList<MyAds> fillMyAdsList = ModelFiller.fillMyAdsList(myAdsList);
        if (currentLoadMode == LOAD_MODE_LAZY_LOAD) {
            // lazy load appends to the current list
        } else if (currentLoadMode == LOAD_MODE_INITIALIZE) {
            // Clearing in place instead of assigning a new list keeps the adapter's reference
            // valid, and the lazy loader state is reset for a fresh sequence.
            this.myAdsList.clear();
            ((LazyLoaderRecyclerView) recyclerView).resetValues();
        }
        this.myAdsList.addAll(fillMyAdsList);
        ((LazyLoaderRecyclerView) recyclerView).finishLoading();
        updateRecyclerView(currentLoadMode);
        // Example: 10 ads are shown and a lazy load returns 10 more, so the list grows to 20 and
        // the adapter is notified; the mode then goes back to initialize, so the next update
        // replaces the list unless another scroll-end callback switches it again.
        currentLoadMode = LOAD_MODE_INITIALIZE;
    }
}
