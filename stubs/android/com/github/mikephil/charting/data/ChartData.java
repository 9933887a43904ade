/* Stand-in for MPAndroidChart 2.x's ChartData: the x labels and the data sets of a chart. */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends DataSet> {

    private final List<String> xVals;
    private final List<T> dataSets;

    public ChartData() {
        this(new ArrayList<String>(), new ArrayList<T>());
    }

    public ChartData(List<String> xVals, List<T> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public T getDataSetByIndex(int index) {
        return index < dataSets.size() ? dataSets.get(index) : null;
    }

    public void addDataSet(T set) {
        dataSets.add(set);
    }

    public void addXValue(String xVal) {
        xVals.add(xVal);
    }

    @SuppressWarnings("unchecked")
    public void addEntry(Entry entry, int dataSetIndex) {
        dataSets.get(dataSetIndex).addEntry(entry);
    }

    /**
     * The real ChartData passes this size to each data set; this stub ignores it.
     */
    public void setValueTextSize(float size) {
    }
}
