/* Stand-in for MPAndroidChart 2.x's DataSet: the entries of one series. */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {

    private final List<T> yVals;

    public DataSet(List<T> yVals, String label) {
        this.yVals = yVals == null ? new ArrayList<T>() : yVals;
    }

    public List<T> getYVals() {
        return yVals;
    }

    public int getEntryCount() {
        return yVals.size();
    }

    public void addEntry(T entry) {
        yVals.add(entry);
    }

    /**
     * Ignored here; the real DataSet keeps this color.
     */
    public void setColor(int color) {
    }
}
