/*
 * Shows one car series, read from the local database by the id in the launching intent: an image
 * slider, feature and option boxes, the name and logo, and a toolbar whose background fades in and
 * whose title slides in as the parallax view scrolls. onCreate builds every part from one
 * SeriesDetails and, for a logged-in user, asks the server whether the series is a favourite. The
 * toolbar favourite item sends a POST and sets the icon from the reply. Both requests share
 * startLoading/stopLoading and a retry dialog that repeats the same call, and onDestroy cancels
 * whichever request was created.
 */
package ir.welmerix.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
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
import com.google.gson.Gson;
import com.nirhart.parallaxscroll.views.ParallaxScrollView;
import com.rey.material.widget.ProgressView;
import com.squareup.picasso.Picasso;

import ir.welmerix.ActivityModule.ActivityImageViewer;
import ir.welmerix.ActivityModule.BaseActivity;
import ir.welmerix.Database.ManagerDatabase;
import ir.welmerix.Dialog.DialogManager;
import ir.welmerix.Dialog.OnDialogButtonClickListener;
import ir.welmerix.Helper.IntentHelper;
import ir.welmerix.Helper.ManagerDisplay;
import ir.welmerix.Model.DatabaseModel.Features;
import ir.welmerix.Model.DatabaseModel.Option;
import ir.welmerix.Model.WebServiceModel.FeatureBox;
import ir.welmerix.Model.WebServiceModel.SeriesDetails;
import ir.welmerix.Model.WebServiceModel.ServerMessage;
import ir.welmerix.ModelHelper.RoleManager;
import ir.welmerix.R;
import ir.welmerix.WebService.OnRequestStateChange;
import ir.welmerix.WebService.WebServiceModule;
import ir.welmerix.WebService.WebServiceType;
import ir.welmerix.uicomponent.Adapter.OnImageClickListener;
import ir.welmerix.uicomponent.ModuleFragment.ImageSliderFragment;
import ir.welmerix.uicomponent.View.InnerTitleContainer;
import ir.welmerix.uicomponent.View.MainTextView;
import ir.welmerix.WebService.WebServiceUrls;

import java.util.ArrayList;

public class ActivitySeriesDetails extends BaseActivity implements ViewTreeObserver.OnScrollChangedListener,OnImageClickListener{

