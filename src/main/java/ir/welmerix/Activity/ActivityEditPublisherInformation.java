/*
 * Activity that shows the current publisher's profile for editing: on creation it fills the text
 * fields, a map marker and a type spinner from the publisher held by RoleManager, and adds a logo
 * upload box. Tapping the map moves a single marker and records selectedLocation.
 * getDataFromUiComponent checks the required fields, builds a Publisher from the form, the
 * uploaded logo, the chosen type and the marker, turns it into params and posts them with the user
 * id. The reply's token is stored, and if it carries user role details the role is logged in and
 * the activity finishes with RESULT_OK.
 */
package ir.welmerix.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import ir.welmerix.ActivityModule.BaseActivity;
import ir.welmerix.AppController.Application;
import ir.welmerix.Database.ManagerDatabase;
import ir.welmerix.Dialog.DialogManager;
import ir.welmerix.Dialog.OnDialogButtonClickListener;
import ir.welmerix.Fragment.CustomMap;
import ir.welmerix.Helper.IntentHelper;
import ir.welmerix.Model.WebServiceModel.AuthenticationResponse;
import ir.welmerix.Model.WebServiceModel.Roll.Publisher;
import ir.welmerix.Model.WebServiceModel.SimpleListItem;
import ir.welmerix.ModelHelper.ParamsHelper;
import ir.welmerix.ModelHelper.RoleManager;
import ir.welmerix.R;
import ir.welmerix.Upload.Model.UploadViewModel;
import ir.welmerix.Upload.UploadBoxFragment;
import ir.welmerix.WebService.OnRequestStateChange;
import ir.welmerix.WebService.TokenManager;
import ir.welmerix.WebService.WebServiceModule;
import ir.welmerix.WebService.WebServiceType;
import ir.welmerix.uicomponent.View.MainTextView;
import ir.welmerix.uicomponent.View.SmartEditText;
import ir.welmerix.uicomponent.View.ValidatorAppCompatSpinner;
import ir.welmerix.WebService.WebServiceUrls;

import java.util.ArrayList;
import java.util.Map;

public class ActivityEditPublisherInformation extends BaseActivity {

    /**
     * Holds the activity itself so callbacks inside anonymous listeners, such as the retry dialog
     * in onError, can reach it where this would mean the listener.
     */
    private Context context = this;

    private SmartEditText cEdtName;
    private SmartEditText cEdtLicenceOwner;
    private SmartEditText cEdtTell;
    private SmartEditText cEdtFax;
    private SmartEditText cEdtAddress;
    private SmartEditText cEdtEmail;
    private SmartEditText cEdtWebsite;
    private SmartEditText cEdtDescription;
    private ValidatorAppCompatSpinner vAcpPublisherType;

