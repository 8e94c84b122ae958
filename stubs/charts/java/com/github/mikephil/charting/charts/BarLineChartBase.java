/*
 * Stand-in for MPAndroidChart 2.1.x's com.github.mikephil.charting.charts.BarLineChartBase: the base
 * of the line and bar charts. It lays out the content area (fixed view-port offsets or automatic
 * ones), draws the grid background, the y axes with their grid lines and the x labels, and shows
 * the marker view at the entry a tap highlights. The stand-in neither drags nor zooms.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {
    protected final RectF content = new RectF();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean drawGridBackground = true;
    private float[] viewPortOffsets;
    private MarkerView markerView;
    private Highlight highlight;
    private float yMin, yMax;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /** The stand-in has no dragging, so there is nothing to turn on or off. */
    public void setDragEnabled(boolean enabled) {
    }

    /** The stand-in has no zooming, so there is nothing to turn on or off. */
    public void setScaleEnabled(boolean enabled) {
    }

    /** Fixes the content area's distances from the view's edges, in pixels. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        viewPortOffsets = new float[]{left, top, right, bottom};
        invalidate();
    }

    public void setMarkerView(MarkerView markerView) {
        this.markerView = markerView;
    }

    @Override
    public void setData(T data) {
        highlight = null;
        super.setData(data);
    }

    /** The x position of x index index. */
    protected abstract float xPos(int index);

    /** Draws the data sets inside the content area. */
    protected abstract void drawData(Canvas canvas);

    /** The y position of value, grown in by the animation phase. */
    protected float yPos(float value) {
        return content.bottom - (value * phaseY - yMin) / (yMax - yMin) * content.height();
    }

    @Override
    protected void drawChart(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        float labelSize = xAxis.getTextSize() * density;
        if (viewPortOffsets != null) {
            content.set(viewPortOffsets[0], viewPortOffsets[1], getWidth() - viewPortOffsets[2], getHeight() - viewPortOffsets[3]);
        } else {
            float top = 15 * density + (xAxis.isEnabled() && xAxis.getPosition() == XAxis.XAxisPosition.TOP ? labelSize * 2 : 0);
            float bottom = 15 * density + legendHeight() + (xAxis.isEnabled() && xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? labelSize * 2 : 0);
            content.set(axisLeft.isEnabled() ? 45 * density : 15 * density, top,
                    getWidth() - (axisRight.isEnabled() ? 45 * density : 15 * density), getHeight() - bottom);
        }

        // The value range starts at zero and ends on whole steps of a round size, with 5 steps.
        yMin = Math.min(0, data.getYMin());
        yMax = Math.max(0, data.getYMax());
        double step = (yMax - yMin) / 5;
        if (step <= 0) {
            step = 0.2;
        }
        double magnitude = Math.pow(10, Math.floor(Math.log10(step)));
        double fraction = step / magnitude;
        step = (fraction <= 1 ? 1 : fraction <= 2 ? 2 : fraction <= 5 ? 5 : 10) * magnitude;
        yMin = (float) (Math.floor(yMin / step) * step);
        yMax = (float) (Math.ceil(yMax / step) * step);
        if (yMax == yMin) {
            yMax = (float) (yMin + step);
        }

        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        for (double value = yMin; value <= yMax + step / 2; value += step) {
            float y = content.bottom - (float) ((value - yMin) / (yMax - yMin)) * content.height();
            paint.setColor(Color.rgb(220, 220, 220));
            paint.setStrokeWidth(density);
            canvas.drawLine(content.left, y, content.right, y, paint);
            drawYLabel(canvas, axisLeft, (float) value, content.left - 5 * density, y, Paint.Align.RIGHT);
            drawYLabel(canvas, axisRight, (float) value, content.right + 5 * density, y, Paint.Align.LEFT);
        }
        if (xAxis.isEnabled()) {
            drawXAxis(canvas, labelSize);
        }
        drawData(canvas);
        drawMarker(canvas);
    }

    private void drawYLabel(Canvas canvas, YAxis axis, float value, float x, float y, Paint.Align align) {
        if (axis.isEnabled()) {
            paint.setTypeface(axis.getTypeface());
            paint.setTextSize(axis.getTextSize() * density);
            paint.setColor(Color.BLACK);
            paint.setTextAlign(align);
            canvas.drawText(format(axis.getValueFormatter(), value), x, y + paint.getTextSize() / 3, paint);
        }
    }

    private void drawXAxis(Canvas canvas, float labelSize) {
        boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float lineY = bottom ? content.bottom : content.top;
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(density);
        if (xAxis.isDrawAxisLineEnabled()) {
            canvas.drawLine(content.left, lineY, content.right, lineY, paint);
        }
        List<String> labels = data.getXVals();
        paint.setTypeface(xAxis.getTypeface());
        paint.setTextSize(labelSize);
        paint.setTextAlign(Paint.Align.CENTER);
        int skip = xAxis.getLabelsToSkip();
        if (skip < 0) {
            float widest = 0;
            for (String label : labels) {
                widest = Math.max(widest, paint.measureText(label));
            }
            skip = Math.max(0, (int) Math.ceil(widest * 1.2f / (content.width() / labels.size())) - 1);
        }
        for (int i = 0; i < labels.size(); i += skip + 1) {
            float x = xPos(i);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.rgb(220, 220, 220));
                canvas.drawLine(x, content.top, x, content.bottom, paint);
            }
            paint.setColor(Color.BLACK);
            canvas.drawText(labels.get(i), x, bottom ? lineY + labelSize * 1.3f : lineY - labelSize * 0.5f, paint);
        }
    }

    private void drawMarker(Canvas canvas) {
        if (highlight == null || markerView == null) {
            return;
        }
        Entry entry = data.getDataSets().get(highlight.getDataSetIndex()).getEntryForXIndex(highlight.getXIndex());
        if (entry != null) {
            markerView.refreshContent(entry, highlight);
            markerView.draw(canvas, xPos(entry.getXIndex()), yPos(entry.getVal()));
        }
    }

    /** A tap highlights the entry nearest to it among the data sets that allow highlighting. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null || !highlightEnabled || data.getXVals().isEmpty()) {
            return false;
        }
        // Only a lifting finger acts here: it picks the nearest x index, then the data set whose
        // value lies nearest vertically. Every other touch is still consumed. The real
        // MPAndroidChart chart also turns drag and pinch gestures into panning and zooming, and
        // this stub ignores them.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int xIndex = 0;
            for (int i = 1; i < data.getXVals().size(); i++) {
                if (Math.abs(xPos(i) - event.getX()) < Math.abs(xPos(xIndex) - event.getX())) {
                    xIndex = i;
                }
            }
            Highlight nearest = null;
            float distance = Float.MAX_VALUE;
            for (int i = 0; i < data.getDataSets().size(); i++) {
                DataSet<? extends Entry> set = data.getDataSets().get(i);
                Entry entry = set.getEntryForXIndex(xIndex);
                if (set.isHighlightEnabled() && entry != null && Math.abs(yPos(entry.getVal()) - event.getY()) < distance) {
                    distance = Math.abs(yPos(entry.getVal()) - event.getY());
                    nearest = new Highlight(xIndex, i);
                }
            }
            highlight = nearest;
            invalidate();
        }
        return true;
    }
}
