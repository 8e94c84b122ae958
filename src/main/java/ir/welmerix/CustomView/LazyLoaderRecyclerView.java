package ir.welmerix.CustomView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that asks for the next page when the user scrolls near the end of the list, the
 * RecyclerView counterpart of LazyLoadingGridView. It needs a LinearLayoutManager (a grid one is
 * one too). After a load the owner calls finishLoading, and resetValues when the list is replaced.
 */
public class LazyLoaderRecyclerView extends RecyclerView {

    /**
     * A load starts when the last visible item is this close to the end.
     */
    private static final int ITEM_LOAD_OFFSET = 4;

    private OnLoadListener onLoadListener;

    /**
     * Item count at the last load; no new load starts until the list has grown past it.
     */
    private int lastLoadItemCount = 0;

    private boolean isLoading = false;

    public LazyLoaderRecyclerView(Context context) {
        super(context);
        initialize();
    }

    public LazyLoaderRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public LazyLoaderRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void finishLoading() {
        isLoading = false;
    }

    /**
     * Forget the loads so far, for a list that starts again from its first page.
     */
    public void resetValues() {
        isLoading = false;
        lastLoadItemCount = 0;
    }

    private void initialize() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A layout pass reports (0, 0); only a scroll by the user asks for more.
                if ((dx == 0 && dy == 0) || !(getLayoutManager() instanceof LinearLayoutManager) || getAdapter() == null) {
                    return;
                }
                int lastVisibleItem = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
                int itemCount = getAdapter().getItemCount();
                if (!isLoading && itemCount > lastLoadItemCount && lastVisibleItem >= itemCount - 1 - ITEM_LOAD_OFFSET) {
                    isLoading = true;
                    lastLoadItemCount = itemCount;
                    if (onLoadListener != null) {
                        onLoadListener.onLoad();
                    }
                }
            }
        });
    }

    /**
     * Called when the next page should be loaded.
     */
    public interface OnLoadListener {
        void onLoad();
    }
}
