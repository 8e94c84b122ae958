/*
 * Shows a ready-made list of MyAds, passed in through the ARG_ADS_LIST intent extra, in a
 * MyAdsListFragment. Refresh is switched off and the refresh and lazy-load callbacks do nothing,
 * so the list never changes. The list is handed to the fragment in onCreate and again when the
 * fragment calls onReady.
 */
package ir.welmerix.Activity;

import android.os.Bundle;

import ir.welmerix.ActivityModule.BaseActivity;
import ir.welmerix.FragmentModule.MyAdsListFragment;
import ir.welmerix.FragmentModule.OnListActionListener;
import ir.welmerix.Model.WebServiceModel.MyAds;
import ir.welmerix.R;

import java.util.ArrayList;

public class ActivityMyAdsListSearchResult extends BaseActivity implements OnListActionListener{

    //key
    public static final String ARG_ADS_LIST ="ARG_ADS_LIST";
    //component
    private MyAdsListFragment myAdsFragment;
    /**
     * Starts empty, so without the extra the fragment is given an empty list.
     */
    private ArrayList<MyAds> adsmyAdsListList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ads_list_search_result);

        initializeUiComponent();

        Bundle bundle =getIntent().getExtras();
        if(bundle!=null && bundle.containsKey(ARG_ADS_LIST)){
            // Unchecked cast: the extra must hold a serializable ArrayList of MyAds.
            adsmyAdsListList = (ArrayList<MyAds>) bundle.getSerializable(ARG_ADS_LIST);
            myAdsFragment.setMyAdsList(adsmyAdsListList);
            myAdsFragment.setHasRefresh(false);
        }

        setTitle("گذارش پیشرفته");
    }

    private void initializeUiComponent() {
        myAdsFragment = (MyAdsListFragment) getSupportFragmentManager().findFragmentById(R.id.adsListFragment);
        myAdsFragment.updateRecyclerViewMode(false);
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    /**
     * Left empty because the list comes only from the intent.
     */
    @Override
    public void onRefreshRequest(){

    }

    @Override
    public void onLazyLoadRequest(int lastItemId) {

    }

    @Override
    public void onReady() {
        // Passes the same list again once the fragment reports it is ready.
        myAdsFragment.setMyAdsList(adsmyAdsListList);
    }
}
