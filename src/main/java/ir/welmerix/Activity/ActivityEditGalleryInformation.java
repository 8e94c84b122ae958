/*
 * Lets a user whose role type is 4 edit their stored gallery record; any other role gets a toast
 * and the screen closes. onCreate fills the text fields, sale checkboxes, zone spinner and map
 * from the Gallery held by RoleManager, then adds an upload fragment holding six image slots.
 * Tapping the submit view validates the required fields, builds a new Gallery from the widgets,
 * turns it into request parameters and posts them. On success the server's UserRoleDetails
 * replaces the stored role data and the activity finishes. The map callback and the submit path
 * share markedLocation and mMap, both of which stay null until the map finishes loading
 * asynchronously.
 */
package ir.welmerix.Activity;

import android.os.Bundle;
import android.support.v7.widget.CardView;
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
import ir.welmerix.Model.WebServiceModel.Roll.Gallery;
import ir.welmerix.Model.WebServiceModel.Roll.UserRoleDetails;
import ir.welmerix.Model.WebServiceModel.SimpleListItem;
import ir.welmerix.ModelHelper.ParamsHelper;
import ir.welmerix.ModelHelper.RoleManager;
import ir.welmerix.R;
import ir.welmerix.Upload.UploadModel;
import ir.welmerix.Upload.UploaderListFragment;
import ir.welmerix.WebService.OnRequestStateChange;
import ir.welmerix.WebService.WebServiceModule;
import ir.welmerix.WebService.WebServiceType;
import ir.welmerix.uicomponent.View.MainTextView;
import ir.welmerix.uicomponent.View.SmartEditText;
import ir.welmerix.uicomponent.View.ValidatorAppCompatSpinner;
import ir.welmerix.WebService.WebServiceUrls;

import java.util.ArrayList;
import java.util.Map;

