/*
 * Stand-in for MPAndroidChart 2.1.x's com.github.mikephil.charting.charts.BarChart: one slot per x
 * index; each data set's bar takes its share of the slot (85% of it in all), coloured by entry.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends BarLineChartBase<BarData> {
    private boolean drawBarShadow;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Whether a grey bar fills each bar's whole height behind it. */
    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    @Override
    protected float xPos(int index) {
        return content.left + (index + 0.5f) * content.width() / data.getXVals().size();
    }

    @Override
    protected void drawData(Canvas canvas) {
        int sets = data.getDataSets().size();
        float barWidth = content.width() / data.getXVals().size() * 0.85f / sets;
        paint.setStyle(Paint.Style.FILL);
        for (int s = 0; s < sets; s++) {
            BarDataSet set = data.getDataSets().get(s);
            for (int i = 0; i < set.getYVals().size(); i++) {
                BarEntry entry = set.getYVals().get(i);
                float left = xPos(entry.getXIndex()) - barWidth * sets / 2 + barWidth * s;
                if (drawBarShadow) {
                    paint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, content.top, left + barWidth, content.bottom, paint);
                }
                float top = yPos(entry.getVal()), base = yPos(0);
                paint.setColor(set.getColor(i));
                canvas.drawRect(left, Math.min(top, base), left + barWidth, Math.max(top, base), paint);
                // The label always sits 4 dp above the bar's upper edge, so for a negative value
                // it lands just above the zero line, unlike MPAndroidChart, which puts negative
                // values' labels below the bar.
                drawValue(canvas, set, entry.getVal(), left + barWidth / 2, Math.min(top, base) - 4 * density);
            }
        }
    }
}
