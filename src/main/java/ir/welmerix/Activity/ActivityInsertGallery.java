/*
 * Lets a logged-in user register a gallery. The form has text fields, checkboxes, a zone spinner,
 * image upload boxes and a map marker; it is validated, built into a Gallery and posted to the
 * server. onCreate builds the views, fills the spinner from ManagerDatabase, adds the upload
 * fragment and starts the map. Tapping the submit text runs getDataFromUiComponent, which sends
 * only when every required field passes, and map callbacks write selectedLocation, which
 * submission reads. While the request runs a progress view replaces the form; success logs the
 * user in again with the returned role details and opens the gallery panel, and failure offers a
 * retry with the same parameters.
 */
package ir.welmerix.Activity;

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
import ir.welmerix.CustomView.PersianCheckBox;
import ir.welmerix.Database.ManagerDatabase;
import ir.welmerix.Dialog.DialogManager;
import ir.welmerix.Dialog.OnDialogButtonClickListener;
import ir.welmerix.Fragment.CustomMap;
import ir.welmerix.Helper.IntentHelper;
import ir.welmerix.Helper.ValidatorHelper;
import ir.welmerix.Model.WebServiceModel.Roll.Gallery;
import ir.welmerix.Model.WebServiceModel.Roll.UserRoleDetails;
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

