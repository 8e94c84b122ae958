/*
 * Collects a new publisher's details, a logo upload, a publisher type and a map location, then
 * posts them to the server. onCreate binds the views, map and type spinner, then adds the upload
 * box. Tapping submit runs getDataFromUiComponent, which checks every field, builds a Publisher
 * and hands its params to sendPublisherInsertRequestToServer. The request callbacks swap the form
 * for a progress view and route the reply to handleAuthenticationResponse. The map callbacks write
 * mMap and selectedLocation, and the submit step reads them later, so the location sent is the
 * last marker placed.
 */
package ir.welmerix.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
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
import com.rey.material.widget.ProgressView;

import ir.welmerix.ActivityModule.BaseActivity;
import ir.welmerix.AppController.Application;
import ir.welmerix.Database.ManagerDatabase;
import ir.welmerix.Dialog.DialogManager;
import ir.welmerix.Dialog.OnDialogButtonClickListener;
import ir.welmerix.Fragment.CustomMap;
import ir.welmerix.Helper.IntentHelper;
import ir.welmerix.Helper.ValidatorHelper;
import ir.welmerix.Model.WebServiceModel.AuthenticationResponse;
import ir.welmerix.Model.WebServiceModel.Roll.Publisher;
import ir.welmerix.Model.WebServiceModel.SimpleListItem;
import ir.welmerix.ModelHelper.ParamsHelper;
import ir.welmerix.ModelHelper.RoleManager;
import ir.welmerix.R;
import ir.welmerix.Upload.Model.UploadViewModel;
import ir.welmerix.Upload.UploadBoxFragment;
import ir.welmerix.WebService.OnRequestStateChange;
import ir.welmerix.WebService.WebServiceModule;
import ir.welmerix.WebService.WebServiceType;
import ir.welmerix.uicomponent.View.MainTextView;
import ir.welmerix.uicomponent.View.SmartEditText;
import ir.welmerix.uicomponent.View.ValidatorAppCompatSpinner;
import ir.welmerix.WebService.WebServiceUrls;

import java.util.ArrayList;
import java.util.Map;

public class ActivityInsertPublisher extends BaseActivity {


    //context
    private Context context = this;
    //ui component (start)
    private LinearLayout lnlContentContainer;
    /**
     * Shown in place of lnlContentContainer while the insert request is running.
     */
    private ProgressView progressView;

    private SmartEditText cEdtName;
    private SmartEditText cEdtLicenceOwner;
    private SmartEditText cEdtTell;
    private SmartEditText cEdtFax;
    private SmartEditText cEdtAddress;
    private SmartEditText cEdtEmail;
    private SmartEditText cEdtWebsite;
    private SmartEditText cEdtDescription;
    /**
     * Its display position is used as an index into the publisher type list that is read again
     * from ManagerDatabase on submit.
     */
    private ValidatorAppCompatSpinner vAcpPublisherType;
    private ScrollView scrollView;
    //end

