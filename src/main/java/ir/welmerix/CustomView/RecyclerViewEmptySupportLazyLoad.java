/*
 * Extends a lazy-loading list so that, while its adapter has no items, a sibling empty view is
 * shown instead of the list. The empty view shows either a progress indicator or a placeholder
 * image with a guide text. An adapter data observer runs checkIfEmpty on full changes and on range
 * inserts and removes, and so do the setters. When the grandparent is a SwipeRefreshLayout, that
 * layout is turned off while the list is empty.
 */
package ir.welmerix.CustomView;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rey.material.widget.ProgressView;

import ir.welmerix.R;

public class RecyclerViewEmptySupportLazyLoad extends LazyLoaderRecyclerView {
    /**
     * Holds either the view passed to setEmptyView or the one inflated from
     * recycler_view_empty_holder on the first check. Once it is set, it is not inflated again.
     */
    private View emptyView;
    private TextView txtGuide;
    private ImageView imgPlaceHolder;
    private ProgressView progressView;
    /**
     * Chooses between the progress indicator and the placeholder while the list is empty.
     */
    private boolean isOnLoading;
    /**
     * When false, the empty view is never shown and the list stays visible even with no items.
     */
    private boolean hasPlaceHolder = true;
    private boolean isSwipeRefreshEnable = true;

    public RecyclerViewEmptySupportLazyLoad(Context context) {
        super(context);
    }

    public RecyclerViewEmptySupportLazyLoad(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewEmptySupportLazyLoad(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The view must already have a parent ViewGroup, because the empty view is added there. The
     * grandparent is checked for a SwipeRefreshLayout and may be null.
     */
    private void checkIfEmpty() {
        ViewGroup parent = (ViewGroup) getParent();
        ViewGroup mainParent = (ViewGroup) parent.getParent();
        if (emptyView == null) {

            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The view is inflated without attaching it and then added, so it becomes the last
            // child of the list's own parent, beside the list.
            emptyView = layoutInflater.inflate(R.layout.recycler_view_empty_holder, parent, false);
            imgPlaceHolder = (ImageView) emptyView.findViewById(R.id.imgPlaceHolder);
            progressView = (ProgressView) emptyView.findViewById(R.id.progressView);
            txtGuide = (TextView) emptyView.findViewById(R.id.txtGuide);
            parent.addView(emptyView);
        }
        // With items, swipe is turned back on only if isSwipeRefreshEnable is set. When empty,
        // swipe is always turned off, whatever that flag says.
        if (getAdapter() != null && getAdapter().getItemCount() > 0) {
            emptyView.setVisibility(View.GONE);
            setVisibility(VISIBLE);
            if(isSwipeRefreshEnable && mainParent instanceof SwipeRefreshLayout)
            ((SwipeRefreshLayout) mainParent).setEnabled(true);

        } else {
            emptyView.setVisibility(View.VISIBLE);
            setVisibility(GONE);
            if (mainParent instanceof SwipeRefreshLayout)
                ((SwipeRefreshLayout) mainParent).setEnabled(false);
            // For example, with an adapter of 0 items and isOnLoading true, the list is GONE, the
            // empty view is VISIBLE, and only the progress view shows. After stopLoading, the
            // progress view hides and the image and guide appear.
            if (progressView == null || imgPlaceHolder == null || txtGuide == null) {
                // A view passed to setEmptyView is shown as is.
            } else if (isOnLoading) {
                progressView.setVisibility(View.VISIBLE);
                imgPlaceHolder.setVisibility(View.GONE);
                txtGuide.setVisibility(View.GONE);
            } else {
                progressView.setVisibility(View.GONE);
                imgPlaceHolder.setVisibility(View.VISIBLE);
                txtGuide.setVisibility(View.VISIBLE);
            }
        }
        // This overrides both branches: the empty view hides and the list shows, while the swipe
        // state set above is left as it is.
        if (!hasPlaceHolder) {
            emptyView.setVisibility(View.GONE);
            setVisibility(VISIBLE);
        }

    }

    /**
     * onChanged and range insert/remove notifications re-check emptiness.
     */
    RecyclerView.AdapterDataObserver adapterDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            checkIfEmpty();
        }

    };

    @Override
    public void setAdapter(Adapter adapter) {
        // The old adapter is unregistered before the swap, so this observer stops hearing from an
        // adapter that is no longer shown.
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(adapterDataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterDataObserver);
        }

        // This runs even for a null adapter, which counts as empty.
        checkIfEmpty();
    }

    /**
     * If the holder was never inflated, its child fields are null and this view is shown as given,
     * without loading toggles.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkIfEmpty();
    }

    /**
     * Has the same effect as startLoading or stopLoading, chosen by the flag.
     */
    public void setIsOnLoading(boolean isOnLoading) {
        this.isOnLoading = isOnLoading;
        checkIfEmpty();
    }


    public View getEmptyView() {
        return emptyView;
    }


    public boolean isOnLoading() {
        return isOnLoading;
    }

    public void startLoading() {
        this.isOnLoading = true;
        checkIfEmpty();
    }

    public void stopLoading() {
        this.isOnLoading = false;
        checkIfEmpty();
    }

    public boolean isHasPlaceHolder() {
        return hasPlaceHolder;
    }

    public void setHasPlaceHolder(boolean hasPlaceHolder) {
        this.hasPlaceHolder = hasPlaceHolder;
        checkIfEmpty();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    /**
     * The parcel layout is the superclass state followed by one byte, 1 for true and 0 for false.
     * The parcel constructor reads the fields back in the same order.
     */
    private static class ValidatorEditTextSavedState extends BaseSavedState {
        private boolean hasPlaceHolder;

        public ValidatorEditTextSavedState(Parcelable superState) {
            super(superState);
        }

        private ValidatorEditTextSavedState(Parcel parcel) {
            super(parcel);
            this.hasPlaceHolder = parcel.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeByte((byte) (hasPlaceHolder ? 1 : 0));
        }


        public static final Creator<ValidatorEditTextSavedState> CREATOR
                = new Creator<ValidatorEditTextSavedState>() {

            @Override
            public ValidatorEditTextSavedState createFromParcel(Parcel parcel) {
                return new ValidatorEditTextSavedState(parcel);
            }

            @Override
            public ValidatorEditTextSavedState[] newArray(int size) {
                return new ValidatorEditTextSavedState[size];
            }
        };
    }

    public boolean isSwipeRefreshEnable() {
        return isSwipeRefreshEnable;
    }

    /**
     * The value is only stored and applies at the next checkIfEmpty, for example on the next
     * adapter change.
     */
    public void setSwipeRefreshEnable(boolean swipeRefreshEnable) {
        this.isSwipeRefreshEnable = swipeRefreshEnable;
    }
}
