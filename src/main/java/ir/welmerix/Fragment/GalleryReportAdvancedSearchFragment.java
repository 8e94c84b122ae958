/*
 * Collects search filters for a list of ads, posts them as form parameters to a web service and
 * opens a results screen with the ads that come back. initializingUIComponent, run from
 * onCreateView, binds every picker field to one shared click listener. That listener's list and
 * range dialogs write the chosen values into the fragment's selected* fields and its year and
 * price ints, where null or -1 means the filter is unset. The submit button calls
 * manageDataBeforeSendingToServer, which checks the date window, turns the set filters into a
 * parameter map and hands it to getDataFromServer. That method swaps the form for a progress view
 * while the request runs, and each of its three result callbacks swaps it back.
 */
package ir.welmerix.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.rey.material.widget.ProgressView;

import ir.welmerix.Activity.ActivityMyAdsListSearchResult;
import ir.welmerix.Database.ManagerDatabase;
import ir.welmerix.Database.ModelFiller;
import ir.welmerix.DateTime.CustomDatePicker;
import ir.welmerix.Dialog.BuilderDialogList;
import ir.welmerix.Dialog.BuilderDialogRangePicker;
import ir.welmerix.Dialog.DialogManager;
import ir.welmerix.Dialog.OnDialogButtonClickListener;
import ir.welmerix.FragmentModule.BaseFragment;
import ir.welmerix.Helper.IntentHelper;
import ir.welmerix.Model.WebServiceModel.MyAds;
import ir.welmerix.Model.WebServiceModel.SimpleListItem;
import ir.welmerix.ModelHelper.RoleManager;
import ir.welmerix.R;
import ir.welmerix.WebService.OnRequestStateChange;
import ir.welmerix.WebService.WebServiceModule;
import ir.welmerix.WebService.WebServiceType;
import ir.welmerix.uicomponent.DateTimeHelper.PersianCalendarHelper;
import ir.welmerix.uicomponent.Dialog.RangePickerDialog;
import ir.welmerix.uicomponent.Listener.OnFieldClickListener;
import ir.welmerix.uicomponent.Listener.OnRangePickerDialogButtonClick;
import ir.welmerix.uicomponent.Model.PersianDate;
import ir.welmerix.uicomponent.View.FieldFiller;
import ir.welmerix.uicomponent.View.MainTextView;
import ir.welmerix.WebService.WebServiceUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GalleryReportAdvancedSearchFragment extends BaseFragment {
    private FieldFiller fieldFillerProductionYear;
    private FieldFiller fieldFillerSold;
    private FieldFiller fieldFillerBrand;
    private FieldFiller fieldFillerModel;
    private FieldFiller fieldFillerSeries;
    private FieldFiller fieldFillerBodyColor;
    private FieldFiller fieldFillerGearbox;
    private FieldFiller fieldFillerFuelType;
    private FieldFiller fieldFillerPrice;
    private ProgressView progressView;
    /**
     * Holds the most recent request so onDestroy can cancel it; each submit or retry replaces it,
     * so only the latest request is cancelled.
     */
    private WebServiceModule<ArrayList<MyAds>> advancedSearchWebService;
    private LinearLayout lnlContentContainer;
    private CustomDatePicker customDatePickerStartDate;
    private CustomDatePicker customDatePickerEndDate;
    private MainTextView txtDateValidationMessage;
    /**
     * -1 marks an unset bound, and manageDataBeforeSendingToServer leaves the matching parameter
     * out. A real bound of 0, such as the lowest price item, is still sent.
     */
    private int minimumPrice = -1, maximumPrice = -1, minimumYear = -1, maximumYear = -1;

    /**
     * Each stays null until the user picks from its list, and null means the parameter is left out
     * of the request. Model depends on brand and series depends on model, so any change or delete
     * higher in that chain resets the ones below it.
     */
    private SimpleListItem selectedSold, selectedBrand, selectedBodyColor, selectedFuelType, selectedGearbox, selectedModel, selectedSeries;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initializingUIComponent must run before the view is returned, because every click
        // handler and the submit path read the fields it assigns.
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_gallery_report_advanced_panel, null);
        initializingUIComponent(layout);
        return layout;
    }

    @Override
    public String getFragmentName() {
        return "جست و جو پیشرفته";
    }

    /**
     * Takes no arguments and sets no bundle, so a new instance starts with every filter unset.
     */
    public static GalleryReportAdvancedSearchFragment newInstance() {
        GalleryReportAdvancedSearchFragment fragment = new GalleryReportAdvancedSearchFragment();
        return fragment;
    }

    /**
     * Shows only the item titles. The listener gets back a position, which each caller maps to an
     * item by reading the same ManagerDatabase list again, so that list must come back in the same
     * order on both calls.
     */
    private void initializingListDialog(String title, ArrayList<SimpleListItem> simpleListItems, BuilderDialogList.OnDialogListClickListener listClickListener) {
        ArrayList<String> list = new ArrayList<>();
        for (SimpleListItem item : simpleListItems) {
            list.add(item.title);
        }
        BuilderDialogList listDialog = new BuilderDialogList().context(getActivity())
                .list(list)
                .onDialogListClickListener(listClickListener)
                .title(title).build();
        listDialog.show();
    }

    public void initializingUIComponent(final ViewGroup layout) {
        // The content container and progressView are swapped by startLoading and stopLoading while
        // a request is in flight.
        lnlContentContainer = (LinearLayout) layout.findViewById(R.id.lnlContentContainer);
        progressView = (ProgressView) layout.findViewById(R.id.progressView);
        customDatePickerStartDate = (CustomDatePicker) layout.findViewById(R.id.customDatePickerStartDate);
        // Up to the current Persian year, as in the pie-chart tab, so that today is in the list.
        customDatePickerStartDate.setYearLimit(1350, new PersianCalendarHelper().getTodayPersianDate().getYear());
        // showToday preselects today's date on both pickers, so an untouched form gives the same
        // day for start and end, which passes the start-not-after-end check.
        customDatePickerStartDate.showToday();
        customDatePickerStartDate.invalidate();
        customDatePickerEndDate = (CustomDatePicker) layout.findViewById(R.id.customDatePickerEndDate);
        customDatePickerEndDate.setYearLimit(1350, new PersianCalendarHelper().getTodayPersianDate().getYear());
        customDatePickerEndDate.showToday();
        customDatePickerEndDate.invalidate();
        fieldFillerSold = (FieldFiller) layout.findViewById(R.id.fieldFillerSold);
        fieldFillerBrand = (FieldFiller) layout.findViewById(R.id.fieldFillerBrand);
        fieldFillerModel = (FieldFiller) layout.findViewById(R.id.fieldFillerModel);
        fieldFillerSeries = (FieldFiller) layout.findViewById(R.id.fieldFillerSeries);
        fieldFillerBodyColor = (FieldFiller) layout.findViewById(R.id.fieldFillerBodyColor);
        fieldFillerGearbox = (FieldFiller) layout.findViewById(R.id.fieldFillerGearbox);
        fieldFillerFuelType = (FieldFiller) layout.findViewById(R.id.fieldFillerFuelType);
        fieldFillerPrice = (FieldFiller) layout.findViewById(R.id.fieldFillerPrice);
        fieldFillerProductionYear = (FieldFiller) layout.findViewById(R.id.fieldFillerProductionYear);
        // The validation message is shown or hidden only by manageDataBeforeSendingToServer.
        txtDateValidationMessage = (MainTextView) layout.findViewById(R.id.txtDateValidationMessage);


        // One listener serves all nine fields and tells them apart by view id. onFieldClick opens
        // the picker for the field, and onDeleteClick clears the stored value behind it.
        OnFieldClickListener onFieldClickListener = new OnFieldClickListener() {
            @Override
            public void onFieldClick(FieldFiller fieldFiller) {
                switch (fieldFiller.getId()) {
                    case R.id.fieldFillerSold:
                        initializingListDialog("وضعیت فروش", ManagerDatabase.getSoldState(), new BuilderDialogList.OnDialogListClickListener() {
                            @Override
                            public void onListClick(int position) {
                                selectedSold = new SimpleListItem();
                                selectedSold = ManagerDatabase.getSoldState().get(position);
                                fieldFillerSold.setCorrectMode(selectedSold.title);
                            }
                        });
                        break;
                    case R.id.fieldFillerBrand:
                        initializingListDialog("برند", ManagerDatabase.getBrandsInSimpleForm(), new BuilderDialogList.OnDialogListClickListener() {
                            @Override
                            public void onListClick(int position) {
                                selectedBrand = new SimpleListItem();
                                selectedBrand = ManagerDatabase.getBrandsInSimpleForm().get(position);
                                // A new brand makes any earlier model and series stale, so both
                                // values are cleared and their fields are reset with
                                // setDefaultMode before the brand field shows its title.
                                selectedModel = null;
                                selectedSeries = null;
                                fieldFillerModel.setDefaultMode();
                                fieldFillerSeries.setDefaultMode();
                                fieldFillerBrand.setCorrectMode(selectedBrand.title);
                            }
                        });
                        break;
                    case R.id.fieldFillerModel:
                        // The model list is filtered by the chosen brand's id, so this field will
                        // not open until a brand is set and shows a toast instead.
                        if (selectedBrand != null) {
                            initializingListDialog("مدل", ManagerDatabase.getModelsFromBrandIdInSimpleForm(selectedBrand.id), new BuilderDialogList.OnDialogListClickListener() {
                                @Override
                                public void onListClick(int position) {
                                    selectedModel = new SimpleListItem();
                                    selectedModel = ManagerDatabase.getModelsFromBrandIdInSimpleForm(selectedBrand.id).get(position);
                                    // Choosing a model clears only the series; the brand stays as
                                    // it was.
                                    selectedSeries = null;
                                    fieldFillerSeries.setDefaultMode();
                                    fieldFillerModel.setCorrectMode(selectedModel.title);
                                }
                            });
                        } else {
                            Toast.makeText(getContext(), "لطفا اول برند را انتخاب نمایید", Toast.LENGTH_SHORT).show();
                        }

                        break;
                    case R.id.fieldFillerSeries:
                        // Series are looked up by model id. A model can only be picked once a
                        // brand is set, and removing the brand clears the model, so a non-null
                        // model here also means a brand is chosen.
                        if (selectedModel != null) {
                            initializingListDialog("سری", ManagerDatabase.getSeriesFromModelId(selectedModel.id),
                                    new BuilderDialogList.OnDialogListClickListener() {
                                        @Override
                                        public void onListClick(int position) {
                                            selectedSeries = new SimpleListItem();
                                            selectedSeries = ManagerDatabase.getSeriesFromModelId(selectedModel.id).get(position);
                                            fieldFillerSeries.setCorrectMode(selectedSeries.title);
                                        }
                                    });
                        } else {
                            Toast.makeText(getContext(), "لطفا اول برند و مدل را انتخاب نمایید", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.fieldFillerBodyColor:
                        initializingListDialog("رنگ بدنه", ManagerDatabase.getColors(), new BuilderDialogList.OnDialogListClickListener() {
                            @Override
                            public void onListClick(int position) {
                                selectedBodyColor = new SimpleListItem();
                                selectedBodyColor = ManagerDatabase.getColors().get(position);
                                fieldFillerBodyColor.setCorrectMode(selectedBodyColor.title);
                            }
                        });
                        break;
                    case R.id.fieldFillerGearbox:
                        initializingListDialog("گیربکس", ManagerDatabase.getGearBox(), new BuilderDialogList.OnDialogListClickListener() {
                            @Override
                            public void onListClick(int position) {
                                selectedGearbox = new SimpleListItem();
                                selectedGearbox = ManagerDatabase.getGearBox().get(position);
                                fieldFillerGearbox.setCorrectMode(selectedGearbox.title);
                            }
                        });
                        break;
                    case R.id.fieldFillerFuelType:
                        initializingListDialog("نوع سوخت", ManagerDatabase.getFuelTypes(), new BuilderDialogList.OnDialogListClickListener() {
                            @Override
                            public void onListClick(int position) {
                                selectedFuelType = new SimpleListItem();
                                selectedFuelType = ManagerDatabase.getFuelTypes().get(position);
                                fieldFillerFuelType.setCorrectMode(selectedFuelType.title);
                            }
                        });
                        break;
                    // The two range fields open their own dialogs, which store plain ints rather
                    // than SimpleListItem values.
                    case R.id.fieldFillerProductionYear:
                        showProductionYearRangeDialog();
                        break;
                    case R.id.fieldFillerPrice:
                        showPriceRangeDialog();
                        break;
                }
            }

            @Override
            public void onDeleteClick(FieldFiller fieldFiller) {
                // Mirrors the selection rules: clearing brand also clears model and series,
                // clearing model also clears series, and each range sets both ends back to -1 so
                // neither bound is sent.
                switch (fieldFiller.getId()) {
                    case R.id.fieldFillerSold:
                        selectedSold = null;
                        break;
                    case R.id.fieldFillerBrand:
                        selectedBrand = null;
                        selectedModel = null;
                        selectedSeries = null;
                        fieldFillerModel.setDefaultMode();
                        fieldFillerSeries.setDefaultMode();
                        break;
                    case R.id.fieldFillerModel:
                        selectedModel = null;
                        selectedSeries = null;
                        fieldFillerSeries.setDefaultMode();
                        break;
                    case R.id.fieldFillerSeries:
                        selectedSeries = null;
                        break;
                    case R.id.fieldFillerBodyColor:
                        selectedBodyColor = null;
                        break;
                    case R.id.fieldFillerGearbox:
                        selectedGearbox = null;
                        break;
                    case R.id.fieldFillerFuelType:
                        selectedFuelType = null;
                        break;
                    case R.id.fieldFillerProductionYear:
                        minimumYear = -1;
                        maximumYear = -1;
                        break;
                    case R.id.fieldFillerPrice:
                        minimumPrice = -1;
                        maximumPrice = -1;
                        break;
                }
            }
        };
        fieldFillerSold.setOnFieldClickListener(onFieldClickListener);
        fieldFillerBrand.setOnFieldClickListener(onFieldClickListener);
        fieldFillerModel.setOnFieldClickListener(onFieldClickListener);
        fieldFillerSeries.setOnFieldClickListener(onFieldClickListener);
        fieldFillerBodyColor.setOnFieldClickListener(onFieldClickListener);
        fieldFillerGearbox.setOnFieldClickListener(onFieldClickListener);
        fieldFillerFuelType.setOnFieldClickListener(onFieldClickListener);
        fieldFillerPrice.setOnFieldClickListener(onFieldClickListener);
        fieldFillerProductionYear.setOnFieldClickListener(onFieldClickListener);

        TextView txtSubmit = (TextView) layout.findViewById(R.id.txtAdvancedSearchPanelSubmit);
        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation and parameter building run on each tap; nothing is sent while the
                // date window is invalid.
                manageDataBeforeSendingToServer();
            }
        });

    }

    private void manageDataBeforeSendingToServer() {
        // Only filters that are set are added, so the set of keys varies from search to search.
        // fromdate, Todate and UserID are always present.
        Map<String, String> params = new HashMap<>();
        boolean isValid = true;

        Log.e("AdvancedSearch", customDatePickerStartDate.getCurrentYear() + " , " +
                customDatePickerStartDate.getCurrentMonth() + " , " +
                customDatePickerStartDate.getCurrentDay());
        // Both dates come from the pickers' current year, month and day; they always hold a value
        // because both pickers start on today.
        PersianDate startDate = new PersianDate(customDatePickerStartDate.getCurrentYear(),
                customDatePickerStartDate.getCurrentMonth(),
                customDatePickerStartDate.getCurrentDay());
        PersianDate endDate = new PersianDate(customDatePickerEndDate.getCurrentYear(),
                customDatePickerEndDate.getCurrentMonth(),
                customDatePickerEndDate.getCurrentDay());

        PersianCalendarHelper persianCalendarHelper = new PersianCalendarHelper();

        // The milliseconds are used only to compare the two days; the request carries the
        // formatted dates instead.
        long startDateInMilliSecond = persianCalendarHelper.persianDateToMilliSecond(startDate, null);
        long endDateInMilliSecond = persianCalendarHelper.persianDateToMilliSecond(endDate, null);

        // Equal days pass, so a single-day window is allowed. A start one day after the end gives
        // a larger start value, shows the message and blocks the request, although the other
        // filters are still gathered into the map.
        if (startDateInMilliSecond > endDateInMilliSecond) {
            isValid = false;
            txtDateValidationMessage.setVisibility(View.VISIBLE);
        } else {
            // Hidden again on a valid submit, so an earlier error does not stay on screen.
            txtDateValidationMessage.setVisibility(View.GONE);
        }

        params.put("fromdate", startDate.getDateInDateFormat());
        params.put("Todate", endDate.getDateInDateFormat());
        if (selectedSold != null) {
            // Only ids 0 and 1 produce a value, 0 giving true and 1 giving false. Any other id
            // sends no IsSold key, the same as leaving the field unset.
            if (selectedSold.id == 0) {
                params.put("IsSold", "true");
            } else if (selectedSold.id == 1) {
                params.put("IsSold", "false");
            }
        }

        if (selectedBrand != null) {
            params.put("BrandID", selectedBrand.id + "");
        }
        if (selectedModel != null) {
            params.put("ModelID", selectedModel.id + "");
        }
        if (selectedSeries != null) {
            params.put("SeriesID", selectedSeries.id + "");
        }
        if (selectedBodyColor != null) {
            params.put("BodyColorID", selectedBodyColor.id + "");
        }
        if (selectedGearbox != null) {
            params.put("GearBox", selectedGearbox.id + "");
        }
        if (selectedFuelType != null) {
            params.put("FuelTypeID", selectedFuelType.id + "");
        }
        // Each bound is checked on its own, so after a price pick ending on the open last item
        // only fromPrice is sent.
        if (minimumYear != -1) {
            params.put("Creationfromdate", minimumYear + "");
        }
        if (maximumYear != -1) {
            params.put("CreationTodate", maximumYear + "");
        }
        if (minimumPrice != -1) {
            params.put("fromPrice", minimumPrice + "");
        }
        if (maximumPrice != -1) {
            params.put("ToPrice", maximumPrice + "");
        }
        // Taken from RoleManager's current user and added to every search.
        params.put("UserID", "" + RoleManager.with(getContext()).getUser().getId());
        // On an invalid date window the built map is simply dropped: nothing is sent and the form
        // stays as it is.
        if (isValid) {
            getDataFromServer(params);
        }
    }

    private void getDataFromServer(final Map<String, String> params) {
        // A new request object is built on each call, including a retry from the error dialog,
        // which reuses the same params map held by the final parameter.
        advancedSearchWebService = new WebServiceModule<>(getActivity(),
                Request.Method.POST, WebServiceUrls.GALLERY_MY_ADS_ADVANCED_SEARCH, WebServiceType.MY_ADS_LIST, new OnRequestStateChange<ArrayList<MyAds>>() {
            @Override
            public void onWaiting() {
                startLoading();
            }

            @Override
            public void onResponse(ArrayList<MyAds> myAdsList) {
                stopLoading();
                // A null or empty list shows a toast and stays on the form. Otherwise the ads are
                // converted by ModelFiller and passed to the results activity under ARG_ADS_LIST.
                if (myAdsList != null && myAdsList.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ARG_ADS_LIST", ModelFiller.fillMyAdsList(myAdsList));
                    IntentHelper.openActivity(getActivity(), ActivityMyAdsListSearchResult.class, bundle);
                } else {
                    Toast.makeText(getContext(), "با این فیلتر ، هیچ نتیجه ای یافت نشد", Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onError(VolleyError error) {
                error.printStackTrace();
                stopLoading();
                // The retry calls getDataFromServer again with the same params, so it skips the
                // date check, which those params already passed.
                DialogManager.showConnectionErrorDialogWithRetryButton(getActivity(), new OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        getDataFromServer(params);
                    }
                });
            }

            @Override
            public void onInternetConnectionError() {
                stopLoading();
                onInternetNotFound();
            }
        });

        advancedSearchWebService.addParams(params);
        advancedSearchWebService.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when no search has been sent yet; otherwise only the latest request is cancelled.
        if (advancedSearchWebService != null) {
            advancedSearchWebService.cancelWebService();
        }
    }

    /**
     * Hides the content container and shows the progress view, and stopLoading reverses both; the
     * visibility checks avoid setting a state that is already in place.
     */
    public void startLoading() {
        if (lnlContentContainer != null) {
            lnlContentContainer.setVisibility(View.GONE);
        }
        if (progressView.getVisibility() != View.VISIBLE) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    public void stopLoading() {
        if (lnlContentContainer != null) {
            lnlContentContainer.setVisibility(View.VISIBLE);
        }
        if (progressView.getVisibility() != View.GONE) {
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog returns min and max from 1350 to the current Persian year, and both are stored. A cancel leaves any
     * earlier range in place.
     */
    private void showProductionYearRangeDialog() {
        // The upper year is computed from today's Persian date each time the dialog opens, the
        // same limit the date pickers use.
        new RangePickerDialog(getContext())
                .title("محدوده سال ساخت را انتخاب نمایید")
                .range(1350, new PersianCalendarHelper().getTodayPersianDate().getYear())
                .firstIsBiggerErrorMessage("اولی نباید بزرگتر باشد")
                .listener(new OnRangePickerDialogButtonClick() {
                    @Override
                    public void onPositiveButtonClick(int min, int max) {
                        // The field label is built from the stored values, so the text shown and
                        // the parameters later sent agree.
                        minimumYear = min;
                        maximumYear = max;
                        fieldFillerProductionYear.setCorrectMode("از سال " + minimumYear + " تا " + maximumYear);
                    }

                    @Override
                    public void onNegativeButtonClick() {

                    }
                }).build().show();
    }

    /**
     * Both lists carry the same twelve price items, and the end list has one extra entry. Start
     * positions therefore run 0 to 11 and end positions run 0 to 12.
     */
    private void showPriceRangeDialog() {
        ArrayList<String> startItems = new ArrayList<>();
        final ArrayList<String> endItems = new ArrayList<>();

        // Positions returned by the dialog index straight into this array, so its order must match
        // the order the two string lists are built in.
        final int[] priceItems = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 950};
        for (int i = 0; i < priceItems.length; i++) {
            startItems.add(priceItems[i] + "");
            endItems.add(priceItems[i] + "");
        }
        // the extra last end item means "no upper limit"
        endItems.add("+" + priceItems[priceItems.length - 1]);
        new BuilderDialogRangePicker().title("محدوده قیمت")
                .validationMessage("اولی نباید بزرگتر باشد")
                .description("لطفا محدوده قیمت را مشخص نمایید")
                .positiveLabel("تایید")
                .negativeLabel("انصراف")
                .onPositiveButtonClickListener(new BuilderDialogRangePicker.OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick(int startValue, int endValue) {
                        // Example: start position 2 and end position 5 store 2 and 5. End position
                        // 12, the extra entry, stores -1 so no ToPrice is sent. minimumPrice is
                        // always set, to 0 at position 0, so fromPrice is sent even when the
                        // lowest item is picked.
                        minimumPrice = priceItems[startValue];
                        if (endValue == endItems.size() - 1) {
                            maximumPrice = -1;
                        } else {
                            maximumPrice = priceItems[endValue];
                        }
                        // The end text is read from endItems rather than from maximumPrice, so the
                        // open end shows +950 instead of -1.
                        fieldFillerPrice.setCorrectMode(" از " + minimumPrice + " تا " + endItems.get(endValue) + "ملیون");
                    }
                })
                .context(getContext())
                .array(startItems, endItems)
                .build()
                .show();
    }
}
