/*
 * Hosts a tabbed pager screen that subclasses fill in by overriding hooks: getFragments supplies
 * the pages, getCurrentPagePosition the starting page, hasNavigation picks the layout and hasFab
 * keeps or hides the floating button. onCreate sets the layout, then wires the pager, the button
 * and the tab strip, and finally reports the starting page through onPageChanged. Later page
 * selections and button clicks reach onPageChanged and onFabClick with the current page index.
 * getViewPager, getFab, hideFab and showFab depend on fields that are set only in onCreate, so
 * they work only after it has run.
 */
package ir.welmerix.ActivityModule;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.astuetz.PagerSlidingTabStrip;

import ir.welmerix.Adapter.ViewPagerAdapter;
import ir.welmerix.FragmentModule.BaseFragment;
import ir.welmerix.uicomponent.Helper.TypefaceHelper;
import ir.welmerix.R;

import java.util.ArrayList;

public class BaseTabActivity extends BaseActivity
{

    private ViewPager viewPager;
    private FloatingActionButton fab;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The layout must be set before initializeUiComponent, which looks up viewPager, fab and
        // tab by id in whichever layout was chosen, so both layouts need those ids.
        if (hasNavigation())
        {
            setContentView(R.layout.root_activity_tab_base);
        } else
        {
            setContentView(R.layout.activity_tab_base);
        }

        initializeUiComponent();
    }

    public boolean hasNavigation()
    {
        return true;
    }

    private void initializeUiComponent()
    {

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), getFragments()));
        // The starting page is set before the page listener is attached, so this jump never
        // reaches onPageChanged; the explicit call at the end of this method covers it.
        viewPager.setCurrentItem(getCurrentPagePosition());
        // Keeps up to five pages on each side of the current one alive instead of destroying them
        // when they leave the screen.
        viewPager.setOffscreenPageLimit(5);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
                onPageChanged(position);
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });

        fab = (FloatingActionButton) findViewById(R.id.fab);
        // The listener is attached even when hasFab is false; the button is then only hidden, so a
        // later showFab reveals a button that still works.
        fab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onFabClick(viewPager.getCurrentItem());
            }
        });
        if (!hasFab())
            fab.setVisibility(View.GONE);

        // The tab strip builds its tabs from the pager, so it must come after the adapter has been
        // set.
        initializeTab();
        onPageChanged(viewPager.getCurrentItem());
    }


    private void initializeTab()
    {
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tab);
        tabs.setShouldExpand(true);
        tabs.setIndicatorColor(Color.WHITE);
        tabs.setIndicatorHeight(5);
        tabs.setTextColor(Color.WHITE);
        tabs.setDividerColor(ContextCompat.getColor(this, R.color.colorPrimary));
        tabs.setViewPager(viewPager);
        // The tab labels use the same main typeface as the rest of the app's text.
        tabs.setTypeface(TypefaceHelper.getInstance(this).getMainTypeface(), Typeface.NORMAL);
    }

    /**
     * Default pages for subclasses to override; this base version returns null.
     */
    public ArrayList<BaseFragment> getFragments()
    {
        return null;
    }

    public int getCurrentPagePosition()
    {
        return 0;
    }

    public ViewPager getViewPager()
    {
        return viewPager;
    }

    public FloatingActionButton getFab()
    {
        return fab;
    }

    public void onPageChanged(int position)
    {
    }

    public void onFabClick(int position)
    {
    }

    public void hideFab()
    {
        fab.hide();
    }

    public void showFab()
    {
        fab.show();
    }

    public boolean hasFab()
    {
        return false;
    }

}
