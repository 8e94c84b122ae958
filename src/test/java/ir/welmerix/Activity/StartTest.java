/*
 * Checks startup from splash to the ads list: two ads are put on the server, the splash hands over
 * to the list and finishes, and the list must show both ads, with the one added last first.
 */
package ir.welmerix.Activity;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import ir.welmerix.AppTestBase;
import ir.welmerix.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    @Test
    public void splashChecksTheVersionAndOpensTheAdsTheServerHolds() {
        int seller = addUser("seller@example.com", "secret");
        addAd(seller, 3, 450000000);
        addAd(seller, 5, 720000000);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ActivityAdsList adsList = follow(splash, ActivityAdsList.class);
        assertTrue(splash.isFinishing());

        RecyclerView recyclerView = (RecyclerView) adsList.findViewById(R.id.recyclerView);
        waitForItems(recyclerView, 2);
        // The list has no child views until it is measured and laid out, so getChildAt(0) would be
        // null without these two steps.
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 1080, 1920);
        TextView price = (TextView) recyclerView.getChildAt(0).findViewById(R.id.txtPrice);
        assertTrue(price.getText().toString(), price.getText().toString().contains("720,000,000"));
    }
}
