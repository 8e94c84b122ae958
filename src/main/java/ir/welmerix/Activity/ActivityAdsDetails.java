/*
 * Shows the details of one car advertisement. It fills the screen either from an Ads object passed
 * in the intent or from one fetched from the server by id. Both paths end in
 * initializeUiComponent, which builds the text views, the dynamic detail rows, the image slider,
 * the publisher card and the bottom bar. In portrait, scrolling the parallax view drives the
 * toolbar's fade and title position. Toolbar actions share the ad or toggle it as a favourite
 * through a second web service. Both requests run between startLoading and stopLoading, which swap
 * the progress view and the content container.
 */
package ir.welmerix.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.nirhart.parallaxscroll.views.ParallaxScrollView;
import com.rey.material.widget.ProgressView;
import com.squareup.picasso.Picasso;

import ir.welmerix.ActivityModule.ActivityImageViewer;
import ir.welmerix.ActivityModule.BaseActivity;
import ir.welmerix.AppController.Application;
import ir.welmerix.Database.ModelFiller;
import ir.welmerix.Dialog.DialogManager;
import ir.welmerix.Dialog.OnDialogButtonClickListener;
import ir.welmerix.Helper.IntentHelper;
import ir.welmerix.Helper.ManagerDisplay;
import ir.welmerix.Helper.PersianSnackBar;
import ir.welmerix.Model.WebServiceModel.Ads;
import ir.welmerix.Model.WebServiceModel.ServerMessage;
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

/**
 * Listens for scroll changes to animate the toolbar, and for slider image taps to open the
 * full-screen viewer.
 */
public class ActivityAdsDetails extends BaseActivity implements ViewTreeObserver.OnScrollChangedListener, OnImageClickListener {

