/*
 * Shows one publisher's full details, loaded from a web service, on a parallax-scrolling page.
 * onCreate takes either a PublisherSummary or a bare id from the intent extras and starts a POST
 * request. The request's callbacks switch between a progress view and the content, and pass the
 * reply through ModelFiller into updateUiComponent. That method fills the text fields, logo,
 * optional map, service list and image slider. Separately, a scroll listener fades the toolbar
 * background in and slides the title into place once the slider has scrolled away, and onDestroy
 * cancels any pending request.
 */
package ir.welmerix.Activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.nirhart.parallaxscroll.views.ParallaxScrollView;
import com.rey.material.widget.ProgressView;
import com.squareup.picasso.Picasso;

import ir.welmerix.ActivityModule.BaseActivity;
import ir.welmerix.Database.ModelFiller;
import ir.welmerix.Dialog.DialogManager;
import ir.welmerix.Dialog.OnDialogButtonClickListener;
import ir.welmerix.Fragment.CustomMap;
import ir.welmerix.Helper.ManagerDisplay;
import ir.welmerix.Model.WebServiceModel.PublisherSummary;
import ir.welmerix.Model.WebServiceModel.Roll.Publisher;
import ir.welmerix.Model.WebServiceModel.ServiceType;
import ir.welmerix.R;
import ir.welmerix.WebService.OnRequestStateChange;
import ir.welmerix.WebService.WebServiceModule;
import ir.welmerix.WebService.WebServiceType;
import ir.welmerix.uicomponent.Adapter.OnImageClickListener;
import ir.welmerix.uicomponent.ModuleFragment.ImageSliderFragment;
import ir.welmerix.uicomponent.View.IconTextView;
import ir.welmerix.uicomponent.View.MainTextView;
import ir.welmerix.WebService.WebServiceUrls;

import java.util.ArrayList;

public class ActivityPublisherDetails extends BaseActivity implements ViewTreeObserver.OnScrollChangedListener, OnImageClickListener {

