/* Stand-in for MPAndroidChart 2.x's YAxis: the chart draws no axis, so it keeps nothing. */
package com.github.mikephil.charting.components;

public class YAxis {

    public void setStartAtZero(boolean startAtZero) {
    }
}
