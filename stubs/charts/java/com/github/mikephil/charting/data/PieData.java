/*
 * Stand-in for MPAndroidChart 2.1.x's com.github.mikephil.charting.data.PieData: one data set of
 * slices; the x values are the slices' labels.
 */
package com.github.mikephil.charting.data;

import java.util.Collections;
import java.util.List;

public class PieData extends ChartData<PieDataSet> {
    public PieData(List<String> xVals, PieDataSet dataSet) {
        super(xVals, Collections.singletonList(dataSet));
    }

    public PieDataSet getDataSet() {
        return getDataSets().get(0);
    }
}