    //map
    private GoogleMap mMap;
    /**
     * Null until the map is ready, then the user's city location (possibly null), then replaced by
     * each map tap.
     */
    private LatLng selectedLocation;
    //web service
    private WebServiceModule<AuthenticationResponse> webServiceModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_publisher_insert);

        // A user who is not logged in is sent to ActivityAuthentication and this activity is
        // finished.
        if (!RoleManager.with(this).isUserLoggedIn()) {
            Toast.makeText(this, "نیاز به ثبت نام یا ورود است", Toast.LENGTH_SHORT).show();
            IntentHelper.openActivity(this, ActivityAuthentication.class);
            finish();
        }

        lnlContentContainer = (LinearLayout) findViewById(R.id.lnlContentContainer);
        progressView = (ProgressView) findViewById(R.id.progressView);
        hideKeyboard();
        initializeUiComponent();
        setTitle("ثبت سرویس دهنده");
        // Runs after initializeUiComponent, so every view and the map callbacks are bound before
        // the upload box is added.
        initializingUploadBoxes(savedInstanceState);

    }

    /**
     * The fragment is added only on a fresh start, because after recreation the FragmentManager
     * restores the existing box and adding another would stack a second one.
     */
    private void initializingUploadBoxes(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            ArrayList<UploadViewModel> uploadViewModels = new ArrayList<>();
            // A single upload slot for the logo, tagged with an IsPublisher parameter for the
            // upload request.
            uploadViewModels.add(new UploadViewModel(ActivityInsertPublisher.this,"#d50000","لوگو سرویس دهنده").addParams("IsPublisher","true"));
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.uploadBoxContainer, UploadBoxFragment.getInstance(1,1,true,uploadViewModels))
                    .commit();
        }
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    private void initializeUiComponent() {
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
                        getDataFromUiComponent();
                        break;
                    default:
                        break;
                }
            }
        };
        txtSubmit.setOnClickListener(onClickListener);

        // Uses the logged-in user's city to centre the map; it stays null when there is no user,
        // so the map opens with no marker.
        LatLng defaultLocation = null;
        if (RoleManager.with(this).isUserLoggedIn()) {
            defaultLocation = ManagerDatabase.getStateLatLng(RoleManager.with(this).getUser().getCityId());
        }
        initializeMap(defaultLocation);
        // The spinner is filled from the same list that is queried on submit, so a display
        // position maps to the same item in both.
        ArrayList<SimpleListItem> publisherTypes = ManagerDatabase.getPublisherTypeInSimpleListItem();
        ArrayList<String> publisherTypeItems = ManagerDatabase.simpleListToString(publisherTypes);
        vAcpPublisherType.setItems(publisherTypeItems);
    }

    private void initializeMap(final LatLng defaultLocation) {
        CustomMap mapFragment = (CustomMap)
                getSupportFragmentManager().findFragmentById(R.id.map);
        // Stops the ScrollView from taking over drag gestures that start on the map, so the map
        // can be panned inside the scrolling form.
        mapFragment.setListener(new CustomMap.OnTouchListener() {
            @Override
            public void onTouch() {
                scrollView.requestDisallowInterceptTouchEvent(true);
            }
        });
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mMap = googleMap;
                // Without a tap, the default city location is the one that gets submitted.
                selectedLocation = defaultLocation;
                if (defaultLocation != null) {
                    mMap.addMarker(new MarkerOptions()
                            .position(defaultLocation).title("موقعیت شما"));
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(defaultLocation)      // Sets the center of the map
                            .zoom(10)                // Sets the zoom
                            .build();
                    mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
                mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {
                        // Removes the previous marker so only one location is ever shown.
                        mMap.clear();
                        mMap.addMarker(new MarkerOptions()
                                .position(latLng).title("موقعیت شما"));
                        selectedLocation = latLng;
                        CameraPosition cameraPosition = new CameraPosition.Builder()
                                .target(latLng)
                                .zoom(mMap.getCameraPosition().zoom)                // Keeps the current zoom
                                .build();
                        // The submitted coordinates are the marker, not the camera target.
                        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                    }
                });


            }
        });
    }

    /**
     * Every check runs even after a failure, so all field errors are shown at once. Name, licence
     * owner and address are required. Phone, fax and email are optional but must match their
     * format when filled in. Website and description are taken as entered.
     */
    private void getDataFromUiComponent() {
        Publisher publisher = new Publisher();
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
        // Empty or null input passes and is stored as is. For example, an empty phone resets the
        // field to its default state and sets tel to "", while a non-empty invalid value marks an
        // error and leaves tel unset.
        if (cEdtTell.getInput()!=null && !cEdtTell.getInput().equals("") && !ValidatorHelper.isValidTelephone(cEdtTell.getInput())) {
            cEdtTell.setMessage(1, "فرمت تلفن وارد شده صحیح نمی باشد.");
            cEdtTell.setErrorState();
            isValid = false;
        }else {
            cEdtTell.setMessage(2,"");
            if(cEdtTell.getInput()!=null && !cEdtTell.getInput().equals("")){
                cEdtTell.setCorrectState();
            }else {
                cEdtTell.setDefaultState();
            }
            publisher.setTel(cEdtTell.getInput());
        }

        if (cEdtFax.getInput()!=null && !cEdtFax.getInput().equals("") && !ValidatorHelper.isValidTelephone(cEdtFax.getInput())){
            cEdtFax.setMessage(1, "فرمت فکس وارد شده صحیح نمی باشد.");
            cEdtFax.setErrorState();
            isValid = false;
        }
        else {
            cEdtFax.setMessage(2, "");
            if(cEdtFax.getInput()!=null && !cEdtFax.getInput().equals("")){
                cEdtFax.setCorrectState();
            }else {
                cEdtFax.setDefaultState();
            }
            publisher.setFax(cEdtFax.getInput());
        }

        // An empty email is stored unchanged, and an invalid one is not stored.
        if (cEdtEmail.getInput() != null && !cEdtEmail.getInput().equals("")) {
            if (!ValidatorHelper.isValidEmail(cEdtEmail.getInput())) {
                cEdtEmail.setMessage(1, "فرمت ایمیل وارد شده صحیح نمی باشد.");
                cEdtEmail.setErrorState();
                isValid = false;
            }
            else {
                publisher.setEmail(cEdtEmail.getInput());
            }

        }
        else {
            publisher.setEmail(cEdtEmail.getInput());
        }

        publisher.setWebsite(cEdtWebsite.getInput());
        publisher.setDescription(cEdtDescription.getInput());

        // Only the first upload request id is used as the logo; with no upload the logo stays
        // unset.
        ArrayList<String> imageRequestId = UploadBoxFragment.getRequestIds();
        if (imageRequestId.size() > 0) {
            publisher.setLogoURL(imageRequestId.get(0));
        }
        ArrayList<SimpleListItem> publisherTypes = ManagerDatabase.getPublisherTypeInSimpleListItem();
        // Relies on the spinner items and this freshly read list being in the same order.
        publisher.setPublisherTypeID(publisherTypes.get(vAcpPublisherType.getDisplayItemPosition()).id);

        // Coordinates are sent as strings, for example latitude 35.7 becomes "35.7". Before the
        // map is ready or while no location is marked they are left unset.
        if (mMap != null && selectedLocation != null) {
            publisher.setLatCoordinate("" + selectedLocation.latitude);
            publisher.setLongCoordinate("" + selectedLocation.longitude);
        }

        // On any error the form scrolls back to its top and nothing is sent.
        if (!isValid) {
            scrollView.scrollTo(0,0);
        } else {
            try {
                // These Publisher fields are left out of the params, and the user id is sent
                // separately as UserID.
                ArrayList<String> exceptionFieldNames = new ArrayList<>();
                exceptionFieldNames.add("userID");
                exceptionFieldNames.add("id");
                exceptionFieldNames.add("statusID");

                // If toParams throws NoSuchFieldException, the trace is printed and no request is
                // made.
                Map<String, String> params = ParamsHelper.toParams(publisher, exceptionFieldNames);
                sendPublisherInsertRequestToServer(params, RoleManager.with(this).getUser().getId());
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a new WebServiceModule on every call. The params and userId are final so the retry
     * dialog can resend exactly the same request by calling this method again.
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
                        stopLoading();
                        handleAuthenticationResponse(response);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        error.printStackTrace();
                        stopLoading();

                        // A retry calls this method again, which replaces webServiceModule with a
                        // new request.
                        DialogManager.showConnectionErrorDialogWithRetryButton(ActivityInsertPublisher.this.context, new OnDialogButtonClickListener() {
                            @Override
                            public void onButtonClick() {
                                sendPublisherInsertRequestToServer(params, userId);
                            }
                        });
                    }

                    @Override
                    public void onInternetConnectionError() {
                        stopLoading();
                        onInternetNotFound();
                    }
                });
        webServiceModule.addParams(params);
        // The user id is added after the form params, alongside them in the same request.
        webServiceModule.addParams("UserID", userId);


        webServiceModule.start();
    }

    /**
     * Success is judged only by the reply carrying role details that include a user. Those details
     * are passed to RoleManager.login before the screen closes.
     */
    public void handleAuthenticationResponse(AuthenticationResponse authenticationResponse) {
        if (authenticationResponse.getUserRoleDetails() != null && authenticationResponse.getUserRoleDetails().getUser() != null) {
            Toast.makeText(this, "پابلیشر با موفقیت ثبت گردید", Toast.LENGTH_SHORT).show();
            RoleManager.with(this).login(authenticationResponse.getUserRoleDetails());
            exit();
        } else {
            // Failure leaves the form open with its data, so the user can submit again.
            Toast.makeText(Application.context, "پابلیشر ثبت نگردید", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * lnlContentContainer is null-checked, while progressView is assumed to be bound.
     */
    @Override
    public void startLoading() {
        if (lnlContentContainer != null)
            lnlContentContainer.setVisibility(View.GONE);
        if (progressView.getVisibility() != View.VISIBLE)
            progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void stopLoading() {
        if (lnlContentContainer != null)
            lnlContentContainer.setVisibility(View.VISIBLE);
        if (progressView.getVisibility() != View.GONE)
            progressView.setVisibility(View.GONE);
    }

    /**
     * RESULT_OK lets the calling screen know a publisher was inserted.
     */
    private void exit() {
        setResult(RESULT_OK);
        IntentHelper.finishActivity(this);
    }

}
