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

/**
 * Show a list that can be one of brand, model, series for the user to choose from, according to the options he/she has already chosen.
 * We start from the first step the calling activity allows; series can not be shown without a model picked.
 * After choosing the last item we return the chosen items to the calling activity.
 */

public class ActivityStepByStepBrandModelSeries extends BaseActivity {

    public static final int REQUEST_CODE_BRAND_MODEL_SERIES = 2005;
    public static final int REQUEST_CODE_BRAND_MODEL = 2004;
    public static final int REQUEST_CODE_SERIES = 2003;
    public static final int REQUEST_CODE_MODEL = 2002;
    public static final int REQUEST_CODE_BRAND = 2001;

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private OnListStepChangeListener onListStepChangeListener;

    private Context context;
    private Activity activity = this;

    /**
     * Keys of the chosen items returned to the calling activity, and of the default brand/model it passes in
     */
    public static final String KEY_SERIES = "KEY_SERIES";
    /**
     * These are the keys the calling activity reads back, so their string values must stay as they
     * are.
     */
    public static final String KEY_MODEL = "ARG_VIDEO";
    public static final String KEY_BRAND = "ARG_BRAND";
    public static final String KEY_DEFAULT_BRAND = "KEY_DEFAULT_BRAND";
    public static final String KEY_DEFAULT_MODEL = "KEY_DEFAULT_MODEL";
    
    /**
     * We send these boolean for whether we can choose: brand or model or series
     */
    public static final String KEY_CAN_PICK_BRAND = "KEY_CAN_PICK_BRAND";
    public static final String KEY_CAN_PICK_MODEL = "KEY_CAN_PICK_MODEL";
    public static final String KEY_CAN_PICK_SERIES = "KEY_CAN_PICK_SERIES";

    SimpleListItem selectedSeries;
    SimpleListItem selectedBrand;
    SimpleListItem selectedModel;

    // List of the current step(STEP_BRAND,STEP_MODEL,STEP_SERIES) the user must choose from
    ArrayList<SimpleListItem> currentArray = new ArrayList<>();

    /**
     * Steps are consecutive because next and previous steps move by one, and each step value
     * indexes stepTitles.
     */
    private final int STEP_BRAND = 0;
    private final int STEP_MODEL = STEP_BRAND + 1;
    private final int STEP_SERIES = STEP_MODEL + 1;
    private int currentStep = 0;

    /**
     * Boolean for determining that "can we choose brand or model or series"
     */
    private boolean canPickBrand = true;
    private boolean canPickModel = true;
    private boolean canPickSeries = true;

    // Toolbar title of each step
    String[] stepTitles = new String[]{"برند", "مدل", "سری"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_by_step);
        context = this;
        Bundle bundle;
        //determine and get "canPickBrand," "canPickModel" and "canPickSeries" from Calling Activity
        if ((bundle = getIntent().getExtras()) != null) {
            if (bundle.containsKey(KEY_CAN_PICK_BRAND)) {
                canPickBrand = bundle.getBoolean(KEY_CAN_PICK_BRAND);
            }
            // The default brand is read only together with KEY_CAN_PICK_MODEL, and the default
            // model only with KEY_CAN_PICK_SERIES. Starting at the model or series step needs that
            // default, since its list is loaded by the default's id.
            if (bundle.containsKey(KEY_CAN_PICK_MODEL)) {
                canPickModel = bundle.getBoolean(KEY_CAN_PICK_MODEL);
                selectedBrand = (SimpleListItem) bundle.getSerializable(KEY_DEFAULT_BRAND);
            }
            if (bundle.containsKey(KEY_CAN_PICK_SERIES)) {
                canPickSeries = bundle.getBoolean(KEY_CAN_PICK_SERIES);
                selectedModel = (SimpleListItem) bundle.getSerializable(KEY_DEFAULT_MODEL);
            }

        }
        // in this section we specify Current Step that will determine what list we must be show
        if (canPickBrand) {
            // The first allowed step wins. If none is allowed, currentStep keeps its start value,
            // the brand step.
            currentStep = STEP_BRAND;
        } else if (canPickModel) {
            currentStep = STEP_MODEL;
        }   else if (canPickSeries) {
                currentStep = STEP_SERIES;
            }
        //using CurrentStep for choosing the list by getList method
        currentArray = getList(currentStep);
        //using for getting titles by current-step(STEP_BRAND,STEP_MODEL or STEP_SERIES)
        updateToolbarTitle(currentStep);
        initializingRecyclerView();
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    /**
     * In this method we use current-step(STEP_BRAND,STEP_MODEL or STEP_SERIES) to specify "Brand ,Model or Series" string value
     */
    public void updateToolbarTitle(int currentStep) {
        // currentStep must be 0 to 2, the index range of stepTitles.
        setTitle(stepTitles[currentStep]);
    }

