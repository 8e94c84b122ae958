/*
 * Shows the no-connection layout. Tapping the main-page text opens ActivityAdsList through
 * IntentHelper.
 */
package ir.welmerix.ActivityModule;

import android.os.Bundle;
import android.view.View;

import ir.welmerix.Activity.ActivityAdsList;
import ir.welmerix.Helper.IntentHelper;
import ir.welmerix.R;
import ir.welmerix.uicomponent.View.MainTextView;

/**
 * Showing "Internet Not Found" activity.
 */

public class ActivityInternetNotFound extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internet_not_found);

        MainTextView txtMainPage = (MainTextView) findViewById(R.id.txtMainPage);
        txtMainPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this activity as the context for opening the ads list.
                IntentHelper.openActivity(ActivityInternetNotFound.this, ActivityAdsList.class);
            }
        });
    }

}
