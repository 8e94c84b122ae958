/*
 * Stand-in for MPAndroidChart 2.1.x's com.github.mikephil.charting.components.YAxis: the value
 * labels and grid lines at a side of the chart.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.ValueFormatter;

public class YAxis extends ComponentBase {
    private ValueFormatter valueFormatter;

    public enum AxisDependency {
        LEFT, RIGHT
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** The formatter set, or null for the chart's plain number format. */
    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
