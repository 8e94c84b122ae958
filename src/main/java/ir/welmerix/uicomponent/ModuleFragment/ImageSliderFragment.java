/*
 * Shows a swipeable image gallery in a ViewPager with a page indicator. The images come from URLs
 * passed through newInstance, or else from resource ids. Every public setter stores its value and
 * then rebuilds the pager through initializeUiComponent; that rebuild does nothing until the
 * fragment has a view, and onViewCreated later applies everything stored up to then. Image clicks
 * from the adapter go to the activity if it implements OnImageClickListener, otherwise to such a
 * parent fragment. currentPosition holds a requested page until the view exists, and after that it
 * follows the page the pager shows.
 */
package ir.welmerix.uicomponent.ModuleFragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.welmerix.uicomponent.Adapter.OnImageClickListener;
import ir.welmerix.uicomponent.Adapter.ViewPagerImageSlideAdapter;
import ir.welmerix.uicomponent.R;
import ir.welmerix.uicomponent.View.ViewPagerIndicator;

import java.util.ArrayList;

public class ImageSliderFragment extends Fragment {
    private static final String ARG_IMAGE_URLS = "ARG_IMAGE_URLS";
    /**
     * Marks that no page has been requested or shown yet; getCurrentPosition returns this value
     * until then.
     */
    private static final int UNDEFINED_POSITION = -1;

    /**
     * URLs take precedence over ids: imageIds are used only when imageUrls is null or empty.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    private ArrayList<Integer> imageIds = new ArrayList<>();

    private OnImageClickListener onImageClickListener;

    private int placeHolder, errorHolder;
    private int primaryColor = Color.parseColor("#aaFF0000");
    private int secondaryColor = Color.parseColor("#aaeeeeee");

    private int backgroundColor = Color.parseColor("#000000");

    private boolean hasIndicator = true;
    private boolean isZoomable = false;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private int currentPosition = UNDEFINED_POSITION;

    public static ImageSliderFragment newInstance(ArrayList<String> urls) {
        ImageSliderFragment fragment = new ImageSliderFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_IMAGE_URLS, urls);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the bundle lacks the key, imageUrls becomes null, which initializeUiComponent treats
        // the same as an empty list.
        if (getArguments() != null)
            imageUrls = (ArrayList<String>) getArguments().getSerializable(ARG_IMAGE_URLS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_slider, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initializeUiComponent(view);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnImageClickListener)
            onImageClickListener = (OnImageClickListener) context;
        else {
            Fragment parentFragment = getParentFragment();
            if (parentFragment != null)
                onAttachFragment(getParentFragment());
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        if (fragment instanceof OnImageClickListener)
            onImageClickListener = (OnImageClickListener) fragment;
    }

    private void initializeUiComponent(View view) {
        // Settings made before the view exists are applied in onViewCreated
        if (view == null)
            return;

        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewPager);

        // The wrapper reads onImageClickListener when a click happens, not when the adapter is
        // built, so a listener bound later still receives clicks.
        OnImageClickListener adapterOnImageClickListener = new OnImageClickListener() {
            @Override
            public void onImageClick(int position) {
                if (onImageClickListener != null)
                    onImageClickListener.onImageClick(position);
            }
        };

        ViewPagerImageSlideAdapter adapter;
        if (imageUrls != null && imageUrls.size() > 0)
            adapter = new ViewPagerImageSlideAdapter(getContext(), imageUrls, isZoomable, placeHolder, errorHolder, adapterOnImageClickListener);
        else
            adapter = new ViewPagerImageSlideAdapter(getContext(), isZoomable, imageIds, placeHolder, errorHolder, adapterOnImageClickListener);

        // Each rebuild installs a new adapter, so the pages reload with the current settings.
        viewPager.setAdapter(adapter);

        ViewPagerIndicator viewPagerIndicator = (ViewPagerIndicator) view.findViewById(R.id.indicator);
        viewPagerIndicator.setViewPager(viewPager);
        viewPagerIndicator.setColors(primaryColor, secondaryColor);

        if (!hasIndicator)
            viewPagerIndicator.setVisibility(View.GONE);

        viewPager.setBackgroundColor(backgroundColor);

        // A pending position is applied, and from then on it tracks the page the pager shows.
        if (currentPosition != UNDEFINED_POSITION) {
            // ViewPager clamps the request to the adapter's range, so reading it back stores the
            // page actually shown; asking for 10 with three images stores 2.
            viewPager.setCurrentItem(currentPosition);
            currentPosition = viewPager.getCurrentItem();
        }

        // The pager view is the same across rebuilds, so the previous listener is removed; this
        // keeps a single listener updating currentPosition rather than one per setter call.
        if (pageChangeListener != null)
            viewPager.removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    //region Public method

    public void setImageUrls(ArrayList<String> imageUrls) {
        // This setter, like the ones below it, takes effect at once if the view exists, and
        // otherwise at onViewCreated.
        this.imageUrls = imageUrls;
        initializeUiComponent(getView());
    }

    public void setColors(int primaryColor, int secondaryColor) {
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        initializeUiComponent(getView());
    }

    public void setHolders(int placeHolder, int errorHolder) {
        this.placeHolder = placeHolder;
        this.errorHolder = errorHolder;
        initializeUiComponent(getView());
    }

    public void setHasIndicator(boolean hasIndicator) {
        this.hasIndicator = hasIndicator;
        initializeUiComponent(getView());
    }

    public void setZoomable(boolean zoomable) {
        isZoomable = zoomable;
        initializeUiComponent(getView());
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        initializeUiComponent(getView());
    }

    public void setCurrentPosition(int currentPosition) {
        // Before the view exists the position is only stored; after that it is applied right away
        // and replaced by the clamped page.
        this.currentPosition = currentPosition;
        initializeUiComponent(getView());
    }

    /**
     * Returns UNDEFINED_POSITION until a position is set or a page is selected.
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setImageIds(ArrayList<Integer> imageIds) {
        this.imageIds = imageIds;
        initializeUiComponent(getView());
    }
    //endregion
}
