/*
 * Draws a horizontal row of small dots centred in the view, plus a larger dot in the primary
 * colour over the dot at the current index. The count and index setters store their value and post
 * a redraw. dispatchDraw recomputes every position from the view's current size, so nothing is
 * cached between frames.
 */
package ir.welmerix.uicomponent.View;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

public class CircleIndicator extends ImageView {

    /**
     * Number of dots in the row. With zero the loop draws nothing, but the selected dot is still
     * drawn at offsetX.
     */
    private int itemCount ;
    private int primaryColor = Color.parseColor("#aaff0000");
    private int secondaryColor = Color.parseColor("#aaeeeeee");
    private int currentItemIndex;
    /**
     * Percentage of one step by which the selected dot is shifted toward the next item; 0 keeps it
     * exactly on its dot.
     */
    private int movePercent = 0;

    public CircleIndicator(Context context) {
        super(context);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Builds a new fill paint on every call; the flag picks the primary or the secondary colour.
     */
    private Paint getPaint(boolean isSelected) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(3);
        paint.setAntiAlias(true);
        if (isSelected) {
            paint.setColor(primaryColor);
        } else {
            paint.setColor(secondaryColor);
        }

        return paint;
    }

    /**
     * Converts density-independent pixels to pixels, truncating to a whole pixel before widening
     * back to float.
     */
    private float dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        canvas.save();

        float width = getWidth();

        float margin = dpToPx(8);
        float radius = dpToPx(4);
        float selectedRadius = dpToPx(5);

        // Each dot takes one step of radius plus margin, and the row is centred. The extra half
        // step moves from a slot's left edge to its centre. Example at density 1, width 200 and 5
        // items: step 12, so (200 - 60) / 2 + 6 = 76, and dots fall at 76 through 124, centred on
        // 100.
        float offsetX = (width - (itemCount * (radius + margin))) / 2 + (radius + margin) / 2;
        float yPosition = getHeight() / 2;

        for (int i = 0; i < itemCount; i++) {
            float xPosition = offsetX + i * (radius + margin);
            canvas.drawCircle(xPosition, yPosition, radius, getPaint(false));
        }

        // Fraction of one step for the current movePercent; for example, 50 percent of a 12 px
        // step adds 6 px.
        float oneItemWidth = (radius + margin) / 100 * movePercent;
        float xPosition = (offsetX) + (currentItemIndex * (radius + margin) + oneItemWidth);
        float moveRadius = (selectedRadius / 50 * Math.abs(50 - movePercent));

        // Drawn after the row so it covers the unselected dot beneath it.
        canvas.drawCircle(xPosition, yPosition, selectedRadius, getPaint(true));

        canvas.restore();
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
        postInvalidate();
    }

    public void setCurrentItemIndex(int currentItemIndex) {
        this.currentItemIndex = currentItemIndex;
        postInvalidate();
    }

    /**
     * Colours are read only while drawing, so they appear on the next redraw; this setter requests
     * none itself.
     */
    public void setColors(int primaryColor, int secondaryColor) {
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
    }
}
