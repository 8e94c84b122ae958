/*
 * Fetches car prices from a web service and shows them in a list, with a floating button that
 * opens ActivityCarPriceFilter to narrow the request. The current filter lives in the
 * carPriceFilter field. It starts null, so the first request from onCreate is sent without a
 * filter. Each OK result from the filter screen replaces the filter and sends a new request
 * through getCarPrice. The callbacks of getCarPrice switch between the progress view and the
 * content container and rebuild the list from the response. The current filter is also handed to
 * the filter screen so it can show the earlier choices.
 */
package ir.welmerix.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.rey.material.widget.ProgressView;

import ir.welmerix.ActivityModule.BaseActivity;
import ir.welmerix.Adapter.RecyclerViewCarPriceListAdapter;
import ir.welmerix.AdapterListener.OnItemSelectListener;
import ir.welmerix.Database.ModelFiller;
import ir.welmerix.Dialog.DialogManager;
import ir.welmerix.Dialog.OnDialogButtonClickListener;
import ir.welmerix.Helper.IntentHelper;
import ir.welmerix.Helper.RtlLinearLayoutManager;
import ir.welmerix.Model.WebServiceModel.BrandPriceModel;
import ir.welmerix.Model.WebServiceModel.CarPriceFilter;
import ir.welmerix.R;
import ir.welmerix.WebService.OnRequestStateChange;
import ir.welmerix.WebService.WebServiceModule;
import ir.welmerix.WebService.WebServiceType;
import ir.welmerix.WebService.WebServiceUrls;

import java.util.ArrayList;

public class ActivityCarPrice extends BaseActivity {

    /**
     * Null until the filter screen returns a result; while null, requests carry no _Filter
     * parameter.
     */
    private CarPriceFilter carPriceFilter;
    /**
     * Replaced by a new module on every call to getCarPrice, including retries.
     */
    private WebServiceModule<ArrayList<BrandPriceModel>> carPriceWebService;
    private LinearLayout lnlContentContainer;
    private ProgressView progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_car_price);
        setTitle("قیمت خودرو");
        initializeUiComponent();
        getCarPrice(carPriceFilter);
    }

    private void initializeUiComponent() {
        lnlContentContainer = (LinearLayout) findViewById(R.id.lnlContentContainer);
        progressView = (ProgressView) findViewById(R.id.progressView);
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putSerializable(ActivityCarPriceFilter.ARG_CAR_PRICE_FILTER, carPriceFilter);
                // The current filter, possibly null, lets the filter screen preselect earlier
                // choices; the reply comes back in onActivityResult under REQUEST_CODE.
                IntentHelper.startActivityForResult(ActivityCarPrice.this, new ActivityCarPriceFilter(), ActivityCarPriceFilter.REQUEST_CODE,bundle);
            }
        });
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    /**
     * Builds and starts one POST request; the parameter shadows the field, and the retry in
     * onError reuses this captured value rather than rereading the field.
     */
    private void getCarPrice(final CarPriceFilter carPriceFilter) {
        carPriceWebService = new WebServiceModule<>(this, Request.Method.POST, WebServiceUrls.CAR_PRICE_LIST,
                WebServiceType.CAR_PRICE_LIST, new OnRequestStateChange<ArrayList<BrandPriceModel>>() {
            @Override
            public void onWaiting() {
                startLoading();
            }

            @Override
            public void onResponse(ArrayList<BrandPriceModel> result) {
                // Loading is stopped first so the container is visible again; the raw result
                // passes through ModelFiller before it reaches the adapter.
                stopLoading();
                initializeRecyclerView(ModelFiller.fillBrandPriceModel(result));
            }

            @Override
            public void onError(VolleyError error) {
                error.printStackTrace();
                stopLoading();
                // The retry button calls getCarPrice again with the same filter, which creates a
                // fresh web service module.
                DialogManager.showConnectionErrorDialogWithRetryButton(ActivityCarPrice.this, new OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        getCarPrice(carPriceFilter);
                    }
                });
            }

            @Override
            public void onInternetConnectionError() {
                stopLoading();
                onInternetNotFound();
            }
        });
        // The whole filter is sent as a single JSON string under _Filter, built by Gson from the
        // CarPriceFilter fields.
        if (carPriceFilter != null) {
            Gson gson = new Gson();
            carPriceWebService.addParams("_Filter", gson.toJson(carPriceFilter));
        }
        carPriceWebService.start();
    }

    /**
     * Creates a new layout manager and adapter on each call, so every response replaces the whole
     * list.
     */
    private void initializeRecyclerView(ArrayList<BrandPriceModel> brandPriceModels) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager layoutManager = new RtlLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Tells RecyclerView that adapter changes do not change its own size, so it can skip
        // relaying out itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(new RecyclerViewCarPriceListAdapter(this, brandPriceModels, new OnItemSelectListener() {
            @Override
            public void onItemSelect(int position) {

            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results, and results for other request codes, leave the current filter and
        // list unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ActivityCarPriceFilter.REQUEST_CODE:
                    Bundle bundle = data.getExtras();
                    if (bundle != null && bundle.containsKey(ActivityCarPriceFilter.ARG_CAR_PRICE_FILTER)) {
                        // The returned filter is stored before the request so that the next tap on
                        // the floating button passes it back to the filter screen.
                        carPriceFilter = (CarPriceFilter) bundle.getSerializable(ActivityCarPriceFilter.ARG_CAR_PRICE_FILTER);
                        getCarPrice(carPriceFilter);
                        Gson gson = new Gson();
                        String json = gson.toJson(carPriceFilter);
                        Log.e("Dev","json : " + json);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void startLoading() {
        // Hides the content so stale results are not shown under the spinner; the progress view is
        // changed only when its visibility differs.
        if (lnlContentContainer != null) {
            lnlContentContainer.setVisibility(View.GONE);
        }
        if (progressView.getVisibility() != View.VISIBLE) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void stopLoading() {
        // Reverses startLoading; it is called first on every outcome, whether success, error or no
        // connection, before anything else is shown.
        if (lnlContentContainer != null) {
            lnlContentContainer.setVisibility(View.VISIBLE);
        }
        if (progressView.getVisibility() != View.GONE) {
            progressView.setVisibility(View.GONE);
        }
    }
}
