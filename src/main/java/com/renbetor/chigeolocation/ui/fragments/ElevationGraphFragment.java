/*
 * Fragment that receives a list of ElevationModel in its arguments under ELEVATION_ARRAY_TAG and
 * draws it twice. The line chart shows one point per elevation in list order. The bar chart shows
 * how many points share each whole-number elevation, counted by getBarData. onAttach stores the
 * hosting activity as both Context and ActivityBridge, and onViewCreated uses both to style the
 * charts and show the toolbar back button. The home menu item pops the back stack.
 */
package com.renbetor.chigeolocation.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.renbetor.chigeolocation.R;
import com.renbetor.chigeolocation.core.bridge.ActivityBridge;
import com.renbetor.chigeolocation.ui.models.ElevationModel;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Fragment for displaying graph with count of each places elevation
 */
public class ElevationGraphFragment extends Fragment {

  public static final String ELEVATION_ARRAY_TAG = "elevationArrayTag";

  @SuppressWarnings({"FieldCanBeLocal", "unused"})
  private final String LOG_TAG = getClass().getSimpleName();

  private Context context;
  private BarChart barChart;
  private LineChart lineChart;
  private ActivityBridge bridge;


  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Throws ClassCastException unless the host activity implements ActivityBridge.
    this.bridge = (ActivityBridge) activity;
    this.context = activity;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.elevation_chart_fragment, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Needed so the toolbar home click is delivered to onOptionsItemSelected.
    setHasOptionsMenu(true);
    bridge.showToolbarBackButton(true);

    barChart = (BarChart) view.findViewById(R.id.barChart);
    barChart.setDescription("Elevation places count");
    barChart.setBackgroundColor(context.getResources().getColor(R.color.white));

    lineChart = (LineChart) view.findViewById(R.id.lineChart);
    lineChart.getXAxis().setEnabled(false);
    lineChart.setHighlightEnabled(true);
    lineChart.setBackgroundColor(context.getResources().getColor(R.color.white));
    lineChart.setDrawGridBackground(false);
    lineChart.setDescription("Elevation chart");
    // An empty LineData is set here so drawLineChart finds non-null data and adds its data set
    // lazily.
    lineChart.setData(new LineData());

    // Arguments must be present and hold the list; a null list would fail in both draw loops.
    ArrayList<ElevationModel> elevations = getArguments().getParcelableArrayList(ELEVATION_ARRAY_TAG);
    drawLineChart(elevations);
    drawBarChart(elevations);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result;
    switch (item.getItemId()) {
      case android.R.id.home:
        getActivity().getSupportFragmentManager().popBackStack();
        result = true;
        break;
      default:
        result = super.onOptionsItemSelected(item);
    }
    return result;
  }

  //Draws line chart with  places elevation
   private void drawLineChart(ArrayList<ElevationModel> elevation) {
    LineData lineData = lineChart.getData();
    if (lineData != null) {

      // Only the first data set is used; it is created on the first draw and reused if the method
      // runs again.
      LineDataSet set = lineData.getDataSetByIndex(0);
      if (set == null) {
        set = createSet("Route places elevation");
        lineData.addDataSet(set);
      }

      for (ElevationModel elevPoint : elevation) {
        // The x label is the truncated elevation, while the entry keeps the full value. Its x
        // index is the set's current size, so points line up in list order: 1203.7 then 1204.2
        // give labels "1203" and "1204" at indices 0 and 1, with y values 1203.7 and 1204.2.
        lineData.addXValue(String.valueOf((int) elevPoint.getElevation()));
        lineData.addEntry(new Entry((float) elevPoint.getElevation(), set.getEntryCount()), 0);
      }

      lineChart.notifyDataSetChanged();
      // Shows at most six points at a time; the rest are reached by scrolling.
      lineChart.setVisibleXRangeMaximum(6);
      // The left axis fits the data range instead of starting at zero. Small changes around large
      // values like 1200 would otherwise look flat.
      lineChart.getAxisLeft().setStartAtZero(false);
      lineChart.animateX(1000);
      lineChart.invalidate();
    }
  }

  //Creates DataSet
  private LineDataSet createSet(String name) {
    // Created with no entries; drawLineChart adds points through LineData.addEntry with data set
    // index 0.
    LineDataSet set = new LineDataSet(null, name);
    set.setColor(context.getResources().getColor(R.color.primary_color));
    set.setLineWidth(2f);
    set.setCircleSize(5f);
    set.setCircleColor(getResources().getColor(R.color.dark_primary_color));
    set.setDrawCubic(true);
    return set;
  }

  //Draws bar chart with summary of each place elevation
  private void drawBarChart(ArrayList<ElevationModel> elevation) {

    Map<String, Integer> barData = getBarData(elevation);

    // Both loops walk the same map's entrySet, so label i and bar i stay paired. Bars follow
    // HashMap iteration order, not ascending elevation.
    ArrayList<String> xVals = new ArrayList<>();
    for (Map.Entry<String, Integer> data : barData.entrySet()) {
      xVals.add(data.getKey());
    }

    ArrayList<BarEntry> yVals1 = new ArrayList<>();
    int count = 0;
    for (Map.Entry<String, Integer> data : barData.entrySet()) {
      // The count value is the bar's x index, matching the label's position in xVals.
      yVals1.add(new BarEntry(data.getValue(), count));
      count++;
    }

    BarDataSet dataSet1 = new BarDataSet(yVals1, "Elevation count");
    dataSet1.setBarSpacePercent(35f);

    ArrayList<BarDataSet> dataSets = new ArrayList<>();
    dataSets.add(dataSet1);

    BarData data = new BarData(xVals, dataSets);
    data.setValueTextSize(10f);

    barChart.setData(data);
    barChart.animateX(1000);
    barChart.setVisibleXRangeMaximum(6);
    barChart.setMaxVisibleValueCount(6);
    barChart.setDrawValueAboveBar(true);
    barChart.notifyDataSetChanged();
    barChart.invalidate();
  }

  /**
   * Counts how many times each elevation (truncated to an integer) occurs
   *
   * @return map where key is the elevation and value is count how many times it was repeated
   * Example:
   * 1203
   * 1203
   * 1203
   * 1204
   * Map will be [1203,3], [1204,1]
   */
  private HashMap<String, Integer> getBarData(ArrayList<ElevationModel> elevation) {
    // For each point, this counts every point with the same truncated elevation, then stores the
    // count under that value's string. Repeated values rewrite the same key with the same count.
    // Example: 1203.2, 1203.9, 1204.5 gives {"1203"=2, "1204"=1}. An empty list gives an empty map
    // and no bars.
    HashMap<String, Integer> result = new HashMap<>();
    for (ElevationModel point : elevation) {
      int elevationCount = 0;
      for (ElevationModel other : elevation) {
        // The int cast truncates toward zero, so 1203.1 and 1203.9 fall into the same bucket.
        if ((int) point.getElevation() == (int) other.getElevation()) {
          elevationCount++;
        }
      }
      result.put(String.valueOf((int) point.getElevation()), elevationCount);
    }
    return result;
  }
}
