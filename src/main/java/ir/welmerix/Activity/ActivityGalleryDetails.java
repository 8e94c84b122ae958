/*
 * Shows a gallery's page by fetching a GalleryPage with a POST request and then filling the screen
 * from it. The screen shows name, address, logo, image slider, horizontal ads list, vitrin list, a
 * static map and sale-type icons. It is started with either a serialized Gallery under
 * ARG_GALLERY, which also sets the title at once, or a bare id under ARG_GALLERY_ID. While a
 * request runs, the content container is hidden and the ProgressView is shown. After the data
 * arrives, each scroll of the ParallaxScrollView recomputes the toolbar's background alpha and
 * title position. Taps on the slider, the ads list or a vitrin item open the image viewer or
 * ActivityAdsDetails.
 */
package ir.welmerix.Activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

import ir.welmerix.ActivityModule.ActivityImageViewer;
import ir.welmerix.ActivityModule.BaseActivity;
import ir.welmerix.Adapter.RecyclerViewVitrinListAdapter;
import ir.welmerix.AdapterListener.OnItemSelectListener;
import ir.welmerix.Database.ManagerDatabase;
import ir.welmerix.Database.ModelFiller;
import ir.welmerix.Dialog.DialogManager;
import ir.welmerix.Dialog.OnDialogButtonClickListener;
import ir.welmerix.Fragment.CustomMap;
import ir.welmerix.FragmentModule.AdsHorizontalListFragment;
import ir.welmerix.FragmentModule.OnHorizontalAdsListActionListener;
import ir.welmerix.Helper.IntentHelper;
import ir.welmerix.Model.WebServiceModel.Ads;
import ir.welmerix.Model.WebServiceModel.GalleryPage;
import ir.welmerix.Model.WebServiceModel.Roll.Gallery;
import ir.welmerix.ModelHelper.RoleManager;
import ir.welmerix.R;
import ir.welmerix.WebService.OnRequestStateChange;
import ir.welmerix.WebService.WebServiceModule;
import ir.welmerix.WebService.WebServiceType;
import ir.welmerix.uicomponent.Adapter.OnImageClickListener;
import ir.welmerix.uicomponent.ModuleFragment.ImageSliderFragment;
import ir.welmerix.uicomponent.View.IconTextView;
import ir.welmerix.uicomponent.View.InnerTitleContainer;
import ir.welmerix.uicomponent.View.MainTextView;
import ir.welmerix.WebService.WebServiceUrls;

import java.util.ArrayList;

