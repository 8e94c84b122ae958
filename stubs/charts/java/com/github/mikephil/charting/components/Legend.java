/*
 * Stand-in for MPAndroidChart 2.1.x's com.github.mikephil.charting.components.Legend: the row of
 * colour boxes and labels under a chart.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    private LegendPosition position = LegendPosition.BELOW_CHART_LEFT;
    private LegendDirection direction = LegendDirection.LEFT_TO_RIGHT;

    /**
     * Only two positions exist here, whereas the library also offers others, such as right of the
     * chart.
     */
    public enum LegendPosition {
        BELOW_CHART_LEFT, BELOW_CHART_CENTER
    }

    public enum LegendDirection {
        LEFT_TO_RIGHT, RIGHT_TO_LEFT
    }

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public LegendPosition getPosition() {
        return position;
    }

    public void setDirection(LegendDirection direction) {
        this.direction = direction;
    }

    public LegendDirection getDirection() {
        return direction;
    }
}
