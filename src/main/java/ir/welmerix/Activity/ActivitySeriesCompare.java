/*
 * Shows two car series side by side for comparison, each loaded from ManagerDatabase by series id,
 * with their primary options, more options and feature boxes laid out in matching columns. A
 * series can arrive through the launching intent, be picked through a brand-model-series picker
 * started for a result, or be removed with a clear button. Each such change updates one of two
 * detail fields and then calls initializeUiComponent, which rebuilds every section from those
 * fields. The isFirst flag is set just before the picker opens and routes the returned series to
 * one slot. Only the series ids and that flag survive recreation, and the details are fetched
 * again from the database.
 */
package ir.welmerix.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import ir.welmerix.ActivityModule.ActivityStepByStepBrandModelSeries;
import ir.welmerix.ActivityModule.BaseActivity;
import ir.welmerix.Database.ManagerDatabase;
import ir.welmerix.Helper.IntentHelper;
import ir.welmerix.Helper.ManagerDisplay;
import ir.welmerix.Model.DatabaseModel.Features;
import ir.welmerix.Model.DatabaseModel.Option;
import ir.welmerix.Model.WebServiceModel.SeriesDetails;
import ir.welmerix.Model.WebServiceModel.ServerMessage;
import ir.welmerix.Model.WebServiceModel.SimpleListItem;
import ir.welmerix.R;
import ir.welmerix.WebService.WebServiceModule;
import ir.welmerix.uicomponent.View.InnerTitleContainer;
import ir.welmerix.uicomponent.View.MainTextView;

import java.util.ArrayList;

/**
 * Holds two optional slots. A null detail field means that side is empty, and every section then
 * shows placeholder text for it.
 */
@SuppressWarnings("FieldCanBeLocal")
public class ActivitySeriesCompare extends BaseActivity
{
    /**
     * Intent extra holding an int series id. It is read only on a fresh start with no saved state,
     * and fills the first slot while the second stays empty.
     */
    public static final String ARG_SERIES_ID = "ARG_SERIES_ID";

