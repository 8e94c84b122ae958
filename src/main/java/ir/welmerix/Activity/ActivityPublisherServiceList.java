/*
 * Lets a logged-in publisher choose which services they offer and saves that choice to the server.
 * onCreate checks the login and role, then getServicesTypeFromServer fetches the service types for
 * the stored publisher id. Its response goes to updateUi, which builds one titled box per type:
 * check boxes when the type allows several picks, otherwise a radio group. updateUi keeps every
 * control it creates in two lists, and the submit button reads them through getDataFromUiComponent
 * into a JSON array of service ids for updatePublisherServices. A successful save refreshes the
 * stored role details and closes the activity; both requests share the loading views and are
 * cancelled in onDestroy.
 */
package ir.welmerix.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.rey.material.widget.ProgressView;

import ir.welmerix.ActivityModule.BaseActivity;
import ir.welmerix.CustomView.PersianCheckBox;
import ir.welmerix.Dialog.DialogManager;
import ir.welmerix.Dialog.OnDialogButtonClickListener;
import ir.welmerix.Helper.ManagerDisplay;
import ir.welmerix.Model.WebServiceModel.Roll.UserRoleDetails;
import ir.welmerix.Model.WebServiceModel.Service;
import ir.welmerix.Model.WebServiceModel.ServiceType;
import ir.welmerix.ModelHelper.RoleManager;
import ir.welmerix.R;
import ir.welmerix.WebService.OnRequestStateChange;
import ir.welmerix.WebService.WebServiceModule;
import ir.welmerix.WebService.WebServiceType;
import ir.welmerix.uicomponent.View.InnerTitleContainer;
import ir.welmerix.uicomponent.View.MainTextView;
import ir.welmerix.uicomponent.View.PersianRadioButton;
import ir.welmerix.WebService.WebServiceUrls;

import java.util.ArrayList;

public class ActivityPublisherServiceList extends BaseActivity
{

    /**
     * Wraps the page content; it is hidden while a request runs and shown again when the request
     * ends.
     */
    private LinearLayout lnlContentContainer;
    private ProgressView progressView;

    /**
     * Kept so anonymous listeners and dialog callbacks can pass the activity where a Context is
     * needed.
     */
    private Context context = this;
    /**
     * Both request modules are kept in fields only so onDestroy can cancel one that is still in
     * flight.
     */
    private WebServiceModule<ArrayList<ServiceType>> serviceTypesWebservice;
    private WebServiceModule<UserRoleDetails> updatePublisherServicesWebservice;

    /**
     * Holds one inner list per multi-select service type, in the order the types arrived. updateUi
     * fills it and submit reads it, and each check box carries its Service as its tag.
     */
    private ArrayList<ArrayList<PersianCheckBox>> persianCheckBoxArrayListList = new ArrayList<>();
    /**
     * Holds one group per single-choice type. Each button's view id is set to its service id, so
     * the group's checked id is already the service id that gets submitted.
     */
    private ArrayList<RadioGroup> radioGroups = new ArrayList<>();

