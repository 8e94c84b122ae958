/*
 * Shows the signed-in user's financial report list, fetched by a POST that carries the user id and
 * an optional date range. Once the view exists, the fragment binds its widgets and requests the
 * report at once; each response goes through ModelFiller into a fresh adapter. showFilterDialog
 * asks for a start date and then an end date, and confirming the end date reloads the list. The
 * date fields are shared between the dialogs and the request builder, and the latest request is
 * kept so onDestroy can cancel it.
 */
package ir.welmerix.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import ir.welmerix.Adapter.RecyclerViewFinancialReportAdapter;
import ir.welmerix.Database.ModelFiller;
import ir.welmerix.Dialog.DialogManager;
import ir.welmerix.Dialog.OnDialogButtonClickListener;
import ir.welmerix.FragmentModule.BaseFragment;
import ir.welmerix.Model.WebServiceModel.FinancialReport;
import ir.welmerix.ModelHelper.RoleManager;
import ir.welmerix.R;
import ir.welmerix.WebService.OnRequestStateChange;
import ir.welmerix.WebService.WebServiceModule;
import ir.welmerix.WebService.WebServiceType;
import ir.welmerix.uicomponent.DateTimeHelper.PersianCalendarHelper;
import ir.welmerix.uicomponent.Dialog.PersianDatePickerDialog;
import ir.welmerix.uicomponent.Listener.OnDatePickerDialogButtonClick;
import ir.welmerix.uicomponent.Model.PersianDate;
import ir.welmerix.uicomponent.View.InnerTitleContainer;
import ir.welmerix.uicomponent.View.MainTextView;
import ir.welmerix.WebService.WebServiceUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FinancialDetailsFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private InnerTitleContainer reportBox;
    private MainTextView txtDateReport;
    /**
     * Holds only the most recent request, because each fetch replaces it; onDestroy cancels
     * whatever it holds.
     */
    private WebServiceModule<ArrayList<FinancialReport>> webServiceModule;

    /**
     * Both stay null until the filter dialogs set them, with the start date set first and the end
     * date second.
     */
    private PersianDate startDate;
    private PersianDate endDate;

    public static FinancialDetailsFragment newInstance() {
        FinancialDetailsFragment fragment = new FinancialDetailsFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_financial_details, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // onCreateView has already returned, so getView() inside this call finds the inflated
        // layout.
        initializeUiComponent();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public String getFragmentName() {
        return "اطلاعات مالی";
    }

    private void initializeUiComponent() {
        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setNestedScrollingEnabled(false);

        reportBox = (InnerTitleContainer) getView().findViewById(R.id.reportBox);
        txtDateReport = (MainTextView) getView().findViewById(R.id.txtDateReport);

        getDataFromUiComponent();
    }

    /**
     * Builds the request from the current range and starts it. It runs once during view setup and
     * again each time an end date is confirmed.
     */
    private void getDataFromUiComponent() {
        String sDate = "";
        String eDate = "";
        // A range is sent only when both ends are set. Otherwise both dates go out as empty
        // strings and the range label is hidden.
        if (startDate != null && endDate != null) {
            sDate = startDate.getDateInDateFormat();
            eDate = endDate.getDateInDateFormat();
            txtDateReport.setText("از " + startDate.getSentence() + " تا : " + endDate.getSentence());
            reportBox.setVisibility(View.VISIBLE);
        } else {
            reportBox.setVisibility(View.GONE);
        }

        final Map<String, String> params = new HashMap<>();
        // The numeric id is sent as text, so 42 becomes "42".
        params.put("UserID", "" + RoleManager.with(getContext()).getUser().getId());
        params.put("FromDate", sDate);
        params.put("ToDate", eDate);

        getFinancialReportFromServer(params);
    }

    /**
     * Each result gets a brand-new adapter rather than an update to the old one.
     */
    private void updateRecyclerView(ArrayList<FinancialReport> financialReports) {
        RecyclerViewFinancialReportAdapter adapter = new RecyclerViewFinancialReportAdapter(getContext(), financialReports);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Sends the params as a POST and routes the outcome to the callbacks below, creating a new
     * module on every call.
     */
    private void getFinancialReportFromServer(final Map<String, String> params) {
        webServiceModule = new WebServiceModule<ArrayList<FinancialReport>>(getActivity(),
                Request.Method.POST, WebServiceUrls.FINANCIAL_REPORT, WebServiceType.FINANCIAL_REPORT, new OnRequestStateChange<ArrayList<FinancialReport>>() {
            @Override
            public void onWaiting() {
                startLoading();
            }

            @Override
            public void onResponse(ArrayList<FinancialReport> financialReports) {
                stopLoading();
                updateRecyclerView(ModelFiller.fillFinancialReports(financialReports));
            }

            @Override
            public void onError(VolleyError error) {
                error.printStackTrace();
                stopLoading();
                DialogManager.showConnectionErrorDialogWithRetryButton(getActivity(), new OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        // A retry re-sends the same params map, so it repeats the failed request's
                        // range even if the dates have changed since.
                        getFinancialReportFromServer(params);
                    }
                });
            }

            @Override
            public void onInternetConnectionError() {
                stopLoading();
                // A missing connection shows a dialog with no retry, unlike the request-error path
                // above.
                DialogManager.showInternetConnectionErrorDialog(getActivity());
            }
        });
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
        // The null check covers a fragment that is destroyed before any request was created.
        if (webServiceModule != null) {
            webServiceModule.cancelWebService();
        }
    }

    /**
     * Chains two pickers: the start picker shows first, its confirm button opens the end picker,
     * and the end picker's confirm button reloads the report. Cancelling the end picker keeps the
     * new start date but sends nothing.
     */
    public void showFilterDialog() {
        PersianCalendarHelper cal = new PersianCalendarHelper();
        // The end picker is built first, without being shown, so the start picker's callback can
        // open it. Both pickers default to today and allow years from 1395 up to the current
        // Persian year.
        final PersianDatePickerDialog endDatePicker = new PersianDatePickerDialog(getContext())
                .title("تاریخ خاتمه بازه را انتخاب نمایید")
                .defaultDate(cal.getTodayPersianDate())
                .yearLimit(1395, cal.getTodayPersianDate().getYear())
                .listener(new OnDatePickerDialogButtonClick() {
                    @Override
                    public void onPositiveButtonClick(PersianDate date) {
                        // Both dates are now set, so this reload sends the chosen range.
                        endDate = date;
                        getDataFromUiComponent();
                    }

                    @Override
                    public void onNegativeButtonClick() {

                    }
                })
                .build();

        new PersianDatePickerDialog(getContext())
                .title("تاریخ شروع بازه را انتخاب نمایید")
                .defaultDate(cal.getTodayPersianDate())
                .yearLimit(1395, cal.getTodayPersianDate().getYear())
                .listener(new OnDatePickerDialogButtonClick() {
                    @Override
                    public void onPositiveButtonClick(PersianDate date) {
                        // Only the start date is stored here; no request goes out until an end
                        // date is confirmed.
                        startDate = date;
                        endDatePicker.show();
                    }

                    @Override
                    public void onNegativeButtonClick() {

                    }
                })
                .build()
                .show();
    }


}
