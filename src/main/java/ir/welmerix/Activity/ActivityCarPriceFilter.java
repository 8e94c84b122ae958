/*
 * Lets the user build a CarPriceFilter from price type, season, production year and brand, and
 * returns it to the caller as an activity result. onCreate reads any filter passed in under
 * ARG_CAR_PRICE_FILTER and hands it to initializeUiComponent. That method wires the radio groups
 * and field fillers so each choice writes straight into the carPriceFilter field. It then checks
 * radio buttons to reflect the passed filter or the defaults. Because checking a button fires the
 * change listener, restored and default choices reach the field the same way as user taps.
 * gaveBackCarParameters puts the field into the result intent and finishes.
 */
package ir.welmerix.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import ir.welmerix.ActivityModule.BaseActivity;
import ir.welmerix.Database.ManagerDatabase;
import ir.welmerix.Dialog.BuilderDialogList;
import ir.welmerix.Model.WebServiceModel.CarPriceFilter;
import ir.welmerix.Model.WebServiceModel.SimpleListItem;
import ir.welmerix.R;
import ir.welmerix.uicomponent.Listener.OnFieldClickListener;
import ir.welmerix.uicomponent.View.FieldFiller;
import ir.welmerix.uicomponent.View.IconTextView;
import ir.welmerix.uicomponent.View.PersianRadioButton;

import java.util.ArrayList;

public class ActivityCarPriceFilter extends BaseActivity {

    /**
     * Request code the caller passes when starting this screen and matches in its
     * onActivityResult.
     */
    public static final int REQUEST_CODE = 10033;
    public static final String ARG_CAR_PRICE_FILTER = "ARG_CAR_PRICE_FILTER";

