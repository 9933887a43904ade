/* Stand-in for MPAndroidChart 2.x's XAxis: the chart draws no axis, so it keeps nothing. */
package com.github.mikephil.charting.components;

public class XAxis {

    public void setEnabled(boolean enabled) {
    }
}
