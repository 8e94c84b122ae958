/*
 * Draws a centred row of dots plus a larger highlighted dot that slides between dot positions as a
 * ViewPager scrolls. setViewPager records the page count and current page and registers a scroll
 * listener that updates currentItemIndex and movePercent, then schedules a redraw. dispatchDraw
 * reads those fields to place the dots, so the drawing always follows the latest scroll callback.
 */
package ir.welmerix.uicomponent.View;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

public class ViewPagerIndicator extends ImageView {
    public ViewPagerIndicator(Context context) {
        super(context);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * movePercent is the scroll progress between currentItemIndex and the next page, from 0 up to
     * 99.
     */
    private int itemCount;
    private int currentItemIndex;
    private int movePercent;
    private int primaryColor = Color.parseColor("#aaff0000");
    private int secondaryColor = Color.parseColor("#aaeeeeee");

    private Paint getPaint(boolean isSelected) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(3);
        paint.setAntiAlias(true);

        if (isSelected)
            paint.setColor(primaryColor);
        else
            paint.setColor(secondaryColor);

        return paint;
    }

    private float dpToPx(int dp) {
        // The result is truncated to a whole pixel, e.g. 4 dp at density 1.5 gives 6.0 and 5 dp
        // gives 7.0.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        canvas.save();

        float width = this.getWidth();

        float margin = dpToPx(8);
        float radius = dpToPx(4);
        float selectedRadius = dpToPx(5);

        // Centres itemCount steps of radius + margin and then moves half a step right; at density
        // 1 with width 300 and 5 items, (300 - 5*12)/2 + 6 = 126, so the dots sit at 126, 138,
        // 150, 162 and 174.
        float leftOfFirstItem = ((width - (itemCount * (radius + margin))) / 2) + (margin + radius) / 2;
        float yPosition = this.getHeight() / 2;

        for (int i = 0; i < itemCount; i++) {
            float xPosition = leftOfFirstItem + (i * (radius + margin));

            canvas.drawCircle(xPosition, yPosition, radius, getPaint(false));
        }

        // Turns the percentage into a pixel offset along one step; with a 12 px step and
        // movePercent 50 the highlight moves 6 px, halfway to the next dot.
        float moveValue = ((radius + margin) / 100) * movePercent;

        float leftOfSelectedItem = leftOfFirstItem + ((currentItemIndex * (radius + margin)) + moveValue);

        float selectedItemRadius = (selectedRadius / 50) * Math.abs(50 - movePercent);

        canvas.drawCircle(leftOfSelectedItem, yPosition, selectedRadius, getPaint(true));

        canvas.restore();
    }

    public void setViewPager(final ViewPager viewPager) {
        // The ViewPager must already have an adapter; its count is read once here, so later
        // changes to the number of pages are not reflected.
        this.itemCount = viewPager.getAdapter().getCount();
        this.currentItemIndex = viewPager.getCurrentItem();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // positionOffset runs from 0 to just under 1, so 0.25 becomes 25; position is the
                // page on the left of the scroll.
                movePercent = (int) (positionOffset * 100);

                currentItemIndex = position;

                postInvalidate();
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        this.postInvalidate();
    }

    /**
     * No redraw is requested here, so new colours appear on the next draw, such as the next scroll
     * callback.
     */
    public void setColors(int primaryColor, int secondaryColor) {
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
    }
}
