/*
 * Walks the user through five single-choice lists, one for each selection field, shown in one
 * RecyclerView, and returns every choice to the caller as serializable extras. currentStep indexes
 * both stepTitles and getList. Picks come back through the listener handed to AdapterStepList;
 * updateVariable stores each in the field for its step, and updateList then advances or, on the
 * fuel-type step, finishes. Back steps one list backward until the first, where it leaves the
 * activity.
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

public class ActivityStepByStepPhysicalDetails extends BaseActivity {

    private Activity activity = this;
    private RecyclerView recyclerView;
    private Context context;
    private OnListStepChangeListener onListStepChangeListener;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    ArrayList<SimpleListItem> currentArray = new ArrayList<>();

    /**
     * One title per step in STEP_ constant order; a step past 4 would index outside this array.
     */
    String[] stepTitles = {
            "وضعیت بدنه",
            "رنگ بدنه",
            "رنگ داخل",
            "نوع پلاک",
            "نوع سوخت"
    };

    SimpleListItem selectedBody, selectedBodyColor, selectedInsideColor, selectedNumberPlate, selectedFuelType;

    private int currentStep = 0;
    /**
     * Steps must stay consecutive from 0, because next and previous move by exactly one and
     * STEP_FUEL_TYPE is treated as the last.
     */
    private final int STEP_BODY = 0,
            STEP_BODY_COLOR = 1,
            STEP_INSIDE_COLOR = 2,
            STEP_NUMBER_PLATE = 3,
            STEP_FUEL_TYPE = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_by_step);

        context = this;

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
     * Only the fuel-type step ends the flow; every earlier pick moves to the following list, so a
     * new final step means changing this check.
     */
    public void updateList(int currentStep, int index) {
        updateVariable(currentStep, index);

        if (currentStep == STEP_FUEL_TYPE)
            gaveBackCarParameters();
        else
            goToNextStep();

    }

    /**
     * index refers to currentArray, which goToNextStep and goToPreviousStep always replace
     * together with the adapter, keeping positions aligned.
     */
    public void updateVariable(int currentStep, int index) {
        switch (currentStep) {
            case STEP_BODY:
                selectedBody = currentArray.get(index);
                break;
            case STEP_BODY_COLOR:
                selectedBodyColor = currentArray.get(index);
                break;
            case STEP_INSIDE_COLOR:
                selectedInsideColor = currentArray.get(index);
                break;
            case STEP_NUMBER_PLATE:
                selectedNumberPlate = currentArray.get(index);
                break;
            case STEP_FUEL_TYPE:
                selectedFuelType = currentArray.get(index);
                break;
        }
    }

    /**
     * The selection already made for the step being revisited is kept until a new pick overwrites
     * it.
     */
    public void goToPreviousStep() {
        currentStep--;
        updateToolbarTitle(currentStep);

        currentArray = getList(currentStep);
        adapter = new AdapterStepList(activity, currentArray, onListStepChangeListener, currentStep);
        recyclerView.setAdapter(adapter);

        ManagerAnimation.slideIn(recyclerView, context);
    }

    /**
     * A new adapter is built each time because AdapterStepList receives the step number when
     * constructed.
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
     * Both colour steps read the same getColors list; they differ only in which field
     * updateVariable fills. An unknown step yields an empty list.
     */
    public ArrayList<SimpleListItem> getList(int currentStep) {
        ArrayList<SimpleListItem> result = new ArrayList<>();
        switch (currentStep) {
            case STEP_BODY:
                result = ManagerDatabase.getBodies();
                break;
            case STEP_BODY_COLOR:
                result = ManagerDatabase.getColors();
                break;
            case STEP_INSIDE_COLOR:
                result = ManagerDatabase.getColors();
                break;
            case STEP_NUMBER_PLATE:
                result = ManagerDatabase.getNumberPlates();
                break;
            case STEP_FUEL_TYPE:
                result = ManagerDatabase.getFuelTypes();
                break;
        }
        return result;
    }

    /**
     * Keys are literal strings rather than constants, so callers must read exactly these names.
     * The flow reaches this only from the last step, and every step is passed only by a pick, so
     * all five fields are set.
     */
    public void gaveBackCarParameters() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectedBody", selectedBody);
        bundle.putSerializable("selectedBodyColor", selectedBodyColor);
        bundle.putSerializable("selectedInsideColor", selectedInsideColor);
        bundle.putSerializable("selectedNumberPlate", selectedNumberPlate);
        bundle.putSerializable("selectedFuelType", selectedFuelType);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // On the first step, back leaves the activity without setting a result.
        if (currentStep > STEP_BODY)
            goToPreviousStep();
        else
            super.onBackPressed();
    }
}
