/*
 * Stand-in for MPAndroidChart 2.1.x's com.github.mikephil.charting.utils.ValueFormatter: turns a
 * value into the text drawn for it (axis labels, values over bars).
 */
package com.github.mikephil.charting.utils;

public interface ValueFormatter {
    String getFormattedValue(float value);
}
