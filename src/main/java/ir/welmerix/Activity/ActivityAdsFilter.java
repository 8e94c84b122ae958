/*
 * Lets the user build a car-ad search filter and returns it to the calling activity as a result.
 * onCreate reads an optional previously used AdsFilter from the intent extras and passes it to
 * initializeUi. initializeUi wires the field click listener, the switches, the sort and mileage
 * spinners and the submit button, then restores the loaded values into those views. Field clicks
 * open list or range dialogs whose callbacks write into the shared filter field and update the
 * field's label, and delete clicks reset the matching filter values to 0. The submit button copies
 * the spinner, switch and radio states into the same filter, and gaveBackCarParameters sends it
 * back with RESULT_OK and closes the activity.
 */
package ir.welmerix.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import ir.welmerix.ActivityModule.BaseActivity;
import ir.welmerix.Database.ManagerDatabase;
import ir.welmerix.Dialog.BuilderDialogList;
import ir.welmerix.Dialog.BuilderDialogRangePicker;
import ir.welmerix.Model.WebServiceModel.AdsFilter;
import ir.welmerix.Model.WebServiceModel.SimpleListItem;
import ir.welmerix.R;
import ir.welmerix.uicomponent.DateTimeHelper.PersianCalendarHelper;
import ir.welmerix.uicomponent.Dialog.RangePickerDialog;
import ir.welmerix.uicomponent.Helper.TypefaceHelper;
import ir.welmerix.uicomponent.Listener.OnFieldClickListener;
import ir.welmerix.uicomponent.Listener.OnRangePickerDialogButtonClick;
import ir.welmerix.uicomponent.View.FieldFiller;
import ir.welmerix.uicomponent.View.IconTextView;
import ir.welmerix.uicomponent.View.PersianRadioButton;
import ir.welmerix.uicomponent.View.ValidatorAppCompatSpinner;

import java.util.ArrayList;

public class ActivityAdsFilter extends BaseActivity {

    public static final int REQUEST_CODE = 10022;
    public static final String ARG_FILTER = "ARG_FILTER";


    private SwitchCompat hasPictureSwitch;
    private SwitchCompat instalmentSwitch;
    private SwitchCompat exchangeSwitch;

    private ValidatorAppCompatSpinner vAcsMaxMileage;
    private ValidatorAppCompatSpinner vAcsSort;

    private PersianRadioButton rdbUsedCar;
    private PersianRadioButton rdbNewCar;


