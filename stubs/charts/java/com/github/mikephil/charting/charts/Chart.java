/*
 * Stand-in for MPAndroidChart 2.1.x's com.github.mikephil.charting.charts.Chart: the base of the
 * chart views. It keeps the data, description and legend, runs the grow-in animation and draws
 * the legend, the description, or a note when there is no data.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float density;
    protected T data;
    protected boolean highlightEnabled = true;
    /** How far the values have grown in, from 0 to 1. */
    protected float phaseY = 1f;
    private final Legend legend = new Legend();
    private String description = "Description";

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = getResources().getDisplayMetrics().density;
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    /** Whether a tap highlights an entry. */
    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    /** Lets the values grow in from zero over durationMillis. */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getXVals().isEmpty()) {
            paint.setTypeface(null);
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(12 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        drawChart(canvas);
        if (legend.isEnabled()) {
            drawLegend(canvas);
        }
        if (description != null && description.length() > 0) {
            paint.setTypeface(null);
            paint.setColor(Color.BLACK);
            paint.setTextSize(9 * density);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - 10 * density, getHeight() - 10 * density, paint);
        }
    }

    /** Draws the data and what goes with it (axes, centre text). */
    protected abstract void drawChart(Canvas canvas);

    /** The legend's labels and their colours: by default each data set's label and first colour. */
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        for (DataSet<? extends Entry> set : data.getDataSets()) {
            if (set.getLabel() != null && set.getLabel().length() > 0) {
                labels.add(set.getLabel());
                colors.add(set.getColor(0));
            }
        }
    }

    /** The room the legend takes at the bottom of the view, in pixels. */
    protected float legendHeight() {
        return legend.isEnabled() ? legend.getTextSize() * density * 2.5f : 0;
    }

    private void drawLegend(Canvas canvas) {
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        collectLegend(labels, colors);
        paint.setTypeface(legend.getTypeface());
        paint.setTextSize(legend.getTextSize() * density);
        paint.setTextAlign(Paint.Align.LEFT);
        float box = legend.getTextSize() * density * 0.8f, gap = 5 * density, space = 8 * density;
        float total = 0;
        for (String label : labels) {
            total += box + gap + paint.measureText(label) + space;
        }
        float start = legend.getPosition() == Legend.LegendPosition.BELOW_CHART_CENTER ? (getWidth() - total + space) / 2 : 10 * density;
        boolean rtl = legend.getDirection() == Legend.LegendDirection.RIGHT_TO_LEFT;
        float x = rtl ? start + total - space : start;
        float baseline = getHeight() - legendHeight() / 2 + paint.getTextSize() / 3;
        for (int i = 0; i < labels.size(); i++) {
            float width = box + gap + paint.measureText(labels.get(i));
            float left = rtl ? x - width : x;
            float boxLeft = rtl ? x - box : left;
            paint.setColor(colors.get(i));
            canvas.drawRect(boxLeft, baseline - box, boxLeft + box, baseline, paint);
            paint.setColor(Color.BLACK);
            canvas.drawText(labels.get(i), rtl ? left : left + box + gap, baseline, paint);
            x = rtl ? left - space : left + width + space;
        }
    }

    /** Draws value's text centred at (x, y) if the data set draws its values. */
    protected void drawValue(Canvas canvas, DataSet<? extends Entry> set, float value, float x, float y) {
        if (!set.isDrawValuesEnabled()) {
            return;
        }
        paint.setTypeface(set.getValueTypeface());
        paint.setTextSize(set.getValueTextSize() * density);
        paint.setColor(set.getValueTextColor());
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(format(set.getValueFormatter(), value), x, y, paint);
    }

    /** value through formatter, or as a plain grouped number without one. */
    protected static String format(ValueFormatter formatter, float value) {
        return formatter != null ? formatter.getFormattedValue(value) : new DecimalFormat("#,##0.#").format(value);
    }
}
