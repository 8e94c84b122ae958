/*
 * Shows a list of ads from a web service and lets the user sort it, filter it, switch between list
 * and grid layouts and open the insert screen. Every load goes through getAdsListFromServer, which
 * cancels the previous request and posts the last ad id, the logged-in user's id and the filter as
 * JSON. It hands the result to the embedded AdsListFragment. The filter field is shared state: it
 * can come from an ads alert in the launch intent, from the sort dialog or from the filter
 * screen's result, and every later reload reuses it. The fragment asks for refreshes and further
 * pages through the OnListActionListener callbacks.
 */
package ir.welmerix.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import ir.welmerix.ActivityModule.BaseActivity;
import ir.welmerix.AppController.AppUtility;
import ir.welmerix.Database.ManagerDatabase;
import ir.welmerix.Dialog.BuilderDialog;
import ir.welmerix.Dialog.BuilderDialogList;
import ir.welmerix.Dialog.DialogManager;
import ir.welmerix.Dialog.OnDialogButtonClickListener;
import ir.welmerix.FragmentModule.AdsListFragment;
import ir.welmerix.FragmentModule.OnListActionListener;
import ir.welmerix.Helper.IntentHelper;
import ir.welmerix.Model.WebServiceModel.Ads;
import ir.welmerix.Model.WebServiceModel.AdsAlert;
import ir.welmerix.Model.WebServiceModel.AdsFilter;
import ir.welmerix.Model.WebServiceModel.Roll.Gallery;
import ir.welmerix.Model.WebServiceModel.SimpleListItem;
import ir.welmerix.ModelHelper.RoleManager;
import ir.welmerix.R;
import ir.welmerix.WebService.OnRequestStateChange;
import ir.welmerix.WebService.WebServiceModule;
import ir.welmerix.WebService.WebServiceType;
import ir.welmerix.uicomponent.View.IconTextView;
import ir.welmerix.WebService.WebServiceUrls;

import java.util.ArrayList;

public class ActivityAdsList extends BaseActivity implements OnListActionListener {

    /**
     * Intent extra key for a serializable AdsAlert, which onCreate turns into the starting filter.
     */
    public static final String ARG_ADS_ALERT = "ARG_ADS_ALERT";
    /**
     * Set when the activity is built, so the anonymous listeners below can pass it where a Context
     * is needed.
     */
    private Context context = this;
    private AdsListFragment adsListFragment;
    /**
     * Stays null until an alert, a sort choice or a filter result sets it; while it is null, no
     * _Filter parameter is sent.
     */
    private AdsFilter filter;
    FloatingActionButton fab;