    /**
     * Starts empty and is the only object returned; values from the incoming filter reach it only
     * through the listeners and the restore block.
     */
    private CarPriceFilter carPriceFilter = new CarPriceFilter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_price_filter);

        setTitle("فیلتر کردن قیمت ها");
        // Local variable, distinct from the field, holding the caller's filter only to preselect
        // the controls; it stays null when no extra was passed.
        CarPriceFilter carPriceFilter = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey(ARG_CAR_PRICE_FILTER)) {
            carPriceFilter = (CarPriceFilter) bundle.getSerializable(ARG_CAR_PRICE_FILTER);
        }
        initializeUiComponent(carPriceFilter);
    }

    private void initializeUiComponent(CarPriceFilter defaultCarPriceFilter) {
        final PersianRadioButton rdbBazaarPrice = (PersianRadioButton) findViewById(R.id.rdbBazaarPrice);
        final PersianRadioButton rdbCompanyPrice = (PersianRadioButton) findViewById(R.id.rdbCompanyPrice);
        final PersianRadioButton rdbWinter = (PersianRadioButton) findViewById(R.id.rdbWinter);
        final PersianRadioButton rdbFall = (PersianRadioButton) findViewById(R.id.rdbFall);
        final PersianRadioButton rdbSummer = (PersianRadioButton) findViewById(R.id.rdbSummer);
        final PersianRadioButton rdbSpring = (PersianRadioButton) findViewById(R.id.rdbSpring);
        RadioGroup rdgSeason = (RadioGroup) findViewById(R.id.rdgSeason);
        RadioGroup rdgPriceType = (RadioGroup) findViewById(R.id.rdgPriceType);
        IconTextView txtSubmit = (IconTextView) findViewById(R.id.txtSubmit);
        final FieldFiller ffBrand = (FieldFiller) findViewById(R.id.ffBrand);
        final FieldFiller ffProductionYear = (FieldFiller) findViewById(R.id.ffProductionYear);

        // One listener serves both field fillers and dispatches on the view id.
        OnFieldClickListener onFieldClickListener = new OnFieldClickListener() {
            @Override
            public void onFieldClick(final FieldFiller fieldFiller) {
                switch (fieldFiller.getId()) {
                    case R.id.ffBrand:
                        // The list is read from the database on each tap and captured, so the
                        // chosen position maps back to its item's id.
                        final ArrayList<SimpleListItem> brands = ManagerDatabase.getBrandsInSimpleForm();
                        initializingListDialog("برند را انتخاب نمایید :", brands, new BuilderDialogList.OnDialogListClickListener() {
                            @Override
                            public void onListClick(int position) {
                                // The filter stores the item's id while the field shows its title.
                                carPriceFilter.setBrandId(brands.get(position).id);
                                ffBrand.setCorrectMode(brands.get(position).title);
                            }
                        });
                        break;
                    case R.id.ffProductionYear:
                        final ArrayList<SimpleListItem> productionYears = ManagerDatabase.getYears();
                        initializingListDialog("سال ساخت را انتخاب نمایید :", productionYears, new BuilderDialogList.OnDialogListClickListener() {
                            @Override
                            public void onListClick(int position) {
                                carPriceFilter.setYear(productionYears.get(position).id);
                                ffProductionYear.setCorrectMode("سال " + productionYears.get(position).title);
                            }
                        });
                        break;
                }
            }

            @Override
            public void onDeleteClick(FieldFiller fieldFiller) {
                switch (fieldFiller.getId()) {
                    case R.id.ffBrand:
                        carPriceFilter.setBrandId(0);
                        break;
                    case R.id.ffProductionYear:
                        carPriceFilter.setYear(0);
                        break;
                }
            }
        };

        // Shared by both radio groups: the outer switch picks the group and the inner one picks
        // the checked button.
        RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group.getId()) {
                    case R.id.rdgPriceType:
                        switch (checkedId) {
                            case R.id.rdbBazaarPrice:
                                carPriceFilter.setIsCompanyPrice(false);
                                break;
                            case R.id.rdbCompanyPrice:
                                carPriceFilter.setIsCompanyPrice(true);
                                break;
                        }
                        break;
                    case R.id.rdgSeason:
                        switch (checkedId) {
                            case R.id.rdbSpring:
                                // Season ids run 1 to 4 as spring, summer, fall, winter, matching
                                // the restore block below; for example, choosing fall stores 3,
                                // and reopening with 3 checks rdbFall.
                                carPriceFilter.setSeasonId(1);
                                break;
                            case R.id.rdbSummer:
                                carPriceFilter.setSeasonId(2);
                                break;
                            case R.id.rdbFall:
                                carPriceFilter.setSeasonId(3);
                                break;
                            case R.id.rdbWinter:
                                carPriceFilter.setSeasonId(4);
                                break;
                        }
                        break;
                }
            }
        };

        // Listeners are attached before the restore block so that its setChecked calls also update
        // carPriceFilter.
        rdgPriceType.setOnCheckedChangeListener(onCheckedChangeListener);
        rdgSeason.setOnCheckedChangeListener(onCheckedChangeListener);

        ffBrand.setOnFieldClickListener(onFieldClickListener);
        ffProductionYear.setOnFieldClickListener(onFieldClickListener);

        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gaveBackCarParameters();
            }
        });

        // With no incoming filter, spring and company price are checked, which through the
        // listener sets seasonId 1 and company price true.
        if (defaultCarPriceFilter != null) {
            // The rest of the restore depends on a nonzero season: when seasonId is 0, no radio
            // button is checked and neither year nor brand is copied.
            if (defaultCarPriceFilter.getSeasonId() != 0){
                switch (defaultCarPriceFilter.getSeasonId()){
                    case 1 :
                        rdbSpring.setChecked(true);
                        break;
                    case 2 :
                        rdbSummer.setChecked(true);
                        break;
                    case 3 :
                        rdbFall.setChecked(true);
                        break;
                    case 4 :
                        rdbWinter.setChecked(true);
                        break;
                }
                // Checking either price button fires the listener, which is how isCompanyPrice
                // gets copied into the new filter.
                if (defaultCarPriceFilter.isCompanyPrice()){
                    rdbCompanyPrice.setChecked(true);
                }else{
                    rdbBazaarPrice.setChecked(true);
                }
                // Year and brand have no radio listener, so they are copied into the field
                // explicitly and their fillers are shown as set.
                if (defaultCarPriceFilter.getYear() > 0){
                    carPriceFilter.setYear(defaultCarPriceFilter.getYear());
                    ffProductionYear.setCorrectMode("سال " + defaultCarPriceFilter.getYear());
                }
                if (defaultCarPriceFilter.getBrandId() > 0){
                    carPriceFilter.setBrandId(defaultCarPriceFilter.getBrandId());
                    // The brand's display name is looked up again from the database by its id.
                    ffBrand.setCorrectMode(ManagerDatabase.getBrand(defaultCarPriceFilter.getBrandId()).getPersianName());
                }
            }
        }else{
            rdbSpring.setChecked(true);
            rdbCompanyPrice.setChecked(true);
        }
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    /**
     * Builds the dialog from the items' titles in the same order, so the position the dialog
     * reports indexes the original SimpleListItem list.
     */
    private void initializingListDialog(String message, ArrayList<SimpleListItem> simpleListItems, BuilderDialogList.OnDialogListClickListener onDialogListClickListener) {
        ArrayList<String> list = new ArrayList<>();
        for (SimpleListItem simpleListItem : simpleListItems) {
            list.add(simpleListItem.title);
        }
        BuilderDialogList listDialog = new BuilderDialogList()
                .context(this)
                .list(list)
                .onDialogListClickListener(onDialogListClickListener)
                .title(message)
                .build();
        listDialog.show();
    }

    /**
     * Returns the filter with RESULT_OK and closes; leaving any other way sets no result here, so
     * by Android default the caller gets RESULT_CANCELED and keeps its old filter.
     */
    public void gaveBackCarParameters() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_CAR_PRICE_FILTER, carPriceFilter);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }
}
