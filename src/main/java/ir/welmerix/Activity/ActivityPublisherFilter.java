/*
 * Lets the user build a filter for service publishers and then opens the publisher list with it.
 * Two field fillers open chained list dialogs (state then city, brand then model) that write ids
 * into the shared publisherFilter, and clearing a field resets its pair of ids to 0. The service
 * picker is started for a result with the chosen publisher type. The service groups it returns are
 * stored in serviceTypes and drawn into a container. On submit, the service ids flattened from
 * serviceTypes and the selected publisher type id are set on the filter, which is passed as a
 * serializable extra to ActivityPublisherList.
 */
package ir.welmerix.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ir.welmerix.ActivityModule.BaseActivity;
import ir.welmerix.Database.ManagerDatabase;
import ir.welmerix.Dialog.BuilderDialogList;
import ir.welmerix.Helper.IntentHelper;
import ir.welmerix.Helper.ManagerDisplay;
import ir.welmerix.Model.WebServiceModel.PublisherFilter;
import ir.welmerix.Model.WebServiceModel.Service;
import ir.welmerix.Model.WebServiceModel.ServiceType;
import ir.welmerix.Model.WebServiceModel.SimpleListItem;
import ir.welmerix.R;
import ir.welmerix.uicomponent.Listener.OnFieldClickListener;
import ir.welmerix.uicomponent.View.FieldFiller;
import ir.welmerix.uicomponent.View.IconTextView;
import ir.welmerix.uicomponent.View.MainTextView;
import ir.welmerix.uicomponent.View.ValidatorAppCompatSpinner;

import java.util.ArrayList;

