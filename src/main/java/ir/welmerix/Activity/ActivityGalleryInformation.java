/*
 * Shows the signed-in gallery's stored details as labelled text, a map marker that cannot be moved
 * or zoomed, and the gallery's validation message when it has not passed validation. onCreate
 * checks the role. initializeUiComponent then reads the Gallery from RoleManager, fills the text
 * views, wires the edit button and passes the location to initializeMap. The marker and camera are
 * applied in the map-ready callback. onResume repeats initializeUiComponent, so the screen is
 * rebuilt from whatever RoleManager holds each time the activity returns to the foreground.
 */
package ir.welmerix.Activity;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import ir.welmerix.ActivityModule.BaseActivity;
import ir.welmerix.Dialog.DialogManager;
import ir.welmerix.Dialog.OnDialogButtonClickListener;
import ir.welmerix.Fragment.CustomMap;
import ir.welmerix.Helper.IntentHelper;
import ir.welmerix.Model.WebServiceModel.Roll.Gallery;
import ir.welmerix.ModelHelper.RoleManager;
import ir.welmerix.R;
import ir.welmerix.uicomponent.View.InnerTitleContainer;
import ir.welmerix.uicomponent.View.MainTextView;

public class ActivityGalleryInformation extends BaseActivity {
    /**
     * Set only inside the map-ready callback, so it stays null until the map fragment delivers its
     * GoogleMap.
     */
    private GoogleMap mMap;
    /**
     * Assigned only on the gallery branch of onCreate, so onResume treats a non-null value as the
     * sign that the role check passed.
     */
    private ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_information);

        // Only a gallery user (role type 4) has gallery information to show
        if (RoleManager.with(this).getUserRoleTypeId()!=4){
            Toast.makeText(this,"گالری من وارد نشده است",Toast.LENGTH_SHORT).show();
            // finish() does not end onCreate, but the else branch keeps the views from being
            // looked up and filled for a user who is not role type 4.
            finish();
        }else {
            scrollView = (ScrollView) findViewById(R.id.scrollView);
            initializeUiComponent(RoleManager.with(this).getGallery());
            setTitle("اطلاعات نمایشگاه شما");
        }
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    /**
     * Runs once from onCreate and again on every onResume. Each run sets every text again,
     * replaces the fab's click listener and requests the map again, so repeated runs overwrite the
     * previous state instead of adding to it.
     */
    private void initializeUiComponent(Gallery gallery) {
        MainTextView txtName = (MainTextView) findViewById(R.id.txtGalleryInformationName);
        MainTextView txtManagerName = (MainTextView) findViewById(R.id.txtGalleryInformationManagerName);
        MainTextView txtTelephone = (MainTextView) findViewById(R.id.txtGalleryInformationTelephone);
        MainTextView txtFax = (MainTextView) findViewById(R.id.txtGalleryInformationFax);
        MainTextView txtState = (MainTextView) findViewById(R.id.txtGalleryInformationState);
        MainTextView txtCity = (MainTextView) findViewById(R.id.txtGalleryInformationCity);
        MainTextView txtAddress = (MainTextView) findViewById(R.id.txtGalleryInformationAddress);
        MainTextView txtManagerMobile = (MainTextView) findViewById(R.id.txtGalleryInformationManagerMobile);
        MainTextView txtActivity = (MainTextView) findViewById(R.id.txtGalleryInformationActivity);
        MainTextView txtLocation = (MainTextView) findViewById(R.id.txtGalleryInformationLocation);
        MainTextView txtActivityZone = (MainTextView) findViewById(R.id.txtGalleryActivityZone);
        MainTextView txtGalleryValidationMessage = (MainTextView) findViewById(R.id.txtGalleryValidationMessage);

        InnerTitleContainer validationMessageContainer= (InnerTitleContainer) findViewById(R.id.validationMessageContainer);

        txtName.setText("نام : " + gallery.getGalleryName());
        txtManagerName.setText("نام مدیر : " + gallery.getManagerName());
        txtTelephone.setText("تلفن : " + gallery.getTel());
        txtFax.setText("فکس : " + gallery.getFax());
        txtState.setText("استان : " + gallery.getStateName());
        txtCity.setText("شهر : " + gallery.getCityName());
        txtAddress.setText("آدرس : " + gallery.getAddress());
        txtManagerMobile.setText("همراه : " + gallery.getCellPhone());
        txtActivity.setText(gallery.getActivityInStringForm());
        // Built from the same state and city fields shown above: state "A" and city "B" give the
        // suffix "A ، B".
        txtLocation.setText("محدوده جغرافیایی : " + gallery.getStateName() + " ، " + gallery.getCityName());
        txtActivityZone.setText("حوزه فعالیت : " + gallery.getActivityZoneInStringForm());

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String title = "ویرایش اطلاعات گالری";
                String description = "آیا مایلید اطلاعات گالری خود را ویرایش نمایید ؟";

                // The edit screen opens only after the user confirms the question dialog.
                DialogManager.showQuestionDialog(ActivityGalleryInformation.this
                        , title, description, new OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        IntentHelper.openActivity(ActivityGalleryInformation.this, ActivityEditGalleryInformation.class);
                    }
                });
            }
        });

        final LatLng defaultLocation = gallery.getLatLng();
        initializeMap(defaultLocation);

        // The container's visibility is set on both branches of every call, so a gallery that has
        // become valid by a later resume hides the message again.
        if(gallery.isValid()==false){
            txtGalleryValidationMessage.setText(gallery.getValidationDetails());
            validationMessageContainer.setVisibility(View.VISIBLE);
        }else{
            validationMessageContainer.setVisibility(View.GONE);
        }
    }

    private void initializeMap(final LatLng defaultLocation) {
        CustomMap mapFragment = (CustomMap) getSupportFragmentManager().findFragmentById(R.id.map);
        // getMapAsync hands over the map in a later callback, so the marker and camera are applied
        // after this method has returned.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {

                mMap = googleMap;
                // Clearing first stops each repeated call from adding another marker on top of the
                // old one.
                mMap.clear();

                // The map is display-only: panning, zooming, tilting and rotating are all turned
                // off.
                mMap.getUiSettings().setAllGesturesEnabled(false);

                // With no stored location, the map keeps its default camera and shows no marker.
                if (defaultLocation != null) {
                    mMap.addMarker(new MarkerOptions().position(defaultLocation).title("موقعیت شما"));

                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(defaultLocation)
                            .zoom(14)
                            .build();

                    mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onCreate has already filled the views, so the first resume fills them a second time.
        // Later resumes pick up any gallery data that changed in RoleManager in the meantime.
        if (scrollView != null) {
            initializeUiComponent(RoleManager.with(this).getGallery());
        }
    }
}