    private WebServiceModule<ServerMessage> favouriteWebService;
    /**
     * First slot, or null when empty. It is set from the intent, from restored state or from a
     * picker result, and is nulled by its clear button.
     */
    private SeriesDetails firstSeriesDetails;
    private SeriesDetails secondSeriesDetails;
    // Tells which slot the picked series goes into when the picker returns
    private boolean isFirst;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_compare);
        setTitle("مقایسه");
        Bundle b = getIntent().getExtras();
        // Saved state takes precedence over the intent. After recreation the slots come back from
        // the saved ids, so a first slot the user cleared stays empty instead of being refilled
        // from ARG_SERIES_ID.
        if (savedInstanceState != null)
        {
            isFirst = savedInstanceState.getBoolean("isFirst");
            // Each id key is written only if that slot was filled when state was saved, so an
            // absent key leaves the slot null.
            if (savedInstanceState.containsKey("firstSeriesId"))
                firstSeriesDetails = ManagerDatabase.getSeriesDetails(savedInstanceState.getInt("firstSeriesId"));
            if (savedInstanceState.containsKey("secondSeriesId"))
                secondSeriesDetails = ManagerDatabase.getSeriesDetails(savedInstanceState.getInt("secondSeriesId"));
        }
        else if (b != null && b.containsKey(ARG_SERIES_ID))
        {
            final int seriesID = b.getInt(ARG_SERIES_ID);
            firstSeriesDetails = ManagerDatabase.getSeriesDetails(seriesID);
        }
        // Runs after both slots are settled, since every section reads the two detail fields.
        initializeUiComponent();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Only ids are stored, not the details objects, and onCreate reloads them through
        // ManagerDatabase. isFirst is kept so that a picker result delivered after recreation
        // still lands in the slot the user tapped.
        outState.putBoolean("isFirst", isFirst);
        if (firstSeriesDetails != null)
            outState.putInt("firstSeriesId", firstSeriesDetails.series.id);
        if (secondSeriesDetails != null)
            outState.putInt("secondSeriesId", secondSeriesDetails.series.id);
    }

    /**
     * Binds each slot's header and rebuilds all option and feature sections from the current
     * fields. It runs again after every slot change, so repeated calls must not pile up views:
     * each section clears its container before adding, and setOnClickListener replaces the
     * previous listener rather than adding one.
     */
    private void initializeUiComponent()
    {
        LinearLayout lnlFirstSeries = (LinearLayout) findViewById(R.id.lnlFirstSeries);
        LinearLayout lnlSecondSeries = (LinearLayout) findViewById(R.id.lnlSecondSeries);
        MainTextView txtFirstSeries = (MainTextView) findViewById(R.id.txtFirstSeries);
        MainTextView txtSecondSeries = (MainTextView) findViewById(R.id.txtSecondSeries);
        ImageView imgFirstSeries = (ImageView) findViewById(R.id.imgFirstSeries);
        ImageView imgSecondSeries = (ImageView) findViewById(R.id.imgSecondSeries);
        ImageView imgFirstClearButton = (ImageView) findViewById(R.id.imgFirstClearButton);
        ImageView imgSecondClearButton = (ImageView) findViewById(R.id.imgSecondClearButton);

        // A filled slot shows the car name, the series logo and a visible clear button. An empty
        // one shows placeholder text and a plus icon, and hides the clear button, so an empty slot
        // offers nothing to clear.
        if (firstSeriesDetails != null)
        {
            txtFirstSeries.setText(firstSeriesDetails.carName);
            Picasso.with(this).load(firstSeriesDetails.series.logo).into(imgFirstSeries);
            imgFirstClearButton.setVisibility(View.VISIBLE);
        }
        else
        {
            txtFirstSeries.setText("خودرو انتخاب نشده");
            Picasso.with(this).load(R.drawable.ic_plus_dark).into(imgFirstSeries);
            imgFirstClearButton.setVisibility(View.GONE);
        }

        if (secondSeriesDetails != null)
        {
            txtSecondSeries.setText(secondSeriesDetails.carName);
            Picasso.with(this).load(secondSeriesDetails.series.logo).into(imgSecondSeries);
            imgSecondClearButton.setVisibility(View.VISIBLE);
        }
        else
        {
            txtSecondSeries.setText("خودرو انتخاب نشده");
            Picasso.with(this).load(R.drawable.ic_plus_dark).into(imgSecondSeries);
            imgSecondClearButton.setVisibility(View.GONE);
        }

        // Each of these three fills only its own containers, so their order does not affect the
        // result.
        initializePrimaryOptionBox();
        initializeMoreOptionBox();
        initializeFeatureBoxes();

        // One listener serves all four views and tells them apart by view id. A tap on a slot only
        // records the target slot and opens the picker; the slot itself changes later in
        // onActivityResult. A tap on a clear button nulls the field and rebuilds at once.
        View.OnClickListener onClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                switch (v.getId())
                {
                    case R.id.lnlSecondSeries:
                        isFirst = false;
                        IntentHelper.startActivityForPickBrandAndModelAndSeries(ActivitySeriesCompare.this);
                        break;
                    case R.id.imgSecondClearButton:
                        secondSeriesDetails = null;
                        initializeUiComponent();
                        break;
                    case R.id.lnlFirstSeries:
                        isFirst = true;
                        IntentHelper.startActivityForPickBrandAndModelAndSeries(ActivitySeriesCompare.this);
                        break;
                    case R.id.imgFirstClearButton:
                        firstSeriesDetails = null;
                        initializeUiComponent();
                        break;
                    default:
                        break;
                }
            }
        };

        lnlFirstSeries.setOnClickListener(onClickListener);
        lnlSecondSeries.setOnClickListener(onClickListener);
        imgFirstClearButton.setOnClickListener(onClickListener);
        imgSecondClearButton.setOnClickListener(onClickListener);
    }

    /**
     * Builds one titled box per feature-box index, each holding a horizontal row of two text
     * columns split by a thin divider. For example, with 3 boxes in the first series and 5 in the
     * second, size is 5. At indexes 3 and 4 the title comes from the second series, and the first
     * column shows the placeholder.
     */
    private void initializeFeatureBoxes()
    {
        LinearLayout lnlFeatureBoxesContainer = (LinearLayout) findViewById(R.id.lnlFeatureBoxesContainer);
        lnlFeatureBoxesContainer.removeAllViews();

        int size;
        // The number of boxes is the larger count of the set series. Titles come from the first
        // series when it has that box, and from the second otherwise.
        if (firstSeriesDetails != null && secondSeriesDetails != null)
            size = Math.max(firstSeriesDetails.featureBoxes.size(), secondSeriesDetails.featureBoxes.size());
        else if (firstSeriesDetails != null)
            size = firstSeriesDetails.featureBoxes.size();
        else if (secondSeriesDetails != null)
            size = secondSeriesDetails.featureBoxes.size();
        else
            return;

        for (int i = 0; i < size; i++)
        {
            // Fresh LayoutParams are made for each row. The two text views of a row share
            // txtLayoutParams, whose width 0 and weight 1 make them split the row width equally on
            // either side of the 1dp divider.
            LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(ManagerDisplay.dpToPx(this, 1), LinearLayout.LayoutParams.MATCH_PARENT);
            LinearLayout.LayoutParams txtLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int margin = ManagerDisplay.dpToPx(this, 4);
            int dividerMargin = ManagerDisplay.dpToPx(this, 8);
            int txtMargin = ManagerDisplay.dpToPx(this, 2);

            // The box gets 8dp side margins and 4dp top and bottom margins. The divider is inset
            // 8dp vertically, so it stops short of the row's top and bottom edges.
            containerLayoutParams.setMargins(margin * 2, margin, margin * 2, margin);
            txtLayoutParams.setMargins(txtMargin, txtMargin, txtMargin, txtMargin);
            dividerLayoutParams.setMargins(0, dividerMargin, 0, dividerMargin);
            txtLayoutParams.gravity = Gravity.RIGHT;

            int txtPadding = ManagerDisplay.dpToPx(this, 2);
            InnerTitleContainer featureContainer;
            LinearLayout lnlMainContainer;
            ImageView imgDivider;
            MainTextView txtSecondSeriesFeatures, txtFirstSeriesFeatures;

            featureContainer = new InnerTitleContainer(this);
            lnlMainContainer = new LinearLayout(this);
            lnlMainContainer.setOrientation(LinearLayout.HORIZONTAL);
            featureContainer.setLayoutParams(containerLayoutParams);
            // The box and its inner row share one params object, so both get the same margins.
            lnlMainContainer.setLayoutParams(containerLayoutParams);
            String boxTitle = "";
            // When both slots are set, size is the larger count. The second-series branch is then
            // reached only at indexes where the first series has no box, and there the second
            // series must have one.
            if (firstSeriesDetails != null && firstSeriesDetails.featureBoxes.size() > i)
                boxTitle = firstSeriesDetails.featureBoxes.get(i).featuresType.persianName;
            else if (secondSeriesDetails != null)
                boxTitle = secondSeriesDetails.featureBoxes.get(i).featuresType.persianName;

            featureContainer.setTitle(boxTitle);

            imgDivider = new ImageView(this);
            imgDivider.setBackgroundColor(ContextCompat.getColor(this, R.color.colorDivider));
            imgDivider.setLayoutParams(dividerLayoutParams);

            // A series that is missing, or that has fewer than i+1 boxes, keeps the placeholder
            // text in its column.
            String firstFeatures = "چیزی موجود نیست.";
            if (firstSeriesDetails != null)
                if (firstSeriesDetails.featureBoxes.size() > i)
                    firstFeatures = getFeaturesInStringForm(firstSeriesDetails.featureBoxes.get(i).features);
            txtFirstSeriesFeatures = new MainTextView(this);
            txtFirstSeriesFeatures.setText(firstFeatures);
            txtFirstSeriesFeatures.setPadding(txtPadding, txtPadding, txtPadding, txtPadding);
            txtFirstSeriesFeatures.setLayoutParams(txtLayoutParams);

            String secondFeatures = "چیزی موجود نیست.";
            if (secondSeriesDetails != null)
                if (secondSeriesDetails.featureBoxes.size() > i)
                    secondFeatures = getFeaturesInStringForm(secondSeriesDetails.featureBoxes.get(i).features);
            txtSecondSeriesFeatures = new MainTextView(this);
            txtSecondSeriesFeatures.setText(secondFeatures);
            txtSecondSeriesFeatures.setPadding(txtPadding, txtPadding, txtPadding, txtPadding);
            txtSecondSeriesFeatures.setLayoutParams(txtLayoutParams);

            // Children are added in the order second series, divider, first series, so the first
            // series takes the last position in the row (the right side in a left-to-right
            // layout).
            lnlMainContainer.addView(txtSecondSeriesFeatures);
            lnlMainContainer.addView(imgDivider);
            lnlMainContainer.addView(txtFirstSeriesFeatures);
            featureContainer.addView(lnlMainContainer);

            lnlFeatureBoxesContainer.addView(featureContainer);
        }
    }

    /**
     * Fills the two primary-option columns by joining option names with newlines. For example,
     * names A, B and C become "A\nB\nC". A null slot or an empty option list gives the placeholder
     * text instead.
     */
    private void initializePrimaryOptionBox()
    {
        String firstSeriesPrimaryOptionInStringForm, secondSeriesPrimaryOptionInStringForm;
        LinearLayout lnlPrimaryOptionFirstSeries = (LinearLayout) findViewById(R.id.lnlPrimaryOptionFirstSeries);
        LinearLayout lnlPrimaryOptionSecondSeries = (LinearLayout) findViewById(R.id.lnlPrimaryOptionSecondSeries);
        lnlPrimaryOptionFirstSeries.removeAllViews();
        lnlPrimaryOptionSecondSeries.removeAllViews();


        // Both text views share one params object and are added to different containers, so each
        // gets the same 8dp side and 4dp vertical margins.
        LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int verticalMargin = ManagerDisplay.dpToPx(this, 4);
        int horizontalMargin = ManagerDisplay.dpToPx(this, 8);

        containerLayoutParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);

        firstSeriesPrimaryOptionInStringForm = "";
        if (firstSeriesDetails != null)
            for (Option option : firstSeriesDetails.primaryOptions)
            {
                // The newline goes before every name except the first, so the text has no leading
                // or trailing newline.
                if (!firstSeriesPrimaryOptionInStringForm.equals(""))
                    firstSeriesPrimaryOptionInStringForm += "\n";
                firstSeriesPrimaryOptionInStringForm += option.name;
            }
        if (firstSeriesPrimaryOptionInStringForm.equals(""))
            firstSeriesPrimaryOptionInStringForm = "چیزی موجود نیست.";

        secondSeriesPrimaryOptionInStringForm = "";
        if (secondSeriesDetails != null)
            for (Option option : secondSeriesDetails.primaryOptions)
            {
                if (!secondSeriesPrimaryOptionInStringForm.equals(""))
                    secondSeriesPrimaryOptionInStringForm += "\n";
                secondSeriesPrimaryOptionInStringForm += option.name;
            }
        if (secondSeriesPrimaryOptionInStringForm.equals(""))
            secondSeriesPrimaryOptionInStringForm = "چیزی موجود نیست.";

        MainTextView txtFirstSeriesPrimaryOptions = new MainTextView(this);
        txtFirstSeriesPrimaryOptions.setText(firstSeriesPrimaryOptionInStringForm);
        txtFirstSeriesPrimaryOptions.setGravity(Gravity.RIGHT);
        txtFirstSeriesPrimaryOptions.setLayoutParams(containerLayoutParams);

        MainTextView txtSecondSeriesPrimaryOptions = new MainTextView(this);
        txtSecondSeriesPrimaryOptions.setText(secondSeriesPrimaryOptionInStringForm);
        txtSecondSeriesPrimaryOptions.setGravity(Gravity.RIGHT);
        txtSecondSeriesPrimaryOptions.setLayoutParams(containerLayoutParams);

        lnlPrimaryOptionFirstSeries.addView(txtFirstSeriesPrimaryOptions);
        lnlPrimaryOptionSecondSeries.addView(txtSecondSeriesPrimaryOptions);
    }

    /**
     * Same steps as initializePrimaryOptionBox, but it reads moreOptions and fills the separate
     * more-option containers.
     */
    private void initializeMoreOptionBox()
    {
        String firstSeriesMoreOptionInStringForm, secondSeriesMoreOptionInStringForm;
        LinearLayout lnlMoreOptionFirstSeries = (LinearLayout) findViewById(R.id.lnlMoreOptionFirstSeries);
        LinearLayout lnlMoreOptionSecondSeries = (LinearLayout) findViewById(R.id.lnlMoreOptionSecondSeries);
        lnlMoreOptionFirstSeries.removeAllViews();
        lnlMoreOptionSecondSeries.removeAllViews();


        LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int verticalMargin = ManagerDisplay.dpToPx(this, 4);
        int horizontalMargin = ManagerDisplay.dpToPx(this, 8);

        containerLayoutParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);

        firstSeriesMoreOptionInStringForm = "";
        if (firstSeriesDetails != null)
            for (Option option : firstSeriesDetails.moreOptions)
            {
                if (!firstSeriesMoreOptionInStringForm.equals(""))
                    firstSeriesMoreOptionInStringForm += "\n";
                firstSeriesMoreOptionInStringForm += option.name;
            }
        if (firstSeriesMoreOptionInStringForm.equals(""))
            firstSeriesMoreOptionInStringForm = "چیزی موجود نیست.";

        secondSeriesMoreOptionInStringForm = "";
        if (secondSeriesDetails != null)
            for (Option option : secondSeriesDetails.moreOptions)
            {
                if (!secondSeriesMoreOptionInStringForm.equals(""))
                    secondSeriesMoreOptionInStringForm += "\n";
                secondSeriesMoreOptionInStringForm += option.name;
            }
        if (secondSeriesMoreOptionInStringForm.equals(""))
            secondSeriesMoreOptionInStringForm = "چیزی موجود نیست.";

        MainTextView txtFirstSeriesMoreOptions = new MainTextView(this);
        txtFirstSeriesMoreOptions.setText(firstSeriesMoreOptionInStringForm);
        txtFirstSeriesMoreOptions.setGravity(Gravity.RIGHT);
        txtFirstSeriesMoreOptions.setLayoutParams(containerLayoutParams);

        MainTextView txtSecondSeriesMoreOptions = new MainTextView(this);
        txtSecondSeriesMoreOptions.setText(secondSeriesMoreOptionInStringForm);
        txtSecondSeriesMoreOptions.setGravity(Gravity.RIGHT);
        txtSecondSeriesMoreOptions.setLayoutParams(containerLayoutParams);

        lnlMoreOptionFirstSeries.addView(txtFirstSeriesMoreOptions);
        lnlMoreOptionSecondSeries.addView(txtSecondSeriesMoreOptions);
    }

    /**
     * Answers true for every instance.
     */
    @Override
    public boolean hasBackButton()
    {
        return true;
    }

    /**
     * Formats each feature as its persianName, then " : ", then its carFeatures value, one feature
     * per line. An empty list returns an empty string rather than the placeholder, so such a box
     * shows a blank column.
     */
    private String getFeaturesInStringForm(ArrayList<Features> features)
    {
        String seriesFeatures = "";
        for (Features feature : features)
        {
            if (!seriesFeatures.equals(""))
                seriesFeatures += "\n";
            seriesFeatures += feature.persianName + " : " + feature.carFeatures.value;
        }
        return seriesFeatures;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Bundle b;
        switch (requestCode)
        {
            // Only this request code is handled here. A result with no extras or no "KEY_SERIES"
            // entry leaves both slots as they were, and every other code just falls through to
            // super.
            case ActivityStepByStepBrandModelSeries.REQUEST_CODE_BRAND_MODEL_SERIES:
                // Reset on each delivery, so a null Intent is treated the same as one without
                // extras.
                b = null;
                if (data != null)
                    b = data.getExtras();
                if (b != null && b.containsKey("KEY_SERIES"))
                {
                    // The picker returns a SimpleListItem, and only its id is used. The full
                    // details are reloaded from the database.
                    SimpleListItem selectedSeries = (SimpleListItem) b.getSerializable("KEY_SERIES");
                    // isFirst was set by the tap that opened the picker and is kept across
                    // recreation, so it decides which slot is replaced. The other slot stays as it
                    // was.
                    if (isFirst)
                        firstSeriesDetails = ManagerDatabase.getSeriesDetails(selectedSeries.id);
                    else
                        secondSeriesDetails = ManagerDatabase.getSeriesDetails(selectedSeries.id);
                    // Rebuild so the headers and every section reflect the new slot.
                    initializeUiComponent();
                }
                break;
            default:
                break;
        }
        // super is called after the switch for every request code, the handled one included.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
