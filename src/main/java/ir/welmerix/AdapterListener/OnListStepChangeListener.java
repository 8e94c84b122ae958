package ir.welmerix.AdapterListener;

/**
 * A row of a step-by-step list was chosen at the given step.
 */
public interface OnListStepChangeListener {
    void onListStepChange(int currentStep, int position);
}