    /**
     * Extra keys for starting this screen; when both are present the summary wins, because
     * onCreate checks it first.
     */
    public static final String ARG_PUBLISHER_SUMMARY = "ARG_PUBLISHER_SUMMARY";
    public static final String ARG_PUBLISHER_ID = "ARG_PUBLISHER_ID";
    private ProgressView progressView;
    private ParallaxScrollView parallaxScrollView;
    private CardView servicesContainer;
    private LinearLayout lnlContainer;
    /**
     * Holds the activity itself so the anonymous request and dialog callbacks can pass it where a
     * Context is needed.
     */
    private Context context = this;
    /**
     * Set only inside onMapReady, so it stays null until the map fragment delivers its map, and
     * for good when the publisher has no coordinates.
     */
    private GoogleMap mMap;
    private RelativeLayout rltContentContainer;
    /**
     * Kept in a field so onDestroy can cancel it; each retry from the error dialog replaces it
     * with a new module.
     */
    private WebServiceModule<Publisher> publisherDetailsWebService;
    private ImageSliderFragment sliderFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publisher_details);

        rltContentContainer = (RelativeLayout) findViewById(R.id.rltContentContainer);
        progressView = (ProgressView) findViewById(R.id.progressView);

        // With no extras, or with neither key, no request is made and the screen keeps the
        // visibility its layout gives it.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(ARG_PUBLISHER_SUMMARY)) {
                PublisherSummary publisherSummary = (PublisherSummary) bundle.getSerializable(ARG_PUBLISHER_SUMMARY);

                // The summary's name shows as the title at once, before the server replies;
                // updateUiComponent later overwrites it with the fetched name.
                setTitle(publisherSummary.name);
                getPublisherDetailsFromServer(publisherSummary.id);
            } else if (bundle.containsKey(ARG_PUBLISHER_ID)) {
                int id=bundle.getInt(ARG_PUBLISHER_ID);
                getPublisherDetailsFromServer(id);

            }
        }
        parallaxScrollView = (ParallaxScrollView) findViewById(R.id.parallaxScrollView);
        // Starts the content at the top, so the first toolbar update sees a scroll of zero.
        parallaxScrollView.scrollTo(0, 0);


        // Every scroll of the parallax view now runs onScrollChanged, which recomputes the toolbar
        // alpha and title position.
        parallaxScrollView.getViewTreeObserver().addOnScrollChangedListener(this);

    }

    @Override
    public boolean hasBackButton() {
        return true;
    }




    /**
     * The slider gets a list with one image, the publisher's placeholder resource, which also
     * serves as both of its holder images.
     */
    private void initializeSlider(Publisher publisher) {
        sliderFragment = (ImageSliderFragment) getSupportFragmentManager().findFragmentById(R.id.sliderFragment);
        int placeHolderResourceId = publisher.getPublisherPlaceHolder();
        sliderFragment.setHolders(placeHolderResourceId, placeHolderResourceId);
        sliderFragment.setColors(ContextCompat.getColor(this, R.color.colorAccent), Color.WHITE);


        ArrayList<Integer> imageIds = new ArrayList<>();
        imageIds.add(placeHolderResourceId);

        sliderFragment.setImageIds(imageIds);

    }

    /**
     * The map arrives asynchronously, so the marker and camera are set in the callback. All
     * gestures are off, so the map is a fixed preview that does not compete with the page scroll;
     * zoom 14 centres it on the given point.
     */
    private void initializeMap(final LatLng defaultLocation) {
        CustomMap mapFragment = (CustomMap) getSupportFragmentManager().findFragmentById(R.id.map);


        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mMap = googleMap;
                mMap.getUiSettings().setAllGesturesEnabled(false);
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

    /**
     * Calls run in this order: onWaiting shows the progress view, and onResponse fills the model,
     * builds the UI, then hides the progress. onError leaves the progress visible and offers a
     * retry that calls this method again with the same id. onInternetConnectionError hides the
     * progress before handing over to onInternetNotFound.
     */
    private void getPublisherDetailsFromServer(final int publisherId) {
        publisherDetailsWebService = new WebServiceModule<>(this, Request.Method.POST,
                WebServiceUrls.PUBLISHER_DETAILS,
                WebServiceType.PUBLISHER, new OnRequestStateChange<Publisher>() {
            @Override
            public void onWaiting() {
                startLoading();

            }

            @Override
            public void onResponse(Publisher response) {
                Publisher filledPublisher = ModelFiller.fillPublisher(response);
                updateUiComponent(filledPublisher);
                stopLoading();

            }

            @Override
            public void onError(VolleyError error) {
                error.printStackTrace();
                DialogManager.showConnectionErrorDialogWithRetryButton(context, new OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        getPublisherDetailsFromServer(publisherId);
                    }
                });

            }

            @Override
            public void onInternetConnectionError() {
                stopLoading();
                onInternetNotFound();

            }
        });
        // Parameters are added before start() so they go out with the request.
        publisherDetailsWebService.addParams("PublisherID", publisherId);
        publisherDetailsWebService.start();
    }

    /**
     * The two service containers are looked up before showServices, which reads those fields; this
     * method runs only after a successful response.
     */
    private void updateUiComponent(Publisher publisher) {
        setTitle(publisher.getName());
        lnlContainer = (LinearLayout) findViewById(R.id.lnlServicesContainer);
        servicesContainer = (CardView) findViewById(R.id.servicesContainer);
        showPublisherDetails(publisher);
        showServices(publisher.getServiceTypes());
        initializeSlider(publisher);

    }

    private void showPublisherDetails(Publisher publisher) {
        MainTextView txtDescription = (MainTextView) findViewById(R.id.txtDescription);
        MainTextView txtAddress = (MainTextView) findViewById(R.id.txtAddress);
        MainTextView txtEmail = (MainTextView) findViewById(R.id.txtEmail);
        MainTextView txtTel = (MainTextView) findViewById(R.id.txtTel);
        MainTextView txtFax = (MainTextView) findViewById(R.id.txtFax);
        MainTextView txtWebsite = (MainTextView) findViewById(R.id.txtWebsite);
        IconTextView txtLocation = (IconTextView) findViewById(R.id.txtLocation);
        MainTextView txtName = (MainTextView) findViewById(R.id.txtName);
        MainTextView txtLicenceOwner = (MainTextView) findViewById(R.id.txtLicenceOwner);
        ImageView publisherLogo = (ImageView) findViewById(R.id.publisherLogo);
        CardView mapContainer= (CardView) findViewById(R.id.mapContainer);
        // Joins each label to its value, e.g. the email label + " : " + the address text.
        String equal = " : ";


        txtName.setText(getString(R.string.name) + equal + publisher.getName());
        txtLicenceOwner.setText(getString(R.string.licence_owner) + equal + publisher.getLicenceOwner());
        txtLocation.setText(publisher.getStateName() + " ، " + publisher.getCityName());
        txtDescription.setText(getString(R.string.description) + equal + publisher.getDescription());
        txtAddress.setText(getString(R.string.address) + equal + publisher.getAddress());
        txtEmail.setText(getString(R.string.email) + equal + publisher.getEmail());
        txtTel.setText(getString(R.string.tel) + equal + publisher.getTel());
        txtFax.setText(getString(R.string.fax) + equal + publisher.getFax());
        txtWebsite.setText(getString(R.string.website) + equal + publisher.getWebsite());
        // Picasso fetches the logo in the background and places it into the view when it arrives.
        Picasso.with(this).load(publisher.getLogoURL()).into(publisherLogo);


        // Without coordinates the whole map card is hidden and initializeMap never runs, so mMap
        // stays null.
        if (publisher.getLatLng() != null){
            initializeMap(publisher.getLatLng());
        }else{
            mapContainer.setVisibility(View.GONE);
        }


    }

    /**
     * A null or empty list hides both the inner list and its card. Otherwise each service type
     * adds a title and a line of its services. A divider goes in first whenever the container
     * already has children, so for an initially empty container, three types give title, services,
     * divider, title, services, divider, title, services: eight children.
     */
    private void showServices(ArrayList<ServiceType> serviceTypes) {

        if (serviceTypes == null || serviceTypes.size() <= 0) {
            lnlContainer.setVisibility(View.GONE);
            servicesContainer.setVisibility(View.GONE);
            return;
        }

        for (ServiceType serviceType : serviceTypes) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // Converts 4dp and 2dp to pixels for the current screen density.
            int margin = ManagerDisplay.dpToPx(this, 4);
            int padding = ManagerDisplay.dpToPx(this, 2);


            layoutParams.setMargins(margin, margin, margin, margin);

            // The divider spans the full width at a height of 1 pixel.
            LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);


            MainTextView txtServiceTitle = new MainTextView(context);
            txtServiceTitle.setTextSize(14);
            txtServiceTitle.setPadding(padding, padding, padding, padding);
            txtServiceTitle.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryTextDark));
            txtServiceTitle.setText(serviceType.getServiceTypeName());
            // The title and services views share this one LayoutParams object, which is created
            // fresh for each service type.
            txtServiceTitle.setLayoutParams(layoutParams);


            MainTextView txtServices = new MainTextView(context);
            txtServices.setTextSize(12);
            // 0x05 is the value of Gravity.RIGHT, so the services text is right-aligned.
            txtServices.setGravity(0x05);
            // The right padding is five times the base padding, 10dp against 2dp on the other
            // sides.
            txtServices.setPadding(padding, padding, padding * 5, padding);
            txtServices.setTextColor(ContextCompat.getColor(this, R.color.colorSecondaryTextDark));
            txtServices.setText("\r- " + serviceType.getServicesInStringForm());
            txtServices.setLayoutParams(layoutParams);

            // divider line drawn between consecutive service groups
            ImageView imageView = new ImageView(context);
            imageView.setBackgroundColor(Color.parseColor("#33000000"));
            imageView.setLayoutParams(dividerLayoutParams);
            if (lnlContainer.getChildCount() > 0) {
                lnlContainer.addView(imageView);
            }
            lnlContainer.addView(txtServiceTitle);
            lnlContainer.addView(txtServices);

        }
    }

    /**
     * Hides the content and shows the spinner; the visibility check skips a redundant set when the
     * spinner is already showing.
     */
    @Override
    public void startLoading() {
        if (rltContentContainer != null) {
            rltContentContainer.setVisibility(View.GONE);
        }
        if (progressView.getVisibility() != View.VISIBLE) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirror of startLoading: shows the content again and hides the spinner.
     */
    @Override
    public void stopLoading() {
        if (rltContentContainer != null) {
            rltContentContainer.setVisibility(View.VISIBLE);
        }
        if (progressView.getVisibility() != View.GONE) {
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels the request started by getPublisherDetailsFromServer, if one was ever created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (publisherDetailsWebService != null) {
            publisherDetailsWebService.cancelWebService();
        }
    }

    @Override
    public void onScrollChanged() {
        updateToolbarAccordingToScrollView();
    }

    /**
     * The fade runs over maxAllowedAmount, the slider height minus the toolbar height. With a
     * 600px slider and a 150px toolbar that is 450, and a scroll of 225 gives percent 50 and alpha
     * (int) 127.5 = 127. When maxAllowedAmount is 0 or less, a scroll of 0 already falls into the
     * else branch, so there is no division by zero.
     */
    private void updateToolbarAccordingToScrollView() {

        TextView txtTitle = (TextView) getToolbar().findViewById(R.id.txtTitle);

        int currentScrollPosition = parallaxScrollView.getScrollY();
        int maxAllowedAmount = findViewById(R.id.sliderFragment).getHeight() - getToolbar().getHeight();
        int titleY = (int) (txtTitle.getPivotY() - (txtTitle.getHeight() / 2));
        int toolbarY = (int) getToolbar().getPivotY();
        float percent;

        if (currentScrollPosition < maxAllowedAmount) {
            percent = ((currentScrollPosition / (float) maxAllowedAmount) * 100);
        } else {
            percent = 100;
        }

        // changeAmount counts only the scroll past the fade range. The title stays invisible until
        // that reaches 2px, then rises from the toolbar's pivot Y by half the extra scroll,
        // stopping at titleY. For example, with toolbarY 75 and titleY 0, an extra scroll of 50
        // moves it to max(0, 75 - 25) = 50.
        int changeAmount = Math.max(0, currentScrollPosition - maxAllowedAmount);
        int destinationY = Math.max(titleY, toolbarY - (changeAmount / 2));

        if (changeAmount < 2) {
            txtTitle.setVisibility(View.INVISIBLE);
        } else {
            txtTitle.setVisibility(View.VISIBLE);
        }


        txtTitle.setTranslationY(destinationY);

        // toolbar background fades in as the slider scrolls away (alpha 1..255)
        int alpha = Math.max((int) (percent * 2.55), 1);
        // The alpha is applied to the toolbar's shared background drawable on every scroll event,
        // so it tracks the latest position.
        getToolbar().getBackground().setAlpha(alpha);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the toolbar nearly transparent, at the same lower bound of 1 that the scroll
        // handler uses, when the content is at the top; a scrolled position is reapplied below.
        getToolbar().getBackground().setAlpha(1);
        // Only a scrolled page is recomputed here; at scroll zero the value of 1 set just above is
        // what the scroll handler would give anyway.
        if (parallaxScrollView.getScrollY() > 0) {
            updateToolbarAccordingToScrollView();
        }
    }

    @Override
    public void onImageClick(int position) {

    }
}
