/*
 * Shows the services available for a publisher type and hands the user's picks back to the calling
 * activity instead of saving them. onCreate reads the publisher type id from the launching intent
 * and, only when it is present, fetches the service types. updateUi then builds check boxes for
 * multi-select types and a radio group for the rest, tagging every control with a copy of its
 * ServiceType that holds just that one service. On submit, getDataFromUiComponent merges the tags
 * of all chosen controls into a list with one entry per type id, and gaveBackParameters returns
 * that list under ARG_SERVICES with RESULT_OK. Without the extra, no request is made and no
 * controls are built.
 */
package ir.welmerix.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.rey.material.widget.ProgressView;

import ir.welmerix.ActivityModule.BaseActivity;
import ir.welmerix.CustomView.PersianCheckBox;
import ir.welmerix.Dialog.DialogManager;
import ir.welmerix.Dialog.OnDialogButtonClickListener;
import ir.welmerix.Helper.ManagerDisplay;
import ir.welmerix.Model.WebServiceModel.Service;
import ir.welmerix.Model.WebServiceModel.ServiceType;
import ir.welmerix.R;
import ir.welmerix.WebService.OnRequestStateChange;
import ir.welmerix.WebService.WebServiceModule;
import ir.welmerix.WebService.WebServiceType;
import ir.welmerix.uicomponent.View.InnerTitleContainer;
import ir.welmerix.uicomponent.View.MainTextView;
import ir.welmerix.uicomponent.View.PersianRadioButton;
import ir.welmerix.WebService.WebServiceUrls;

import java.util.ArrayList;

public class ActivityPublisherServicePicker extends BaseActivity
{
    /**
     * A caller starting this picker for a result uses this request code. The two keys below name
     * the type id passed in and the list passed back.
     */
    public static final int REQUEST_CODE = 1020;
    public static final String ARG_SERVICES = "ARG_SERVICES";
    public static final String ARG_PUBLISHER_TYPE_ID = "ARG_PUBLISHER_TYPE_ID";

    private LinearLayout lnlContentContainer;
    private ProgressView progressView;

    private Context context = this;
    private WebServiceModule<ArrayList<ServiceType>> serviceTypesWebservice;

