/*
 * Stand-in for MPAndroidChart 2.1.x's com.github.mikephil.charting.charts.LineChart: each data set
 * is a line through its entries, x indexes spread evenly across the content area, with a circle
 * (and hole) on every point.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected float xPos(int index) {
        int count = data.getXVals().size();
        return count < 2 ? content.centerX() : content.left + index * content.width() / (count - 1);
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (LineDataSet set : data.getDataSets()) {
            Path path = new Path();
            for (Entry entry : set.getYVals()) {
                if (path.isEmpty()) {
                    path.moveTo(xPos(entry.getXIndex()), yPos(entry.getVal()));
                } else {
                    // Points are always joined by straight segments, whereas the library's line
                    // set can also be drawn as a cubic curve or filled below.
                    path.lineTo(xPos(entry.getXIndex()), yPos(entry.getVal()));
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.getLineWidth() * density);
            paint.setColor(set.getColor(0));
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            float radius = set.getCircleSize() * density / 2;
            for (Entry entry : set.getYVals()) {
                float x = xPos(entry.getXIndex()), y = yPos(entry.getVal());
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, radius, paint);
                paint.setColor(set.getCircleColorHole());
                canvas.drawCircle(x, y, radius / 2, paint);
                drawValue(canvas, set, entry.getVal(), x, y - radius - 4 * density);
            }
        }
    }
}
