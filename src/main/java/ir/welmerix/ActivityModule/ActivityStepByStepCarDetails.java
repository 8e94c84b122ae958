/*
 * Takes the user through five lists in a fixed order (brand, model, series, build year, gearbox)
 * in one RecyclerView. Each tap stores the chosen item for its step, then loads the next list.
 * After the gearbox choice, all five picks go back to the caller as the result. The model list is
 * queried by the chosen brand's id and the series list by the chosen model's id, so steps can only
 * be reached in order. Back moves one step at a time until the first step, then behaves normally.
 */
package ir.welmerix.ActivityModule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import ir.welmerix.Adapter.AdapterStepList;
import ir.welmerix.AdapterListener.OnListStepChangeListener;
import ir.welmerix.Database.ManagerDatabase;
import ir.welmerix.Helper.ManagerAnimation;
import ir.welmerix.Model.WebServiceModel.SimpleListItem;
import ir.welmerix.R;

import java.util.ArrayList;

public class ActivityStepByStepCarDetails extends BaseActivity {

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    private Context context;
    private Activity activity = this;

    SimpleListItem selectedBrand;
    SimpleListItem selectedModel;
    SimpleListItem selectedSeries;
    SimpleListItem selectedDate;
    SimpleListItem selectedGearbox;

    /**
     * One listener is created once and reused by every adapter built for later steps.
     */
    private OnListStepChangeListener onListStepChangeListener;

    ArrayList<SimpleListItem> currentArray = new ArrayList<>();
    /**
     * Indexes both stepTitles and the step switches; starts at the brand step.
     */
    private int currentStep = 0;

    /**
     * Consecutive values 0 to 4, so currentStep++ and currentStep-- move exactly one step; the
     * order must match stepTitles.
     */
    private final int STEP_BRAND = 0;
    private final int STEP_MODEL = STEP_BRAND + 1;
    private final int STEP_SERIES = STEP_MODEL + 1;
    private final int STEP_DATE = STEP_SERIES + 1;
    private final int STEP_GEARBOX = STEP_DATE + 1;

    /**
     * Five toolbar titles, indexed by step number.
     */
    String[] stepTitles = new String[]{"برند", "مدل", "سری ساخت", "سال ساخت", "گیربکس"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_by_step);

        context = this;

        // The list is loaded before initializingRecyclerView, because the first adapter is built
        // from currentArray.
        currentArray = getList(currentStep);
        updateToolbarTitle(currentStep);
        initializingRecyclerView();
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    public void updateToolbarTitle(int currentStep) {
        setTitle(stepTitles[currentStep]);
    }

    public void initializingRecyclerView() {
        // Each item tap arrives here with the step and the tapped position, and is forwarded to
        // updateList.
        onListStepChangeListener = new OnListStepChangeListener() {
            @Override
            public void onListStepChange(int currentStep, int position) {
                updateList(currentStep, position);
            }
        };

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);


        adapter = new AdapterStepList(activity, currentArray, onListStepChangeListener, currentStep);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
    }

    /**
     * For example, a tap at step 2 stores selectedSeries and loads the year list for step 3. A tap
     * at step 4 (gearbox) returns the result instead.
     */
    public void updateList(int currentStep, int position) {
        updateVariable(currentStep, position);
        if (currentStep != STEP_GEARBOX) {
            goToNextStep();
        } else {
            gaveBackCarParameters();
        }
    }

    /**
     * position indexes currentArray, which must be the same list the current adapter shows.
     */
    public void updateVariable(int currentStep, int position) {
        switch (currentStep) {

            case STEP_BRAND:
                selectedBrand = currentArray.get(position);
                break;

            case STEP_MODEL:
                selectedModel = currentArray.get(position);
                break;

            case STEP_SERIES:
                selectedSeries = currentArray.get(position);
                break;
            case STEP_DATE:
                selectedDate = currentArray.get(position);
                break;
            case STEP_GEARBOX:
                selectedGearbox = currentArray.get(position);
                break;
        }
    }

    /**
     * Later picks are not cleared. They are overwritten because the user must pass through every
     * later step again before the result is returned.
     */
    public void goToPreviousStep() {
        currentStep--;
        updateToolbarTitle(currentStep);
        currentArray = getList(currentStep);

        // A new adapter is built for each step instead of updating the old one.
        adapter = new AdapterStepList(activity, currentArray, onListStepChangeListener, currentStep);
        recyclerView.setAdapter(adapter);

        ManagerAnimation.slideIn(recyclerView, context);
    }

    public void goToNextStep() {
        currentStep++;
        updateToolbarTitle(currentStep);
        currentArray = getList(currentStep);

        adapter = new AdapterStepList(activity, currentArray, onListStepChangeListener, currentStep);
        recyclerView.setAdapter(adapter);

        ManagerAnimation.slideIn(recyclerView, context);
    }

    /**
     * A step outside 0 to 4 yields an empty list.
     */
    public ArrayList<SimpleListItem> getList(int currentStep) {
        ArrayList<SimpleListItem> items = new ArrayList<>();

        switch (currentStep) {

            case STEP_BRAND:
                items = ManagerDatabase.getBrandsInSimpleForm();
                break;

            case STEP_MODEL:
                // selectedBrand is set by then, because the model step is reached only from the
                // brand step.
                items = ManagerDatabase.getModelsFromBrandIdInSimpleForm(selectedBrand.id);
                break;

            case STEP_SERIES:
                items = ManagerDatabase.getSeriesFromModelId(selectedModel.id);
                break;
            case STEP_DATE:
                // The year and gearbox lists do not depend on earlier picks.
                items = ManagerDatabase.getYears();
                break;
            case STEP_GEARBOX:
                items = ManagerDatabase.getGearBox();
                break;
        }
        return items;
    }

    /**
     * The result uses literal keys, which the caller must read with the same strings.
     */
    public void gaveBackCarParameters() {
        Bundle parameters = new Bundle();

        parameters.putSerializable("selectedBrand", selectedBrand);
        parameters.putSerializable("selectedModel", selectedModel);
        parameters.putSerializable("selectedSeries", selectedSeries);
        parameters.putSerializable("selectedDate", selectedDate);
        parameters.putSerializable("selectedGearbox", selectedGearbox);

        Intent intent = new Intent();
        intent.putExtras(parameters);

        setResult(RESULT_OK, intent);

        finish();

    }

    @Override
    public void onBackPressed() {
        // For example, Back at step 3 reloads the series list from selectedModel. At step 0, the
        // normal back behavior closes the activity without a result.
        if (currentStep > 0) {
            goToPreviousStep();
        } else {
            super.onBackPressed();
        }
    }
}
