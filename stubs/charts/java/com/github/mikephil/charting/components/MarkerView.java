/*
 * Stand-in for MPAndroidChart 2.1.x's com.github.mikephil.charting.components.MarkerView: a view
 * from a layout that a chart draws at the entry the user tapped, after refreshContent.
 */
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /** Fills the marker's views for the tapped entry. */
    public abstract void refreshContent(Entry e, Highlight highlight);

    /** Where the marker is drawn relative to the entry's point, in pixels. */
    public abstract int getXOffset();

    public abstract int getYOffset();

    /**
     * Lays the marker out and draws it with the entry's point at (posX, posY), moved down where it
     * would leave the top of the chart.
     */
    public void draw(Canvas canvas, float posX, float posY) {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        posX += getXOffset();
        posY = Math.max(0, posY + getYOffset());
        canvas.translate(posX, posY);
        draw(canvas);
        canvas.translate(-posX, -posY);
    }
}
