/*
 * Lets a publisher view and edit the brand/model pairs their service covers, then save the list to
 * the server. Only users with role type id 6 get the screen. The working list in supportedCars
 * starts as the publisher's stored list and is shown by initializeRecyclerView. The edit button
 * turns on delete mode and reveals the insert form and submit button. Add and delete change the
 * list in place and rebuild the view. Submit posts the list, stores the returned role details, and
 * finishes with RESULT_OK; any request ending returns the screen to read-only mode.
 */
package ir.welmerix.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.rey.material.widget.ProgressView;

import ir.welmerix.ActivityModule.BaseActivity;
import ir.welmerix.Adapter.RecyclerViewSupportedCarListAdapter;
import ir.welmerix.AdapterListener.OnSupportedCarSelectListener;
import ir.welmerix.Database.ManagerDatabase;
import ir.welmerix.Database.ModelFiller;
import ir.welmerix.Dialog.DialogManager;
import ir.welmerix.Dialog.OnDialogButtonClickListener;
import ir.welmerix.Helper.IntentHelper;
import ir.welmerix.Helper.ManagerAnimation;
import ir.welmerix.Helper.RtlLinearLayoutManager;
import ir.welmerix.Model.WebServiceModel.Roll.UserRoleDetails;
import ir.welmerix.Model.WebServiceModel.SimpleListItem;
import ir.welmerix.Model.WebServiceModel.SupportedCar;
import ir.welmerix.ModelHelper.RoleManager;
import ir.welmerix.R;
import ir.welmerix.WebService.OnRequestStateChange;
import ir.welmerix.WebService.WebServiceModule;
import ir.welmerix.WebService.WebServiceType;
import ir.welmerix.uicomponent.Listener.OnItemSelectListener;
import ir.welmerix.uicomponent.View.InnerTitleContainer;
import ir.welmerix.uicomponent.View.MainTextView;
import ir.welmerix.uicomponent.View.ValidatorAppCompatSpinner;
import ir.welmerix.WebService.WebServiceUrls;

import java.util.ArrayList;
import java.util.Iterator;

public class ActivityPublisherSupportedCars extends BaseActivity {