    /**
     * Intent extra key for an int ad id. When present it wins over ARG_ADS and triggers a server
     * fetch.
     */
    public static String ARG_ADS_ID = "ARG_ADS_ID";
    /**
     * Intent extra key for a Serializable Ads object. It is used as is, with no network call.
     */
    public static String ARG_ADS = "ARG_ADS";
    private ParallaxScrollView parallaxScrollView;
    private LinearLayout lnlContentContainer;
    /**
     * Stays null until one of the two load paths succeeds. The menu handler checks it before use.
     */
    private Ads ads;
    private ImageSliderFragment sliderFragment;
    private ProgressView progressView;
    /**
     * Each call to getAdsFromServer, retries included, replaces this field. onDestroy can
     * therefore cancel only the latest ad request.
     */
    private WebServiceModule<Ads> adsWebService;
    /**
     * Replaced on every favourite toggle or retry, just like adsWebService.
     */
    private WebServiceModule<ServerMessage> favouriteWebService;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_view_new);

        lnlContentContainer = (LinearLayout) findViewById(R.id.lnlContentContainer);
        progressView = (ProgressView) findViewById(R.id.progressView);


        // If there are no extras, or neither key is present, nothing is loaded and no UI component
        // is initialized.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(ARG_ADS_ID)) {
                int adsId = bundle.getInt(ARG_ADS_ID);
                getAdsFromServer(adsId);
            } else if (bundle.containsKey(ARG_ADS)) {

                // The passed object needs no loading, so stopLoading runs first to show the
                // content container and hide the progress view.
                ads = (Ads) bundle.getSerializable(ARG_ADS);
                stopLoading();
                if (ads != null) {
                    ads = ModelFiller.fill(ads);
                    // A city id of 0 replaces both the state and city names with a fixed label
                    // before display. Only this path does that; the server path goes straight to
                    // initializeUiComponent.
                    if (ads.getCityId() == 0) {
                        ads.setCityName("نا مشخص");
                        ads.setStateName("نا مشخص");
                    }
                    initializeUiComponent(ads);
                }
            }
        }
    }

    /**
     * Fills every view from the given ad and wires its listeners. It expects the layout to be set
     * and the ad to be non-null.
     */
    private void initializeUiComponent(final Ads ads) {
        // Only portrait registers the scroll listener that fades the toolbar in. Landscape has no
        // such fade, so its toolbar background is made fully opaque (alpha 255) at once.
        if (ManagerDisplay.isPortrait(this)) {
            parallaxScrollView = (ParallaxScrollView) findViewById(R.id.parallaxScrollView);
            parallaxScrollView.getViewTreeObserver().addOnScrollChangedListener(this);
            parallaxScrollView.setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_LEFT);
        } else {
            getToolbar().getBackground().setAlpha(255);
        }
        initializeImageSlider(ads.getImages());

        setTitle(ads.getCarName() + " " + ads.getProductionYear());
        /**this Components will set on both portrait and landscape mood **/
        MainTextView txtCarName = (MainTextView) findViewById(R.id.txtCarName);
        IconTextView txtLocation = (IconTextView) findViewById(R.id.txtLocation);
        IconTextView txtDate = (IconTextView) findViewById(R.id.txtDate);
        IconTextView txtMileage = (IconTextView) findViewById(R.id.txtMileage);
        MainTextView txtPrice = (MainTextView) findViewById(R.id.txtPrice);
        MainTextView txtPrimaryOption = (MainTextView) findViewById(R.id.txtPrimaryOption);
        MainTextView txtMoreOption = (MainTextView) findViewById(R.id.txtMoreOption);
        MainTextView txtDescription = (MainTextView) findViewById(R.id.txtDescription);
        MainTextView txtSpecial = (MainTextView) findViewById(R.id.txtSpecial);
        /* instalment details view */
        MainTextView txtPrePayment = (MainTextView) findViewById(R.id.txtPrePayment);
        MainTextView txtSecondPrePayment = (MainTextView) findViewById(R.id.txtSecondPrePayment);
        MainTextView txtInstalmentNumbers = (MainTextView) findViewById(R.id.txtInstalmentNumbers);
        MainTextView txtInstalmentQuantity = (MainTextView) findViewById(R.id.txtInstalmentQuantity);
        MainTextView txtDeliveryDate = (MainTextView) findViewById(R.id.txtDeliveryDate);
        MainTextView txtPaymentPeriod = (MainTextView) findViewById(R.id.txtPaymentPeriod);
        MainTextView txtExchangeDetails = (MainTextView) findViewById(R.id.txtExchangeDetails);

        IconTextView icPrimaryOption = (IconTextView) findViewById(R.id.icPrimaryOption);
        IconTextView icMoreOption = (IconTextView) findViewById(R.id.icMoreOption);

        InnerTitleContainer instalmentDetailsContainer = (InnerTitleContainer) findViewById(R.id.instalmentDetailsContainer);
        InnerTitleContainer optionContainer = (InnerTitleContainer) findViewById(R.id.optionContainer);
        InnerTitleContainer descriptionContainer = (InnerTitleContainer) findViewById(R.id.descriptionContainer);
        InnerTitleContainer exchangeDetailsContainer = (InnerTitleContainer) findViewById(R.id.exchangeDetailsContainer);

        // Each options block is hidden on its own when its list is empty. The whole options
        // container is hidden only when both lists are empty.
        txtCarName.setText(ads.getFullCarName());

        txtLocation.setText(ads.getStateName() + " ، " + ads.getCityName());
        txtDate.setText(ads.getLastUpdate());
        txtMileage.setText(ads.getMileage(this));
        txtPrimaryOption.setText(ads.getPrimaryOptionsInStringForm());
        txtMoreOption.setText(ads.getMoreOptionsInStringForm());
        txtDescription.setText(ads.getDescription());

        if (ads.isInstallment()) {
            txtPrice.setText("اقساطی");
        } else {
            txtPrice.setText(ads.getPrice(this));
        }

        // getExchange is read only when the ad is exchangeable; otherwise the whole exchange
        // section is removed from the layout.
        if (ads.isExchangeAble()) {
            exchangeDetailsContainer.setVisibility(View.VISIBLE);
            txtExchangeDetails.setText(ads.getExchange().getExchangeDetails());
        } else {
            exchangeDetailsContainer.setVisibility(View.GONE);
        }

        if (ads.getMoreOptions().size() == 0) {
            txtMoreOption.setVisibility(View.GONE);
            icMoreOption.setVisibility(View.GONE);
        }
        if (ads.getPrimaryOptions().size() == 0) {
            txtPrimaryOption.setVisibility(View.GONE);
            icPrimaryOption.setVisibility(View.GONE);
        }

        if (ads.getMoreOptions().size() == 0 && ads.getPrimaryOptions().size() == 0) {
            optionContainer.setVisibility(View.GONE);
        }

        // A null description and an empty string both count as no description and hide the
        // section.
        if (ads.getDescription() == null || ads.getDescription().equals("")) {
            descriptionContainer.setVisibility(View.GONE);
        }
        // The two arrays are paired by index, so their order and length must match. The loop makes
        // one row per title, here five.
        String[] detailTitles = new String[]{"گیربکس", "وضعیت بدنه", "سوخت", "رنگ بدنه", "رنگ داخل"};
        String[] detailDescription = new String[]{ads.getGearboxInStringForm(), ads.getBodyName(), ads.getFuelTypeName(), ads.getBodyColorName(), ads.getInsideColorName()};

        LinearLayout lnlDetail = (LinearLayout) findViewById(R.id.lnlSingleViewDetail);
        // Clearing first keeps rows from piling up when this method runs again, for example after
        // a reload.
        lnlDetail.removeAllViews();
        // Each row is horizontal with weightSum 2, and both text views share the same params with
        // weight 1. Each therefore takes half the row width, and their 0 width lets the weights
        // decide it.
        for (int i = 0; i < detailTitles.length; i++) {
            LinearLayout lnlRowContainer = new LinearLayout(this);
            lnlRowContainer.setWeightSum(2f);
            lnlRowContainer.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            lnlRowContainer.setLayoutParams(params);
            int pixelHeight = ManagerDisplay.dpToPx(Application.context, 48);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            int padding = ManagerDisplay.dpToPx(Application.context, 4);
            MainTextView txtKey = new MainTextView(this);
            txtKey.setText(detailTitles[i]);
            txtKey.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryTextDark));
            txtKey.setTextSize(14f);
            txtKey.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            txtKey.setPadding(0, 0, padding, 0);
            txtKey.setLayoutParams(lp);

            MainTextView txtValue = new MainTextView(this);
            txtValue.setText(detailDescription[i]);
            txtValue.setTextColor(ContextCompat.getColor(this, R.color.colorSecondaryTextDark));
            txtValue.setTextSize(14f);
            txtValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            txtValue.setPadding(0, 0, padding, 0);
            txtValue.setLayoutParams(lp);
            // The value view is added before the key view. In a left-to-right row the value
            // therefore sits at the start, and swapping these two addView calls swaps their
            // positions.
            lnlRowContainer.addView(txtValue);

            lnlRowContainer.addView(txtKey);
            lnlDetail.addView(lnlRowContainer);
        }
        initializeBottomBar(ads);
        final CardView adsPublisherCardView;
        adsPublisherCardView = (CardView) findViewById(R.id.adsPublisherCardView);
        final MainTextView txtAdsPublisherName = (MainTextView) findViewById(R.id.txtAdsPublisherName);
        final MainTextView txtAdsPublisherAddress = (MainTextView) findViewById(R.id.txtAdsPublisherAddress);

        ImageView imgAdsPublisherThumbnail = (ImageView) findViewById(R.id.imgAdsPublisherThumbnail);

        // The card stays visible only when a publisher exists. A GONE view takes no clicks, so the
        // listener below cannot run for an ad without one.
        if (ads.hasAdsPublisher() && ads.getAdsPublisher()!=null) {
            txtAdsPublisherName.setText(ads.getAdsPublisher().getName());
            txtAdsPublisherAddress.setText(ads.getAdsPublisher().getAddress());
            Picasso.with(this).load(ads.getAdsPublisher().getLogoUrl()).into(imgAdsPublisherThumbnail);
        } else {
            adsPublisherCardView.setVisibility(View.GONE);
        }

        adsPublisherCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Publisher type 4 opens gallery details and type 6 opens publisher details, each
                // with the publisher id. Any other type id does nothing on click.
                if (ads.getAdsPublisher().getTypeId() == 4) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ARG_GALLERY_ID", ads.getAdsPublisher().getId());
                    IntentHelper.openActivity(ActivityAdsDetails.this, ActivityGalleryDetails.class, bundle);

                } else if (ads.getAdsPublisher().getTypeId() == 6) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ARG_PUBLISHER_ID", ads.getAdsPublisher().getId());
                    IntentHelper.openActivity(ActivityAdsDetails.this, ActivityPublisherDetails.class, bundle);
                }
            }
        });

        if (ads.isSpecial()) {
            txtSpecial.setVisibility(View.VISIBLE);
        } else {
            txtSpecial.setVisibility(View.GONE);
        }
        /**this show this ads is installment or note**/
        if (ads.isInstallment()) {
            instalmentDetailsContainer.setVisibility(View.VISIBLE);
            txtPrePayment.setText(getString(R.string.pre_payment) + " : " + ads.getPrePaymentInStringForm(this));
            txtSecondPrePayment.setText(getString(R.string.second_pre_payment) + " : " + ads.getSecondaryPrePaymentInStringForm(this));
            txtInstalmentNumbers.setText(getString(R.string.instalment_numbers) + " : " + ads.getPaymentNumbers());
            txtInstalmentQuantity.setText(getString(R.string.instalment_quantity) + " : " + ads.getPaymentQuantityInStringForm(this));
            txtDeliveryDate.setText(getString(R.string.delivery_date) + " : " + ads.getDeliveryDate());
            txtPaymentPeriod.setText(getString(R.string.payment_period) + " : " + ads.getPaymentPeriod() + " ماه");
            txtPrice.setText("اقساطی");
        } else {
            instalmentDetailsContainer.setVisibility(View.GONE);
        }
        // Sets the toolbar favourite icon from the loaded ad's flag. The server fetch sends UserID
        // only for a logged-in user.
        updateIsFavouriteValue(ads.isFavorite());

    }

    /**
     * Both bottom-bar views share one listener that dispatches on the clicked view's id. The ad's
     * series id goes to the series screen, and its cell phone goes to the dialer helper.
     */
    private void initializeBottomBar(final Ads ads) {
        IconTextView txtTechnicalDetails = (IconTextView) findViewById(R.id.txtTechnicalDetails);
        IconTextView txtCall = (IconTextView) findViewById(R.id.txtCall);
        /**we have one onClick Listener**/
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.txtTechnicalDetails:
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ARG_SERIES_ID", ads.getSeriesID());
                        IntentHelper.openActivity(ActivityAdsDetails.this, ActivitySeriesDetails.class, bundle);
                        break;
                    case R.id.txtCall:
                        IntentHelper.callNumber(ActivityAdsDetails.this, ads.getCellPhone());
                        break;
                }
            }
        };

        txtTechnicalDetails.setOnClickListener(onClickListener);
        txtCall.setOnClickListener(onClickListener);

    }

    /**
 * this method will handel action drawing in image slider fragment
 * for pass image url and images id that we get from server to slider fragment
 */
    private void initializeImageSlider(ArrayList<String> imageUrls) {
        /*
          finally we should set attributes like ( --> setImageUrls("url"))  to Image Slider Fragment**/
        sliderFragment = (ImageSliderFragment) getSupportFragmentManager().findFragmentById(R.id.sliderFragment);
        // The same placeholder drawable is passed for both holder slots.
        sliderFragment.setHolders(R.drawable.ph_bak, R.drawable.ph_bak);
        sliderFragment.setColors(ContextCompat.getColor(this, R.color.colorAccent), Color.WHITE);
        // A null or empty URL list falls back to a single local placeholder drawable. onImageClick
        // checks the same condition, so tapping the placeholder opens no viewer.
        if (imageUrls != null && imageUrls.size() > 0) {
            sliderFragment.setImageUrls(imageUrls);
        } else {
            ArrayList<Integer> imageIds = new ArrayList<>();
            imageIds.add(R.drawable.ph_bak);
            sliderFragment.setImageIds(imageIds);
        }
    }

    /**
     * Update the toolbar title and background behavior. This method is example of conditional customization of toolbar
 */
    @SuppressWarnings("UnnecessaryLocalVariable")
    private void updateToolbarAccordingToScrollView() {
        TextView txtTitle = (TextView) this.getToolbar().findViewById(R.id.txtTitle);
        int currentScrollPosition = parallaxScrollView.getScrollY();
        float percent = 0;
        // maxAllowedAmount is the scroll distance before the toolbar reaches the slider's bottom
        // edge. For a 600px slider and a 150px toolbar it is 450.
        int maxAllowedAmount = findViewById(R.id.sliderFragment).getHeight() - getToolbar().getHeight();
        int titleY = (int) (txtTitle.getPivotY() - txtTitle.getHeight() / 2);
        int toolbarY = (int) getToolbar().getPivotY();
        // The fade percentage rises with scroll: 225px of 450 gives 50 percent. Past the limit it
        // stays at 100. When the limit is 0 or less, a non-negative scroll takes the else branch,
        // so no division by zero happens.
        if (currentScrollPosition < maxAllowedAmount) {
            percent = (currentScrollPosition / (float) maxAllowedAmount) * 100;
        } else {
            percent = 100f;
        }
        // changeAmount counts only the pixels scrolled beyond the limit: a scroll of 500 against
        // 450 gives 50. The title then moves up by half of that (25px) from toolbarY, but never
        // above titleY.
        int changeAmount = Math.max(0, currentScrollPosition - maxAllowedAmount);
        int destinationY = Math.max(titleY, toolbarY - changeAmount / 2);
        // The title stays invisible until the scroll is at least 2px past the limit, so it shows
        // only once the slider has left the view.
        if (changeAmount < 2) {
            txtTitle.setVisibility(View.INVISIBLE);
        } else {
            txtTitle.setVisibility(View.VISIBLE);
        }
        txtTitle.setTranslationY(destinationY);

        // Scales 0 to 100 percent into 0 to 255 alpha: 50 percent gives 127 after truncation. The
        // floor of 1 keeps the background alpha from ever reaching 0, even at scroll 0.
        int alpha = Math.max((int) (percent * 2.55), 1);
        getToolbar().getBackground().setAlpha(alpha);
    }


    @Override
    public int getToolbarMenuResourceId() {
        return R.menu.menu_ads_details_toolbar;
    }

    @Override
    public void onToolbarMenuItemSelectListener(int id) {
        super.onToolbarMenuItemSelectListener(id);
        // The base handler runs first. The ad-specific actions are skipped while the ad is still
        // loading or after a failed load.
        if (ads == null) {
            return;
        }
        switch (id) {
            case R.id.share:
                String subject = "باک ، بزرگترین آگهی نامه خودرو";
                String body = ads.getShareText(this);
                IntentHelper.share(this, body, subject);
                break;
            case R.id.favourite:
                // Only a logged-in user can toggle favourites. Others get a snackbar whose action
                // opens the authentication screen.
                if (RoleManager.with(this).isUserLoggedIn()) {
                    addOrRemoveFromWebService(RoleManager.with(this).getUser().getId(), ads.getId());
                } else {
                    PersianSnackBar.with((ViewGroup) this.getWindow().getDecorView().getRootView())
                            .message("شما در حساب کاربری خود وارد نشده اید.")
                            .duration(0)
                            .action("ورود", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    IntentHelper.openActivity(ActivityAdsDetails.this, ActivityAuthentication.class);
                                }
                            })
                            .build()
                            .show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    @Override
    public void onScrollChanged() {
        updateToolbarAccordingToScrollView();
    }

    /**
     * Opens the viewer with the whole URL list. The start position comes from the slider's current
     * page, not from the position argument.
     */
    @Override
    public void onImageClick(int position) {
        if (ads.getImages() != null && ads.getImages().size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("ARG_IMAGE_URLS", ads.getImages());
            bundle.putInt("ARG_CURRENT_POSITION", sliderFragment.getCurrentPosition());
            IntentHelper.openActivity(this, ActivityImageViewer.class, bundle);
        }

    }


    /**
     * Posts the ad id to the details endpoint. A non-null response is filled and rendered. Errors
     * offer a retry dialog that repeats the call with the same id.
     */
    private void getAdsFromServer(final int adsId) {
        adsWebService = new WebServiceModule<>(this, Request.Method.POST, WebServiceUrls.ADS_DETAILS, WebServiceType.ADS, new OnRequestStateChange<Ads>() {
            @Override
            public void onWaiting() {
                startLoading();
            }

            @Override
            public void onResponse(Ads ads) {
                stopLoading();
                // A null response still stops loading, but no UI is built and ads stays null.
                if (ads != null) {
                    ActivityAdsDetails.this.ads = ModelFiller.fill(ads);
                    initializeUiComponent(ActivityAdsDetails.this.ads);
                }
            }

            @Override
            public void onError(VolleyError error) {
                error.printStackTrace();
                stopLoading();
                // Loading ends by showing the content container, so on error it is hidden again.
                // This leaves the empty layout out of view behind the retry dialog.
                hideContentContainer();
                DialogManager.showConnectionErrorDialogWithRetryButton(ActivityAdsDetails.this, new OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        getAdsFromServer(adsId);
                    }
                });
            }

            @Override
            public void onInternetConnectionError() {
                stopLoading();
                onInternetNotFound();
            }
        });
        // The parameter keys here are "AdsID" and "UserID". The favourite request uses different
        // casing, and each must match what its own endpoint reads.
        adsWebService.addParams("AdsID", adsId);
        if (RoleManager.with(this).isUserLoggedIn())
            adsWebService.addParams("UserID", RoleManager.with(this).getUser().getId());

        adsWebService.start();
    }

    /**
     * Sends the user and ad id to the favourite endpoint. The icon follows the server's result
     * flag instead of flipping locally, so a failed toggle leaves the icon as it was.
     */
    private void addOrRemoveFromWebService(final int userId, final int adsId) {
        favouriteWebService = new WebServiceModule<>(this, Request.Method.POST, WebServiceUrls.FAVOURITE_INSERT_ADS, WebServiceType.SERVER_MESSAGE, new OnRequestStateChange<ServerMessage>() {
            @Override
            public void onWaiting() {
                startLoading();
            }

            @Override
            public void onResponse(ServerMessage serverMessage) {
                stopLoading();
                updateIsFavouriteValue(serverMessage.result);
                Toast.makeText(ActivityAdsDetails.this, serverMessage.message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(VolleyError error) {
                error.printStackTrace();
                stopLoading();
                DialogManager.showConnectionErrorDialogWithRetryButton(ActivityAdsDetails.this, new OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        addOrRemoveFromWebService(userId, adsId);
                    }
                });
            }

            @Override
            public void onInternetConnectionError() {
                stopLoading();
                onInternetNotFound();
            }
        });
        favouriteWebService.addParams("userId", userId);
        favouriteWebService.addParams("adsId", adsId);
        favouriteWebService.start();
    }


    /**
     * Looks up the favourite menu item's view inside the toolbar and casts it to ImageView, then
     * swaps the on/off drawable.
     */
    private void updateIsFavouriteValue(boolean isFavourite) {
        ImageView imgFavourite = (ImageView) this.getToolbar().findViewById(R.id.favourite);
        if (isFavourite) {
            imgFavourite.setImageResource(R.drawable.ic_favourite_on);
        } else {
            imgFavourite.setImageResource(R.drawable.ic_favourite_off);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels only the requests still held in the fields, meaning the most recent ad and
        // favourite calls.
        if (adsWebService != null) adsWebService.cancelWebService();
        if (favouriteWebService!=null)favouriteWebService.cancelWebService();
    }

    /**
     * In portrait the content is hidden while loading. Landscape leaves it visible and only shows
     * the progress view. The visibility check skips a redundant change.
     */
    @Override
    public void startLoading() {
        if (ManagerDisplay.isPortrait(this) && lnlContentContainer != null) {
            lnlContentContainer.setVisibility(View.GONE);
        }
        if (progressView.getVisibility() != View.VISIBLE) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the same portrait-only rule as startLoading, but leaves the progress view alone. The
     * error path needs that after stopLoading.
     */
    private void hideContentContainer() {
        if (ManagerDisplay.isPortrait(this) && lnlContentContainer != null) {
            lnlContentContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors startLoading: in portrait the content is restored and the progress view is removed
     * from the layout.
     */
    @Override
    public void stopLoading() {
        if (ManagerDisplay.isPortrait(this) && lnlContentContainer != null) {
            lnlContentContainer.setVisibility(View.VISIBLE);
        }
        if (progressView.getVisibility() != View.GONE) {
            progressView.setVisibility(View.GONE);
        }
    }

}
