/*
 * Runs a two-step picker, state then city, over one RecyclerView filled from ManagerDatabase, and
 * hands the chosen SimpleListItem values back to the caller through setResult. currentStep selects
 * the toolbar title, the list loaded and the field a pick fills. Each pick reaches updateList
 * through the listener given to AdapterStepList, which either advances or finishes. Extras can
 * limit the flow to the state step, or open it on the city step with a state the caller supplies.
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

public class ActivityStepByStepCityAndState extends BaseActivity {

    public static final int REQUEST_CODE_CITY = 1003;
    public static final int REQUEST_CODE_STATE = 1004;
    public static final int REQUEST_CODE_STATE_AND_CITY = 1005;

    /**
     * KEY_STATE and KEY_CITY name the result extras; the other three keys are read from the
     * launching intent in onCreate.
     */
    public static final String KEY_CITY = "KEY_CITY";
    public static final String KEY_STATE = "KEY_STATE";
    public static final String JUST_PICK_STATE = "JUST_PICK_STATE";
    public static final String JUST_PICK_CITY = "JUST_PICK_CITY";
    public static final String KEY_SELECTED_STATE = "KEY_SELECTED_STATE";

    private Activity activity = this;
    private RecyclerView recyclerView;
    private Context context;
    private OnListStepChangeListener onListStepChangeListener;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    ArrayList<SimpleListItem> currentArray = new ArrayList<>();

    /**
     * Indexed by step number, so the order must match STEP_STATE (0) and STEP_CITY (1).
     */
    String[] stepTitles = {
            "استان",
            "شهر"
    };

    SimpleListItem selectedState, selectedCity;
    private int currentStep = 0;

    private final int STEP_STATE = 0,
            STEP_CITY = 1;

    private boolean justPickState = false;
    private boolean justPickCity = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_by_step);

        context = this;

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(JUST_PICK_STATE))
                justPickState = bundle.getBoolean(JUST_PICK_STATE);
            // JUST_PICK_CITY counts only together with KEY_SELECTED_STATE, because the city step
            // loads cities by selectedState.id; with the flag but no state, the flow starts at the
            // state step.
            if (bundle.containsKey(JUST_PICK_CITY) && bundle.containsKey(KEY_SELECTED_STATE)) {
                justPickCity = bundle.getBoolean(JUST_PICK_CITY);
                selectedState = (SimpleListItem) bundle.getSerializable(KEY_SELECTED_STATE);
            }
        }

        if (justPickState) currentStep = STEP_STATE;
        // Checked after the state flag, so when both flags are true the activity opens on the city
        // step.
        if (justPickCity) currentStep = STEP_CITY;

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
        onListStepChangeListener = new OnListStepChangeListener() {
            @Override
            public void onListStepChange(int currentStep, int index) {
                updateList(currentStep, index);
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
     * The step comes from the listener, not the field. A city pick always finishes; a state pick
     * also finishes when justPickState is set, leaving selectedCity null, and otherwise moves to
     * the city list.
     */
    public void updateList(int currentStep, int index) {
        updateVariable(currentStep, index);

        if (currentStep == STEP_CITY || justPickState)
            gaveBackCarParameters();
        else
            goToNextStep();
    }

    /**
     * index is a position in currentArray, so it is only valid while currentArray is the list the
     * current adapter was built with.
     */
    public void updateVariable(int currentStep, int index) {
        switch (currentStep) {
            case STEP_STATE:
                selectedState = currentArray.get(index);
                break;
            case STEP_CITY:
                selectedCity = currentArray.get(index);
                break;
        }
    }

    /**
     * A fresh adapter is built because AdapterStepList takes its step number at construction.
     * Earlier selections stay until a new pick overwrites them.
     */
    public void goToPreviousStep() {
        currentStep--;
        updateToolbarTitle(currentStep);

        currentArray = getList(currentStep);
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
     * Any step other than 0 or 1 yields an empty list. The city case reads selectedState, so it
     * needs a state picked or passed in first.
     */
    public ArrayList<SimpleListItem> getList(int currentStep) {
        ArrayList<SimpleListItem> result = new ArrayList<>();
        switch (currentStep) {
            case STEP_STATE:
                result = ManagerDatabase.getStates();
                break;
            case STEP_CITY:
                result = ManagerDatabase.getCities(selectedState.id);
                break;
        }
        return result;
    }

    /**
     * Both keys are always written; a value not picked in this run, such as the city under
     * justPickState, goes in as null.
     */
    public void gaveBackCarParameters() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_STATE, selectedState);
        bundle.putSerializable(KEY_CITY, selectedCity);

        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (canGoToPreviousStep()) {
            goToPreviousStep();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Back moves a step only above the state step and not on the step the caller opened with.
     * Example: a normal run at step 1 returns to step 0; a run started with justPickCity at step 1
     * closes instead.
     */
    private boolean canGoToPreviousStep() {
        if ((currentStep == STEP_STATE && justPickState)
                || (currentStep == STEP_CITY && justPickCity)
                || currentStep <= STEP_STATE) {
            return false;
        }
        return true;
    }
}