    /**
     * Set in onCreate from the stored publisher and sent again with the update request.
     */
    private int publisherId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publisher_service_list);

        lnlContentContainer = (LinearLayout) findViewById(R.id.lnlContentContainer);
        progressView = (ProgressView) findViewById(R.id.progressView);

        // Both failure branches call finish before any request starts, so no controls are built;
        // setTitle below still runs in every case.
        if (RoleManager.with(this).isUserLoggedIn())
        {
            // role type 6 is the publisher role
            if (RoleManager.with(this).getUserRoleTypeId() == 6)
            {
                publisherId = RoleManager.with(this).getPublisher().getId();
                getServicesTypeFromServer(publisherId);
            } else
            {
                Toast.makeText(this, "شما پابلیشر نیستید", Toast.LENGTH_LONG).show();
                finish();
            }
        } else
        {
            Toast.makeText(this, "کاربر وارد نشده است", Toast.LENGTH_LONG).show();
            finish();
        }
        setTitle("خدمات سرویس دهندگان");
    }

    @Override
    public boolean hasBackButton()
    {
        return true;
    }

    /**
     * Called on each successful fetch. It appends to the container and to both control lists
     * without clearing them first, so the lists line up with the types currently shown.
     */
    private void updateUi(ArrayList<ServiceType> serviceTypes)
    {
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
        // The submit handler is attached only once data has arrived, so a tap cannot submit before
        // any controls exist.
        txtSubmit.setOnClickListener(onClickListener);

        for (ServiceType serviceType : serviceTypes)
        {
            // New params are made for each type. The one layoutParams instance is shared by the
            // titled box and its inner column, so both get 8dp side margins and 4dp top and bottom
            // margins.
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

            // A type with a null services list still shows its empty titled box but adds nothing
            // to either control list, so it contributes no ids on submit.
            if (serviceType.getServices() == null)
                continue;
            if (serviceType.isCanMultiSelect())
            {
                ArrayList<PersianCheckBox> persianCheckBoxes = new ArrayList<>();
                for (Service service : serviceType.getServices())
                {
                    PersianCheckBox checkBox = new PersianCheckBox(context);
                    checkBox.setGravity(Gravity.RIGHT);
                    checkBox.setLabel(service.getServiceName());
                    // Pre-checked from the server's enable flag, so the screen opens showing what
                    // the publisher already offers.
                    checkBox.setCheckedImmediately(service.isEnable());
                    // The check box path reads its id back from the tag, not from this view id;
                    // only the radio path relies on view id equal to service id.
                    checkBox.setId(service.getServiceID());
                    checkBox.setLayoutParams(childLayoutParams);
                    checkBox.setTag(service);
                    persianCheckBoxes.add(checkBox);
                    lnlServicesContainer.addView(checkBox);
                }
                persianCheckBoxArrayListList.add(persianCheckBoxes);
            } else
            {
                RadioGroup radioGroup = new RadioGroup(this);
                radioGroup.setLayoutParams(childLayoutParams);
                for (Service service : serviceType.getServices())
                {
                    PersianRadioButton persianRadioButton = new PersianRadioButton(this);
                    persianRadioButton.setGravity(Gravity.RIGHT);
                    persianRadioButton.setText(service.getServiceName());
                    persianRadioButton.setLayoutParams(childLayoutParams);
                    persianRadioButton.setId(service.getServiceID());
                    persianRadioButton.setTag(service);
                    if (service.isEnable())
                        persianRadioButton.setChecked(true);
                    radioGroup.addView(persianRadioButton);
                }
                radioGroups.add(radioGroup);
                lnlServicesContainer.addView(radioGroup);
            }
        }
    }

    /**
     * Collects the chosen ids: first the checked id of each radio group, skipping -1, which means
     * nothing is picked; then the service id from the tag of every checked box. Example: a group
     * with service 12 checked plus boxes 3 and 7 checked gives [12, 3, 7], which Gson turns into
     * the string "[12,3,7]".
     */
    private void getDataFromUiComponent()
    {
        ArrayList<Integer> serviceIds = new ArrayList<>();

        for (RadioGroup radioGroup : radioGroups)
        {
            int id = radioGroup.getCheckedRadioButtonId();
            if (id != -1)
                serviceIds.add(id);
        }
        for (ArrayList<PersianCheckBox> persianCheckBoxes : persianCheckBoxArrayListList)
        {
            for (PersianCheckBox persianCheckBox : persianCheckBoxes)
            {
                if (persianCheckBox.isChecked())
                {
                    serviceIds.add(((Service) persianCheckBox.getTag()).getServiceID());
                }
            }
        }

        Gson gson = new Gson();
        String json = gson.toJson(serviceIds);
        updatePublisherServices(publisherId, json);
    }

    /**
     * publisherId is final so the retry dialog can call this method again with the same value.
     * Each call replaces serviceTypesWebservice, so onDestroy cancels only the latest request.
     */
    private void getServicesTypeFromServer(final int publisherId)
    {
        serviceTypesWebservice = new WebServiceModule<>(this, Request.Method.POST, WebServiceUrls.PUBLISHER_SERVICES_TYPE_LIST,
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
                stopLoading();
                updateUi(serviceTypes);
            }

            @Override
            public void onError(VolleyError error)
            {
                error.printStackTrace();
                stopLoading();
                // Retry builds a fresh request through the same method rather than restarting the
                // failed one.
                DialogManager.showConnectionErrorDialogWithRetryButton(context, new OnDialogButtonClickListener()
                {
                    @Override
                    public void onButtonClick()
                    {
                        getServicesTypeFromServer(publisherId);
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
        serviceTypesWebservice.addParams("PublisherID", publisherId);
        serviceTypesWebservice.start();
    }

    /**
     * jsonParams is the id array from getDataFromUiComponent, sent as one string parameter. A
     * retry resends the same ids and reads the user id again at send time.
     */
    private void updatePublisherServices(final int publisherId, final String jsonParams)
    {
        updatePublisherServicesWebservice = new WebServiceModule<>(this, Request.Method.POST, WebServiceUrls.PUBLISHER_SERVICES_EDIT,
                WebServiceType.USER_ROLE_DETAILS, new OnRequestStateChange<UserRoleDetails>()
        {
            @Override
            public void onWaiting()
            {
                startLoading();
            }

            @Override
            public void onResponse(UserRoleDetails userRoleDetails)
            {
                stopLoading();
                // The stored role details are replaced through RoleManager.login before the toast
                // and exit, so later reads of the role see the updated services.
                RoleManager.with(ActivityPublisherServiceList.this).login(userRoleDetails);
                Toast.makeText(ActivityPublisherServiceList.this, "خدمات شما بروز رسانی گردید.", Toast.LENGTH_SHORT).show();
                exit();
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
                        updatePublisherServices(publisherId, jsonParams);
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
        updatePublisherServicesWebservice.addParams("PublisherID", publisherId);
        updatePublisherServicesWebservice.addParams("ServiceIDs", jsonParams);
        // UserID is read from the stored user when the request is built, so this call depends on
        // the logged-in session that onCreate checked.
        updatePublisherServicesWebservice.addParams("UserID", RoleManager.with(this).getUser().getId());
        updatePublisherServicesWebservice.start();
    }

    @Override
    protected void onDestroy()
    {
        // Cancels whichever requests were created; either field stays null if its request never
        // started, which is why both are checked.
        super.onDestroy();
        if (serviceTypesWebservice != null)
        {
            serviceTypesWebservice.cancelWebService();
        }
        if (updatePublisherServicesWebservice != null)
            updatePublisherServicesWebservice.cancelWebService();
    }

    @Override
    public void startLoading()
    {
        // The visibility checks only avoid setting a state the view already has; the content is
        // hidden and the spinner shown.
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

    /**
     * Finishes with RESULT_OK so the caller can treat the service update as saved.
     */
    private void exit()
    {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        setResult(Activity.RESULT_OK);
        finish();
    }
}
