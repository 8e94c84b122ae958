/*
 * Stand-in for MPAndroidChart 2.1.x's com.github.mikephil.charting.charts.PieChart: a ring of slices
 * (one per entry, in proportion to its value, clockwise from the top) around a hole holding the
 * centre text; the legend names the slices by their x values.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.List;

public class PieChart extends Chart<PieData> {
    private String centerText;
    private int centerTextColor = Color.BLACK;
    private float centerTextSize = 12f;
    private Typeface centerTextTypeface;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The stand-in's pie does not turn by touch, so there is nothing to turn on or off. */
    public void setRotationEnabled(boolean enabled) {
    }

    public void setCenterText(String text) {
        centerText = text;
        invalidate();
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    /** The centre text's size in dp. */
    public void setCenterTextSize(float size) {
        centerTextSize = size;
    }

    public void setCenterTextTypeface(Typeface typeface) {
        centerTextTypeface = typeface;
    }

    @Override
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        PieDataSet set = data.getDataSet();
        for (int i = 0; i < set.getYVals().size() && i < data.getXVals().size(); i++) {
            labels.add(data.getXVals().get(i));
            colors.add(set.getColor(i));
        }
    }

    @Override
    protected void drawChart(Canvas canvas) {
        float margin = 10 * density;
        float height = getHeight() - legendHeight();
        float radius = Math.max(0, Math.min(getWidth(), height) / 2 - margin);
        float cx = getWidth() / 2f, cy = height / 2;
        RectF circle = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);

        PieDataSet set = data.getDataSet();
        float total = 0;
        for (Entry entry : set.getYVals()) {
            total += Math.abs(entry.getVal());
        }
        paint.setStyle(Paint.Style.FILL);
        float angle = 270;
        for (int i = 0; i < set.getYVals().size() && total > 0; i++) {
            float value = set.getYVals().get(i).getVal();
            float sweep = Math.abs(value) / total * 360 * phaseY;
            paint.setColor(set.getColor(i));
            canvas.drawArc(circle, angle, sweep, true, paint);
            double middle = Math.toRadians(angle + sweep / 2);
            // Only the value is written on a slice, whereas the library by default also writes the
            // slice's x value under it.
            drawValue(canvas, set, value, cx + (float) Math.cos(middle) * radius * 0.75f, cy + (float) Math.sin(middle) * radius * 0.75f);
            angle += sweep;
        }
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, radius / 2, paint);

        if (centerText != null) {
            paint.setTypeface(centerTextTypeface);
            paint.setTextSize(centerTextSize * density);
            paint.setColor(centerTextColor);
            paint.setTextAlign(Paint.Align.CENTER);
            // The centre text is drawn as a single line, whereas the library splits it at line
            // breaks and stacks the lines in the hole.
            canvas.drawText(centerText, cx, cy + paint.getTextSize() / 3, paint);
        }
    }
}