    /**
     * Intent key for the series id; ActivitySeriesList stores it with putSerializable and onCreate
     * reads it back as an Integer.
     */
    public static final String ARG_SERIES_ID = "ARG_SERIES_ID";
    private ParallaxScrollView parallaxScrollView;
    private ImageSliderFragment sliderFragment;
    private LinearLayout lnlContentContainer;
    private ProgressView progressView;
    /**
     * Loaded once in onCreate and read later by the menu handler, the image click handler and
     * initializeUiComponent.
     */
    private SeriesDetails seriesDetails;
    /**
     * Created only when the user taps the favourite item; replaced by a new module on every tap or
     * retry.
     */
    private WebServiceModule<ServerMessage> favouriteWebService;
    /**
     * Created only for logged-in users in onCreate, or again on retry.
     */
    private WebServiceModule<ServerMessage> checkFavouriteWebService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_details);

        lnlContentContainer = (LinearLayout) findViewById(R.id.lnlContentContainer);
        progressView = (ProgressView) findViewById(R.id.progressView);

        Bundle arguments = getIntent().getExtras();
        // Without extras or this key, nothing is filled in and seriesDetails stays null.
        if (arguments != null && arguments.containsKey(ARG_SERIES_ID)) {
            int seriesId = (Integer) arguments.getSerializable(ARG_SERIES_ID);
            seriesDetails = ManagerDatabase.getSeriesDetails(seriesId);

            Log.e("Dev", "seriesDetails.imageUrls : " + new Gson().toJson(seriesDetails.imageUrls));
            // The order matters: initializeUiComponent assigns parallaxScrollView, which
            // updateToolbarAccordingToScrollView reads, so it must run before that call.
            initializeSlider(seriesDetails.imageUrls);
            initializeFeatureBoxes(seriesDetails.featureBoxes);
            initializeOptionBoxes(seriesDetails.primaryOptions , seriesDetails.moreOptions);
            initializeUiComponent();
            setTitle(seriesDetails.carName);
            updateToolbarAccordingToScrollView();

            // Guests skip the favourite check, so stopLoading runs here to show the content
            // instead.
            if (RoleManager.with(this).isUserLoggedIn()) {
                getSeriesFavouriteFromServer(RoleManager.with(this).getUser().getId() , seriesId);
            }else {
                stopLoading();
            }

        }
    }

    /**
     * Sends UserID and SeriesID by POST and sets the toolbar icon from the boolean result;
     * onWaiting shows the progress view, and every other callback hides it again.
     */
    public void getSeriesFavouriteFromServer(final int userId , final int seriesId) {
        checkFavouriteWebService = new WebServiceModule<ServerMessage>(this, Request.Method.POST , WebServiceUrls.FAVOURITE_CHECK_SERIES, WebServiceType.SERVER_MESSAGE, new OnRequestStateChange<ServerMessage>() {

            @Override
            public void onWaiting() {
            startLoading();
            }

            @Override
            public void onResponse(ServerMessage response) {
            stopLoading();
            updateIsFavouriteValue(response.isResult());
            }

            @Override
            public void onError(VolleyError error) {
            error.printStackTrace();
            stopLoading();
            DialogManager.showConnectionErrorDialogWithRetryButton(ActivitySeriesDetails.this, new OnDialogButtonClickListener() {
                @Override
                public void onButtonClick() {
                // Retrying builds a fresh module and overwrites checkFavouriteWebService, so
                // onDestroy cancels only the latest one.
                getSeriesFavouriteFromServer(userId , seriesId);
                }
            });
            }

            @Override
            public void onInternetConnectionError() {
            stopLoading();
            onInternetNotFound();
            }
        });

        checkFavouriteWebService.addParams("UserID", userId);
        checkFavouriteWebService.addParams("SeriesID", seriesId);
        checkFavouriteWebService.start();
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    /**
     * Falls back to one placeholder drawable when the list is null or empty; onImageClick checks
     * the same condition, so the placeholder opens no viewer.
     */
    private void initializeSlider(ArrayList<String> urls) {
        sliderFragment = (ImageSliderFragment) getSupportFragmentManager().findFragmentById(R.id.sliderFragment);
        sliderFragment.setHolders(R.drawable.ph_bak, R.drawable.ph_bak);
        sliderFragment.setColors(ContextCompat.getColor(this, R.color.colorAccent), Color.WHITE);
        sliderFragment.setColors(ContextCompat.getColor(this, R.color.colorAccent), Color.WHITE);

        if (urls != null && urls.size() > 0) {
            sliderFragment.setImageUrls(urls);
        }else {
            ArrayList<Integer> imageResourceIds = new ArrayList<>();
            imageResourceIds.add(R.drawable.ph_bak);
            sliderFragment.setImageIds(imageResourceIds);
        }

    }

    private void initializeUiComponent(){
        parallaxScrollView = (ParallaxScrollView) findViewById(R.id.parallaxScrollView);
        // Registers this activity, so every scroll of the view reaches onScrollChanged and updates
        // the toolbar.
        parallaxScrollView.getViewTreeObserver().addOnScrollChangedListener(this);

        ImageView imgLogo = (ImageView) findViewById(R.id.imgLogo);
        MainTextView txtCarName = (MainTextView) findViewById(R.id.txtCarName);

        txtCarName.setText(seriesDetails.carName);

        Picasso.with(this).load(seriesDetails.series.logo).into(imgLogo);
    }

    @Override
    public int getToolbarMenuResourceId() {
        return R.menu.menu_toolbar_series_details;
    }

    @Override
    public void onToolbarMenuItemSelectListener(int id) {
        // The superclass handler runs first; only the favourite id is handled here.
        super.onToolbarMenuItemSelectListener(id);
        switch (id){
            case R.id.favourite:
                if (RoleManager.with(this).isUserLoggedIn()) {
                    // Uses the id from seriesDetails.series rather than the id from the intent.
                    addOrRemoveFromFavourite(RoleManager.with(this).getUser().getId() , seriesDetails.series.id);
                }else {
                    // Guests get a short toast and no request is sent.
                    Toast.makeText(this , "در حساب کاربری خود وارد شوید" , Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Each FeatureBox becomes one titled container holding a single text view whose lines read
     * "name : value". For example, features A=1 and B=2 give "A : 1\nB : 2".
     */
    private void initializeFeatureBoxes(ArrayList<FeatureBox> featureBoxes) {
        LinearLayout lnlFeatureBoxesContainer = (LinearLayout) findViewById(R.id.lnlFeatureBoxesContainer);
        // Cleared first, so calling this again replaces the boxes instead of adding more.
        lnlFeatureBoxesContainer.removeAllViews();

        String seriesFeatures;
        for (FeatureBox featureBox : featureBoxes) {
            seriesFeatures = "";

            for (Features features : featureBox.features) {
                // A newline is added only once the text is non-empty, so there is no leading or
                // trailing line break.
                if (!seriesFeatures.equals(""))
                    seriesFeatures += "\n";

                seriesFeatures += features.persianName + " : " + features.carFeatures.value;
            }

            //Initialize LayoutParams
            LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins of 4dp top and bottom and 8dp left and right, converted to pixels for this
            // display.
            int verticalMargin = ManagerDisplay.dpToPx(this, 4);
            int horizontalMargin = ManagerDisplay.dpToPx(this, 8);
            containerLayoutParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);

            //Initialize InnerTitleContainer
            InnerTitleContainer innerTitleContainer = new InnerTitleContainer(this);
            innerTitleContainer.setTitle(featureBox.featuresType.persianName);
            innerTitleContainer.setLayoutParams(containerLayoutParams);

            //Initialize Features TextView
            MainTextView txtFeatures = new MainTextView(this);
            txtFeatures.setText(seriesFeatures);
            // The same LayoutParams object is used for both the container and its text view; each
            // loop pass makes a new one.
            txtFeatures.setLayoutParams(containerLayoutParams);

            innerTitleContainer.addView(txtFeatures);
            lnlFeatureBoxesContainer.addView(innerTitleContainer);
        }
    }

    /**
     * Builds exactly two titled boxes, primary and secondary options, each holding one
     * right-aligned text view with one option name per line. An empty list still adds its box,
     * with empty text.
     */
    private void initializeOptionBoxes(ArrayList<Option> primaryOptions , ArrayList<Option> moreOptions){
        LinearLayout lnlOptionBoxesContainer = (LinearLayout) findViewById(R.id.lnlOptionBoxesContainer);
        // Cleared first so a repeat call does not duplicate the two boxes.
        lnlOptionBoxesContainer.removeAllViews();

        //PrimaryOptionInStringForm
        String primaryOptionInStringForm = "";
        for (Option option : primaryOptions) {
            if (!primaryOptionInStringForm.equals("")) {
                primaryOptionInStringForm += "\n";
            }

            primaryOptionInStringForm += option.name;
        }

        //MoreOptionInStringForm
        String moreOptionInStringForm = "";
        for (Option option : moreOptions) {
            if (!moreOptionInStringForm.equals("")) {
                moreOptionInStringForm += "\n";
            }

            moreOptionInStringForm += option.name;
        }


        //Initialize LayoutParams
        LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int verticalMargin = ManagerDisplay.dpToPx(this, 4);
        int horizontalMargin = ManagerDisplay.dpToPx(this, 8);
        containerLayoutParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);


        //Initialize PrimaryOptionContainer
        InnerTitleContainer primaryOptionContainer = new InnerTitleContainer(this);
        primaryOptionContainer.setTitle("امکانات اصلی");
        primaryOptionContainer.setLayoutParams(containerLayoutParams);

        //Initialize PrimaryOptions TextView
        MainTextView txtPrimaryOptions = new MainTextView(this);
        txtPrimaryOptions.setText(primaryOptionInStringForm);
        txtPrimaryOptions.setGravity(Gravity.RIGHT);
        txtPrimaryOptions.setLayoutParams(containerLayoutParams);

        //Initialize MoreOptionsContainer
        InnerTitleContainer moreOptionContainer = new InnerTitleContainer(this);
        moreOptionContainer.setTitle("امکانات فرعی");
        moreOptionContainer.setLayoutParams(containerLayoutParams);

        //Initialize MoreOptions TextView
        MainTextView txtMoreOptions = new MainTextView(this);
        txtMoreOptions.setText(moreOptionInStringForm);
        txtMoreOptions.setGravity(Gravity.RIGHT);
        txtMoreOptions.setLayoutParams(containerLayoutParams);

        //Add TextView Options To primaryOptionContainer AndMoreOptionContainer
        primaryOptionContainer.addView(txtPrimaryOptions);
        moreOptionContainer.addView(txtMoreOptions);

        //Add primaryOptionContainer AndMoreOptionContainer To lnlOptionBoxesContainer
        lnlOptionBoxesContainer.addView(primaryOptionContainer);
        lnlOptionBoxesContainer.addView(moreOptionContainer);
    }

    /**
     * Looks up the favourite menu item's view inside the toolbar as an ImageView and swaps its
     * drawable; the server's result decides which one is shown.
     */
    private void updateIsFavouriteValue(boolean isFavourite) {
        final ImageView imgFavourite = (ImageView) getToolbar().findViewById(R.id.favourite);
        if (isFavourite) {
            imgFavourite.setImageResource(R.drawable.ic_favourite_on);
        }else {
            imgFavourite.setImageResource(R.drawable.ic_favourite_off);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Null until the user has tapped the favourite item while logged in.
        if (favouriteWebService != null) {
            favouriteWebService.cancelWebService();
        }

        // checkFavouriteWebService stays null for guests.
        if (checkFavouriteWebService != null) {
            checkFavouriteWebService.cancelWebService();
        }
    }

    /**
     * The content container is hidden only in portrait; in landscape it stays visible and only the
     * progress view appears.
     */
    @Override
    public void startLoading() {
        if (ManagerDisplay.isPortrait(this) && lnlContentContainer != null)
            lnlContentContainer.setVisibility(View.GONE);

        // The visibility check avoids setting the same value again.
        if (progressView.getVisibility() != View.VISIBLE) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void stopLoading() {
        if (ManagerDisplay.isPortrait(this) && lnlContentContainer != null)
            lnlContentContainer.setVisibility(View.VISIBLE);

        if (progressView.getVisibility() != View.GONE) {
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * Same flow as getSeriesFavouriteFromServer, on the insert endpoint: the icon follows
     * response.result, not a local toggle, and the server's message is shown as a toast.
     */
    private void addOrRemoveFromFavourite(final int userId , final int seriesId) {
        favouriteWebService = new WebServiceModule<ServerMessage>(this, Request.Method.POST , WebServiceUrls.FAVOURITE_INSERT_SERIES, WebServiceType.SERVER_MESSAGE, new OnRequestStateChange<ServerMessage>() {

            @Override
            public void onWaiting() {
                startLoading();
            }

            @Override
            public void onResponse(ServerMessage response) {
            stopLoading();
            updateIsFavouriteValue(response.result);
            Toast.makeText(ActivitySeriesDetails.this, response.message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(VolleyError error) {
            error.printStackTrace();
            stopLoading();
            DialogManager.showConnectionErrorDialogWithRetryButton(ActivitySeriesDetails.this, new OnDialogButtonClickListener() {
                @Override
                public void onButtonClick() {
                // Retry repeats the call with the same user and series ids, creating a new module.
                addOrRemoveFromFavourite(userId , seriesId);
                }
            });
            }

            @Override
            public void onInternetConnectionError() {
            stopLoading();
            onInternetNotFound();
            }
        });

        favouriteWebService.addParams("UserID", userId);
        favouriteWebService.addParams("SeriesID", seriesId);
        favouriteWebService.start();
    }

    /**********************************************************************************************
     * Method(ToolbarManipulation)
     **********************************************************************************************/

    @Override
    public void onScrollChanged() {
        updateToolbarAccordingToScrollView();
    }

    /**
     * Fades the toolbar background and slides the title in as the slider scrolls away. The
     * threshold is the slider height minus the toolbar height; for example, 600 and 150 give 450,
     * and a scroll of 225 gives 50 percent and an alpha of 127. Past the threshold the alpha is
     * 255, and the title moves by half of the extra scroll, but never above titleY.
     */
    private void updateToolbarAccordingToScrollView() {
        TextView txtTitle = (TextView) getToolbar().findViewById(R.id.txtTitle);

        int currentScrollPosition = parallaxScrollView.getScrollY();
        int maxAllowedAmount = findViewById(R.id.sliderFragment).getHeight() - getToolbar().getHeight();
        int titleY = (int) (txtTitle.getPivotY() - txtTitle.getHeight() / 2);
        int toolbarY = (int) getToolbar().getPivotY();

        float percent;
        // When maxAllowedAmount is zero or negative, a scroll of 0 fails this test, so the
        // division is never reached with that divisor.
        if (currentScrollPosition < maxAllowedAmount) {
            percent = (float) currentScrollPosition / maxAllowedAmount * 100;
        } else {
            percent = 100;
        }

        int changeAmount = Math.max(0, currentScrollPosition - maxAllowedAmount);
        int destinationY = Math.max(titleY, toolbarY - changeAmount / 2);

        // The title stays hidden until the scroll is at least 2px past the threshold.
        if (changeAmount < 2) {
            txtTitle.setVisibility(View.INVISIBLE);
        } else {
            txtTitle.setVisibility(View.VISIBLE);
        }

        txtTitle.setTranslationY(destinationY);
        // The percentage is mapped to 0–255, with a floor of 1 so the background is never fully
        // transparent.
        int alpha = Math.max((int) (percent * 2.55), 1);
        getToolbar().getBackground().setAlpha(alpha);
    }

    @Override
    public void onImageClick(int position) {
        // The position argument is ignored; the viewer opens at the slider's current page, and
        // only when real URLs exist.
        if (seriesDetails.imageUrls != null && seriesDetails.imageUrls.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("ARG_IMAGE_URLS", seriesDetails.imageUrls);
            bundle.putInt("ARG_CURRENT_POSITION", sliderFragment.getCurrentPosition());
            IntentHelper.openActivity(this, ActivityImageViewer.class, bundle);
        }
    }
}
