/*
 * Pager adapter that shows one image per page, loaded with Picasso either from URL strings or from
 * resource ids, depending on which constructor filled its list. getCount and instantiateItem use
 * the same precedence: a non-empty URL list wins, then a non-empty id list, and otherwise the
 * pager has zero pages. The object each page returns to the pager is the ImageView itself, which
 * is why isViewFromObject compares by equality and destroyItem removes the object as a view. Taps
 * are passed, with the page index, to the optional OnImageClickListener.
 */
package ir.welmerix.uicomponent.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import ir.welmerix.uicomponent.View.TouchImageView;

import java.util.ArrayList;

public class ViewPagerImageSlideAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<String> imageUrls;
    private ArrayList<Integer> imageIds;
    private int placeHolder;
    private int errorHolder;
    private OnImageClickListener onImageClickListener;
    private boolean isZoomable;

    /**
     * URL constructor; imageIds stays null here. The two constructors differ only in argument
     * order, so where the boolean sits decides which list gets filled.
     */
    public ViewPagerImageSlideAdapter(Context context, ArrayList<String> imageUrls, boolean isZoomable, int placeHolder, int errorHolder, OnImageClickListener onImageClickListener) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.placeHolder = placeHolder;
        this.errorHolder = errorHolder;
        this.onImageClickListener = onImageClickListener;
        this.isZoomable = isZoomable;
    }

    public ViewPagerImageSlideAdapter(Context context, boolean isZoomable, ArrayList<Integer> imageIds, int placeHolder, int errorHolder, OnImageClickListener onImageClickListener) {
        this.context = context;
        this.imageIds = imageIds;
        this.placeHolder = placeHolder;
        this.errorHolder = errorHolder;
        this.onImageClickListener = onImageClickListener;
        this.isZoomable = isZoomable;
    }

    @Override
    public int getCount() {
        if (imageUrls != null && imageUrls.size() > 0) {
            return imageUrls.size();
        } else if (imageIds != null && imageIds.size() > 0) {
            return imageIds.size();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Builds either a zoomable TouchImageView or a center-cropped ImageView. It then starts the
     * Picasso load with the placeholder and error drawables and adds the view at index 0 of the
     * container.
     */
    @Override
    public Object instantiateItem(ViewGroup view, final int position) {
        LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        ImageView imageView;
        if (isZoomable) {
            imageView = new TouchImageView(context);
        } else {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        imageView.setLayoutParams(imageParam);

        if (imageUrls != null && imageUrls.size() > 0) {
            Picasso.with(context).load(imageUrls.get(position)).placeholder(placeHolder).error(errorHolder).into(imageView);
        } else if (imageIds != null && imageIds.size() > 0) {
            Picasso.with(context).load(imageIds.get(position)).placeholder(placeHolder).error(errorHolder).into(imageView);
        }

        // position is captured per page, so the listener reports the index this view was created
        // for. With a null listener, taps do nothing.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onImageClickListener != null) {
                    onImageClickListener.onImageClick(position);
                }
            }
        });

        view.addView(imageView, 0);

        return imageView;
    }


}
