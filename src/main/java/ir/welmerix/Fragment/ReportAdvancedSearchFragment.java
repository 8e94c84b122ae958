/*
 * Builds an advanced search panel for reports from a start and end date picker and field fillers
 * for sale state, brand, model, series, body color, gearbox, fuel type, price range and production
 * year, each opening a list or range dialog whose choice is kept in a field of this fragment.
 * Brand gates model and model gates series, because those pickers open only once the parent is
 * chosen and load their items by the parent's id. Pressing submit turns the kept choices into a
 * map of POST parameters, leaving out every unset filter, and sends it through a WebServiceModule
 * to the advanced search URL. The module last started is kept so onDestroy can cancel it, and a
 * failed request can be retried from its error dialog with the same parameters.
 */
package ir.welmerix.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import ir.welmerix.CustomView.CustomEditText;
import ir.welmerix.CustomView.CustomFieldFiller;
import ir.welmerix.Database.ManagerDatabase;
import ir.welmerix.DateTime.CustomDatePicker;
import ir.welmerix.Dialog.BuilderDialogLimitPicker;
import ir.welmerix.Dialog.BuilderDialogList;
import ir.welmerix.Dialog.DialogManager;
import ir.welmerix.Dialog.OnDialogButtonClickListener;
import ir.welmerix.uicomponent.Helper.TypefaceHelper;
import ir.welmerix.Model.WebServiceModel.AdsResult;
import ir.welmerix.Model.WebServiceModel.SimpleListItem;
import ir.welmerix.ModelHelper.RoleManager;
import ir.welmerix.R;
import ir.welmerix.WebService.OnRequestStateChange;
import ir.welmerix.WebService.WebServiceModule;
import ir.welmerix.WebService.WebServiceType;
import ir.welmerix.WebService.WebServiceUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Filter choices live in plain fields written by dialog callbacks and read only once, on submit,
 * by manageDataBeforeSendingToServer.
 */
public class ReportAdvancedSearchFragment extends Fragment {

    /**
     * Both pickers start at today, so a panel submitted without touching them sends the same day
     * as fromdate and Todate.
     */
    private CustomDatePicker customDatePickerStartDate;
    private CustomDatePicker customDatePickerEndDate;

    private CustomFieldFiller fieldFillerSold;
    private CustomFieldFiller fieldFillerBrand;
    private CustomFieldFiller fieldFillerModel;
    private CustomFieldFiller fieldFillerSeries;
    private CustomFieldFiller fieldFillerBodyColor;
    private CustomFieldFiller fieldFillerGearbox;
    private CustomFieldFiller fieldFillerFuelType;
    private CustomFieldFiller fieldFillerPrice;
    private CustomFieldFiller fieldFillerMileage;

    /**
     * A null selection means that filter is left out of the request; each one is set from the list
     * its dialog showed and set back to null by its filler's delete action.
     */
    private SimpleListItem selectedSold;
    private SimpleListItem selectedBrand;
    private SimpleListItem selectedModel;
    private SimpleListItem selectedSeries;
    private SimpleListItem selectedBodyColor;
    private SimpleListItem selectedGearbox;
    private SimpleListItem selectedFuelType;

    /**
     * -1 marks an unset bound; the price picker's range starts at 0 and the year picker's at 1350,
     * so no real pick equals -1; each pair is set together by one dialog and reset together by
     * delete.
     */
    private int minimumPrice = -1;
    private int maximumPrice = -1;