public class ActivityEditGalleryInformation extends BaseActivity {
    private SmartEditText cEdtFax,cEdtManagerName,cEdtGalleryAddress,cEdtManagerMobile,cEdtTell,cEdtName;
    private PersianCheckBox cPChkInternal, cPChkExternal, cPChkInstalment,
                            cPChkExchange, cPChkInternalOrder, cPChkInstalmentCarSellAndBuy,
                            cPChkCarHavaleSellAndBuy;
    private ValidatorAppCompatSpinner vAcpActivityZone;
    /**
     * Holds the most recently started edit request, so onDestroy can cancel it; each retry
     * replaces it.
     */
    private WebServiceModule<UserRoleDetails> insertGalleryWebService;
    private GoogleMap mMap;
    /**
     * Starts as the stored gallery location once the map is ready and is replaced on every map
     * tap; it is null until then, or if the stored gallery has no location.
     */
    private LatLng markedLocation;
    private ScrollView scrollView;
    private ProgressView progressView;
    private LinearLayout lnlContentContainer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_information_edit);
        // role type 4 is the gallery role
        if(RoleManager.with(this).getUserRoleTypeId()==4)
        {
            // These views are bound only in the gallery-role branch; for any other role the
            // activity finishes with them left unset.
            lnlContentContainer = (LinearLayout) findViewById(R.id.lnlContentContainer);
            progressView = (ProgressView) findViewById(R.id.progressView);
            hideKeyboard();
            // Both setup calls read the same stored Gallery, so the form and the upload slots
            // start from one snapshot.
            initializeUiComponent(RoleManager.with(this).getGallery());
            initializingUploadBoxes(savedInstanceState,RoleManager.with(this).getGallery());
            setTitle("ویرایش اطلاعات نمایشگاه");
        }
        else
        {
            Toast.makeText(this,"گالری من وارد نشده است",Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    /**
     * Binds every form widget and copies the stored gallery's values into it, fills the zone
     * spinner from the local database, wires the submit view and starts map setup last.
     */
    private void initializeUiComponent(Gallery gallery)
    {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        cEdtName = (SmartEditText) findViewById(R.id.cEdtGalleryName);
        cEdtManagerName=(SmartEditText) findViewById(R.id.cEdtGalleryManagerName);
        cEdtTell = (SmartEditText) findViewById(R.id.cEdtGalleryTell);
        cEdtFax =(SmartEditText) findViewById(R.id.cEdtGalleryFax);
        cEdtGalleryAddress =(SmartEditText) findViewById(R.id.cEdtGalleryAddress);
        cEdtManagerMobile = (SmartEditText) findViewById(R.id.cEdtGalleryManagerMobile);
        cPChkInternal = (PersianCheckBox) findViewById(R.id.cPChkInternal);
        cPChkExternal = (PersianCheckBox) findViewById(R.id.cPChkExternal);
        cPChkInstalment = (PersianCheckBox) findViewById(R.id.cPChkInstalment);
        cPChkExchange = (PersianCheckBox) findViewById(R.id.cPChkExchange);
        cPChkInternalOrder = (PersianCheckBox) findViewById(R.id.cPChkInternalOrder);
        cPChkInstalmentCarSellAndBuy = (PersianCheckBox) findViewById(R.id.cPChkInstalmentCarSellAndBuy);
        cPChkCarHavaleSellAndBuy= (PersianCheckBox) findViewById(R.id.cPChkCarHavaleSellAndBuy);
        vAcpActivityZone = (ValidatorAppCompatSpinner) findViewById(R.id.vAcpActivityZone);

        final MainTextView txtInsertGallery = (MainTextView) findViewById(R.id.txtInsertGallery);

        cEdtName.setInput(gallery.getGalleryName());
        cEdtManagerName.setInput(gallery.getManagerName());
        cEdtTell.setInput(gallery.getTel());
        cEdtFax.setInput(gallery.getFax());
        cEdtGalleryAddress.setInput(gallery.getAddress());
        cEdtManagerMobile.setInput(gallery.getCellPhone());
        cPChkInternal.setChecked(gallery.isInternalSale());
        cPChkExternal.setChecked(gallery.isExternalSale());
        cPChkInstalment.setChecked(gallery.isInstallmentSale());
        cPChkExchange.setChecked(gallery.isExchange());
        cPChkInternalOrder.setChecked(gallery.isImportCars());
        cPChkInstalmentCarSellAndBuy.setChecked(gallery.isSacrapedCarsSale());
        cPChkCarHavaleSellAndBuy.setChecked(gallery.isDraftSale());

        // Spinner positions follow the order of getActivityZones: the shown position is zoneID
        // minus one, so zone 3 selects index 2. On submit the id is read back from the item at the
        // chosen position, so the round trip holds only while that list is ordered by consecutive
        // ids starting at 1.
        ArrayList<SimpleListItem> activityZonesItem = ManagerDatabase.getActivityZones();
        ArrayList<String> activityZones = ManagerDatabase.simpleListToString(activityZonesItem);
        vAcpActivityZone.setItems(activityZones);
        vAcpActivityZone.setDisplayItemPosition(gallery.getZoneID()-1);

        // Only txtInsertGallery gets this listener, so the switch has a single live case.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId())
                {
                    case R.id.txtInsertGallery:
                        getDataFromUiComponent();
                        break;
                }
            }
        };
        txtInsertGallery.setOnClickListener(onClickListener);
        // The stored LatLng may be null; initializeMap then shows no marker and leaves the camera
        // where it is.
        initializeMap(gallery.getLatLng());
    }

    /**
     * Every required-field check runs, even after one fails, so each empty field shows its own
     * message in a single pass. The id is copied from the stored gallery so the server edits the
     * existing record rather than creating a new one.
     */
    private void getDataFromUiComponent()
    {
        Gallery newGallery = new Gallery();
        boolean isValid = true;
        newGallery.setId(RoleManager.with(this).getGallery().getId());
        // The null check comes first so the later calls cannot throw; an input passes once it is
        // non-null and non-empty, so a value of only spaces is accepted.
        if (cEdtName.getInput()!=null && !cEdtName.getInput().equals("") && cEdtName.getInput().length()>0)
        {
            newGallery.setGalleryName(cEdtName.getInput());
        }
        else
        {
            cEdtName.setMessage(1,"لطفا نام را وارد نمایید");
            isValid = false;
        }
        if (cEdtManagerName.getInput()!=null && !cEdtManagerName.getInput().equals("") && cEdtManagerName.getInput().length()>0)
        {
            newGallery.setManagerName(cEdtManagerName.getInput());
        }
        else
        {
            cEdtManagerName.setMessage(1,"نام مدیر را وارد نمایید.");
            isValid = false;
        }

        if (cEdtTell.getInput()!=null && !cEdtTell.getInput().equals("") && cEdtTell.getInput().length()>0)
        {
            newGallery.setTel(cEdtTell.getInput());
        }
        else
        {
            cEdtTell.setMessage(1,"تلفن را وارد نمایید");
            isValid = false;
        }

        if (cEdtGalleryAddress.getInput()!=null && !cEdtGalleryAddress.getInput().equals("") && cEdtGalleryAddress.getInput().length()>0)
        {
            newGallery.setAddress(cEdtGalleryAddress.getInput());
        }
        else
        {
            cEdtGalleryAddress.setMessage(1,"آدرس را وارد نمایید");
            isValid = false;
        }
        if (cEdtManagerMobile.getInput()!=null && !cEdtManagerMobile.getInput().equals("") && cEdtManagerMobile.getInput().length()>0)
        {
            newGallery.setCellPhone(cEdtManagerMobile.getInput());
        }
        else
        {
            cEdtManagerMobile.setMessage(1,"تلفن همراه مدیر را وارد نمایید");
            isValid = false;
        }
        // Fax is optional and is copied unchecked, so it may be empty or null.
        newGallery.setFax(cEdtFax.getInput());
        newGallery.setInternalSale(cPChkInternal.isChecked());
        newGallery.setExternalSale(cPChkExternal.isChecked());
        newGallery.setInstallmentSale(cPChkInstalment.isChecked());
        newGallery.setExchange(cPChkExchange.isChecked());
        newGallery.setImportCars(cPChkInternalOrder.isChecked());
        newGallery.setSacrapedCarsSale(cPChkInstalmentCarSellAndBuy.isChecked());
        newGallery.setDraftSale(cPChkCarHavaleSellAndBuy.isChecked());
        newGallery.setUserID(RoleManager.with(this).getUser().getId());
        // The zone id comes from the database item at the spinner position; see the note in
        // initializeUiComponent on how the position maps to an id.
        newGallery.setZoneID(ManagerDatabase.getActivityZones().get(vAcpActivityZone.getDisplayItemPosition()).id);
        // Images come from the upload fragment's static list, so they show what the user has
        // uploaded in this screen, not the gallery as loaded.
        newGallery.setImages(UploaderListFragment.getImageModels());

        // On a failed check nothing is sent; scrolling to the top brings the first fields and
        // their messages into view.
        if(!isValid)
            scrollView.scrollTo(0,0);
        else
        {
            // Coordinates are sent only once the map has loaded and a location is marked. Otherwise
            // latitude and longitude stay unset on the new Gallery. The marker is used, not the
            // camera target, so panning after the last tap does not change the sent location.
            if (mMap!=null && markedLocation!=null)
            {
                // Concatenating with an empty string turns each double into its decimal text, for
                // example 35.7 becomes "35.7".
                newGallery.setLongitude(markedLocation.longitude+"");
                newGallery.setLatitude(markedLocation.latitude+"");
            }
            try
            {
                // The images field is left out of the reflective conversion and sent instead as
                // JSON under the "Images" key. If toParams throws NoSuchFieldException, the trace
                // is printed and no request is made.
                ArrayList<String> exceptionFieldNames = new ArrayList<>();
                exceptionFieldNames.add("images");
                Map<String,String> params = ParamsHelper.toParams(newGallery,exceptionFieldNames);
                params.put("Images",newGallery.getGalleryImagesInJsonForm());
                sendEditGalleryRequestToServer(params);
            }
            catch (NoSuchFieldException e){e.printStackTrace();}
        }
    }

    /**
     * Runs only on a fresh start: after recreation the fragment manager restores the existing
     * fragment, and adding another would duplicate the slots. It always builds six models, in this
     * order: identity card (type 3), logo (type 1), license (type 4), then three gallery slots
     * (type 2). A slot whose image is already uploaded gets its URL and RequestID, so it shows and
     * refers to the existing upload.
     */
    private void initializingUploadBoxes(Bundle savedInstanceState, Gallery gallery)
    {
        CardView view  = (CardView) findViewById(R.id.uploadBox);
        if (savedInstanceState==null)
        {
            ArrayList<UploadModel> uploadModels = new ArrayList<>();
            if (!gallery.isIdCardUploaded())
                uploadModels.add(new UploadModel(this,"#2196f3","کارت ملی").addParams("GalleryImageTypeID","3"));
            else
                uploadModels.add(new UploadModel(this,"#2196f3","کارت ملی").setImageUrl(gallery.getImageUrl(3))
                        .addParams("RequestID",gallery.getRequestId(3)).addParams("GalleryImageTypeID","3"));
            if (!gallery.isLogoUploaded())
                uploadModels.add(new UploadModel(this,"#2196f3","لوگو").addParams("GalleryImageTypeID","1"));
            else
                uploadModels.add(new UploadModel(this,"#2196f3","لوگو").setImageUrl(gallery.getImageUrl(1))
                        .addParams("RequestID",gallery.getRequestId(1)).addParams("GalleryImageTypeID","1"));
            if (!gallery.isLicenseUploaded())
                uploadModels.add(new UploadModel(this,"#2196f3","جواز").addParams("GalleryImageTypeID","4"));
            else
                uploadModels.add(new UploadModel(this,"#2196f3","جواز").setImageUrl(gallery.getImageUrl(4))
                        .addParams("RequestID",gallery.getRequestId(4)).addParams("GalleryImageTypeID","4"));

            // Fills up to three gallery slots from the remaining images. For example, a list of
            // one image gives one filled slot and two empty ones, and a null entry also gives an
            // empty slot.
            for(int i=0;i<3;i++)
            {
                if(gallery.getRemainGalleryImages().size()>i)
                {
                    if (gallery.getRemainGalleryImages().get(i)!=null)
                        uploadModels.add(new UploadModel(this,"#4caf50","گالری")
                                .setImageUrl(gallery.getRemainGalleryImages().get(i).imageUrl)
                                .addParams("RequestID",(gallery.getRemainGalleryImages().get(i).imageRequestId))
                                .addParams("GalleryImageTypeID","2"));
                    else
                        uploadModels.add(new UploadModel(this,"#4caf50","گالری")
                        .addParams("GalleryImageTypeID","2"));
                }
                else {
                    uploadModels.add(new UploadModel(this,"#4caf50","گالری")
                            .addParams("GalleryImageTypeID","2"));
                }
            }
            getSupportFragmentManager().beginTransaction().add(R.id.uploadBoxContainer, UploaderListFragment.newInstance(uploadModels,3)).commit();
        }
    }

    /**
     * Builds a new POST module on each call and keeps it in the field, so onDestroy always reaches
     * the latest attempt. The params map is final because the retry button reposts the same map
     * unchanged.
     */
    private void sendEditGalleryRequestToServer(final Map<String,String> params) {
        insertGalleryWebService = new WebServiceModule<>(this, Request.Method.POST,
                WebServiceUrls.GALLERY_INFORMATION_EDIT,
                WebServiceType.USER_ROLE_DETAILS, new OnRequestStateChange<UserRoleDetails>() {
            @Override
            public void onWaiting() {
                startLoading();
            }
            @Override
            public void onResponse(UserRoleDetails response) {
                stopLoading();
                // Logging in again with the response replaces the stored role details, so later
                // getGallery calls return the edited data before the screen closes.
                RoleManager.with(ActivityEditGalleryInformation.this).login(response);
                Toast.makeText(ActivityEditGalleryInformation.this,"اطلاعات شما تغییر کرد",Toast.LENGTH_SHORT).show();
                ActivityEditGalleryInformation.this.finish();
            }
            @Override
            public void onError(VolleyError error) {
                error.printStackTrace();
                stopLoading();
                // A server or network failure leaves the form as the user filled it and offers a
                // retry that calls this method again with the same params.
                DialogManager.showConnectionErrorDialogWithRetryButton(ActivityEditGalleryInformation.this, new OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        sendEditGalleryRequestToServer(params);
                    }
                });
            }
            @Override
            public void onInternetConnectionError() {
                // Loading is stopped before handing off to onInternetNotFound in BaseActivity, so
                // the form is visible again behind its handling.
                stopLoading();
                onInternetNotFound();
            }
        });
        insertGalleryWebService.addParams(params);
        insertGalleryWebService.start();
    }

    /**
     * Sets up the map fragment. Touches on it stop the enclosing ScrollView from intercepting
     * events, so dragging the map does not scroll the page.
     */
    private void initializeMap(final LatLng defaultLocation)
    {
        final CustomMap mapFragment = (CustomMap)getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.setListener(new CustomMap.OnTouchListener() {
            @Override
            public void onTouch() {
                scrollView.requestDisallowInterceptTouchEvent(true);
            }
        });
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // mMap and markedLocation are set only here; until this runs, submit sends no
                // coordinates.
                mMap = googleMap;
                markedLocation = defaultLocation;
                if(defaultLocation!=null)
                {
                    // The stored location is shown with a marker and a zoom of 10 only when one
                    // exists.
                    mMap.addMarker(new MarkerOptions().position(new LatLng(defaultLocation.latitude,defaultLocation.longitude)).title("موقعیت شما"));
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(defaultLocation)
                            .zoom(10)                   // Sets the zoom
                            .build();                   // Creates a CameraPosition from the builder
                    mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
                mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {
                        // clear removes every marker, including the initial one, so there is at
                        // most one marker and it always matches markedLocation.
                        mMap.clear();
                        mMap.addMarker(new MarkerOptions().position(latLng).title("موقعیت شما"));
                        markedLocation = latLng;
                        // The camera is centred on the tap while keeping the user's current zoom
                        // rather than resetting it to 10.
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

    /**
     * Cancels the request last started, if any; the field stays null when no submit was made or
     * the role check failed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (insertGalleryWebService!=null)
            insertGalleryWebService.cancelWebService();
    }

    /**
     * Hides the form and shows the progress view while a request is pending; the visibility check
     * skips setting a value that is already in place.
     */
    @Override
    public void startLoading() {
        if (lnlContentContainer!=null)
            lnlContentContainer.setVisibility(View. GONE);
        if (progressView.getVisibility()!= View.VISIBLE)
            progressView.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses startLoading by showing the form again and hiding the progress view, and is called
     * on every outcome of the request.
     */
    @Override
    public void stopLoading() {
        if (lnlContentContainer!=null)
            lnlContentContainer.setVisibility(View.VISIBLE);
        if (progressView.getVisibility()!= View.GONE)
            progressView.setVisibility(View.GONE);
    }
}