public class ActivityInsertGallery extends BaseActivity {
    private SmartEditText cEdtName;
    private SmartEditText cEdtManagerName;
    private SmartEditText cEdtTell;
    private SmartEditText cEdtFax;
    private SmartEditText cEdtManagerMobile;
    private SmartEditText cEdtAddGalleryAddress;
    private PersianCheckBox cPChkInternal;
    private PersianCheckBox cPChkExternal;
    private PersianCheckBox cPChkInstalment;
    private PersianCheckBox cPChkExchange;
    private PersianCheckBox cPChkInternalOrder;
    private PersianCheckBox cPChkInstalmentCarSellAndBuy;
    private PersianCheckBox cPChkCarHavaleSellAndBuy;
    private ValidatorAppCompatSpinner vAcpActivityZone;
    private ScrollView scrollView;
    /**
     * Assigned in onMapReady, so it stays null until the asynchronous map load completes and
     * submission then sends no coordinates.
     */
    private GoogleMap mMap;
    /**
     * Starts as the default city location, which may be null, and is then replaced by each map
     * tap; it is the only source of the coordinates sent.
     */
    private LatLng selectedLocation;
    private ProgressView progressView;
    private LinearLayout lnlContentContainer;
    /**
     * Holds only the most recent request: every send or retry builds a new module and overwrites
     * this field, which onDestroy uses to cancel it.
     */
    private WebServiceModule<UserRoleDetails> insertGalleryWebService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insert_gallery);

        // finish() does not end onCreate, so the layout setup below still runs for a guest; that
        // is why initializeUiComponent checks login again before reading the user's city.
        if (!RoleManager.with(this).isUserLoggedIn()) {
            Toast.makeText(this, "نیاز به ثبت نام یا ورود است", Toast.LENGTH_SHORT).show();
            IntentHelper.openActivity(this, ActivityAuthentication.class);
            finish();
        }

        lnlContentContainer = (LinearLayout) findViewById(R.id.lnlContentContainer);
        progressView = (ProgressView) findViewById(R.id.progressView);

        hideKeyboard();

        initializeUiComponent();

        // The bundle is passed on so the upload boxes are added only on first creation and not
        // again after recreation.
        initializingUploadBoxes(savedInstanceState);

        setTitle("ثبت نمایشگاه");
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    private void initializeUiComponent() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        cEdtName = (SmartEditText) findViewById(R.id.cEdtAddGalleryName);
        cEdtManagerName = (SmartEditText) findViewById(R.id.cEdtAddGalleryManagerName);
        cEdtTell = (SmartEditText) findViewById(R.id.cEdtAddGalleryTell);
        cEdtFax = (SmartEditText) findViewById(R.id.cEdtAddGalleryFax);
        cEdtAddGalleryAddress = (SmartEditText) findViewById(R.id.cEdtAddGalleryAddress);
        cEdtManagerMobile = (SmartEditText) findViewById(R.id.cEdtAddGalleryManagerMobile);

        cPChkInternal = (PersianCheckBox) findViewById(R.id.cPChkInternal);
        cPChkExternal = (PersianCheckBox) findViewById(R.id.cPChkExternal);
        cPChkInstalment = (PersianCheckBox) findViewById(R.id.cPChkInstalment);
        cPChkExchange = (PersianCheckBox) findViewById(R.id.cPChkExchange);
        cPChkInternalOrder = (PersianCheckBox) findViewById(R.id.cPChkInternalOrder);
        cPChkInstalmentCarSellAndBuy = (PersianCheckBox) findViewById(R.id.cPChkInstalmentCarSellAndBuy);
        cPChkCarHavaleSellAndBuy = (PersianCheckBox) findViewById(R.id.cPChkCarHavaleSellAndBuy);

        vAcpActivityZone = (ValidatorAppCompatSpinner) findViewById(R.id.vAcpActivityZone);

        MainTextView txtInsertGallery = (MainTextView) findViewById(R.id.txtInsertGallery);

        // The spinner shows names in the order getActivityZones returns them; submission maps the
        // selected position back into a fresh call of the same method, so both calls must return
        // the same order.
        ArrayList<SimpleListItem> activityZonesItem = ManagerDatabase.getActivityZones();
        ArrayList<String> activityZones = ManagerDatabase.simpleListToString(activityZonesItem);
        vAcpActivityZone.setItems(activityZones);

        // One listener switches on the view id; only the submit text is wired to it, and a click
        // runs the whole validate-and-send path.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.txtInsertGallery:
                        getDataFromUiComponent();
                        break;
                }
            }
        };

        txtInsertGallery.setOnClickListener(onClickListener);

        LatLng latLng = null;

        // A guest gets a null location, so the map opens with no marker and its default camera.
        if (RoleManager.with(this).isUserLoggedIn())
            latLng = ManagerDatabase.getStateLatLng(RoleManager.with(this).getUser().getCityId());

        initializeMap(latLng);
    }

    private void getDataFromUiComponent() {
        Gallery gallery = new Gallery();

        // Each field is checked even after an earlier one fails, so every error message shows at
        // once; this flag decides at the end whether anything is sent.
        boolean isValid = true;

        // A null or empty input fails the required name; the length check adds nothing beyond the
        // equals("") test.
        if (cEdtName.getInput() != null && !cEdtName.getInput().equals("") && cEdtName.getInput().length() > 0)
            gallery.setGalleryName(cEdtName.getInput());
        else {
            cEdtName.setMessage(1, "لطفا نام را وارد نمایید");
            isValid = false;
        }

        if (cEdtManagerName.getInput() != null && !cEdtManagerName.getInput().equals("") && cEdtManagerName.getInput().length() > 0)
            gallery.setManagerName(cEdtManagerName.getInput());
        else {
            cEdtManagerName.setMessage(1, "نام مدیر را وارد نمایید.");
            isValid = false;
        }

        // Telephone and mobile must also pass ValidatorHelper, and on success their message is
        // cleared and the correct state set, which the plain required fields do not do.
        if (cEdtTell.getInput() != null && !cEdtTell.getInput().equals("") && ValidatorHelper.isValidTelephone(cEdtTell.getInput())) {
            gallery.setTel(cEdtTell.getInput());
            cEdtTell.setMessage(1, "");
            cEdtTell.setCorrectState();
        } else {
            cEdtTell.setMessage(1, "فرمت تلفن وارد شده صحیح نمی باشد");
            isValid = false;
        }


        if (cEdtAddGalleryAddress.getInput() != null && !cEdtAddGalleryAddress.getInput().equals("") && cEdtAddGalleryAddress.getInput().length() > 0)
            gallery.setAddress(cEdtAddGalleryAddress.getInput());
        else {
            cEdtAddGalleryAddress.setMessage(1, "آدرس را وارد نمایید");
            isValid = false;
        }

        if (cEdtManagerMobile.getInput() != null && !cEdtManagerMobile.getInput().equals("") && ValidatorHelper.isValidMobile(cEdtManagerMobile.getInput())) {
            gallery.setCellPhone(cEdtManagerMobile.getInput());
            cEdtManagerMobile.setMessage(1, "");
            cEdtManagerMobile.setCorrectState();
        } else {
            cEdtManagerMobile.setMessage(1, "فرمت تلفن همراه صحیح نمی باشد");
            isValid = false;
        }

        // Fax is optional; it is only validated when something was entered
        if (cEdtFax.getInput() != null && !cEdtFax.getInput().equals("") && !ValidatorHelper.isValidTelephone(cEdtFax.getInput())) {
            cEdtFax.setMessage(1, "فرمت فکس وارد شده صحیح نمی باشد.");
            cEdtFax.setErrorState();
            isValid = false;
        } else {
            // Reached for an empty or a valid fax: an empty fax returns to the default state, a
            // valid one shows the correct state, and either way its input is stored as is.
            cEdtFax.setMessage(2, "");

            if (cEdtFax.getInput() != null && !cEdtFax.getInput().equals(""))
                cEdtFax.setCorrectState();
            else
                cEdtFax.setDefaultState();

            gallery.setFax(cEdtFax.getInput());
        }

        gallery.setInternalSale(cPChkInternal.isChecked());
        gallery.setExternalSale(cPChkExternal.isChecked());
        gallery.setInstallmentSale(cPChkInstalment.isChecked());
        gallery.setExchange(cPChkExchange.isChecked());
        gallery.setImportCars(cPChkInternalOrder.isChecked());
        gallery.setSacrapedCarsSale(cPChkInstalmentCarSellAndBuy.isChecked());
        gallery.setDraftSale(cPChkCarHavaleSellAndBuy.isChecked());
        gallery.setUserID(RoleManager.with(this).getUser().getId());
        // The spinner position indexes the zone list directly, e.g. position 2 picks the third
        // SimpleListItem and sends its id.
        gallery.setZoneID((ManagerDatabase.getActivityZones().get(vAcpActivityZone.getDisplayItemPosition())).id);
        gallery.setImages(UploadBoxFragment.getImageModels());

        // Nothing is sent when any field failed; scrolling to the top brings the first fields and
        // their messages back into view.
        if (!isValid)
            scrollView.scrollTo(0, 0);
        else {
            // The location sent is the marker, not the camera target, so panning after the last tap
            // does not change it. If the map is not ready or no location is marked, no coordinates
            // are sent at all.
            if (mMap != null && selectedLocation != null) {
                gallery.setLongitude("" + selectedLocation.longitude);
                gallery.setLatitude("" + selectedLocation.latitude);
            }

            try {
                // These fields are left out of the reflection-built map: id and cityId are not
                // sent, and images go separately as JSON under the capitalised key "Images".
                ArrayList<String> exceptionFieldNames = new ArrayList<>();
                exceptionFieldNames.add("id");
                exceptionFieldNames.add("images");
                exceptionFieldNames.add("cityId");

                Map<String, String> params = ParamsHelper.toParams(gallery, exceptionFieldNames);
                params.put("Images", gallery.getGalleryImagesInJsonForm());

                sendInsertGalleryRequestToServer(params);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
    }

    private void initializingUploadBoxes(Bundle savedInstanceState) {
        // After recreation the fragment manager restores the upload fragment it already holds, so
        // adding it again would create a second one.
        if (savedInstanceState == null)
        {
            ArrayList<UploadViewModel> uploadViewModels = new ArrayList<>();

            // Four boxes are built: one logo box with GalleryImageTypeID 1 and three gallery boxes
            // that share type 2, each model carrying its own param.
            uploadViewModels.add(new UploadViewModel(this, "#2196f3", "لوگو").addParams("GalleryImageTypeID", "1"));
            uploadViewModels.add(new UploadViewModel(this, "#4caf50", "گالری").addParams("GalleryImageTypeID", "2"));
            uploadViewModels.add(new UploadViewModel(this, "#4caf50", "گالری").addParams("GalleryImageTypeID", "2"));
            uploadViewModels.add(new UploadViewModel(this, "#4caf50", "گالری").addParams("GalleryImageTypeID", "2"));

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.uploadBoxContainer, UploadBoxFragment.getInstance(2, 2, false, uploadViewModels))
                    .commit();
        }
    }

    /**
     * params is final so the retry listener can resend the same map; each call creates a fresh
     * module rather than restarting the old one.
     */
    private void sendInsertGalleryRequestToServer(final Map<String, String> params) {
        insertGalleryWebService = new WebServiceModule<>(this, Request.Method.POST, WebServiceUrls.GALLERY_INSERTION, WebServiceType.USER_ROLE_DETAILS, new OnRequestStateChange<UserRoleDetails>(){
            @Override
            public void onWaiting() {
                // Hides the form and shows the progress view while the request is pending; every
                // callback below calls stopLoading to undo it.
                startLoading();
            }

            @Override
            public void onResponse(UserRoleDetails userRoleDetails) {
                stopLoading();

                // Replaces the stored login with the role details the server returned before the
                // gallery panel opens and this screen finishes.
                RoleManager.with(ActivityInsertGallery.this).login(userRoleDetails);

                Toast.makeText(ActivityInsertGallery.this, "نمایشگاه شما ثبت گردید.", Toast.LENGTH_SHORT).show();

                IntentHelper.openActivity(ActivityInsertGallery.this, ActivityGalleryPanel.class);

                finish();
            }

            @Override
            public void onError(VolleyError error) {
                error.printStackTrace();

                stopLoading();

                // Retry calls this method again with the same params, producing a new module and a
                // new pending request.
                DialogManager.showConnectionErrorDialogWithRetryButton(ActivityInsertGallery.this, new OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        sendInsertGalleryRequestToServer(params);
                    }
                });
            }

            @Override
            public void onInternetConnectionError() {
                stopLoading();

                onInternetNotFound();
            }
        });

        insertGalleryWebService.addParams(params);
        insertGalleryWebService.start();
    }

    private void initializeMap(LatLng defaultLocation) {
        //----- initializing map -----
        CustomMap mapFragment = (CustomMap) getSupportFragmentManager().findFragmentById(R.id.map);
        // When the map is touched the scroll view stops intercepting the gesture, so dragging pans
        // the map instead of scrolling the form.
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
                // Seeding with the default means a user who never taps the map still sends the
                // city's location; with a null default no coordinates are sent.
                selectedLocation = defaultLocation;

                if (defaultLocation != null) {
                    mMap.addMarker(new MarkerOptions().position(defaultLocation).title("موقعیت شما"));
                    // The first view centres on the default location at a fixed zoom of 10.
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(defaultLocation)
                            .zoom(10)
                            .build();
                    mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }

                mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {
                        // clear removes every marker, including the default one, so at most one
                        // marker is ever shown.
                        mMap.clear();

                        mMap.addMarker(new MarkerOptions().position(latLng).title("موقعیت شما"));
                        selectedLocation = latLng;

                        // The camera is recentred on the tapped point while the user's current
                        // zoom is kept.
                        CameraPosition cameraPosition = new CameraPosition.Builder()
                                .target(latLng)
                                .zoom(mMap.getCameraPosition().zoom)
                                .build();
                        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    }
                });
            }
        });
        //----- initializing map -----
    }

    /**
     * Only calls super; none of the form or map state is written to the bundle here.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The field is null when no request was ever sent; only the latest request is cancelled,
        // since earlier retries were overwritten.
        if (insertGalleryWebService != null)
            insertGalleryWebService.cancelWebService();
    }

    @Override
    public void startLoading() {
        // The container is null-checked, but progressView is not, so it must already have been
        // found in onCreate before any loading starts.
        if (lnlContentContainer != null)
            lnlContentContainer.setVisibility(View.GONE);

        if (progressView.getVisibility() != View.VISIBLE)
            progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void stopLoading() {
        if (lnlContentContainer != null)
            lnlContentContainer.setVisibility(View.VISIBLE);

        // Restores the form and hides the progress view, the reverse of startLoading, called on
        // success, error and lost connection alike.
        if (progressView.getVisibility() != View.GONE)
            progressView.setVisibility(View.GONE);
    }
}