    private FieldFiller fieldFillerPrice;
    /**
     * Single mutable filter that every dialog callback and the submit handler write to. It starts
     * empty and is replaced by the loaded filter when one was passed in; a value of 0 in its id,
     * year and price fields is what the code treats as not set.
     */
    private AdsFilter filter = new AdsFilter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads_filter);



        // getExtras returns null when the starting intent carried no extras, so both the null
        // check and the key check are needed before casting the serialized filter.
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null && bundle.containsKey(ARG_FILTER))
        {

            AdsFilter loadFilter =  (AdsFilter) bundle.getSerializable(ARG_FILTER);
            initializeUi(loadFilter);
        }
        else
        {
            initializeUi(null);
        }


        setTitle("فیلتر کردن آگهی");
    }

    /**
     * All views are looked up and their listeners registered before the loaded values are applied,
     * so the restore step at the end sets switch, radio and spinner states on ready views. The
     * listeners reach filter through the activity field, so they see the loaded object once it
     * replaces the initial one.
     */
    private void initializeUi(final AdsFilter loadFilter) {

        final FieldFiller fieldFillerBrand = (FieldFiller) findViewById(R.id.fieldFillerBrand);
        final FieldFiller fieldFillerModel = (FieldFiller) findViewById(R.id.fieldFillerModel);
        final FieldFiller fieldFillerSeries = (FieldFiller) findViewById(R.id.fieldFillerSeries);
        final FieldFiller fieldFillerProductionYear = (FieldFiller) findViewById(R.id.fieldFillerProductionYear);
        final FieldFiller fieldFillerStateAndCity = (FieldFiller) findViewById(R.id.fieldFillerStateAndCity);
        fieldFillerPrice  = (FieldFiller) findViewById(R.id.fieldFillerPrice);

        OnFieldClickListener onFieldClickListener = new OnFieldClickListener() {
            @Override
            public void onFieldClick(FieldFiller fieldFiller) {

                switch (fieldFiller.getId())
                {

                    case R.id.fieldFillerStateAndCity : {
                        // Two-step choice: the state list dialog opens a second dialog with the
                        // cities of the picked state. Only the city id is stored in the filter,
                        // while the label shows both names.
                        final ArrayList<SimpleListItem> states = ManagerDatabase.getStates();
                        initializingListDialog("استان را انتخاب نمایید :", states, new BuilderDialogList.OnDialogListClickListener() {
                            @Override
                            public void onListClick(int position) {
                                final int statePosition = position;
                                // Positions index the same lists that were shown, because
                                // initializingListDialog builds its titles in list order.
                                // statePosition is copied to a final local so the inner city
                                // callback can read it.
                                final ArrayList<SimpleListItem> cities = ManagerDatabase.getCities(states.get(position).id);
                                initializingListDialog("شهر را انتخاب نمایید :", cities, new BuilderDialogList.OnDialogListClickListener() {
                                    @Override
                                    public void onListClick(int cityPosition) {
                                        fieldFillerStateAndCity.setCorrectMode(states.get(statePosition).title + " ، " + cities.get(cityPosition).title);
                                        filter.setCityId(cities.get(cityPosition).id);
                                    }
                                });

                            }
                        });
                    }
                    break;
                    case R.id.fieldFillerPrice : {

                        showPriceRangeDialog();

                    }
                    break;
                    case R.id.fieldFillerBrand : {
                        final ArrayList<SimpleListItem> brands = ManagerDatabase.getBrandsInSimpleForm();
                        initializingListDialog("برند را انتخاب نمایید :", brands, new BuilderDialogList.OnDialogListClickListener() {
                            @Override
                            public void onListClick(int position) {

                                // A new brand invalidates any earlier model and series, so both
                                // ids go back to 0 and their fields return to the default look.
                                filter.setBrandId(brands.get(position).id);
                                filter.setModelId(0);
                                filter.setSeriesId(0);
                                fieldFillerModel.setDefaultMode();
                                fieldFillerSeries.setDefaultMode();
                                fieldFillerBrand.setCorrectMode(brands.get(position).title);
                            }
                        });
                    }break;
                    case R.id.fieldFillerModel : {
                        // Models are loaded per brand, so without a brand id (still 0) there is
                        // nothing to list and the user gets a toast instead.
                        if(filter.getBrandId()!=0)
                        {
                            final ArrayList<SimpleListItem> models = ManagerDatabase.getModelsFromBrandIdInSimpleForm(filter.getBrandId());
                            initializingListDialog("مدل را انتخاب نمایید :", models, new BuilderDialogList.OnDialogListClickListener() {
                                @Override
                                public void onListClick(int position) {

                                    filter.setModelId(models.get(position).id);
                                    filter.setSeriesId(0);
                                    fieldFillerSeries.setDefaultMode();
                                    fieldFillerModel.setCorrectMode(models.get(position).title);
                                }
                            });
                        }
                        else
                        {
                            Toast.makeText(ActivityAdsFilter.this,"لطفا اول برند را انتخاب نمایید",Toast.LENGTH_SHORT).show();
                        }
                    }break;
                    case R.id.fieldFillerSeries : {
                        // Series are loaded per model, which in turn needs a brand, so a 0 model
                        // id blocks the dialog.
                        if(filter.getModelId()!=0)
                        {
                            final ArrayList<SimpleListItem> series = ManagerDatabase.getSeriesFromModelId(filter.getModelId());
                            initializingListDialog("سری را انتخاب نمایید :", series, new BuilderDialogList.OnDialogListClickListener() {
                                @Override
                                public void onListClick(int position) {

                                    filter.setSeriesId(series.get(position).id);
                                    fieldFillerSeries.setCorrectMode(series.get(position).title);
                                }
                            });
                        }
                        else {
                            Toast.makeText(ActivityAdsFilter.this,"لطفا اول برند و مدل را انتخاب نمایید.",Toast.LENGTH_SHORT).show();
                        }

                    }break;
                    case R.id.fieldFillerProductionYear : {

                        // Years run from 1350 up to the current Persian calendar year, and an
                        // error message is configured for a start year bigger than the end year.
                        new RangePickerDialog(ActivityAdsFilter.this).title("محدوده زمانی :").range(1350, new PersianCalendarHelper().getTodayPersianDate().getYear()).firstIsBiggerErrorMessage("سال شروع نباید از سال پایان بزرگتر باشد.").listener(new OnRangePickerDialogButtonClick() {
                            @Override
                            public void onPositiveButtonClick(int startValue, int endValue) {
                                String details = "از " + startValue + " تا " + endValue ;
                                fieldFillerProductionYear.setCorrectMode(details);
                                filter.setMinimumYear(startValue);
                                filter.setMaximumYear(endValue);
                            }

                            @Override
                            public void onNegativeButtonClick() {

                            }
                        }).build().show();

                    }break;

                }

            }

            @Override
            public void onDeleteClick(FieldFiller fieldFiller) {

                // Clearing a field writes 0, the unset value the rest of the code checks. Clearing
                // a brand or model also clears the ids that depend on it, matching the click
                // handlers.
                switch (fieldFiller.getId())
                {
                    case R.id.fieldFillerBrand : {
                        filter.setBrandId(0);
                        filter.setModelId(0);
                        filter.setSeriesId(0);
                        fieldFillerModel.setDefaultMode();
                        fieldFillerSeries.setDefaultMode();
                    }
                    break;
                    case R.id.fieldFillerModel : {
                        filter.setModelId(0);
                        filter.setSeriesId(0);
                        fieldFillerSeries.setDefaultMode();
                    }
                    break;
                    case R.id.fieldFillerSeries : {
                        filter.setSeriesId(0);
                    }
                    break;
                    case R.id.fieldFillerProductionYear : {
                        filter.setMinimumYear(0);
                        filter.setMaximumYear(0);
                    }
                    break;
                    case R.id.fieldFillerStateAndCity : {
                        filter.setCityId(0);
                    }
                    break;
                    case R.id.fieldFillerPrice : {
                        filter.setMinimumPrice(0);
                        filter.setMaximumPrice(0);
                    }
                    break;

                }
            }
        };

        fieldFillerBrand.setOnFieldClickListener(onFieldClickListener);
        fieldFillerModel.setOnFieldClickListener(onFieldClickListener);
        fieldFillerSeries.setOnFieldClickListener(onFieldClickListener);
        fieldFillerProductionYear.setOnFieldClickListener(onFieldClickListener);
        fieldFillerStateAndCity.setOnFieldClickListener(onFieldClickListener);
        fieldFillerPrice.setOnFieldClickListener(onFieldClickListener);

        hasPictureSwitch = (SwitchCompat) findViewById(R.id.hasPictureSwitch);
        instalmentSwitch = (SwitchCompat) findViewById(R.id.instalmentSwitch);
        exchangeSwitch = (SwitchCompat) findViewById(R.id.exchangeSwitch);

        // The sort spinner shows titles built in the same order as sortSimpleListItems, so a
        // spinner position can later index that list directly to get the sort id.
        final ArrayList<SimpleListItem> sortSimpleListItems  = ManagerDatabase.getSortInSimpleForm();
        final ArrayList<String> sortItems = new ArrayList<>();
        for (SimpleListItem item : sortSimpleListItems
                ) {
            sortItems.add(item.title);
        }

        // Index 0 holds the value stored for the first "all" spinner entry, so the label loop
        // starts at 1 and spinner positions line up with array indices. For example, position 3
        // shows a label for 3000 and maps back to maxMileages[3].
        final int[] maxMileages = new int[]{1000000,1000,2000,3000,4000,5000,6000,7000,8000 ,9000,10000,15000,20000,25000,30000,35000,40000,
                45000,50000,60000,70000,80000,90000,100000,125000,150000,200000,250000};
        ArrayList<String> maxMileageItems = new ArrayList<>();
        String mileagePostFix = " کیلومتر";
        maxMileageItems.add("همه");
        for (int i = 1 ; i < maxMileages.length; i++)
        {
            // The int goes through a float so that %,.0f can add grouping separators; for example,
            // 15000 becomes "15,000" in a locale using commas. These values are small enough to be
            // exact as floats.
            maxMileageItems.add("تا " + String.format("%,.0f", Float.parseFloat((maxMileages[i] + ""))) + mileagePostFix);
        }

        vAcsMaxMileage = (ValidatorAppCompatSpinner) findViewById(R.id.vAcsMaxMileage);
        vAcsSort = (ValidatorAppCompatSpinner) findViewById(R.id.vAcsSort);
        vAcsSort.setItems(sortItems);
        vAcsMaxMileage.setItems(maxMileageItems);

        rdbUsedCar = (PersianRadioButton) findViewById(R.id.rdbUsedCar);
        rdbNewCar = (PersianRadioButton) findViewById(R.id.rdbNewCar);
        // The mileage spinner is shown only while the used-car button is checked and is hidden as
        // soon as it is unchecked.
        rdbUsedCar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    vAcsMaxMileage.setVisibility(View.VISIBLE);
                }
                else
                {
                    vAcsMaxMileage.setVisibility(View.GONE);
                }
            }
        });
        // The listener is registered first so that this default check runs it and shows the
        // spinner. A loaded filter may select new car later.
        rdbUsedCar.setChecked(true);

        final IconTextView txtSubmit = (IconTextView) findViewById(R.id.txtSubmit);
        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the "all" entry and stores 1000000, the same value as
                // maxMileages[0].
                if(vAcsMaxMileage.getDisplayItemPosition() ==0)
                {
                    filter.setMaxMileage(1000000);
                }
                else
                {
                    filter.setMaxMileage(maxMileages[vAcsMaxMileage.getDisplayItemPosition()]);
                }
                // Sort, condition and switch values are read here on submit, unlike the dialog
                // fields, which update the filter as soon as they are picked.
                filter.setSortId(sortSimpleListItems.get(vAcsSort.getDisplayItemPosition()).id);
                filter.setIsNewCar(rdbNewCar.isChecked());
                filter.setIsInstalment(instalmentSwitch.isChecked());
                filter.setExchangeAble(exchangeSwitch.isChecked());
                filter.setHasPicture(hasPictureSwitch.isChecked());
                gaveBackCarParameters();
            }
        });



        // Restoring a filter sets the switches, the radio button, the sort spinner and the labels
        // from its values. A text label is set only when its id or bound is non-zero.
        if(loadFilter!=null)
        {
            filter = loadFilter;

            hasPictureSwitch.setChecked(loadFilter.isHasPicture());
            instalmentSwitch.setChecked(loadFilter.isInstalment());
            exchangeSwitch.setChecked(loadFilter.isExchangeAble());
            rdbNewCar.setChecked(loadFilter.isNewCar());

            if(loadFilter.getSortId()>0)
            {
                // Sort ids become spinner positions by subtracting one; for example, sort id 3
                // selects position 2. An id of 0 leaves the spinner at its default.
                vAcsSort.setDisplayItemPosition(loadFilter.getSortId()-1);
            }
            if(loadFilter.getCityId()!=0)
            {
                String cityName = ManagerDatabase.getCityName(loadFilter.getCityId());
                // The filter keeps only the city id, so the state name is looked up from that same
                // id to rebuild the "state ، city" label.
                String stateName = ManagerDatabase.getStateName(loadFilter.getCityId());
                fieldFillerStateAndCity.setCorrectMode(stateName + " ، " + cityName);
            }
            if(loadFilter.getBrandId()>0)
            {
                final String brandName = ManagerDatabase.getBrand(loadFilter.getBrandId()).getPersianName();
                fieldFillerBrand.setCorrectMode( brandName);
            }
            if(loadFilter.getModelId()>0)
            {
                String modelName = ManagerDatabase.getModel(loadFilter.getModelId()).getPersianName();
                fieldFillerModel.setCorrectMode( modelName);
            }
            if(loadFilter.getSeriesId()>0)
            {
                String seriesName = ManagerDatabase.getSeries(loadFilter.getSeriesId()).persianNickName;
                fieldFillerSeries.setCorrectMode( seriesName);
            }

            // The year label needs both bounds, so a half-set year range shows nothing.
            if(loadFilter.getMinimumYear()!=0 && loadFilter.getMaximumYear() !=0)
            {
                String details = "از " + loadFilter.getMinimumYear() + " تا " + loadFilter.getMaximumYear() ;
                fieldFillerProductionYear.setCorrectMode(details);

            }
            if(loadFilter.getMaxMileage()!=0 && loadFilter.getMaximumYear() !=0)
            {
                String details = "از " + loadFilter.getMinimumYear() + " تا " + loadFilter.getMaximumYear() ;
                fieldFillerProductionYear.setCorrectMode(details);

            }
            // A maximum of 0 with a non-zero minimum is how the price dialog stores an open upper
            // bound. It is shown as "+950" in Persian digits to match the last end option there.
            if(loadFilter.getMinimumPrice()!=0 && loadFilter.getMaximumPrice()!=0)
            {
                String details = "از " + loadFilter.getMinimumPrice() + " تا " + loadFilter.getMaximumPrice() + "میلیون";
                fieldFillerPrice.setCorrectMode(details);
            }
            else if(loadFilter.getMinimumPrice()!=0 && loadFilter.getMaximumPrice()==0)
            {
                String details = "از " + loadFilter.getMinimumPrice() + " تا " + TypefaceHelper.toPersianNumber("+950") + "میلیون";
                fieldFillerPrice.setCorrectMode(details);
            }




            // The search starts at index 0, so a stored 1000000 selects the "all" entry. A value
            // not in the array leaves the spinner where it was.
            for(int i = 0; i< maxMileages.length;i++)
            {
                if(loadFilter.getMaxMileage() == maxMileages[i])
                {
                    vAcsMaxMileage.setDisplayItemPosition(i);
                    break;
                }
            }

        }
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    /**
     * Prices are in millions, per the label suffix. The start list has one entry per price, and
     * the end list has those same entries plus a final "+950" option meaning no upper limit.
     */
    private void showPriceRangeDialog() {
        String descriotion = "لطفا محدوده قیمت را مشخص نمایید";
        String title = "محدوده قیمت";
        String positiveButtonText = "تایید";
        String negativeButtonText = "انصراف";
        final ArrayList<String> startItems = new ArrayList<>();
        final ArrayList<String> endItems = new ArrayList<>();

        final int[] priceItems = new int[]{1,5,10,15,20,25,30,35,40,45,50,60,70,80,90,100,150,200,250,300,350,400,450,500,600,700,800,900,950};
        for (int i = 0 ; i < priceItems.length; i++)
        {
            startItems.add(priceItems[i] + "");
            endItems.add(priceItems[i] + "");
        }


        // With 29 prices, end positions 0 to 28 map to priceItems and position 29 is the
        // open-ended "+950" entry.
        endItems.add("+" + priceItems[priceItems.length - 1]);

        new BuilderDialogRangePicker().title(title)
                .validationMessage("اولی نباید بزرگتر باشد")
                .description(descriotion)
                .positiveLabel(positiveButtonText)
                .negativeLabel(negativeButtonText)
                .onPositiveButtonClickListener(new BuilderDialogRangePicker.OnDialogButtonClickListener() {

                    @Override
                    public void onButtonClick(int start, int end) {


                            filter.setMinimumPrice(priceItems[start]);
                            // Choosing the last end entry stores 0 as the maximum, which the
                            // restore code reads back as an open upper bound. Any other end
                            // position indexes priceItems, which has the same order as the first
                            // 29 end entries.
                            if(end==endItems.size()-1)
                            {
                                filter.setMaximumPrice(0);
                            }
                            else
                            {
                                filter.setMaximumPrice(priceItems[end]);
                            }

                        // The label uses the end list's text, so an open range shows "+950" rather
                        // than 0.
                        fieldFillerPrice.setCorrectMode(" از " + filter.getMinimumPrice() + " تا " + endItems.get(end) + "میلیون");
                    }
                })
                .context(ActivityAdsFilter.this)
                .array(startItems, endItems).build().show();
    }

    /**
     * Only titles are shown, and the callback receives a position. Callers use that position to
     * index the same SimpleListItem list they passed in and get the id.
     */
    private void initializingListDialog(String title,ArrayList<SimpleListItem> simpleListItems , BuilderDialogList.OnDialogListClickListener listener)
    {

        final ArrayList<String> list = new ArrayList<>();
        for (SimpleListItem simpleListItem : simpleListItems
                ) {
            list.add(simpleListItem.title);
        }

        BuilderDialogList listDialog = new BuilderDialogList().context(ActivityAdsFilter.this).list(list)
                .onDialogListClickListener(listener)
                .title(title).build();
        listDialog.show();
    }

    /**
     * Packs the whole filter as a Serializable under ARG_FILTER, the same key onCreate reads, then
     * sets RESULT_OK and finishes, so the caller gets it back in its activity result.
     */
    public void gaveBackCarParameters() {
        Bundle bundle = new Bundle();

        bundle.putSerializable(ARG_FILTER, filter);

        Intent intent = new Intent();
        intent.putExtras(bundle);

        setResult(RESULT_OK, intent);
        finish();
    }
}
