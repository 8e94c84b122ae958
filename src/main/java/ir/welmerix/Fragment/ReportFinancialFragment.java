/*
 * Lets the user pick a start and end date and then shows the financial report rows the server
 * returns for the logged-in user in that range. When the view is created, both date pickers are
 * set to today and the list gets a vertical layout manager. A tap on the submit text reads both
 * dates as Gregorian strings, adds the user id and sends the request through WebServiceModule. A
 * response is passed through ModelFiller and shown through a new adapter. An error offers a retry
 * that resends the same parameters, and onDestroy cancels the last request sent.
 */
package ir.welmerix.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;

import ir.welmerix.Adapter.RecyclerViewFinancialReportAdapter;
import ir.welmerix.Database.ModelFiller;
import ir.welmerix.DateTime.CustomDatePicker;
import ir.welmerix.Dialog.DialogManager;
import ir.welmerix.Dialog.OnDialogButtonClickListener;
import ir.welmerix.FragmentModule.BaseFragment;
import ir.welmerix.Model.WebServiceModel.FinancialReport;
import ir.welmerix.ModelHelper.RoleManager;
import ir.welmerix.R;
import ir.welmerix.WebService.OnRequestStateChange;
import ir.welmerix.WebService.WebServiceModule;
import ir.welmerix.WebService.WebServiceType;
import ir.welmerix.uicomponent.View.MainTextView;
import ir.welmerix.WebService.WebServiceUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ReportFinancialFragment extends BaseFragment {
    /**
     * Holds only the most recent request, because each submit replaces it; onDestroy can therefore
     * cancel just that one.
     */
    private WebServiceModule<ArrayList<FinancialReport>> webServiceModule;

    private CustomDatePicker customDatePickerStartDate;
    private CustomDatePicker customDatePickerEndDate;

    RecyclerView financialRecyclerView;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter adapter;

    public static ReportFinancialFragment newInstance() {
        return new ReportFinancialFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the view is not attached to container here; the caller
        // attaches the returned view.
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_gallery_financial_report, null);

        initializeUiComponent(layout);

        initializeRecyclerView(layout);

        return layout;

    }

    @Override
    public String getFragmentName() {
        return "مالی";
    }

    private void initializeUiComponent(ViewGroup layout) {
        customDatePickerStartDate = (CustomDatePicker) layout.findViewById(R.id.customDatePickerFinancialStartDate);
        // Both pickers get the same fixed year range and start on today, so submitting without
        // changes asks for a single day.
        customDatePickerStartDate.setYearLimit(1350, 1394);
        customDatePickerStartDate.showToday();
        customDatePickerStartDate.invalidate();

        customDatePickerEndDate = (CustomDatePicker) layout.findViewById(R.id.customDatePickerFinancialEndDate);
        customDatePickerEndDate.setYearLimit(1350, 1394);
        customDatePickerEndDate.showToday();
        customDatePickerEndDate.invalidate();

        MainTextView txtSubmit = (MainTextView) layout.findViewById(R.id.txtFinancialSubmit);
        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataFromUiComponent();
            }
        });

    }

    private void initializeRecyclerView(ViewGroup layout) {
        financialRecyclerView = (RecyclerView) layout.findViewById(R.id.financialRecyclerView);
        // The layout manager is set once here, before any adapter exists, because RecyclerView
        // lays out nothing without one.
        layoutManager = new LinearLayoutManager(getActivity());

        financialRecyclerView.setLayoutManager(layoutManager);

    }

    private void updateUiComponent(ArrayList<FinancialReport> financialReports) {
        // A fresh adapter is built for every response instead of updating the old one, so the list
        // always shows exactly the latest result.
        adapter = new RecyclerViewFinancialReportAdapter(getActivity(), financialReports);
        financialRecyclerView.setAdapter(adapter);
    }

    private void getDataFromUiComponent() {
        // Dates are read at tap time, so each submit uses whatever the pickers show at that
        // moment.
        String startDate = customDatePickerStartDate.getGregorianDateInStringForm();
        String endDate = customDatePickerEndDate.getGregorianDateInStringForm();

        final Map<String, String> params = new HashMap<>();
        // The id is turned into a string by joining it to an empty string; getUser() must return a
        // user here, otherwise this line throws a NullPointerException.
        params.put("UserID", "" + RoleManager.with(getContext()).getUser().getId());
        params.put("FromDate", startDate);
        params.put("ToDate", endDate);

        getFinancialReportFromServer(params);
    }

    private void getFinancialReportFromServer(final Map<String, String> params) {
        webServiceModule = new WebServiceModule<>(getActivity(), 1,
                WebServiceUrls.FINANCIAL_REPORT,
                WebServiceType.FINANCIAL_REPORT,
                new OnRequestStateChange<ArrayList<FinancialReport>>() {
                    @Override
                    public void onWaiting() {
                        startLoading();
                    }

                    @Override
                    public void onResponse(ArrayList<FinancialReport> financialReports) {
                        stopLoading();
                        // Rows go through ModelFiller before the adapter sees them.
                        updateUiComponent(ModelFiller.fillFinancialReports(financialReports));


                    }

                    @Override
                    public void onError(VolleyError error) {
                        error.printStackTrace();

                        stopLoading();
                        // params is final so this retry listener can capture it; a retry builds a
                        // new module with the same map and overwrites the field.
                        DialogManager.showConnectionErrorDialogWithRetryButton(getActivity(), new OnDialogButtonClickListener() {
                            @Override
                            public void onButtonClick() {
                                getFinancialReportFromServer(params);
                            }
                        });
                    }

                    @Override
                    public void onInternetConnectionError() {
                        stopLoading();
                        DialogManager.showInternetConnectionErrorDialog(getActivity());
                    }
                });

        // Parameters must be added before start() so they are part of the request.
        webServiceModule.addParams(params);
        webServiceModule.start();
    }

    private void startLoading() {

    }

    private void stopLoading() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The field is null until the first submit, so the check skips cancelling when nothing was
        // sent.
        if (webServiceModule != null) {
            webServiceModule.cancelWebService();
        }
    }
}
