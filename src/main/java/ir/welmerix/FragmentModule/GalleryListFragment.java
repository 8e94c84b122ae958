/*
 * Shows a swipe-to-refresh, lazily loading list of Gallery items and hands every data request to
 * the hosting activity, which must implement OnGalleryListActionListener. The host is told onReady
 * once the activity exists, is asked for a refresh when the user pulls down, and is asked for more
 * items when the list reaches its end. It answers by calling updateList, and can show or hide the
 * spinner with startLoading and stopLoading. currentLoadMode, set by the last request, decides
 * whether updateList replaces the list and rebuilds the adapter or appends and only notifies it.
 * The loaded list survives recreation through the saved-instance bundle.
 */
package ir.welmerix.FragmentModule;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.welmerix.Activity.ActivityGalleryDetails;
import ir.welmerix.Adapter.RecyclerViewGalleryAdapter;
import ir.welmerix.AdapterListener.OnItemSelectListener;
import ir.welmerix.CustomView.LazyLoaderRecyclerView;
import ir.welmerix.CustomView.RecyclerViewEmptySupportLazyLoad;
import ir.welmerix.Database.ModelFiller;
import ir.welmerix.Helper.IntentHelper;
import ir.welmerix.Model.WebServiceModel.Roll.Gallery;
import ir.welmerix.R;

import java.io.Serializable;
import java.util.ArrayList;

public class GalleryListFragment extends Fragment {


    public final static String TAG = GalleryListFragment.class.getName();
    /**
     * Bundle key under which the whole gallery list is saved and restored.
     */
    private static final String KEY_GALLERY = "KEY_GALLERY";
    private RecyclerViewEmptySupportLazyLoad recyclerView;
    private LinearLayoutManager listLayoutManager;
    private RecyclerView.Adapter adapter;
    private ArrayList<Gallery> galleries = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private OnGalleryListActionListener onGalleryListActionListener;
    private final static int LOAD_MODE_INITIALIZE = 0;
    private final static int LOAD_MODE_REFRESH = 1;
    private final static int LOAD_MODE_LAZY_LOAD = 2;
    /**
     * Records which kind of request the next updateList call answers; it starts as initialize so
     * the first delivery replaces the list.
     */
    private int currentLoadMode = LOAD_MODE_INITIALIZE;

    public static GalleryListFragment getInstance() {
        GalleryListFragment fragment = new GalleryListFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_ads, null);
        initializeRecyclerView(layout);
        initializeSwipeRefreshLayout(layout);
        // Only on recreation, the saved list is restored and a fresh adapter is built for it; on a
        // first creation the list stays empty until the host calls updateList.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(KEY_GALLERY))
                this.galleries = (ArrayList<Gallery>) savedInstanceState.getSerializable(KEY_GALLERY);
            updateRecyclerView(LOAD_MODE_INITIALIZE);
        }
        return layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (onGalleryListActionListener != null)
            onGalleryListActionListener.onReady();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_GALLERY, galleries);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching fails at once when the host lacks the listener, since every load request goes
        // through it.
        if (context instanceof OnGalleryListActionListener)
            onGalleryListActionListener = (OnGalleryListActionListener) context;
        else
            throw new IllegalStateException("You Must Implement OnGalleryListActionListener To Use " + GalleryListFragment.class.getName());
    }

    private void initializeRecyclerView(ViewGroup layout) {
        recyclerView = (RecyclerViewEmptySupportLazyLoad) layout.findViewById(R.id.recyclerView);
        listLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(listLayoutManager);
        // Reattaches an adapter built earlier, for example when the view is recreated while this
        // fragment instance is kept.
        if (adapter != null)
            recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadListener(new LazyLoaderRecyclerView.OnLoadListener() {
            @Override
            public void onLoad() {
                if (onGalleryListActionListener != null) {
                    currentLoadMode = LOAD_MODE_LAZY_LOAD;
                    // The id of the last loaded gallery is sent with the request, and the mode is
                    // set first so that the reply is appended rather than replacing the list.
                    onGalleryListActionListener.onLazyLoadRequest(galleries.get(galleries.size() - 1).getId());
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
                if (onGalleryListActionListener != null) {
                    currentLoadMode = LOAD_MODE_REFRESH;
                    onGalleryListActionListener.onRefreshRequest();
                }
            }
        });
    }

    /**
     * Initialize and refresh build a new adapter over the same galleries list, while lazy load
     * only notifies the existing adapter because the new items were added to that list in place.
     * Lazy load therefore relies on an adapter built by an earlier initialize or refresh.
     */
    private void updateRecyclerView(int loadMode) {
        currentLoadMode = loadMode;
        switch (loadMode) {
            case LOAD_MODE_INITIALIZE:
            case LOAD_MODE_REFRESH:
                adapter = new RecyclerViewGalleryAdapter(getActivity(), galleries, new OnItemSelectListener() {
                    @Override
                    public void onItemSelect(int position) {
                        Bundle bundle = new Bundle();
                        // A click passes the selected Gallery to the details activity under
                        // ARG_GALLERY, with position indexing the shared galleries list.
                        bundle.putSerializable("ARG_GALLERY", (Serializable) galleries.get(position));
                        IntentHelper.openActivity(getActivity(), ActivityGalleryDetails.class, bundle);
                    }
                });
                recyclerView.setAdapter(adapter);
                break;
            case LOAD_MODE_LAZY_LOAD:
                adapter.notifyDataSetChanged();
                break;
        }
    }

    public void startLoading() {
        // post defers the change until the view's message queue runs it, so it also works before
        // layout, such as right after creation.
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

    public void updateList(ArrayList<Gallery> galleries) {
        // Only a reply to an initialize or refresh clears the contents and calls resetValues on
        // the recycler view; a lazy-load reply is appended. For example, 20 loaded items plus a
        // lazy-load reply of 10 gives 30, while a refresh reply of 10 gives 10.
        if (currentLoadMode != LOAD_MODE_LAZY_LOAD && (currentLoadMode == LOAD_MODE_INITIALIZE || currentLoadMode == LOAD_MODE_REFRESH)) {
            this.galleries.clear();
            recyclerView.resetValues();
        }
        // Incoming items pass through ModelFiller before being stored, and finishLoading is called
        // after every delivery whatever the mode.
        this.galleries.addAll(ModelFiller.fillGalleries(galleries));
        recyclerView.finishLoading();
        updateRecyclerView(currentLoadMode);
    }
}
