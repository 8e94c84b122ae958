/*
 * Stand-in for MPAndroidChart 2.1.x's com.github.mikephil.charting.data.BarDataSet: one series of
 * bars.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }
}
