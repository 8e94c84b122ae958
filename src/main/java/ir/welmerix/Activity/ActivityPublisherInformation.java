/*
 * Shows the signed-in publisher's own profile: contact fields, a type title, a static map marker,
 * the chosen services and the supported cars, all read from RoleManager's stored publisher.
 * onCreate builds the screen only when the user role type id is 6; for any other value it shows a
 * toast and finishes. initializeUiComponent fills every view and then calls initializeMap and
 * showServices. The two edit icons open the service and supported-car editors for a result. When
 * either returns RESULT_OK, onActivityResult rebuilds the whole screen from RoleManager.
 */
package ir.welmerix.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import ir.welmerix.ActivityModule.BaseActivity;
import ir.welmerix.Database.ManagerDatabase;
import ir.welmerix.Dialog.DialogManager;
import ir.welmerix.Dialog.OnDialogButtonClickListener;
import ir.welmerix.Fragment.CustomMap;
import ir.welmerix.Helper.IntentHelper;
import ir.welmerix.Helper.ManagerDisplay;
import ir.welmerix.Model.WebServiceModel.Roll.Publisher;
import ir.welmerix.Model.WebServiceModel.ServiceType;
import ir.welmerix.Model.WebServiceModel.SupportedCar;
import ir.welmerix.ModelHelper.RoleManager;
import ir.welmerix.R;
import ir.welmerix.uicomponent.View.IconTextView;
import ir.welmerix.uicomponent.View.InnerTitleContainer;
import ir.welmerix.uicomponent.View.MainTextView;

import java.util.ArrayList;

public class ActivityPublisherInformation extends BaseActivity {

    /**
     * onActivityResult uses these request codes to tell which editor returned, though both lead to
     * the same full refresh.
     */
    private static final int REQUEST_CODE_SERVICE = 8;
    private static final int REQUEST_CODE_SUPPORTED_CAR = 9;

