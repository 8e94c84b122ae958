/*
 * Extends GridView with a scroll listener that asks an OnLoadListener for more items when the user
 * nears the end of the list, and that shows or hides a toolbar through OnToolbar depending on
 * scroll direction. A load request sets isLoading, and no further request is made until
 * finishLoading or reset clears it. lastSeenItem keeps requests from repeating for a position
 * already reached, and reset returns it to zero for a new list.
 */
package ir.welmerix.CustomView;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

/**
 * This class use for load content automatically.
 */
public class LazyLoadingGridView extends GridView {

    private static final int ITEM_LOAD_LIMIT = 20;

    /**
     * Number of offset.
     */
    private static final int ITEM_LOAD_OFFSET = 4;

    private OnLoadListener onLoadListener;

    /**
     * Last seen item index.
     */
    private int lastSeenItem = 0;

    /**
     * Stays true from a load request until finishLoading or reset is called.
     */
    private boolean isLoading = false;
    /**
     * First visible position from the previous onScroll call, used to tell scroll direction.
     */
    int mLastFirstVisibleItem = 0;

    OnToolbar onToolbar;

    public interface OnToolbar {
        void show();

        void hide();
    }

    public LazyLoadingGridView(Context context) {
        super(context);
        initialize();
    }

    public LazyLoadingGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public LazyLoadingGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    @TargetApi(21)
    public LazyLoadingGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize();
    }

    /**
     * Set on load listener.
     *
     * @param onLoadListener {@link OnLoadListener}
     */
    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    /**
     * Reset view.
     */
    public void reset() {
        // Both values are cleared, so the next scroll near the end of a new list can trigger a
        // load.
        this.isLoading = false;
        this.lastSeenItem = 0;
    }

    public void setOnToolbarListener(OnToolbar onToolbar) {
        this.onToolbar = onToolbar;
    }


    public void finishLoading() {
        // Allows the next load request while keeping the last trigger position.
        isLoading = false;
    }

    /**
     * Initialize this view.
     */
    private void initialize() {
        this.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Check state.
                int lastSeenItem = firstVisibleItem + visibleItemCount;

                // Check limit.
                if (lastSeenItem >= totalItemCount - ITEM_LOAD_OFFSET
                        && !isLoading && lastSeenItem > LazyLoadingGridView.this.lastSeenItem) {
                    isLoading = true;

                    if (onLoadListener != null) {
                        onLoadListener.onLoad();
                    }

                    LazyLoadingGridView.this.lastSeenItem = lastSeenItem;
                }

                final int currentFirstVisibleItem = firstVisibleItem;
                // Scrolling down hides the toolbar, scrolling up shows it, and an unchanged first
                // position leaves it as it is.
                if (currentFirstVisibleItem > mLastFirstVisibleItem) {
                    if (onToolbar != null) onToolbar.hide();
                } else if (currentFirstVisibleItem < mLastFirstVisibleItem) {
                    if (onToolbar != null) onToolbar.show();

                }
                mLastFirstVisibleItem = currentFirstVisibleItem;
            }
        });
    }

    /**
     * This interface use for handle load event.
     */
    public interface OnLoadListener {
        void onLoad();
    }

}