public class ActivityPublisherFilter extends BaseActivity {
    /**
     * Holds a title row and a services row for each picked service group, with dividers between
     * groups; it is hidden while nothing is picked.
     */
    private LinearLayout lnlContainer;
    /**
     * Shown in place of lnlContainer while the picked service list is null or empty.
     */
    private MainTextView txtServicePickerGuide;
    /**
     * Last service groups returned by the picker; null until a result arrives, and read by
     * getServicesIds on submit.
     */
    private ArrayList<ServiceType> serviceTypes;
    /**
     * Built up across the dialogs and clears; an id of 0 is what onDeleteClick writes to unset a
     * criterion.
     */
    private PublisherFilter publisherFilter = new PublisherFilter();
    private FieldFiller ffBrandAndModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publisher_filter);
        setTitle("فیلتر کردن سرویس دهندگان");
        initializeUiComponent();
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    /**
     * One field listener serves both field fillers and one click listener serves both the services
     * link and the submit icon. The publisher type list is loaded once and captured by both click
     * branches, so spinner positions can be mapped back to its ids.
     */
    private void initializeUiComponent() {
        IconTextView icSubmit = findViewById(R.id.icSubmit);

        MainTextView txtSelectOrEditServices = findViewById(R.id.txtSelectOrEditServices);
        txtServicePickerGuide = findViewById(R.id.txtServicePickerGuide);

        final FieldFiller ffStateAndCity = findViewById(R.id.ffStateAndCity);
        ffBrandAndModel = (FieldFiller) findViewById(R.id.ffBrandAndModel);

        final ValidatorAppCompatSpinner vAcpPublisherType = (ValidatorAppCompatSpinner) findViewById(R.id.vAcpPublisherType);

        lnlContainer = (LinearLayout) findViewById(R.id.lnlServicesContainer);

        OnFieldClickListener onFieldClickListener = new OnFieldClickListener() {
            @Override
            public void onFieldClick(FieldFiller fieldFiller) {
                // Dispatches on view id because the same listener instance is attached to both
                // fields.
                switch (fieldFiller.getId()) {
                    case R.id.ffStateAndCity:
                        final ArrayList<SimpleListItem> states = ManagerDatabase.getStates();
                        initializingListDialog("استان را انتخاب نمایید :", states,
                                new BuilderDialogList.OnDialogListClickListener() {
                                    @Override
                                    public void onListClick(final int statePosition) {
                                        // The city list depends on the chosen state's id, so it is
                                        // loaded only after the state dialog reports a click;
                                        // statePosition is final so the nested city listener can
                                        // still read it.
                                        final ArrayList<SimpleListItem> cities = ManagerDatabase.getCities(states.get(statePosition).id);
                                        initializingListDialog("شهر را انتخاب نمایید :", cities,
                                                new BuilderDialogList.OnDialogListClickListener() {
                                                    @Override
                                                    public void onListClick(int cityPosition) {
                                                        // Shows both titles in the field and writes both ids
                                                        // together, so this path never sets a city without
                                                        // its state.
                                                        ffStateAndCity.setCorrectMode(states.get(statePosition).title + " ، " + cities.get(cityPosition).title);
                                                        publisherFilter.setStateId(states.get(statePosition).id);
                                                        publisherFilter.setCityId(cities.get(cityPosition).id);
                                                    }
                                                });
                                    }
                                });
                        break;
                    case R.id.ffBrandAndModel:
                        final ArrayList<SimpleListItem> brands = ManagerDatabase.getBrandsInSimpleForm();
                        initializingListDialog("برند را انتخاب نمایید :", brands,
                                new BuilderDialogList.OnDialogListClickListener() {
                                    @Override
                                    public void onListClick(final int brandPosition) {
                                        // "All" option with id 0, placed first in the model list
                                        SimpleListItem simpleListItem = new SimpleListItem();
                                        simpleListItem.id = 0;
                                        simpleListItem.title = "همه";
                                        final ArrayList<SimpleListItem> models = ManagerDatabase.getModelsFromBrandIdInSimpleForm(brands.get(brandPosition).id);
                                        // Inserting at index 0 shifts every fetched model by one,
                                        // so modelPosition indexes the list with the extra item:
                                        // position 0 gives model id 0, position 2 gives the second
                                        // fetched model.
                                        models.add(0, simpleListItem);
                                        initializingListDialog("مدل را انتخاب نمایید :", models,
                                                new BuilderDialogList.OnDialogListClickListener() {
                                                    @Override
                                                    public void onListClick(int modelPosition) {
                                                        ffBrandAndModel.setCorrectMode(brands.get(brandPosition).title + " ، " + models.get(modelPosition).title);
                                                        publisherFilter.setBrandId(brands.get(brandPosition).id);
                                                        publisherFilter.setModelId(models.get(modelPosition).id);
                                                    }
                                                });
                                    }
                                });
                        break;
                }
            }

            @Override
            public void onDeleteClick(FieldFiller fieldFiller) {
                // Only the filter ids are reset here, pairwise to 0, matching the pairs the
                // dialogs set.
                switch (fieldFiller.getId()) {
                    case R.id.ffStateAndCity:
                        publisherFilter.setStateId(0);
                        publisherFilter.setCityId(0);
                        break;
                    case R.id.ffBrandAndModel:
                        publisherFilter.setBrandId(0);
                        publisherFilter.setModelId(0);
                        break;
                }
            }
        };
        ffStateAndCity.setOnFieldClickListener(onFieldClickListener);
        ffBrandAndModel.setOnFieldClickListener(onFieldClickListener);

        final ArrayList<SimpleListItem> publisherTypes = ManagerDatabase.getPublisherTypeInSimpleListItem();
        // Labels come from the same list in the same order, so a spinner position indexes
        // publisherTypes directly.
        ArrayList<String> publisherTypeLabels = ManagerDatabase.simpleListToString(publisherTypes);
        vAcpPublisherType.setItems(publisherTypeLabels);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.txtSelectOrEditServices:
                        Bundle bundle = new Bundle();
                        // Sends the type id at the spinner's current position, e.g. position 1
                        // sends publisherTypes.get(1).id, so the picker offers services for that
                        // type.
                        bundle.putInt("ARG_PUBLISHER_TYPE_ID", publisherTypes.get(vAcpPublisherType.getDisplayItemPosition()).id);
                        IntentHelper.startActivityForResult(
                                ActivityPublisherFilter.this,
                                new ActivityPublisherServicePicker(),
                                ActivityPublisherServicePicker.REQUEST_CODE, bundle);
                        break;
                    case R.id.icSubmit:
                        // Service ids are recomputed from serviceTypes at submit time, so only the
                        // latest picker result counts; with no result the list is empty.
                        publisherFilter.setServicesId(getServicesIds());
                        // The type is read from the spinner again on submit, so it may differ from
                        // the type last sent to the picker.
                        publisherFilter.setPublisherTypeId(publisherTypes.get(vAcpPublisherType.getDisplayItemPosition()).id);
                        Bundle filterBundle = new Bundle();
                        filterBundle.putSerializable("ARG_PUBLISHER_FILTER", publisherFilter);
                        IntentHelper.openActivity(ActivityPublisherFilter.this, ActivityPublisherList.class, filterBundle);
                        break;
                }
            }
        };

        txtSelectOrEditServices.setOnClickListener(onClickListener);
        icSubmit.setOnClickListener(onClickListener);
    }

    /**
     * Maps items to their titles in order, so the position handed back to the listener indexes the
     * same simpleListItems list the caller keeps.
     */
    private void initializingListDialog(String message,
                                        ArrayList<SimpleListItem> simpleListItems,
                                        BuilderDialogList.OnDialogListClickListener onDialogListClickListener) {
        ArrayList<String> tempList = new ArrayList<>();
        for (SimpleListItem simpleListItem : simpleListItems) {
            tempList.add(simpleListItem.title);
        }
        BuilderDialogList listDialog = new BuilderDialogList()
                .context(ActivityPublisherFilter.this)
                .list(tempList)
                .onDialogListClickListener(onDialogListClickListener)
                .title(message)
                .build();
        listDialog.show();
    }


    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        // Only successful results are handled; any other result code goes straight to super.
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            switch (requestCode) {
                case ActivityPublisherServicePicker.REQUEST_CODE:
                    // A result without the ARG_SERVICES key leaves the previously shown services
                    // and serviceTypes unchanged.
                    if (bundle != null && bundle.containsKey("ARG_SERVICES")) {
                        ArrayList<ServiceType> selectedServices = (ArrayList<ServiceType>) bundle.getSerializable("ARG_SERVICES");
                        showServices(selectedServices);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stores the groups before drawing so getServicesIds reads exactly what is shown. Null or
     * empty input shows the guide instead.
     */
    private void showServices(ArrayList<ServiceType> serviceTypes) {
        this.serviceTypes = serviceTypes;
        if (serviceTypes != null && serviceTypes.size() > 0) {
            lnlContainer.setVisibility(View.VISIBLE);
            txtServicePickerGuide.setVisibility(View.GONE);
        } else {
            lnlContainer.setVisibility(View.GONE);
            txtServicePickerGuide.setVisibility(View.VISIBLE);
        }
        // Runs before the null check, so a null or empty result still clears the rows from an
        // earlier pick.
        lnlContainer.removeAllViews();
        if (serviceTypes == null)
            return;
        for (ServiceType serviceType : serviceTypes) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margin and padding are converted from dp to pixels so spacing matches across screen
            // densities.
            int margin = ManagerDisplay.dpToPx(this, 4);
            int padding = ManagerDisplay.dpToPx(this, 2);
            layoutParams.setMargins(margin, margin, margin, margin);
            // Aligns each row to the right edge of the container.
            layoutParams.gravity = Gravity.RIGHT;

            // Full-width, 1-pixel-high line used as the divider between groups.
            LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1);


            MainTextView txtServiceTitle = new MainTextView(this);
            txtServiceTitle.setTextSize(14);
            txtServiceTitle.setPadding(padding, padding, padding, padding);
            txtServiceTitle.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryTextDark));
            txtServiceTitle.setText(serviceType.getServiceTypeName());
            txtServiceTitle.setLayoutParams(layoutParams);

            MainTextView txtServices = new MainTextView(this);
            txtServices.setTextSize(12);
            // The right padding is five times the base, e.g. 2dp gives 10dp, indenting the
            // services text from the right edge under its title.
            txtServices.setPadding(padding, padding, padding * 5, padding);
            txtServices.setTextColor(ContextCompat.getColor(this, R.color.colorSecondaryTextDark));
            txtServices.setText("- " + serviceType.getServicesInStringForm());
            txtServices.setLayoutParams(layoutParams);

            // divider between service groups
            ImageView imageView = new ImageView(this);
            // An alpha of 0x33 over black gives a faint translucent line rather than solid black.
            imageView.setBackgroundColor(Color.parseColor("#33000000"));
            imageView.setLayoutParams(dividerLayoutParams);

            // The divider is added only when rows already exist, so it goes before every group
            // except the first.
            if (lnlContainer.getChildCount() > 0)
                lnlContainer.addView(imageView);

            lnlContainer.addView(txtServiceTitle);
            lnlContainer.addView(txtServices);
        }
    }

    /**
     * Flattens service ids across all groups in list order, keeping duplicates. The result is
     * empty, never null, when nothing has been picked.
     */
    private ArrayList<Integer> getServicesIds() {
        ArrayList<Integer> servicesIds = new ArrayList<>();
        if (serviceTypes != null) {
            for (ServiceType serviceType : serviceTypes) {
                for (Service service : serviceType.getServices()) {
                    servicesIds.add(service.getServiceID());
                }
            }
        }
        return servicesIds;
    }
}
