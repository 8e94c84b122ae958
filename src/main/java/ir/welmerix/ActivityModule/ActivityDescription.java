/*
 * Reads an optional title and description from the launching intent's extras and shows them. The
 * title goes to both the activity title and the container view, and the description goes to the
 * text view. onCreate fills the fields before initializeUiComponent reads them, so that order must
 * stay.
 */
package ir.welmerix.ActivityModule;

import android.os.Bundle;

import ir.welmerix.R;
import ir.welmerix.uicomponent.View.InnerTitleContainer;
import ir.welmerix.uicomponent.View.MainTextView;

/**
 * Showing description page
 */

public class ActivityDescription extends BaseActivity {

    public static final String ARG_TITLE = "ARG_TITLE";
    public static final String ARG_DESCRIPTION = "ARG_DESCRIPTION";
    private String title;
    private String description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_description);

        Bundle bundle;
        // With no extras, or with either key absent, the matching field stays null and is passed
        // on as null.
        if ((bundle = getIntent().getExtras()) != null) {

            if (bundle.containsKey(ARG_TITLE)) {
                title = bundle.getString(ARG_TITLE);
            }

            if (bundle.containsKey(ARG_DESCRIPTION)) {
                description = bundle.getString(ARG_DESCRIPTION);
            }
        }

        setTitle(title);
        initializeUiComponent();
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    /**
     * Reads the title and description fields, so it must run after onCreate has read the extras.
     */
    private void initializeUiComponent() {
        InnerTitleContainer container = (InnerTitleContainer) findViewById(R.id.descriptionContainer);
        MainTextView txtDescription = (MainTextView) findViewById(R.id.txtDescription);

        container.setTitle(title);
        txtDescription.setText(description);
    }

}