    /**
     * This is set only inside the async map callback, so it stays null until the map is ready.
     */
    private GoogleMap mMap;
    private LinearLayout lnlServicesContainer;
    private CardView servicesContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publisher_information);

        // finish() alone does not stop onCreate, so the else branch is what keeps
        // initializeUiComponent from running for other role ids.
        if (RoleManager.with(this).getUserRoleTypeId() != 6) {
            Toast.makeText(this, "سرویس دهنده وارد نشده است", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            initializeUiComponent(RoleManager.with(this).getPublisher());
            setTitle("اطلاعات شما");
        }
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    /**
     * Finds every view by id, writes each publisher field after a fixed label, wires the edit
     * icons and the floating button, then fills the map, services and supported cars.
     * onActivityResult calls it again, so each step replaces content rather than appending it:
     * setText overwrites, listeners are reassigned and showServices clears its container first.
     */
    private void initializeUiComponent(Publisher publisher) {

        MainTextView txtName = (MainTextView) findViewById(R.id.txtName);
        MainTextView txtManagerName = (MainTextView) findViewById(R.id.txtManagerName);
        MainTextView txtTelephone = (MainTextView) findViewById(R.id.txtTelephone);
        MainTextView txtFax = (MainTextView) findViewById(R.id.txtFax);
        MainTextView txtState = (MainTextView) findViewById(R.id.txtState);
        MainTextView txtCity = (MainTextView) findViewById(R.id.txtCity);
        MainTextView txtAddress = (MainTextView) findViewById(R.id.txtAddress);
        MainTextView txtEmail = (MainTextView) findViewById(R.id.txtEmail);
        MainTextView txtWebsite = (MainTextView) findViewById(R.id.txtWebsite);
        MainTextView txtDescription = (MainTextView) findViewById(R.id.txtDescription);
        MainTextView txtSupportedCar = (MainTextView) findViewById(R.id.txtSupportedCar);
        InnerTitleContainer informationContainer = (InnerTitleContainer) findViewById(R.id.informationContainer);
        InnerTitleContainer supportedCarsContainer = (InnerTitleContainer) findViewById(R.id.supportedCarsContainer);
        IconTextView icEditServices = (IconTextView) findViewById(R.id.icEditServices);
        IconTextView icEditSupportedCars = (IconTextView) findViewById(R.id.icEditSupportedCars);
        // This is kept in a field because showServices reads lnlServicesContainer outside this
        // method.
        lnlServicesContainer = (LinearLayout) findViewById(R.id.lnlServicesContainer);
        servicesContainer = (CardView) findViewById(R.id.servicesContainer);

        txtName.setText("نام : " + publisher.getName());
        txtManagerName.setText("صاحب امتیاز : " + publisher.getLicenceOwner());
        txtTelephone.setText("تلفن : " + publisher.getTel());
        txtFax.setText("فکس : " + publisher.getFax());
        txtState.setText("استان : " + publisher.getStateName());
        txtCity.setText("شهر : " + publisher.getCityName());
        txtAddress.setText("آدرس : " + publisher.getAddress());
        txtEmail.setText("ایمیل : " + publisher.getEmail());
        txtWebsite.setText("وبسایت : " + publisher.getWebsite());
        txtDescription.setText("توضیحات : " + publisher.getDescription());

        // ManagerDatabase looks up the type name by the publisher's type id, and it is shown in
        // parentheses after the section title.
        informationContainer.setTitle("مشخصات سرویس دهنده " +
                "( " + ManagerDatabase.getPublisherTypeName(publisher.getPublisherTypeID()) + " )");

        // One listener serves both edit icons and picks the editor by view id; the request code it
        // passes decides which branch of onActivityResult runs.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.icEditServices:
                        IntentHelper.startActivityForResult(ActivityPublisherInformation.this,
                                new ActivityPublisherServiceList(), REQUEST_CODE_SERVICE);
                        break;
                    case R.id.icEditSupportedCars:
                        IntentHelper.startActivityForResult(ActivityPublisherInformation.this,
                                new ActivityPublisherSupportedCars(), REQUEST_CODE_SUPPORTED_CAR);
                        break;
                }
            }
        };
        icEditServices.setOnClickListener(onClickListener);
        icEditSupportedCars.setOnClickListener(onClickListener);


        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = "ویرایش اطلاعات";
                String description = "آیا مایلید اطلاعات خود را ویرایش نمایید؟";
                DialogManager.showQuestionDialog(ActivityPublisherInformation.this, title, description, new OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        Toast.makeText(ActivityPublisherInformation.this, "این آپشن در نسخه بعدی فعال خواهد شد.", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        // getLatLng may return null; initializeMap then leaves the map without a marker or camera
        // move.
        initializeMap(publisher.getLatLng());
        showServices(publisher.getServiceTypes());

        // The supported-car section is hidden when the list is null or empty, so no blank card
        // appears.
        if (publisher.getSupportedCars() != null && publisher.getSupportedCars().size() > 0) {
            supportedCarsContainer.setVisibility(View.VISIBLE);
            String supportedCars = "";
            for (SupportedCar supportedCar : publisher.getSupportedCars()) {
                // A newline goes before each name unless nothing has been added yet, so cars A and
                // B give A, newline, B, with no leading or trailing break.
                if (!supportedCars.equals("")) {
                    supportedCars += "\n";
                }
                supportedCars += supportedCar.getName();
            }
            txtSupportedCar.setText(supportedCars);
        } else {
            supportedCarsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the services list by hand. Each service type gets a title line, then a smaller line
     * with its services as text, and a thin divider separates consecutive entries. All text views
     * share one set of layout params, with margins and padding converted from dp through
     * ManagerDisplay.
     */
    private void showServices(ArrayList<ServiceType> serviceTypes) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = ManagerDisplay.dpToPx(this, 4);
        int padding = ManagerDisplay.dpToPx(this, 2);
        lp.setMargins(margin, margin, margin, margin);

        LinearLayout.LayoutParams divLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        // Clearing first stops repeated calls from onActivityResult from stacking old entries, and
        // it sets the child count to zero for the divider check below.
        lnlServicesContainer.removeAllViews();

        // A null or empty list shows a single placeholder line instead and returns early, so no
        // dividers are built.
        if (serviceTypes == null || serviceTypes.size() <= 0) {
            MainTextView txtServiceTitle = new MainTextView(this);
            txtServiceTitle.setTextSize(14);
            txtServiceTitle.setPadding(padding, padding, padding, padding);
            txtServiceTitle.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryTextDark));
            txtServiceTitle.setText("شما هیچ سرویسی انتخاب نکرده اید");
            txtServiceTitle.setLayoutParams(lp);
            lnlServicesContainer.addView(txtServiceTitle);
            return;
        }
        for (ServiceType serviceType : serviceTypes) {
            MainTextView txtServiceTitle = new MainTextView(this);
            txtServiceTitle.setTextSize(14);
            txtServiceTitle.setPadding(padding, padding, padding, padding);
            txtServiceTitle.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryTextDark));
            txtServiceTitle.setText(serviceType.getServiceTypeName());
            txtServiceTitle.setLayoutParams(lp);

            MainTextView txtServices = new MainTextView(this);
            txtServices.setTextSize(12);
            // The right-hand padding is five times the converted 2dp value, while the other sides
            // keep the single value used by the title.
            txtServices.setPadding(padding, padding, padding * 5, padding);
            txtServices.setTextColor(ContextCompat.getColor(this, R.color.colorSecondaryTextDark));
            txtServices.setText("- " + serviceType.getServicesInStringForm());
            txtServices.setLayoutParams(lp);

            ImageView imageView = new ImageView(this);
            imageView.setBackgroundColor(Color.parseColor("#33000000"));
            // The divider is 1 pixel high and matches the parent's width.
            imageView.setLayoutParams(divLayoutParam);

            // A divider is added only when an earlier entry exists, so none sits above the first
            // title: three services give two dividers and eight children in all.
            if (lnlServicesContainer.getChildCount() > 0) {
                lnlServicesContainer.addView(imageView);
            }

            lnlServicesContainer.addView(txtServiceTitle);
            lnlServicesContainer.addView(txtServices);

        }
    }

    /**
     * Looks up the map fragment by id and waits for the map asynchronously; the location is final
     * so the callback can read it.
     */
    private void initializeMap(final LatLng defaultLocation) {
        CustomMap mapFragment = (CustomMap) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mMap = googleMap;

                // All gestures are off, so the map acts as a fixed preview of the location.
                mMap.getUiSettings().setAllGesturesEnabled(false);

                if (defaultLocation != null) {
                    mMap.addMarker(new MarkerOptions().position(defaultLocation).title("موقعیت شما"));
                    // The camera is placed directly, without animation, at zoom 14 and centred on
                    // the marker's position.
                    CameraPosition cameraPosition = new CameraPosition.Builder().target(defaultLocation).zoom(14).build();
                    mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK triggers a refresh, which rereads the publisher from RoleManager and
        // rebuilds every section; any other result leaves the screen as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SERVICE:
                    initializeUiComponent(RoleManager.with(this).getPublisher());
                    break;
                case REQUEST_CODE_SUPPORTED_CAR:
                    initializeUiComponent(RoleManager.with(this).getPublisher());
                    break;
            }
        }

        // super is called for every result, whether or not a refresh happened.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
