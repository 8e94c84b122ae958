/*
 * Extends ViewFlipper to page through child views by horizontal swipes and to draw a row of
 * indicator dots over them. onTouchEvent records the x position on press and compares it on
 * release: a short move counts as a tap and is reported with the displayed index, while a longer
 * one moves to the previous or next child without wrapping. dispatchDraw draws one dot per child
 * after the children, coloring the displayed one differently.
 */
package ir.welmerix.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

public class ImageSlider extends ViewFlipper {

    /**
     * This value use to calculate accepted swing.
     */
    private static final int TOUCH_SENSITIVITY = 5;

    private Context context;

    /**
     * Set on ACTION_DOWN and read on ACTION_UP.
     */
    private float lastX;

    /**
     * ARGB colors for the current dot and the other dots.
     */
    private int mainIndicatorColor = Color.parseColor("#aad32f2f");

    private int secondIndicatorColor = Color.parseColor("#aaffffff");

    private OnImageSliderClickListener onImageSliderClickListener;

    public ImageSlider(Context context) {
        super(context);
        if (!isInEditMode()) {
            initialize(context);
        }
    }

    public ImageSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            initialize(context);
        }
    }

    private void initialize(Context context) {
        this.context = context;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Dots are drawn after the children so they appear on top of the images.
        super.dispatchDraw(canvas);

        canvas.save();

        float canvasWidth = getWidth();
        float indicatorWidth = dpToPx(15);
        float indicatorRadius = dpToPx(7);

        int imageCount = getChildCount();

        // Dots are spaced width plus radius apart and centered; at density 3 that is 66 px, so 3
        // images on a 1080 px view give centers 474, 540 and 606.
        float firstIndicatorX = (canvasWidth - (imageCount * (indicatorWidth + indicatorRadius))) / 2 + (indicatorWidth + indicatorRadius) / 2;
        // At density 3 the dots sit 60 px above the bottom edge.
        float firstIndicatorY = getHeight() - dpToPx(20);


        for (int i = 0; i < imageCount; i++) {
            float indicatorX = firstIndicatorX + (i * (indicatorWidth + indicatorRadius));
            // A new Paint is created for each dot on each draw.
            canvas.drawCircle(indicatorX, firstIndicatorY, indicatorRadius, getPaint(i == getDisplayedChild()));
        }

        canvas.restore();
    }

    /**
     * Get {@link Paint} object by style.
     *
     * @param isDisplay Is display image.
     * @return {@link Paint} object.
     */
    private Paint getPaint(boolean isDisplay) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(3);
        paint.setAntiAlias(true);

        if (isDisplay) {
            paint.setColor(mainIndicatorColor);
        } else {
            paint.setColor(secondIndicatorColor);
        }
        return paint;
    }

    /**
     * Convert dp to pixel.
     *
     * @param dp Density pixel value.
     * @return Pixel value.
     */
    private float dpToPx(int dp) {
        // The result is cut to a whole pixel before being returned as a float.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
        return px;
    }

    /**
     * Set on image slider click listener.
     *
     * @param onImageSliderClickListener {@link OnImageSliderClickListener}.
     */
    public void setOnImageSliderClickListener(OnImageSliderClickListener onImageSliderClickListener) {
        this.onImageSliderClickListener = onImageSliderClickListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isEventHandled = false;

        // Only press and release are handled; move events return false.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                // Returning true for the press is what makes this view receive the matching
                // release.
                isEventHandled = true;
                break;

            case MotionEvent.ACTION_UP:
                float currentX = event.getX();
                // A move of at most 5 px either way is a tap; pressing at 100 and releasing at 103
                // reports a click, while releasing at 300 is a swipe.
                if ((lastX - currentX <= TOUCH_SENSITIVITY && lastX - currentX >= 0)
                        || (currentX - lastX <= TOUCH_SENSITIVITY && currentX - lastX >= 0)) {
                    if (onImageSliderClickListener != null) {
                        onImageSliderClickListener.onClick(getDisplayedChild());
                    }
                } else if (lastX < currentX) {
                    if (getDisplayedChild() != 0) {
                        showPrevious();
                    }
                } else if (lastX > currentX) {
                    if (getDisplayedChild() != getChildCount() - 1) {
                        showNext();
                    }
                }

                break;
        }

        return isEventHandled;
    }

    /**
     * This interface use for handle image click.
     */
    public interface OnImageSliderClickListener {
        void onClick(int index);
    }

}