    /**
     * Stays null until onMapReady runs, so map calls only happen inside that callback.
     */
    private GoogleMap mMap;
    /**
     * Null until the publisher has a saved location or the user taps the map; coordinates are sent
     * only when it is set.
     */
    private LatLng selectedLocation;
    /**
     * Replaced by a new module on every send, including each retry from the error dialog.
     */
    private WebServiceModule<AuthenticationResponse> webServiceModule;
    private ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initializeUiComponent, because every findViewById there
        // reads from it.
        setContentView(R.layout.activity_publisher_edit);
        hideKeyboard();
        initializeUiComponent(RoleManager.with(this).getPublisher());
        setTitle("ویرایش سرویس دهنده");
        initializingUploadBoxes(savedInstanceState);
    }

    private void initializingUploadBoxes(Bundle savedInstanceState) {
        // Only on first creation; after a recreation the fragment manager restores the upload box
        // itself, so adding it again would show a second box.
        if (savedInstanceState == null) {
            ArrayList<UploadViewModel> uploadViewModels = new ArrayList<>();
            uploadViewModels.add(new UploadViewModel(this, "#d50000", "لوگو سرویس دهنده")
                    .addParams("IsPublisher", "true"));

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.uploadBoxContainer, UploadBoxFragment.getInstance(1, 1, true, uploadViewModels)).commit();
        }
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    private void initializeUiComponent(Publisher publisher) {

        // Kept as a field because the map touch listener and the invalid-form path both use it
        // later.
        scrollView = (ScrollView) findViewById(R.id.scrollView);

        cEdtName = (SmartEditText) findViewById(R.id.cEdtName);
        cEdtLicenceOwner = (SmartEditText) findViewById(R.id.cEdtLicenceOwner);
        cEdtTell = (SmartEditText) findViewById(R.id.cEdtTell);
        cEdtFax = (SmartEditText) findViewById(R.id.cEdtFax);
        cEdtAddress = (SmartEditText) findViewById(R.id.cEdtAddress);
        cEdtEmail = (SmartEditText) findViewById(R.id.cEdtEmail);
        cEdtWebsite = (SmartEditText) findViewById(R.id.cEdtWebsite);

        cEdtDescription = (SmartEditText) findViewById(R.id.cEdtDescription);
        vAcpPublisherType = (ValidatorAppCompatSpinner) findViewById(R.id.vAcpPublisherType);

        MainTextView txtSubmit = (MainTextView) findViewById(R.id.txtSubmit);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.txtSubmit:
                        Toast.makeText(ActivityEditPublisherInformation.this, "api ندارم", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };

        txtSubmit.setOnClickListener(onClickListener);

        // fill the elements
        cEdtName.setInput(publisher.getName());
        cEdtLicenceOwner.setInput(publisher.getLicenceOwner());
        cEdtTell.setInput(publisher.getTel());
        cEdtFax.setInput(publisher.getFax());
        cEdtAddress.setInput(publisher.getAddress());
        cEdtEmail.setInput(publisher.getEmail());
        cEdtWebsite.setInput(publisher.getWebsite());
        cEdtDescription.setInput(publisher.getDescription());

        // The publisher's LatLng may be null, in which case the map starts with no marker.
        initializeMap(publisher.getLatLng());

        // Loaded from the local database; getDataFromUiComponent reloads the same list and maps
        // the spinner position back to an id by index, so both loads must return the items in the
        // same order.
        ArrayList<SimpleListItem> publisherTypes = ManagerDatabase.getPublisherTypeInSimpleListItem();
        ArrayList<String> publisherTypeItems = ManagerDatabase.simpleListToString(publisherTypes);

        vAcpPublisherType.setItems(publisherTypeItems);
        // Shows the publisher's own type, so a submit keeps it.
        for (int i = 0; i < publisherTypes.size(); i++) {
            // Ids are matched with ==; for ids [3, 5, 7] and a publisher type of 5 the spinner
            // shows position 1, and with no match it keeps its default position.
            if (publisherTypes.get(i).id == publisher.getPublisherTypeID()) {
                vAcpPublisherType.setDisplayItemPosition(i);
                break;
            }
        }
    }

    private void initializeMap(final LatLng defaultLocation) {

        // The map fragment comes from the layout, so this must run after setContentView.
        CustomMap mapFragment = ((CustomMap) getSupportFragmentManager().findFragmentById(R.id.map));

        mapFragment.setListener(new CustomMap.OnTouchListener() {
            @Override
            public void onTouch() {
                // Stops the ScrollView from taking the drag, so a touch on the map pans the map
                // instead of scrolling the page.
                scrollView.requestDisallowInterceptTouchEvent(true);
            }
        });


        // The map loads asynchronously, so the default marker and the tap listener are set up only
        // once it is ready.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mMap = googleMap;

                // With no saved location the camera stays at its default and selectedLocation
                // stays null until the first tap.
                if (defaultLocation != null) {
                    mMap.addMarker(new MarkerOptions().position(defaultLocation).title("موقعیت شما"));
                    selectedLocation = defaultLocation;

                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(defaultLocation)
                            .zoom(10)                   // Sets the zoom
                            .build();                   // Creates a CameraPosition from the builder
                    mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }

                mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {
                        // Clearing first removes the previous marker, so only one marker is ever
                        // shown; it also removes anything else drawn on the map.
                        mMap.clear();
                        mMap.addMarker(new MarkerOptions().position(latLng).title("موقعیت شما"));
                        selectedLocation = latLng;

                        CameraPosition cameraPosition = new CameraPosition.Builder()
                                .target(latLng)
                                .zoom(mMap.getCameraPosition().zoom)                   // Sets the zoom
                                .build();                   // Creates a CameraPosition from the builder
                        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                    }
                });
            }
        });
    }

    private void getDataFromUiComponent() {

        Publisher publisher = new Publisher();

        // Every required field is checked before deciding, so all empty ones get their message in
        // one pass instead of stopping at the first.
        boolean isValid = true;

        if (cEdtName.getInput().length() > 0) {
            publisher.setName(cEdtName.getInput());
        } else {
            cEdtName.setMessage(1, "نام سرویس دهنده را وارد نمایید.");
            isValid = false;
        }

        if (cEdtLicenceOwner.getInput().length() > 0) {
            publisher.setLicenceOwner(cEdtLicenceOwner.getInput());
        } else {
            cEdtLicenceOwner.setMessage(1, "نام صاحب مجوز را وارد نمایید.");
            isValid = false;
        }

        if (cEdtAddress.getInput().length() > 0) {
            publisher.setAddress(cEdtAddress.getInput());
        } else {
            cEdtAddress.setMessage(1, "آدرس را وارد نمایید.");
            isValid = false;
        }

        // Optional fields are copied as entered, empty strings included.
        publisher.setTel(cEdtTell.getInput());
        publisher.setFax(cEdtFax.getInput());
        publisher.setEmail(cEdtEmail.getInput());
        publisher.setWebsite(cEdtWebsite.getInput());
        publisher.setDescription(cEdtDescription.getInput());


        // The first upload request id becomes the logo; with no upload the logo is left unset.
        ArrayList<String> imageRequestId = UploadBoxFragment.getRequestIds();
        if (imageRequestId.size() > 0)
            publisher.setLogoURL(imageRequestId.get(0));

        ArrayList<SimpleListItem> publisherTypes = ManagerDatabase.getPublisherTypeInSimpleListItem();
        // The spinner position indexes the freshly loaded type list, which only works while its
        // order matches the list used to fill the spinner.
        publisher.setPublisherTypeID(publisherTypes.get(vAcpPublisherType.getDisplayItemPosition()).id);


        // The marker location is sent, so a later pan of the camera does not change it.
        if (selectedLocation != null) {
            publisher.setLatCoordinate("" + selectedLocation.latitude);
            publisher.setLongCoordinate("" + selectedLocation.longitude);
        }

        if (!isValid) {
            // An invalid form is not sent; scrolling back to the top of the form brings the fields
            // into view.
            scrollView.scrollTo(0, 0);
        } else {
            try {

                // userID, id and statusID are given as the field names to leave out of the params;
                // the user id goes into the request separately as UserID.
                ArrayList<String> exceptionFieldNames = new ArrayList<>();
                exceptionFieldNames.add("userID");
                exceptionFieldNames.add("id");
                exceptionFieldNames.add("statusID");

                Map<String, String> params = ParamsHelper.toParams(publisher, exceptionFieldNames);

                Gson gson = new Gson();
                gson.toJson(params);

                sendPublisherInsertRequestToServer(params, RoleManager.with(this).getUser().getId());

            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * params and userId are final so the retry callback can pass the same values back into this
     * method.
     */
    private void sendPublisherInsertRequestToServer(final Map<String, String> params, final int userId) {
        webServiceModule = new WebServiceModule<>(
                this,
                Request.Method.POST,
                WebServiceUrls.PUBLISHER_INSERTION,
                WebServiceType.AUTHENTICATION_RESPONSE,
                new OnRequestStateChange<AuthenticationResponse>() {
                    @Override
                    public void onWaiting() {
                        startLoading();
                    }

                    @Override
                    public void onResponse(AuthenticationResponse response) {
                        // Loading is stopped before the response is handled, since a successful
                        // handling finishes the activity.
                        stopLoading();
                        handleAuthenticationResponse(response);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        error.printStackTrace();
                        stopLoading();

                        // A failed request offers a retry that rebuilds and resends the whole
                        // request with the same params.
                        DialogManager.showConnectionErrorDialogWithRetryButton(context, new OnDialogButtonClickListener() {
                            @Override
                            public void onButtonClick() {
                                sendPublisherInsertRequestToServer(params, userId);
                            }
                        });
                    }

                    @Override
                    public void onInternetConnectionError() {
                        // A missing connection goes to the base activity's handler instead of the
                        // retry dialog.
                        stopLoading();
                        ActivityEditPublisherInformation.this.onInternetNotFound();
                    }
                });

        webServiceModule.addParams(params);
        // UserID is added after the publisher params, alongside them in the same request.
        webServiceModule.addParams("UserID", userId);
        webServiceModule.start();
    }

    public void handleAuthenticationResponse(AuthenticationResponse response) {
        // The token is saved before the role details are checked, so the stored token is replaced
        // even when the publisher is not registered.
        TokenManager.getInstance(this).setToken(response.getToken());

        // Success needs both the role details and their user; otherwise the user gets an error
        // toast and the activity stays open.
        if (response.getUserRoleDetails() != null && response.getUserRoleDetails().getUser() != null) {

            Toast.makeText(this, "پابلیشر با موفقیت ثبت گردید", Toast.LENGTH_SHORT).show();
            RoleManager.with(this).login(response.getUserRoleDetails());

            exit();
        } else {
            Toast.makeText(Application.context, "پابلیشر ثبت نگردید", Toast.LENGTH_LONG).show();
        }
    }

    private void exit() {
        // The result is set before finishing so the calling activity receives RESULT_OK.
        this.setResult(RESULT_OK);
        IntentHelper.finishActivity(this);
    }

    @Override
    public void startLoading() {

    }

    @Override
    public void stopLoading() {

    }
}