    private int minimumYear = -1;
    private int maximumYear = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views are looked up and wired before the layout is returned, so every field filler
        // has its listener by the time it is shown.
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_gallery_report_advanced_panel, null);
        initializingUIComponent(layout);
        return layout;
    }

    private CustomEditText cEdtDatePicker;

    private WebServiceModule<ArrayList<AdsResult>> advancedSearchWebService;

    /**
     * Factory with no argument bundle, so every instance starts with no filters chosen.
     */
    public static Fragment instance() {
        ReportAdvancedSearchFragment fragment = new ReportAdvancedSearchFragment();
        return fragment;
    }


    /**
     * Shows the items' titles in input order, so the position handed to the listener is also an
     * index into simpleListItems; an empty list gives a dialog with nothing to pick and the
     * listener is never called.
     */
    private void initializingListDialog(String title, ArrayList<SimpleListItem> simpleListItems, BuilderDialogList.OnDialogListClickListener listener) {
        ArrayList<String> list = new ArrayList<>();
        for (SimpleListItem simpleListItem : simpleListItems) {
            list.add(simpleListItem.title);
        }

        BuilderDialogList listDialog = new BuilderDialogList()
                .context(getActivity())
                .list(list)
                .onDialogListClickListener(listener)
                .title(title)
                .build();
        listDialog.show();
    }

    public void initializingUIComponent(ViewGroup layout) {

        customDatePickerStartDate = (CustomDatePicker) layout.findViewById(R.id.customDatePickerStartDate);
        // Limits the picker to years 1350 through 1395, shows today, and invalidate forces a
        // redraw so the changed limits and date appear.
        customDatePickerStartDate.setYearLimit(1350, 1395);
        customDatePickerStartDate.showToday();
        customDatePickerStartDate.invalidate();

        customDatePickerEndDate = (CustomDatePicker) layout.findViewById(R.id.customDatePickerEndDate);
        customDatePickerEndDate.setYearLimit(1350, 1395);
        customDatePickerEndDate.showToday();
        customDatePickerEndDate.invalidate();

        // Picking an entry sets selectedSold and shows its title in the filler; delete sets it to
        // null so no IsSold key is sent.
        fieldFillerSold = (CustomFieldFiller) layout.findViewById(R.id.fieldFillerSold);
        fieldFillerSold.setDescription("وضعیت فروش");
        fieldFillerSold.setOnFieldClickListener(new CustomFieldFiller.OnFieldClickListener() {
            @Override
            public void onFieldClick(CustomFieldFiller fieldFiller) {
                initializingListDialog("وضعیت فروش", ManagerDatabase.getSoldState(), new BuilderDialogList.OnDialogListClickListener() {
                    @Override
                    public void onListClick(int position) {
                        selectedSold = new SimpleListItem();
                        // The list is fetched again and indexed by the clicked position, which
                        // points at the shown entry only while ManagerDatabase returns the items
                        // in the same order as when the dialog was built.
                        selectedSold = ManagerDatabase.getSoldState().get(position);
                        fieldFillerSold.setCorrectState(selectedSold.title);
                    }
                });
            }

            @Override
            public void onDeleteClick(CustomFieldFiller fieldFiller) {
                selectedSold = null;
            }
        });

        // The chosen brand's id also drives the model picker below, which reads selectedBrand at
        // the moment it is clicked.
        fieldFillerBrand = (CustomFieldFiller) layout.findViewById(R.id.fieldFillerBrand);
        fieldFillerBrand.setDescription("برند");
        fieldFillerBrand.setOnFieldClickListener(new CustomFieldFiller.OnFieldClickListener() {
            @Override
            public void onFieldClick(CustomFieldFiller fieldFiller) {
                initializingListDialog("برند", ManagerDatabase.getBrandsInSimpleForm(), new BuilderDialogList.OnDialogListClickListener() {
                    @Override
                    public void onListClick(int position) {
                        selectedBrand = new SimpleListItem();
                        selectedBrand = ManagerDatabase.getBrandsInSimpleForm().get(position);
                        fieldFillerBrand.setCorrectState(selectedBrand.title);
                    }
                });
            }

            @Override
            public void onDeleteClick(CustomFieldFiller fieldFiller) {
                selectedBrand = null;
            }
        });

        fieldFillerModel = (CustomFieldFiller) layout.findViewById(R.id.fieldFillerModel);
        fieldFillerModel.setDescription("مدل");
        fieldFillerModel.setOnFieldClickListener(new CustomFieldFiller.OnFieldClickListener() {
            @Override
            public void onFieldClick(CustomFieldFiller fieldFiller) {
                // Models are loaded by brand id, so with no brand chosen the click is ignored and
                // no dialog opens.
                if (selectedBrand == null) return;
                initializingListDialog("مدل", ManagerDatabase.getModelsFromBrandIdInSimpleForm(selectedBrand.id), new BuilderDialogList.OnDialogListClickListener() {
                    @Override
                    public void onListClick(int position) {
                        selectedModel = new SimpleListItem();
                        // Queries again with selectedBrand.id as it is when the entry is clicked;
                        // the same ordering rule as the sale-state list applies.
                        selectedModel = ManagerDatabase.getModelsFromBrandIdInSimpleForm(selectedBrand.id).get(position);
                        fieldFillerModel.setCorrectState(selectedModel.title);
                    }
                });
            }

            @Override
            public void onDeleteClick(CustomFieldFiller fieldFiller) {
                selectedModel = null;
            }
        });

        fieldFillerSeries = (CustomFieldFiller) layout.findViewById(R.id.fieldFillerSeries);
        fieldFillerSeries.setDescription("سری");
        fieldFillerSeries.setOnFieldClickListener(new CustomFieldFiller.OnFieldClickListener() {
            @Override
            public void onFieldClick(CustomFieldFiller fieldFiller) {
                // Series are loaded by model id, so the dialog opens only after a model has been
                // picked.
                if (selectedModel == null) return;
                initializingListDialog("سری", ManagerDatabase.getSeriesFromModelId(selectedModel.id), new BuilderDialogList.OnDialogListClickListener() {
                    @Override
                    public void onListClick(int position) {
                        selectedSeries = new SimpleListItem();
                        selectedSeries = ManagerDatabase.getSeriesFromModelId(selectedModel.id).get(position);
                        fieldFillerSeries.setCorrectState(selectedSeries.title);
                    }
                });
            }

            @Override
            public void onDeleteClick(CustomFieldFiller fieldFiller) {
                selectedSeries = null;
            }
        });

        fieldFillerBodyColor = (CustomFieldFiller) layout.findViewById(R.id.fieldFillerBodyColor);
        fieldFillerBodyColor.setDescription("رنگ بدنه");
        fieldFillerBodyColor.setOnFieldClickListener(new CustomFieldFiller.OnFieldClickListener() {
            @Override
            public void onFieldClick(CustomFieldFiller fieldFiller) {
                // Body color, gearbox and fuel type follow the sale-state pattern: an
                // unconditional list, the picked item kept, and delete resetting it to null.
                initializingListDialog("رنگ بدنه", ManagerDatabase.getColors(), new BuilderDialogList.OnDialogListClickListener() {
                    @Override
                    public void onListClick(int position) {
                        selectedBodyColor = new SimpleListItem();
                        selectedBodyColor = ManagerDatabase.getColors().get(position);
                        fieldFillerBodyColor.setCorrectState(selectedBodyColor.title);
                    }
                });
            }

            @Override
            public void onDeleteClick(CustomFieldFiller fieldFiller) {
                selectedBodyColor = null;
            }
        });

        fieldFillerGearbox = (CustomFieldFiller) layout.findViewById(R.id.fieldFillerGearbox);
        fieldFillerGearbox.setDescription("گیربکس");
        fieldFillerGearbox.setOnFieldClickListener(new CustomFieldFiller.OnFieldClickListener() {
            @Override
            public void onFieldClick(CustomFieldFiller fieldFiller) {
                initializingListDialog("گیربکس", ManagerDatabase.getGearBox(), new BuilderDialogList.OnDialogListClickListener() {
                    @Override
                    public void onListClick(int position) {
                        selectedGearbox = new SimpleListItem();
                        selectedGearbox = ManagerDatabase.getGearBox().get(position);
                        fieldFillerGearbox.setCorrectState(selectedGearbox.title);
                    }
                });
            }

            @Override
            public void onDeleteClick(CustomFieldFiller fieldFiller) {
                selectedGearbox = null;
            }
        });

        fieldFillerFuelType = (CustomFieldFiller) layout.findViewById(R.id.fieldFillerFuelType);
        fieldFillerFuelType.setDescription("نوع سوخت");
        fieldFillerFuelType.setOnFieldClickListener(new CustomFieldFiller.OnFieldClickListener() {
            @Override
            public void onFieldClick(CustomFieldFiller fieldFiller) {
                initializingListDialog("نوع سوخت", ManagerDatabase.getFuelTypes(), new BuilderDialogList.OnDialogListClickListener() {
                    @Override
                    public void onListClick(int position) {
                        selectedFuelType = new SimpleListItem();
                        selectedFuelType = ManagerDatabase.getFuelTypes().get(position);
                        fieldFillerFuelType.setCorrectState(selectedFuelType.title);
                    }
                });
            }

            @Override
            public void onDeleteClick(CustomFieldFiller fieldFiller) {
                selectedFuelType = null;
            }
        });

        fieldFillerPrice = (CustomFieldFiller) layout.findViewById(R.id.fieldFillerPrice);
        fieldFillerPrice.setDescription("محدوده قیمتی");
        fieldFillerPrice.setOnFieldClickListener(new CustomFieldFiller.OnFieldClickListener() {
            @Override
            public void onFieldClick(CustomFieldFiller fieldFiller) {
                // Range dialog over indices 0 through 30, starting at 10; its positive button
                // hands back both ends, e.g. picking 5 and 12 shows a text built from 5 and 12 and
                // stores minimumPrice 5 and maximumPrice 12.
                new BuilderDialogLimitPicker()
                        .context(getActivity())
                        .title("محدوده قیمت :")
                        .description("لطفا محدوده قیمتی مورد نظر خود را با جا به جا کردن نوار زیر انتخاب نمایید.")
                        .countingUnit("ملیون تومان")
                        .categoryLabel("قیمت")
                        .positiveLabel("ثبت")
                        .rangeMinIndex(0)
                        .rangeMaxIndex(30)
                        .index(10)
                        .negativeLabel("صرف نظر")
                        .onPositiveButtonClickListener(new BuilderDialogLimitPicker.OnDialogButtonClickListener() {
                            @Override
                            public void onButtonClick(int startValue, int endValue) {
                                String details = "بین " + startValue + " و " + endValue + " میلیون تومان";
                                fieldFillerPrice.setCorrectState(details);
                                minimumPrice = startValue;
                                maximumPrice = endValue;
                            }
                        }).build().show();
            }

            @Override
            public void onDeleteClick(CustomFieldFiller fieldFiller) {
                // Returning both bounds to -1 keeps fromPrice and ToPrice out of the request.
                minimumPrice = -1;
                maximumPrice = -1;
            }
        });

        // The field named fieldFillerMileage is bound to the production-year view and fills
        // minimumYear and maximumYear.
        fieldFillerMileage = (CustomFieldFiller) layout.findViewById(R.id.fieldFillerProductionYear);
        fieldFillerMileage.setDescription("سال ساخت");
        fieldFillerMileage.setOnFieldClickListener(new CustomFieldFiller.OnFieldClickListener() {
            @Override
            public void onFieldClick(CustomFieldFiller fieldFiller) {
                // Range dialog over years 1350 through 1394; e.g. picking 1380 and 1390 stores
                // them and the request later carries Creationfromdate "1380" and CreationTodate
                // "1390".
                new BuilderDialogLimitPicker()
                        .context(getActivity())
                        .title("سال ساخت :")
                        .description("لطفا محدوده زمانی سال ساخت خودرو را با حرکت دادن نوار زیر تعیین نمایید.")
                        .countingUnit("")
                        .categoryLabel("سال")
                        .positiveLabel("ثبت")
                        .rangeMinIndex(1350)
                        .rangeMaxIndex(1394)
                        .index(1)
                        .negativeLabel("صرف نظر")
                        .onPositiveButtonClickListener(new BuilderDialogLimitPicker.OnDialogButtonClickListener() {
                            @Override
                            public void onButtonClick(int startValue, int endValue) {
                                String details = "بین " + startValue + " و " + endValue;
                                fieldFillerMileage.setCorrectState(details);
                                minimumYear = startValue;
                                maximumYear = endValue;
                            }
                        }).build().show();
            }

            @Override
            public void onDeleteClick(CustomFieldFiller fieldFiller) {
                // Resets both year bounds so neither Creationfromdate nor CreationTodate is sent.
                minimumYear = -1;
                maximumYear = -1;
            }
        });

        TextView txtSubmit = (TextView) layout.findViewById(R.id.txtAdvancedSearchPanelSubmit);
        // Gives the submit label the app's main typeface from TypefaceHelper.
        txtSubmit.setTypeface(TypefaceHelper.getInstance(getContext()).getMainTypeface());
        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the parameters and starts the request; the toast appears at once, without
                // waiting for any response.
                manageDataBeforeSendingToServer();
                Toast.makeText(getContext(),"جست و جو", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void manageDataBeforeSendingToServer() {
        // Keys are sent exactly as written, with their mixed capitalization, e.g. fromdate next to
        // Todate and fromPrice next to ToPrice.
        Map<String, String> params = new HashMap<>();

        // The two dates are always sent, taken from the pickers in Gregorian string form, whatever
        // else is set.
        params.put("fromdate", customDatePickerStartDate.getGregorianDateInStringForm());
        params.put("Todate", customDatePickerEndDate.getGregorianDateInStringForm());

        // A sale-state item with id 0 sends IsSold "true" and id 1 sends "false"; any other id
        // sends no IsSold key, the same as no selection.
        if (selectedSold != null) {
            if (selectedSold.id == 0) {
                params.put("IsSold", "true");
            } else if (selectedSold.id == 1) {
                params.put("IsSold", "false");
            }
        }
        
        if (selectedBrand != null) {
            // Prepending "" turns the int id into its decimal text, e.g. brand id 7 becomes "7".
            params.put("BrandID", "" + selectedBrand.id);
        }

        if (selectedModel != null) {
            params.put("ModelID", "" + selectedModel.id);
        }

        if (selectedSeries != null) {
            params.put("SeriesID", "" + selectedSeries.id);
        }

        if (selectedBodyColor != null) {
            params.put("BodyColorID", "" + selectedBodyColor.id);
        }

        if (selectedGearbox != null) {
            // The gearbox id goes under the key GearBox, not an ID-suffixed key like the other
            // list filters.
            params.put("GearBox", "" + selectedGearbox.id);
        }

        if (selectedFuelType != null) {
            params.put("FuelTypeID", "" + selectedFuelType.id);
        }

        // Each bound is checked on its own, though the dialogs always set both ends together.
        if (minimumYear != -1) {
            params.put("Creationfromdate", "" + minimumYear);
        }

        if (maximumYear != -1) {
            params.put("CreationTodate", "" + maximumYear);
        }

        if (minimumPrice != -1) {
            params.put("fromPrice", "" + minimumPrice);
        }

        if (maximumPrice != -1) {
            params.put("ToPrice", "" + maximumPrice);
        }
        
        // UserID is added to every request, taken from the user RoleManager returns for this
        // context.
        params.put("UserID", ""+ RoleManager.with(getContext()).getUser().getId());

        getDataFromServer(params);

    }

    private void getDataFromServer(final Map<String, String> params) {
        // Each call builds a new module and overwrites the field, so onDestroy cancels only the
        // most recent request.
        advancedSearchWebService = new WebServiceModule<>(getActivity(), Request.Method.POST, WebServiceUrls.ADVANCED_SEARCH, WebServiceType.ADS_RESULTS, new OnRequestStateChange<ArrayList<AdsResult>>() {
            @Override
            public void onWaiting() {
                startLoading();
            }

            @Override
            public void onResponse(ArrayList<AdsResult> adsResults) {
            }

            @Override
            public void onError(VolleyError error) {
                // On a server error the stack trace is printed, loading is stopped and a dialog
                // with a retry button is shown.
                error.printStackTrace();
                stopLoading();
                DialogManager.showConnectionErrorDialogWithRetryButton(getActivity(), new OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        // Retry calls this method again with the same final params map, so the
                        // repeated request carries exactly the filters of the failed one.
                        getDataFromServer(params);
                    }
                });
            }

            @Override
            public void onInternetConnectionError() {
                // A missing connection shows a dialog with no retry, so the user has to press
                // submit again.
                stopLoading();
                DialogManager.showInternetConnectionErrorDialog(getActivity());
            }
        });
        // Parameters are attached to the module before start is called.
        advancedSearchWebService.addParams(params);
        advancedSearchWebService.start();
    }

    private void startLoading(){}

    private void stopLoading(){}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is null if no search was ever submitted, hence the check before cancelling.
        if (advancedSearchWebService != null) {
            advancedSearchWebService.cancelWebService();
        }
    }
}
