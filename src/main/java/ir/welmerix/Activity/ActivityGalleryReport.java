/*
 * Shows the gallery reports as two tabs, advanced search and a pie chart, opening on the pie chart
 * with a back button and no fab. The activity is finished when no user is logged in.
 */
package ir.welmerix.Activity;

import android.os.Bundle;

import ir.welmerix.ActivityModule.BaseTabActivity;
import ir.welmerix.Fragment.GalleryReportAdvancedSearchFragment;
import ir.welmerix.Fragment.GalleryReportPieChartFragment;
import ir.welmerix.FragmentModule.BaseFragment;
import ir.welmerix.ModelHelper.RoleManager;

import java.util.ArrayList;

public class ActivityGalleryReport extends BaseTabActivity {

    private GalleryReportPieChartFragment galleryReportPieChartFragment;
    private GalleryReportAdvancedSearchFragment galleryReportAdvancedSearchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!RoleManager.with(this).isUserLoggedIn()) {
            finish();
        }

        setTitle("گزارش های نمایشگاه");
    }

    @Override
    public ArrayList<BaseFragment> getFragments() {
        galleryReportPieChartFragment = GalleryReportPieChartFragment.newInstance();
        galleryReportAdvancedSearchFragment = GalleryReportAdvancedSearchFragment.newInstance();

        ArrayList<BaseFragment> fragments = new ArrayList<>();
        // Insertion order fixes the tab indices: 0 is advanced search and 1 is the pie chart.
        fragments.add(galleryReportAdvancedSearchFragment);
        fragments.add(galleryReportPieChartFragment);
        return fragments;
    }

    @Override
    public int getCurrentPagePosition() {

        // Index 1 selects the pie chart tab from the list built by getFragments.
        return 1;
    }

    @Override
    public boolean hasFab() {
        return false;
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }
}
