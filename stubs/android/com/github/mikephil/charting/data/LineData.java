/* Stand-in for MPAndroidChart 2.x's LineData. */
package com.github.mikephil.charting.data;

public class LineData extends ChartData<LineDataSet> {
}
