/*
 * Stand-in for MPAndroidChart 2.x's chart base, which no registry serves. A chart is a renderer,
 * so this view draws nothing: it keeps the data that the app hands it.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.ChartData;

public abstract class Chart<T extends ChartData> extends View {

    private T data;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setDescription(String description) {
    }

    public void notifyDataSetChanged() {
    }

    public void animateX(int durationMillis) {
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
    }

    public void setMaxVisibleValueCount(int count) {
    }
}