    private ArrayList<ArrayList<PersianCheckBox>> persianCheckBoxArrayListList = new ArrayList<>();
    private ArrayList<RadioGroup> radioGroups = new ArrayList<>();
    private ArrayList<ServiceType> serviceTypes;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publisher_service_list);

        lnlContentContainer = (LinearLayout) findViewById(R.id.lnlContentContainer);
        progressView = (ProgressView) findViewById(R.id.progressView);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey(ARG_PUBLISHER_TYPE_ID))
        {
            // getInt is reached only after containsKey succeeds, so a missing key never turns into
            // a type id of zero.
            int publisherTypeId = bundle.getInt(ARG_PUBLISHER_TYPE_ID);
            getServicesTypeFromServer(publisherTypeId);
        }
        setTitle("خدمات سرویس دهندگان");
    }

    @Override
    public boolean hasBackButton()
    {
        return true;
    }

    /**
     * Builds the same per-type layout as the list screen, with two differences: each control is
     * tagged with a one-service ServiceType rather than a Service, and radio groups get a default
     * pick.
     */
    private void updateUi(ArrayList<ServiceType> serviceTypes)
    {
        this.serviceTypes = serviceTypes;
        LinearLayout lnlContainer = (LinearLayout) findViewById(R.id.lnlServicesContainer);
        MainTextView txtSubmit = (MainTextView) findViewById(R.id.txtSubmit);
        View.OnClickListener onClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getDataFromUiComponent();
            }
        };
        txtSubmit.setOnClickListener(onClickListener);

        for (int i = 0; i < serviceTypes.size(); i++)
        {
            ServiceType serviceType = serviceTypes.get(i);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams childLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int horizontalMargin = ManagerDisplay.dpToPx(this, 8);
            int verticalMargin = ManagerDisplay.dpToPx(this, 4);
            layoutParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);

            InnerTitleContainer innerTitleContainer = new InnerTitleContainer(this);
            innerTitleContainer.setTitle(serviceType.getServiceTypeName());
            innerTitleContainer.setLayoutParams(layoutParams);

            LinearLayout lnlServicesContainer = new LinearLayout(context);
            lnlServicesContainer.setOrientation(LinearLayout.VERTICAL);
            lnlServicesContainer.setLayoutParams(layoutParams);

            innerTitleContainer.addView(lnlServicesContainer);
            lnlContainer.addView(innerTitleContainer);

            // Types are handled in server order, so the check box lists and the radio groups each
            // keep that order within their own kind.
            if (serviceType.isCanMultiSelect())
            {
                ArrayList<PersianCheckBox> persianCheckBoxes = new ArrayList<>();
                for (int j = 0; j < serviceType.getServices().size(); j++)
                {
                    Service service = serviceType.getServices().get(j);

                    // each view is tagged with a copy of its service type holding only this service
                    ServiceType currentServiceType = new ServiceType(serviceType);
                    // Each control gets its own one-item list. Because of this,
                    // getDataFromUiComponent can take get(0) as the picked service and append it
                    // to the entry already collected for that type.
                    ArrayList<Service> services = new ArrayList<>();
                    services.add(service);
                    currentServiceType.setServices(services);

                    PersianCheckBox checkBox = new PersianCheckBox(context);
                    checkBox.setGravity(Gravity.RIGHT);
                    checkBox.setLabel(service.getServiceName());
                    checkBox.setCheckedImmediately(service.isEnable());
                    checkBox.setId(service.getServiceID());
                    checkBox.setLayoutParams(childLayoutParams);
                    checkBox.setTag(currentServiceType);
                    persianCheckBoxes.add(checkBox);
                    lnlServicesContainer.addView(checkBox);
                }
                persianCheckBoxArrayListList.add(persianCheckBoxes);
            } else
            {
                RadioGroup radioGroup = new RadioGroup(this);
                radioGroup.setLayoutParams(childLayoutParams);
                // Layout direction needs API 17. On older devices the group keeps its default
                // direction, and only the button gravity aligns the text to the right.
                if (Build.VERSION.SDK_INT >= 17)
                    radioGroup.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

                for (int j = 0; j < serviceType.getServices().size(); j++)
                {
                    Service service = serviceType.getServices().get(j);
                    ServiceType currentServiceType = new ServiceType(serviceType);
                    ArrayList<Service> services = new ArrayList<>();
                    services.add(service);
                    currentServiceType.setServices(services);

                    PersianRadioButton persianRadioButton = new PersianRadioButton(this);
                    persianRadioButton.setGravity(Gravity.RIGHT);
                    persianRadioButton.setText(service.getServiceName());
                    persianRadioButton.setLayoutParams(childLayoutParams);
                    persianRadioButton.setId(service.getServiceID());
                    persianRadioButton.setTag(currentServiceType);

                    if (service.isEnable())
                        persianRadioButton.setChecked(true);
                    radioGroup.addView(persianRadioButton);
                }
                // select the first option when none is enabled
                int id = radioGroup.getCheckedRadioButtonId();
                // The child-count check keeps an empty group from failing here. Once a default is
                // set, every single-choice type with at least one service returns exactly one
                // pick.
                if (id == -1 && radioGroup.getChildCount() > 0)
                {
                    PersianRadioButton persianRadioButton = (PersianRadioButton) radioGroup.getChildAt(0);
                    persianRadioButton.setChecked(true);
                }

                radioGroups.add(radioGroup);
                lnlServicesContainer.addView(radioGroup);
            }
        }
    }

    /**
     * Builds the result list. Each group's checked id is a service id set in updateUi, and
     * findViewById uses it to reach the button's tag; -1 finds no view, so that group is skipped.
     * Checked boxes are then added the same way. A tag whose type id is already in the list adds
     * only its single service to that entry. Example: checked boxes for services 5 and 9 of type 2
     * give one entry for type 2 with services [5, 9].
     */
    private void getDataFromUiComponent()
    {
        ArrayList<ServiceType> serviceTypes = new ArrayList<>();
        for (RadioGroup radioGroup : radioGroups)
        {
            int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
            PersianRadioButton persianRadioButton = (PersianRadioButton) findViewById(checkedRadioButtonId);
            if (persianRadioButton == null)
                continue;

            ServiceType currentServiceType = (ServiceType) persianRadioButton.getTag();
            int serviceTypePosition = isServiceTypeInArray(serviceTypes, currentServiceType);
            if (serviceTypePosition == -1)
            {
                serviceTypes.add(currentServiceType);
            } else
            {
                serviceTypes.get(serviceTypePosition).getServices()
                        .add(currentServiceType.getServices().get(0));
            }
        }
        for (ArrayList<PersianCheckBox> persianCheckBoxes : persianCheckBoxArrayListList)
        {
            for (PersianCheckBox persianCheckBox : persianCheckBoxes)
            {
                if (persianCheckBox.isChecked())
                {
                    ServiceType currentServiceType = (ServiceType) persianCheckBox.getTag();
                    int serviceTypePosition = isServiceTypeInArray(serviceTypes, currentServiceType);
                    if (serviceTypePosition == -1)
                    {
                        serviceTypes.add(currentServiceType);
                    } else
                    {
                        serviceTypes.get(serviceTypePosition).getServices()
                                .add(currentServiceType.getServices().get(0));
                    }
                }
            }
        }
        gaveBackParameters(serviceTypes);
    }

    /**
     * Posts the type id as PublisherTypeID. The retry dialog calls this method again with the same
     * value, replacing serviceTypesWebservice.
     */
    private void getServicesTypeFromServer(final int publisherTypeId)
    {
        serviceTypesWebservice = new WebServiceModule<>(this, Request.Method.POST, WebServiceUrls.PUBLISHER_SERVICES_LIST,
                WebServiceType.SERVICES_TYPE_LIST, new OnRequestStateChange<ArrayList<ServiceType>>()
        {
            @Override
            public void onWaiting()
            {
                startLoading();
            }

            @Override
            public void onResponse(ArrayList<ServiceType> serviceTypes)
            {
                // The controls are built before the loading view is removed, so the content
                // appears already filled.
                updateUi(serviceTypes);
                stopLoading();
            }

            @Override
            public void onError(VolleyError error)
            {
                error.printStackTrace();
                stopLoading();
                DialogManager.showConnectionErrorDialogWithRetryButton(context, new OnDialogButtonClickListener()
                {
                    @Override
                    public void onButtonClick()
                    {
                        getServicesTypeFromServer(publisherTypeId);
                    }
                });
            }

            @Override
            public void onInternetConnectionError()
            {
                stopLoading();
                onInternetNotFound();
            }
        });
        serviceTypesWebservice.addParams("PublisherTypeID", publisherTypeId);
        serviceTypesWebservice.start();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Only the type request exists here; the field is null if onCreate found no type id.
        if (serviceTypesWebservice != null)
        {
            serviceTypesWebservice.cancelWebService();
        }
    }

    @Override
    public void startLoading()
    {
        if (lnlContentContainer != null)
        {
            lnlContentContainer.setVisibility(View.GONE);
        }
        if (progressView.getVisibility() != View.VISIBLE)
        {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void stopLoading()
    {
        if (lnlContentContainer != null)
        {
            lnlContentContainer.setVisibility(View.VISIBLE);
        }
        if (progressView.getVisibility() != View.GONE)
        {
            progressView.setVisibility(View.GONE);
        }
    }

    // private functions
    private void gaveBackParameters(ArrayList<ServiceType> serviceTypes)
    {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_SERVICES, serviceTypes);

        Intent intent = new Intent();
        intent.putExtras(bundle);
        ActivityPublisherServicePicker.this.setResult(Activity.RESULT_OK, intent);
        ActivityPublisherServicePicker.this.finish();
    }

    /**
     * Returns a position, not a boolean: the index of the first entry with the same service type
     * id, or -1 when none matches. The match is by id only, so separate copies of one type count
     * as the same entry.
     */
    private int isServiceTypeInArray(ArrayList<ServiceType> serviceTypes, ServiceType currentServiceType)
    {
        for (int i = 0; i < serviceTypes.size(); i++)
        {
            if (currentServiceType.getServiceTypeID() == serviceTypes.get(i).getServiceTypeID())
                return i;
        }
        return -1;
    }
}