    public void initializingRecyclerView() {
        onListStepChangeListener = new OnListStepChangeListener() {
            @Override
            public void onListStepChange(int currentStep, int position) {
                updateList(currentStep, position);
            }
        };
        /**
         * Set Custom Adapter that implements from RecyclerView Adapter.
         */
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);


        adapter = new AdapterStepList(activity, currentArray, onListStepChangeListener, currentStep);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
    }

    /**
     * Update data-Set
     */
    public void updateList(int currentStep, int position) {
        // The choice is stored before moving on, since the next list is loaded by its id.
        updateVariable(currentStep, position);
        // A step past the last allowed one ends the activity instead. For example, with
        // canPickModel true and canPickSeries false, picking a model returns brand and model with
        // series null.
        if (canGoToNextStep(currentStep)) {
            goToNextStep();
        } else {
            gaveBackCarParameters();
        }
    }

    /**
     * Store the chosen item in the variable of the given step(STEP_BRAND,STEP_MODEL or STEP_SERIES)
     */
    public void updateVariable(int currentStep, int position) {
        // position indexes currentArray, which is replaced together with the adapter on every step
        // change.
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
        }
    }

    /**
     * Change the list and go to Previous step that will be determined by current-Step "STEP_BRAND,STEP_MODEL or STEP_SERIES"
     */
    public void goToPreviousStep() {
        // Earlier choices are kept, so the previous list reloads by the stored brand or model id.
        currentStep--;
        updateToolbarTitle(currentStep);
        currentArray = getList(currentStep);

        adapter = new AdapterStepList(activity, currentArray, onListStepChangeListener, currentStep);
        recyclerView.setAdapter(adapter);

        ManagerAnimation.slideIn(recyclerView, context);
    }

    /**
     * Change the list and go to Next step
     */
    public void goToNextStep() {
        currentStep++;
        updateToolbarTitle(currentStep);
        currentArray = getList(currentStep);

        adapter = new AdapterStepList(activity, currentArray, onListStepChangeListener, currentStep);
        recyclerView.setAdapter(adapter);

        ManagerAnimation.slideIn(recyclerView, context);
    }

    /**
     * Check which list will be shown based on the specific step
     */
    public ArrayList<SimpleListItem> getList(int currentStep) {
        ArrayList<SimpleListItem> items = new ArrayList<>();

        /**
         * Select the list by Using Current-Step(STEP_BRAND,STEP_MODEL,STEP_SERIES)
         * It means That: user can select a brand and then he can select"model" then he can select "series".
         */
        switch (currentStep) {

            case STEP_BRAND:

                items = ManagerDatabase.getBrandsInSimpleForm();

                break;

            // The model step needs selectedBrand set, either picked in the brand step or passed as
            // KEY_DEFAULT_BRAND.
            case STEP_MODEL:
                /**
                 * models are listed based on the selected brand
                 */
                items = ManagerDatabase.getModelsFromBrandIdInSimpleForm(selectedBrand.id);
                break;

            case STEP_SERIES:
                // Needs selectedModel set, either picked in the model step or passed as
                // KEY_DEFAULT_MODEL.
                items = ManagerDatabase.getSeriesFromModelId(selectedModel.id);
                break;
        }
        return items;
    }

    /**
     * When user chooses the item of the last allowed step, we must pass these data to CallingActivity.
     * We put them into a Bundle, put it into an Intent object and finish this running activity
     */
    public void gaveBackCarParameters() {
        // Items from steps that were not shown carry the defaults passed in, or null.
        Bundle parameters = new Bundle();

        parameters.putSerializable(KEY_BRAND, selectedBrand);
        parameters.putSerializable(KEY_MODEL, selectedModel);
        parameters.putSerializable(KEY_SERIES, selectedSeries);

        Intent intent = new Intent();
        intent.putExtras(parameters);

        setResult(RESULT_OK, intent);

        finish();
    }

    /**
     * Backward from current activity with back-Button :
     * <p>
     * from the list of series, if user can pick a model, he can see list of models
     * from the list of models, if user can pick a brand, he can see list of Brands
     * otherwise he returns to calling activity.
     */
    @Override
    public void onBackPressed() {
        if (canGoToPreviousStep(currentStep)) {
            goToPreviousStep();
        } else {
            super.onBackPressed();
        }
    }

    private boolean canGoToNextStep(int currentStep) {
        // From the brand step the next step is always model. If models are not allowed, the
        // activity returns after the brand, even when series are allowed.
        boolean result = (currentStep == STEP_BRAND && canPickModel) || (currentStep == STEP_MODEL && canPickSeries);
        return result;
    }

    private boolean canGoToPreviousStep(int currentStep) {
        // Back moves one step only when the earlier step was allowed, so back from a start at the
        // model or series step returns to the caller.
        boolean result = (currentStep == STEP_SERIES && canPickModel) || (currentStep == STEP_MODEL && canPickBrand);
        return result;
    }
}
