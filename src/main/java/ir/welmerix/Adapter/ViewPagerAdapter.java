/*
 * Gives a ViewPager the fragments of the caller's list by index, with the page count equal to the
 * list's size. Each tab title comes from getFragmentName(). The list is kept, not copied, so its
 * order is the order of the tabs.
 */
package ir.welmerix.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import ir.welmerix.FragmentModule.BaseFragment;

import java.util.ArrayList;

/**
 * Pages of a tab screen: one fragment per tab, titled by the fragment's name.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<BaseFragment> fragments;

    public ViewPagerAdapter(FragmentManager fragmentManager, ArrayList<BaseFragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a fragment only when its FragmentManager does not already
        // hold one for this position.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getFragmentName();
    }
}
