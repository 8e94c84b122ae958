/*
 * Reads image URLs, image ids and a start position from the intent extras and passes them to the
 * ImageSliderFragment declared in the layout. It also sets fixed colors, placeholder drawables,
 * zooming, a black background and an indicator on that fragment. The fragment is looked up only
 * after setContentView has inflated the layout. When the intent carries no extras at all, the
 * activity finishes at once.
 */
package ir.welmerix.ActivityModule;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import ir.welmerix.R;
import ir.welmerix.uicomponent.ModuleFragment.ImageSliderFragment;

import java.util.ArrayList;

/**
 * Shows the passed images in an ImageSlider; closes itself when no extras are given
 */

public class ActivityImageViewer extends BaseActivity {

    /**
     * Both list extras are read with getSerializable and cast, so callers must put them as
     * Serializable ArrayLists of String and Integer.
     */
    public static final String ARG_IMAGE_URLS = "ARG_IMAGE_URLS";
    public static final String ARG_IMAGE_IDS = "ARG_IMAGE_IDS";
    public static final String ARG_CURRENT_POSITION = "ARG_CURRENT_POSITION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);

        Bundle bundle;
        if ((bundle = getIntent().getExtras()) != null) {

            // Either list stays null when its key is missing and is handed to the fragment as
            // null.
            ArrayList<String> urls = null;
            ArrayList<Integer> ids = null;
            int currentPosition = 0;

            if (bundle.containsKey(ARG_IMAGE_URLS)) {
                urls = (ArrayList<String>) bundle.getSerializable(ARG_IMAGE_URLS);
            }

            if (bundle.containsKey(ARG_IMAGE_IDS)) {
                ids = (ArrayList<Integer>) bundle.getSerializable(ARG_IMAGE_IDS);
            }

            // getInt returns 0 for a missing key, so the slider then starts at the first image.
            currentPosition = bundle.getInt(ARG_CURRENT_POSITION);

            // The layout must contain R.id.sliderFragment; otherwise this lookup returns null and
            // the calls below fail.
            ImageSliderFragment imageSliderFragment = (ImageSliderFragment) getSupportFragmentManager().findFragmentById(R.id.sliderFragment);

            imageSliderFragment.setImageUrls(urls);
            imageSliderFragment.setImageIds(ids);

            imageSliderFragment.setColors(ContextCompat.getColor(this, R.color.colorAccent), Color.WHITE);
            imageSliderFragment.setHolders(R.drawable.ph_bak, R.drawable.ph_bak);
            imageSliderFragment.setZoomable(true);
            imageSliderFragment.setBackgroundColor(Color.BLACK);
            imageSliderFragment.setHasIndicator(true);
            // The position is set after both lists have been given to the fragment.
            imageSliderFragment.setCurrentPosition(currentPosition);

        } else {
            // Without extras there is nothing to show.
            finish();
        }
    }

}