public class ActivityGalleryDetails extends BaseActivity implements OnHorizontalAdsListActionListener,
        ViewTreeObserver.OnScrollChangedListener, OnImageClickListener {

    /**
     * Intent extra keys; when both are present, ARG_GALLERY is checked first and wins.
     */
    public static final String ARG_GALLERY = "ARG_GALLERY";
    public static final String ARG_GALLERY_ID = "ARG_GALLERY_ID";

    private RelativeLayout rltContentContainer;
    private ProgressView progressView;
    private AdsHorizontalListFragment fragmentHorizontalAdsListOfferAds;
    /**
     * Set only inside the async map-ready callback, so it stays null until the map has loaded.
     */
    private GoogleMap mMap;
    private ParallaxScrollView parallaxScrollView;
    private WebServiceModule<GalleryPage> galleryWebService;
    /**
     * The last server response after ModelFiller has processed it; onImageClick reads its image
     * list.
     */
    private GalleryPage galleryPage;
    private ImageSliderFragment sliderFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_details);
        rltContentContainer = (RelativeLayout) findViewById(R.id.rltContentContainer);
        progressView = (ProgressView) findViewById(R.id.progressView);
        // With no extras nothing is fetched and parallaxScrollView stays null, which is why
        // onResume checks it for null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(ARG_GALLERY)) {
                Gallery gallery = (Gallery) bundle.getSerializable(ARG_GALLERY);
                getGalleryFromServer(gallery.getId());
                setTitle(gallery.getGalleryName());
            } else if (bundle.containsKey(ARG_GALLERY_ID)) {
                int galleryId = bundle.getInt(ARG_GALLERY_ID);
                getGalleryFromServer(galleryId);
            }
            // The scroll view must be found before updateToolbarAccordingToScrollView, which reads
            // its scroll position and dereferences it.
            parallaxScrollView = (ParallaxScrollView) findViewById(R.id.parallaxScrollView);
            updateToolbarAccordingToScrollView();
        }
    }

    private void initializeSlider(ArrayList<String> imageUrls) {
        sliderFragment = (ImageSliderFragment) getSupportFragmentManager().findFragmentById(R.id.sliderFragment);
        sliderFragment.setHolders(R.drawable.ph_bak, R.drawable.ph_bak);
        sliderFragment.setColors(ContextCompat.getColor(this, R.color.colorAccent), -1);
        // A null or empty url list still gives the slider one item, the local placeholder
        // drawable, so it never shows nothing.
        if (imageUrls == null || imageUrls.size() == 0) {
            ArrayList<Integer> imageIds = new ArrayList<>();
            imageIds.add(R.drawable.ph_bak);
            sliderFragment.setImageIds(imageIds);
        } else {
            sliderFragment.setImageUrls(imageUrls);
        }
    }

    private void initializeHorizontalAdsList(ArrayList<Ads> adsList) {
        fragmentHorizontalAdsListOfferAds = (AdsHorizontalListFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentHorizontalAdsListOfferAds);
        fragmentHorizontalAdsListOfferAds.updateAdsList(adsList);
    }

    private void initializeMap(final LatLng defaultLocation) {
        CustomMap mapFragment = (CustomMap) getSupportFragmentManager().findFragmentById(R.id.map);
        // The callback runs later, once the map is ready, so anything that needs mMap must happen
        // inside it.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mMap = googleMap;
                // With all gestures off the map acts as a fixed preview that the user cannot pan
                // or zoom.
                mMap.getUiSettings().setAllGesturesEnabled(false);
                if (defaultLocation != null) {
                    mMap.addMarker(new MarkerOptions().position(defaultLocation).title("موقعیت نمایشگاه"));
                    // The camera is centred on the gallery marker at zoom level 14.
                    CameraPosition cameraPosition = new CameraPosition.Builder().target(defaultLocation).zoom(14).build();
                    mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
            }
        });
    }

    private void initializeUiComponent(final GalleryPage galleryPage) {
        MainTextView txtGalleryName = (MainTextView) findViewById(R.id.txtGalleryName);
        MainTextView txtAddress = (MainTextView) findViewById(R.id.txtAddress);
        IconTextView txtLocation = (IconTextView) findViewById(R.id.txtLocation);
        IconTextView icTell = (IconTextView) findViewById(R.id.txtTel);
        MainTextView txtManagerName = (MainTextView) findViewById(R.id.txtManagerName);
        MainTextView txtTell = (MainTextView) findViewById(R.id.txtTell);
        MainTextView txtActivityZone = (MainTextView) findViewById(R.id.txtActivityZone);
        LinearLayout lnlAdsListContainer = (LinearLayout) findViewById(R.id.lnlAdsListContainer);
        ImageView imgLogo = (ImageView) findViewById(R.id.imgLogo);
        CardView mapContainer = (CardView) findViewById(R.id.mapContainer);
        // With no thumbnail the logo view is removed from layout instead of being left empty.
        if (galleryPage.gallery.getThumbnail() != null) {
            Picasso.with(this).load(galleryPage.gallery.getThumbnail()).into(imgLogo);
        } else imgLogo.setVisibility(View.GONE);
        // The zone name comes from the local database by the gallery's ZoneID, and the returned
        // object is used without a null check.
        String activityZone = ManagerDatabase.getActivityZone(galleryPage.gallery.getZoneID()).getName();
        txtGalleryName.setText(galleryPage.gallery.getGalleryName());
        txtAddress.setText("آدرس : " + galleryPage.gallery.getAddress());
        txtTell.setText("تلفن تماس : " + galleryPage.gallery.getTel());
        icTell.setText(galleryPage.gallery.getTel());
        txtLocation.setText(galleryPage.gallery.getStateName() + " ، " + galleryPage.gallery.getCityName());
        txtManagerName.setText("نام مدیر : " + galleryPage.gallery.getManagerName());
        txtActivityZone.setText("حوزه فعالیت : " + activityZone);
        // Scrolling back to the top and only then adding the listener starts the toolbar effect
        // from position 0 once real content is shown.
        parallaxScrollView.scrollTo(0, 0);
        parallaxScrollView.getViewTreeObserver().addOnScrollChangedListener(this);
        initializeSlider(galleryPage.gallery.getGalleryImages());
        initializeHorizontalAdsList(galleryPage.adsList);
        if (galleryPage.gallery.getLatLng() != null) {
            initializeMap(galleryPage.gallery.getLatLng());
        } else mapContainer.setVisibility(View.GONE);

        // The ads list fragment is still given the list above; only its container is hidden when
        // the list is null or empty.
        if (galleryPage.adsList == null || galleryPage.adsList.size() == 0)
            lnlAdsListContainer.setVisibility(View.GONE);

        RecyclerView vitrinRecyclerView = (RecyclerView) findViewById(R.id.vitrinRecyclerView);
        if (galleryPage.vitrinList != null && galleryPage.vitrinList.size() > 0) {
            // Orientation 0 is LinearLayoutManager.HORIZONTAL, and reverseLayout true lays the
            // items out from the end side.
            vitrinRecyclerView.setLayoutManager(new LinearLayoutManager(this, 0, true));
            vitrinRecyclerView.setAdapter(new RecyclerViewVitrinListAdapter(this, galleryPage.vitrinList, new OnItemSelectListener() {
                @Override
                public void onItemSelect(int position) {
                    Bundle bundle = new Bundle();
                    bundle.putInt(ActivityAdsDetails.ARG_ADS_ID, galleryPage.vitrinList.get(position).getAdsId());
                    IntentHelper.openActivity(ActivityGalleryDetails.this, ActivityAdsDetails.class, bundle);
                    Toast.makeText(ActivityGalleryDetails.this, galleryPage.vitrinList.get(position).getLabel(), Toast.LENGTH_SHORT).show();
                }
            }));
        } else vitrinRecyclerView.setVisibility(View.GONE);

        InnerTitleContainer container = (InnerTitleContainer) findViewById(R.id.activityZoneContainer);
        IconTextView icInternalSale = (IconTextView) findViewById(R.id.icInternalSale);
        IconTextView icExternalSale = (IconTextView) findViewById(R.id.icExternalSale);
        IconTextView icInstallmentSale = (IconTextView) findViewById(R.id.icInstallmentSale);
        IconTextView icExchange = (IconTextView) findViewById(R.id.icExchange);
        IconTextView icImportCars = (IconTextView) findViewById(R.id.icImportCars);
        IconTextView icSacrapedCarsSale = (IconTextView) findViewById(R.id.icSacrapedCarsSale);
        IconTextView icDraftSale = (IconTextView) findViewById(R.id.icDraftSale);
        // Each sale-type icon is hidden on its own when its flag is false, so any mix of the seven
        // can show.
        if (!galleryPage.gallery.isInternalSale()) {
            icInternalSale.setVisibility(View.GONE);
        }
        if (!galleryPage.gallery.isExternalSale()) {
            icExternalSale.setVisibility(View.GONE);
        }
        if (!galleryPage.gallery.isInstallmentSale()) {
            icInstallmentSale.setVisibility(View.GONE);
        }
        if (!galleryPage.gallery.isExchange()) {
            icExchange.setVisibility(View.GONE);
        }
        if (!galleryPage.gallery.isImportCars()) {
            icImportCars.setVisibility(View.GONE);
        }
        if (!galleryPage.gallery.isSacrapedCarsSale()) {
            icSacrapedCarsSale.setVisibility(View.GONE);
        }
        if (!galleryPage.gallery.isDraftSale()) {
            icDraftSale.setVisibility(View.GONE);
        }
        if (!galleryPage.gallery.isInternalSale() &&
                !galleryPage.gallery.isExternalSale() && !galleryPage.gallery.isInstallmentSale() &&
                !galleryPage.gallery.isExchange() && !galleryPage.gallery.isImportCars() &&
                !galleryPage.gallery.isSacrapedCarsSale() && !galleryPage.gallery.isDraftSale()) {
        }
        // The title is set again from server data, which covers launches by ARG_GALLERY_ID where
        // onCreate set no title.
        setTitle(galleryPage.gallery.getGalleryName());
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    /**
     * GalleryID is always sent; UserID is added only when a user is logged in.
     */
    private void getGalleryFromServer(final int galleryId) {
        galleryWebService = new WebServiceModule<>(this, Request.Method.POST, WebServiceUrls.GALLERY_PAGE, WebServiceType.GALLERY_PAGE, new OnRequestStateChange<GalleryPage>() {
            @Override
            public void onWaiting() {
                startLoading();
            }

            @Override
            public void onResponse(GalleryPage galleryPageResponse) {
                stopLoading();
                // Both lists are passed through ModelFiller before the response is stored, so
                // initializeUiComponent and onImageClick see the filled models.
                galleryPageResponse.adsList = ModelFiller.fillAdsList(galleryPageResponse.adsList);
                galleryPageResponse.gallery = ModelFiller.fillGallery(galleryPageResponse.gallery);
                galleryPage = galleryPageResponse;
                initializeUiComponent(galleryPage);
            }

            @Override
            public void onError(VolleyError error) {
                error.printStackTrace();
                stopLoading();
                DialogManager.showConnectionErrorDialogWithRetryButton(ActivityGalleryDetails.this, new OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        // A retry builds a new request for the same id and replaces
                        // galleryWebService, so onDestroy cancels only the latest one.
                        getGalleryFromServer(galleryId);
                    }
                });
            }

            @Override
            public void onInternetConnectionError() {
                stopLoading();
                onInternetNotFound();
            }
        });
        galleryWebService.addParams("GalleryID", galleryId);
        if (RoleManager.with(this).isUserLoggedIn()) {
            galleryWebService.addParams("UserID", RoleManager.with(this).getUser().getId());
        }
        galleryWebService.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the most recent request is held, so it is the one cancelled here.
        if (galleryWebService != null) galleryWebService.cancelWebService();
    }

    @Override
    public void startLoading() {
        // The container is checked for null, but progressView is used directly, so both views must
        // exist in the layout.
        if (rltContentContainer != null) rltContentContainer.setVisibility(View.GONE);
        // Visibility is changed only when it differs, so repeated calls do no extra work.
        if (progressView.getVisibility() != View.VISIBLE) progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void stopLoading() {
        if (rltContentContainer != null) rltContentContainer.setVisibility(View.VISIBLE);
        if (progressView.getVisibility() != View.GONE) progressView.setVisibility(View.GONE);
    }

    @Override
    public void onFragmentReady(AdsHorizontalListFragment fragment) {
    }

    @Override
    public void onLazyLoadRequest(AdsHorizontalListFragment fragment, int lastAdsId) {

    }

    /**
     * The ads id given by the horizontal list opens its details screen under ARG_ADS_ID.
     */
    @Override
    public void onItemSelect(AdsHorizontalListFragment fragment, int position, int adsId) {
        Bundle bundle = new Bundle();
        bundle.putInt(ActivityAdsDetails.ARG_ADS_ID, adsId);
        IntentHelper.openActivity(this, ActivityAdsDetails.class, bundle);
    }

    @Override
    public void onScrollChanged() {
        updateToolbarAccordingToScrollView();
    }

    // Fades the toolbar in and slides the title into place as the slider scrolls out of view.
    private void updateToolbarAccordingToScrollView() {
        // Example: slider height 600 and toolbar height 100 give maxAllowedAmount 500. At scrollY
        // 250, percent is 50 and alpha is 127, and changeAmount is 0, so the title stays
        // invisible. At scrollY 560, percent is 100 and alpha is 255, and changeAmount is 60. With
        // toolbar pivotY 50 and titleY 0, destinationY is max(0, 50 - 30) = 20. From changeAmount
        // 100 on, it settles at titleY 0.
        TextView txtTitle = (TextView) getToolbar().findViewById(R.id.txtTitle);
        int currentScrollPosition = parallaxScrollView.getScrollY();
        int maxAllowedAmount = (findViewById(R.id.sliderFragment).getHeight() - getToolbar().getHeight());
        int titleY = (int) (txtTitle.getPivotY() - (txtTitle.getHeight() / 2));
        int toolbarY = (int) getToolbar().getPivotY();
        float percent;
        // The comparison also keeps a zero or negative maxAllowedAmount out of the division; such
        // a value takes the else branch with 100.
        if (currentScrollPosition < maxAllowedAmount) {
            percent = ((float) currentScrollPosition / maxAllowedAmount) * 100;
        } else percent = 100;
        int changeAmount = Math.max(0, currentScrollPosition - maxAllowedAmount);
        int destinationY = Math.max(titleY, toolbarY - (changeAmount / 2));
        // The title appears only after the scroll passes maxAllowedAmount by at least 2 pixels,
        // which is when it starts to slide.
        if (changeAmount < 2) {
            txtTitle.setVisibility(View.INVISIBLE);
        } else {
            txtTitle.setVisibility(View.VISIBLE);
        }
        txtTitle.setTranslationY(destinationY);
        // Multiplying by 2.55 maps percent 0–100 onto alpha 0–255, and the floor of 1 means the
        // background alpha is never set to 0.
        int alpha = Math.max((int) (percent * 2.55), 1);
        getToolbar().getBackground().setAlpha(alpha);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before layout, heights read 0, so the call from onCreate computes full alpha 255; this
        // puts it back to 1. A page already scrolled recomputes the toolbar from its position.
        if (parallaxScrollView != null && parallaxScrollView.getScrollY() > 0) {
            updateToolbarAccordingToScrollView();
        } else getToolbar().getBackground().setAlpha(1);
    }

    @Override
    public void onImageClick(int position) {
        // The viewer gets the whole gallery image list and opens at the slider's current page.
        Bundle bundle = new Bundle();
        bundle.putSerializable("ARG_IMAGE_URLS", galleryPage.gallery.getGalleryImages());
        bundle.putInt("ARG_CURRENT_POSITION", sliderFragment.getCurrentPosition());
        IntentHelper.openActivity(this, ActivityImageViewer.class, bundle);
    }
}