    private LinearLayout lnlContentContainer;
    private ProgressView progressView;
    private InnerTitleContainer insertCarContainer;
    private MainTextView txtSubmit;
    /**
     * Shared by the recycler view, the add and delete handlers and the upload. It stays empty when
     * the publisher has no stored list (null); otherwise it is that stored list.
     */
    private ArrayList<SupportedCar> supportedCars = new ArrayList<>();
    /**
     * Models of the currently selected brand, with the "All" item at index 0. Only the brand
     * spinner listener fills it, and the insert handler reads it by displayed position.
     */
    private ArrayList<SimpleListItem> models;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publisher_supported_cars);

        lnlContentContainer = (LinearLayout) findViewById(R.id.lnlContentContainer);
        progressView = (ProgressView) findViewById(R.id.progressView);

        // Any other role gets a toast, is sent to authentication, and this activity finishes
        // without building the UI.
        if (RoleManager.with(this).getUserRoleTypeId() != 6) {
            Toast.makeText(this, "نیاز به ثبت نام یا ورود است", Toast.LENGTH_SHORT).show();
            IntentHelper.openActivity(this, ActivityAuthentication.class);
            finish();
        } else {
            setTitle("خودرو های تحت پوشش");
            initializeUiComponent();
        }
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    private void initializeUiComponent() {
        insertCarContainer = (InnerTitleContainer) findViewById(R.id.insertCarContainer);
        final MainTextView txtInsertCarToSupportedList = (MainTextView) findViewById(R.id.txtInsertCarToSupportedList);
        txtSubmit = (MainTextView) findViewById(R.id.txtSubmit);
        MainTextView txtEditList = (MainTextView) findViewById(R.id.txtEditList);
        final ValidatorAppCompatSpinner vAcpBrands = (ValidatorAppCompatSpinner) findViewById(R.id.vAcpBrands);
        final ValidatorAppCompatSpinner vAcpModels = (ValidatorAppCompatSpinner) findViewById(R.id.vAcpModels);

        // "All" entry placed first in both the brand and the model lists
        final SimpleListItem simpleListItem = new SimpleListItem();
        simpleListItem.title = "همه";
        simpleListItem.id = 0;

        // The shared "All" item goes in at index 0, so brand position 0 maps to id 0 and any other
        // position p maps to the item at p in this combined list.
        final ArrayList<SimpleListItem> brands = ManagerDatabase.getBrandsInSimpleForm();
        brands.add(0, simpleListItem);
        ArrayList<String> brandLabels = ManagerDatabase.simpleListToString(brands);
        vAcpBrands.setItems(brandLabels);
        vAcpBrands.setDisplayItemPosition(0);
        vAcpBrands.setOnItemSelectListener(new OnItemSelectListener() {
            @Override
            public void onItemSelect(int position) {
                // Rebuilds the model list whenever a brand is chosen; choosing "All" queries
                // models for id 0. The same "All" item is prepended, so model position 0 also
                // yields id 0.
                models = ManagerDatabase.
                        getModelsFromBrandIdInSimpleForm(brands.get(position).id);
                models.add(0, simpleListItem);
                ArrayList<String> modelLabels = ManagerDatabase.simpleListToString(models);
                vAcpModels.setItems(modelLabels);
            }
        });

        if (RoleManager.with(this).getPublisher().getSupportedCars() != null) {
            supportedCars = RoleManager.with(this).getPublisher().getSupportedCars();
        }

        // Starts read-only: no delete actions, and the insert form and submit button stay hidden
        // until edit is tapped.
        initializeRecyclerView(false);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // One listener serves the submit, edit and insert views, dispatching on view id.
                switch (v.getId()) {
                    case R.id.txtSubmit:
                        sendSupportedCarsToServer();
                        break;
                    case R.id.txtEditList:
                        ManagerAnimation.fadeIn(insertCarContainer, ActivityPublisherSupportedCars.this);
                        ManagerAnimation.fadeIn(txtSubmit, ActivityPublisherSupportedCars.this);
                        initializeRecyclerView(true);
                        break;
                    case R.id.txtInsertCarToSupportedList:
                        // Limit of five: with five cars already listed, the insert is refused with
                        // a toast and the list is left unchanged.
                        if (supportedCars.size() >= 5) {
                            Toast.makeText(ActivityPublisherSupportedCars.this,
                                    "حداکثر تا 5 خودرو را می توانید تحت پوشش داشته باشید"
                                    , Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Ids are taken by displayed position, so brand position 0 with any model
                        // still gives brandId 0, and a brand with "All" models is stored as
                        // (brandId, 0).
                        int brandId = brands.get(vAcpBrands.getDisplayItemPosition()).id;
                        int modelId = models.get(vAcpModels.getDisplayItemPosition()).id;
                        // A pair counts as a duplicate only when both ids match; adding the same
                        // pair twice shows a toast and returns before the list changes.
                        for (SupportedCar supportedCar : supportedCars) {
                            if (supportedCar.getModelId() == modelId && supportedCar.getBrandId() == brandId) {
                                Toast.makeText(ActivityPublisherSupportedCars.this,
                                        "این برند و مدل در لیست شما موجود است.", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        SupportedCar newSupportedCar = new SupportedCar(brandId, modelId);
                        supportedCars.add(newSupportedCar);
                        // Rebuilt with delete enabled so the new entry can be removed at once.
                        initializeRecyclerView(true);
                        break;
                }

            }
        };

        txtEditList.setOnClickListener(onClickListener);
        txtInsertCarToSupportedList.setOnClickListener(onClickListener);
        txtSubmit.setOnClickListener(onClickListener);
    }

    /**
     * Builds a fresh adapter on every call instead of updating the old one, so each add, delete or
     * mode switch redraws the whole list. hasDelete decides whether items offer deletion, and the
     * list is passed to ModelFiller.fillSupportedCars before binding.
     */
    private void initializeRecyclerView(boolean hasDelete) {
        ModelFiller.fillSupportedCars(supportedCars);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new RtlLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new RecyclerViewSupportedCarListAdapter(this, supportedCars, hasDelete, new OnSupportedCarSelectListener() {
            @Override
            public void onItemSelect(int position) {

            }

            @Override
            public void onDelete(int position) {
                // The adapter is built over this same list, so its position is the list index;
                // after removal the list is rebuilt, staying in delete mode.
                supportedCars.remove(position);
                initializeRecyclerView(true);
            }
        }));
    }

    private void sendSupportedCarsToServer() {

        // On success the returned role details are stored through RoleManager.login, so later
        // reads of the publisher's supported cars see the saved list; then a toast is shown and
        // the activity exits.
        WebServiceModule<UserRoleDetails> supportedCarsWebService = new WebServiceModule<UserRoleDetails>(this,
                Request.Method.POST, WebServiceUrls.SUPPORTED_CARS,
                WebServiceType.USER_ROLE_DETAILS, new OnRequestStateChange<UserRoleDetails>() {
            @Override
            public void onWaiting() {
                startLoading();
            }

            @Override
            public void onResponse(UserRoleDetails userRoleDetails) {
                stopLoading();
                RoleManager.with(ActivityPublisherSupportedCars.this).login(userRoleDetails);
                Toast.makeText(ActivityPublisherSupportedCars.this,
                        "خودرو های تحت پوشش شما بروزرسانی گردید", Toast.LENGTH_SHORT).show();
                exit();
            }

            @Override
            public void onError(VolleyError error) {
                error.printStackTrace();
                stopLoading();
                DialogManager.showConnectionErrorDialogWithRetryButton(ActivityPublisherSupportedCars.this
                        , new OnDialogButtonClickListener() {
                            @Override
                            public void onButtonClick() {
                                // Retry re-sends the whole request with the list as it is at that
                                // moment.
                                sendSupportedCarsToServer();
                            }
                        });

            }

            @Override
            public void onInternetConnectionError() {
                DialogManager.showInternetConnectionErrorDialog(ActivityPublisherSupportedCars.this);

            }
        });
        // The server gets the publisher id and the entire list, serialized with Gson as one JSON
        // parameter.
        supportedCarsWebService.addParams("PublisherID",RoleManager.with(this).getPublisher().getId());
        supportedCarsWebService.addParams("_CarList",new Gson().toJson(supportedCars));
        supportedCarsWebService.start();

    }

    @Override
    public void startLoading() {
        // Hides the content and shows the progress view while a request runs.
        if (lnlContentContainer != null) {
            lnlContentContainer.setVisibility(View.GONE);
        }

        if (progressView.getVisibility() != View.VISIBLE) {
            progressView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void stopLoading() {
        if (lnlContentContainer != null) {
            lnlContentContainer.setVisibility(View.VISIBLE);
        }

        if (progressView.getVisibility() != View.GONE) {
            progressView.setVisibility(View.GONE);
        }
        // Ending a request returns the screen to read-only mode: the insert form and submit button
        // fade out and the list is rebuilt without delete actions.
        ManagerAnimation.fadeOut(insertCarContainer, this);
        ManagerAnimation.fadeOut(txtSubmit, this);
        initializeRecyclerView(false);

    }

    private void exit() {
        Intent intent = new Intent();
        Bundle b = new Bundle();
        intent.putExtras(b);
        // Reports RESULT_OK to the caller, with no data in the bundle, before finishing.
        setResult(RESULT_OK, intent);
        setResult(RESULT_OK);
        finish();
    }
}
