/*
 * Stand-in for MPAndroidChart 2.1.x's com.github.mikephil.charting.components.XAxis: the labels
 * along the x indexes, above or below the chart.
 */
package com.github.mikephil.charting.components;

public class XAxis extends ComponentBase {
    private XAxisPosition position = XAxisPosition.TOP;
    private int labelsToSkip = -1;
    private boolean drawAxisLine = true;
    private boolean drawGridLines = true;

    public enum XAxisPosition {
        TOP, BOTTOM
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    /** Labels left out between two drawn ones; until set, as many as keep labels from overlapping. */
    public void setLabelsToSkip(int count) {
        labelsToSkip = Math.max(0, count);
    }

    /** The labels to skip, or -1 when the chart chooses. */
    public int getLabelsToSkip() {
        return labelsToSkip;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }
}