    /**
     * Holds only the latest request, so that a new load or onDestroy can cancel it.
     */
    private WebServiceModule<ArrayList<Ads>> adsListWebService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root_activity_ads_list);

        fab = (FloatingActionButton)findViewById(R.id.fab);
        // The first-run flag is cleared straight after, so the drawer opens and the button
        // animates on the first launch only.
        if(AppUtility.getInstance(this).isFirstRun()){
            openNavigationDrawer();
            Animation animation = AnimationUtils.loadAnimation(this,R.anim.scale);
            fab.startAnimation(animation);
            AppUtility.getInstance(this).setFirstRun(false);
        }

        Bundle bundle = getIntent().getExtras();
        // Without the alert extra the filter stays null, and the first load requests the
        // unfiltered list.
        if(bundle != null && bundle.containsKey(ARG_ADS_ALERT)){
            AdsAlert adsAlert = (AdsAlert)bundle.getSerializable(ARG_ADS_ALERT);
            filter = adsAlert.toAdsFilter();
        }
        initializeUiComponent();

        //Gallery UI
        if(RoleManager.with(this).getUserRoleTypeId() == 4){
            Gallery gallery = RoleManager.with(this).getGallery();
            // For role type id 4, the stored gallery is checked; if it is not valid, a dialog
            // shows its validation details, and its positive button opens
            // ActivityGalleryInformation.
            if(!gallery.isValid()){
                new BuilderDialog()
                        .context(this)
                        .title("اعتبار سنجی")
                        .description(gallery.getValidationDetails())
                        .currentMode(2)
                        .positiveLabel("تکمیل اطلاعات")
                        .negativeLabel("خب")
                        .onPositiveButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public void onButtonClick() {
                                IntentHelper.openActivity(ActivityAdsList.this,ActivityGalleryInformation.class);
                            }
                        })
                        .build()
                        .show();
            }
        }

    }

    private void initializeUiComponent(){
        Toolbar adsToolbar = (Toolbar)findViewById(R.id.adsToolbar);
        IconTextView icTxtSort = (IconTextView)adsToolbar.findViewById(R.id.icTxtSort);
        IconTextView icTxtFilter = (IconTextView)adsToolbar.findViewById(R.id.icTxtFilter);
        // One listener serves both toolbar icons and dispatches on the clicked view's id.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               switch (v.getId()){
                   case R.id.icTxtSort:
                       handleSortButtonOnClick();
                       break;
                   case R.id.icTxtFilter:
                       handleFilterButtonOnClick();
                       break;
               }
            }
        };

        icTxtSort.setOnClickListener(onClickListener);
        icTxtFilter.setOnClickListener(onClickListener);

        adsListFragment = (AdsListFragment) getSupportFragmentManager().findFragmentById(R.id.adsListFragment);
        // The fragment starts in list mode with the placeholder hidden; it is shown again only
        // after the first successful response.
        adsListFragment.updateRecyclerViewMode(false);
        adsListFragment.setHasPlaceHolder(false);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Removes the first-run animation, if any, before opening the insert screen.
                if(fab.getAnimation() != null){
                    fab.setAnimation(null);
                }
                IntentHelper.openActivity(context,ActivityInsertAds.class);
            }
        });



    }

    private void handleSortButtonOnClick(){
        final ArrayList<SimpleListItem> sortSimpleListItems = ManagerDatabase.getSortInSimpleForm();
        ArrayList<String> sortLabels = new ArrayList<>();
        // Labels are added in the same order as the items, so a dialog position indexes straight
        // back into sortSimpleListItems.
        for(SimpleListItem item : sortSimpleListItems){
            sortLabels.add(item.title);
        }
        new BuilderDialogList()
                .context(context)
                .title("نوع مرتب سازی را انتخاب نمایید")
                .list(sortLabels)
                .onDialogListClickListener(new BuilderDialogList.OnDialogListClickListener() {
                    @Override
                    public void onListClick(int position) {
                        // The filter is created on first use, so a sort choice keeps any criteria
                        // already set and only replaces the sort id.
                        if(filter == null)
                            filter = new AdsFilter();

                        filter.setSortId(sortSimpleListItems.get(position).id);
                        // Reloads from the first ad (id 0) and replaces the shown list, because
                        // the ordering changed.
                        getAdsListFromServer(0,filter,true);
                    }
                })
                .build()
                .show();
    }

    private void handleFilterButtonOnClick(){
        Bundle bundle = new Bundle();
        bundle.putSerializable(ActivityAdsFilter.ARG_FILTER,filter);

        // Passes the current filter, possibly null, to the filter screen; its result comes back
        // through onActivityResult under the same request code.
        IntentHelper.startActivityForResult(ActivityAdsList.this,new ActivityAdsFilter(),ActivityAdsFilter.REQUEST_CODE,bundle);

    }

    /**
     * lastAdsId is sent as TopAdsId, with 0 meaning the start of the list. When isFilterAssign is
     * true, the response replaces the list through setAdsList; otherwise it goes to updateAdsList.
     * For example, a lazy load after item 57 posts TopAdsId 57 and calls updateAdsList with the
     * result.
     */
    private void getAdsListFromServer(final int lastAdsId, final AdsFilter filter,final boolean isFilterAssign){

        // Only the latest request is kept in this field, so an older one is cancelled before it
        // is replaced.
        if(adsListWebService != null)
            adsListWebService.cancelWebService();
        adsListWebService = new WebServiceModule<ArrayList<Ads>>(context, Request.Method.POST, WebServiceUrls.ADS_LIST, WebServiceType.ADS_LIST, new OnRequestStateChange<ArrayList<Ads>>() {
            @Override
            public void onWaiting() {
                startLoading();
            }

            @Override
            public void onResponse(ArrayList<Ads> adsList) {
                if(isFilterAssign){
                    adsListFragment.setAdsList(adsList);
                }else{
                    adsListFragment.updateAdsList(adsList);
                }
                adsListFragment.setHasPlaceHolder(true);
                stopLoading();
            }

            @Override
            public void onError(VolleyError error) {
                error.printStackTrace();
                stopLoading();
                // The retry button repeats the call with the same captured arguments, so a failed
                // page or a failed filter load is retried unchanged.
                DialogManager.showConnectionErrorDialogWithRetryButton(context, new OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        getAdsListFromServer(lastAdsId,filter,isFilterAssign);
                    }
                });
            }

            @Override
            public void onInternetConnectionError() {
                // Without a connection, only the fragment's spinner is stopped, and the base
                // activity's onInternetNotFound handles the rest.
                adsListFragment.stopLoading();
                onInternetNotFound();
            }
        });

        adsListWebService.addParams("TopAdsId",lastAdsId);
        // UserId is sent only for a logged-in user, so anonymous requests carry just TopAdsId and,
        // if there is one, the filter.
        if(RoleManager.with(context).isUserLoggedIn()){
            adsListWebService.addParams("UserId",RoleManager.with(context).getUser().getId());
        }
        if(filter != null){
            Gson gson = new Gson();
            // The filter is serialized to a JSON string with Gson and sent as a single parameter.
            adsListWebService.addParams("_Filter",gson.toJson(filter));
        }

        adsListWebService.start();

    }
    @Override
    public void onRefreshRequest() {
        // A refresh restarts from id 0 with the current filter, but still goes through
        // updateAdsList, not setAdsList.
        getAdsListFromServer(0,filter,false);
    }

    @Override
    public void onLazyLoadRequest(int lastItemId) {
        // The fragment supplies the id of its last item, which becomes TopAdsId for the next page.
        getAdsListFromServer(lastItemId,filter,false);
    }

    @Override
    public void startLoading() {
        adsListFragment.startLoading();
    }

    @Override
    public void stopLoading() {
        adsListFragment.stopLoading();
    }

    @Override
    public void onReady() {
        // The placeholder is hidden before the first load and shown again by onResponse.
        adsListFragment.setHasPlaceHolder(false);
        getAdsListFromServer(0,filter,false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any pending request so that its callbacks do not reach the fragment after the
        // activity is gone.
        if(adsListWebService != null)
            adsListWebService.cancelWebService();
    }

    @Override
    public int getToolbarMenuResourceId() {
        return R.menu.menu_ads_list_toolbar;
    }

    @Override
    public void onToolbarMenuItemSelectListener(int id) {
        super.onToolbarMenuItemSelectListener(id);
        switch (id){
            case R.id.changeMode:
                // Toggles the layout: the negated current mode is the target.
                changeMode(!adsListFragment.isGrid());
                break;
        }
    }

    /**
     * The toolbar icon shows the mode the user can switch to, so grid mode shows the list icon and
     * list mode shows the grid icon.
     */
    private void changeMode(boolean toGrid){
        ImageView imageView = (ImageView)getToolbar().findViewById(R.id.changeMode);
        if(toGrid){
            imageView.setImageResource(R.drawable.ic_view_list_white);
            adsListFragment.updateRecyclerViewMode(true);
        }
        else{
            imageView.setImageResource(R.drawable.ic_view_grid_white);
            adsListFragment.updateRecyclerViewMode(false);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reapplies the fragment's current mode so the toolbar icon matches it after a restore.
        changeMode(adsListFragment.isGrid());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check covers a resume before the fragment reference has been set; otherwise the
        // icon is synced with the mode again.
        if(adsListFragment != null)
            changeMode(adsListFragment.isGrid());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if(resultCode == RESULT_OK){
            switch (requestCode){
                // Only RESULT_OK with a filter extra reloads the list.
                case ActivityAdsFilter.REQUEST_CODE:
                    // A result without the filter extra leaves both the filter and the shown list
                    // unchanged.
                    Bundle bundle = data.getExtras();
                    if(bundle != null && bundle.containsKey(ActivityAdsFilter.ARG_FILTER)){
                        filter = (AdsFilter)bundle.getSerializable(ActivityAdsFilter.ARG_FILTER);
                        getAdsListFromServer(0,filter,true);
                    }
                    break;
            }
        }

        // Called after local handling, so the base activity also sees every result.
        super.onActivityResult(requestCode, resultCode, data);
    }




}
