/*
 * Shows a fixed, caller-supplied list of ads in a vertical linear list, using the shared ad
 * adapter in list mode. getInstance puts the list straight on the instance field rather than in an
 * arguments bundle, so onCreateView builds the adapter from whatever that field holds. Item and
 * favourite taps only show short toasts.
 */
package ir.welmerix.FragmentModule;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import ir.welmerix.Adapter.RecyclerViewAdsListAdapter;
import ir.welmerix.AdapterListener.OnAdsListClickListener;
import ir.welmerix.Model.WebServiceModel.Ads;
import ir.welmerix.R;

import java.util.ArrayList;

public class AdsSummaryListFragment extends Fragment {

    private RecyclerView recyclerView;

    private RecyclerView.LayoutManager layoutManager;

    private RecyclerView.Adapter adapter;

    /**
     * Stays empty when the fragment is created other than through getInstance.
     */
    private ArrayList<Ads> adsList = new ArrayList<>();

    /**
     * Stores the given list reference as-is; later changes to that list are seen when the view is
     * next created.
     */
    public static Fragment getInstance(ArrayList<Ads> adsList) {
        AdsSummaryListFragment myAdsListFragment = new AdsSummaryListFragment();
        myAdsListFragment.adsList = adsList;
        return myAdsListFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is passed with attach set to false, so layout params come from the parent
        // while the fragment manager adds the view.
        View layout = inflater.inflate(R.layout.fragment_my_ads_list, container, false);
        initializeRecyclerView(layout, adsList);
        return layout;
    }

    private void initializeRecyclerView(View layout, ArrayList<Ads> adsList) {
        recyclerView = (RecyclerView) layout.findViewById(R.id.recyclerView);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // The last argument is the adapter's grid flag; false selects list-style items.
        adapter = new RecyclerViewAdsListAdapter(getActivity(), adsList, new OnAdsListClickListener() {
            @Override
            public void onItemClick(int adsId, int position) {
                Toast.makeText(getActivity(), "onItemClick", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFavouriteButtonClick(int adsId, int position) {
                Toast.makeText(getActivity(), "onFavouriteButtonClick", Toast.LENGTH_SHORT).show();
            }
        }, false);
        recyclerView.setAdapter(adapter);
    }

}
