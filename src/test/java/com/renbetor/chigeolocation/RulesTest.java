/*
 * Checks, under Robolectric, rules that the app's jobs rest on: a bounded queue that drops its
 * oldest place and hands its id on, geometries that hash alike, the start and end order of a
 * route, the bar chart's count of readings per whole metre, grouping of nearby places and the
 * choice of a place type. Each test builds its own inputs and checks them with JUnit asserts; only
 * the bar chart test launches MainActivity and reads the chart back from its view.
 */
package com.renbetor.chigeolocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.Cluster;
import com.renbetor.chigeolocation.core.LimitedQueue;
import com.renbetor.chigeolocation.ui.activities.MainActivity;
import com.renbetor.chigeolocation.ui.map.ClusterAlgorithm;
import com.renbetor.chigeolocation.ui.models.ElevationModel;
import com.renbetor.chigeolocation.ui.models.GeometryModel;
import com.renbetor.chigeolocation.ui.models.PlaceModel;
import com.renbetor.chigeolocation.ui.models.RouteModel;
import com.renbetor.chigeolocation.utils.PlaceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/** The rules that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Builds a PlaceModel on a bare Location; the provider name is only a label, and no time,
     * accuracy or altitude is set.
     */
    static PlaceModel place(String id, double lat, double lng) {
        Location location = new Location("test");
        location.setLatitude(lat);
        location.setLongitude(lng);
        return new PlaceModel(id, location);
    }

    @Test
    public void limitedQueueDropsTheOldestAndHandsOnItsId() {
        List<String> deleted = new ArrayList<>();
        // With room for two, the third add pushes out "a", the oldest, and its id reaches the
        // callback, leaving b then c.
        LimitedQueue<PlaceModel> queue = new LimitedQueue<>(2, deleted::add);
        queue.add(place("a", 0, 0));
        queue.add(place("b", 0, 0));
        queue.add(place("c", 0, 0));
        assertEquals(List.of("a"), deleted);
        assertEquals("b", queue.get(0).getId());
        assertEquals(2, queue.size());
    }

    @Test
    public void equalGeometriesHashAlike() {
        // Both models share one Location, so a set holding one entry shows that equal geometries
        // give equal hash codes.
        Location location = new Location("test");
        location.setLatitude(50.45);
        Set<GeometryModel> geometries = new HashSet<>();
        geometries.add(new GeometryModel(location));
        geometries.add(new GeometryModel(location));
        assertEquals(1, geometries.size());
    }

    @Test
    public void routeTakesAStartThenAnEndButNotTheStartAgain() {
        // A repeat of the start is refused and the route stays incomplete; the next distinct point
        // becomes the end, and a later one replaces it, giving 3,3.
        RouteModel route = new RouteModel();
        assertTrue(route.add(new LatLng(1, 1)));
        assertFalse(route.add(new LatLng(1, 1)));
        assertFalse(route.isRouteComplete());
        assertTrue(route.add(new LatLng(2, 2)));
        assertTrue(route.add(new LatLng(3, 3)));
        assertEquals(new LatLng(1, 1), route.getStartPoint());
        assertEquals(new LatLng(3, 3), route.getEndPoint());
    }

    @Test
    public void barChartCountsEachWholeMetre() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ArrayList<ElevationModel> elevations = new ArrayList<>();
        // 1203.9 and 1203.1 count under 1203, 1204.5 under 1204, and -0.5 and 0.4 both under 0, so
        // each label drops the fraction toward zero rather than rounding.
        for (double elevation : new double[]{1203.9, 1203.1, 1204.5, -0.5, 0.4}) {
            elevations.add(new ElevationModel(elevation));
        }
        activity.getFragmentLauncher().launchElevationGraphFragment(elevations, true);
        AppDriver.idle();
        BarData bars = ((BarChart) activity.findViewById(R.id.barChart)).getData();
        Map<String, Float> counts = new HashMap<>();
        for (int i = 0; i < bars.getXVals().size(); i++) {
            counts.put(bars.getXVals().get(i), bars.getDataSetByIndex(0).getYVals().get(i).getVal());
        }
        assertEquals(Map.of("1203", 2f, "1204", 1f, "0", 2f), counts);
    }

    @Test
    public void clusterAlgorithmGroupsOnlyNearPlaces() {
        ClusterAlgorithm<PlaceModel> algorithm = new ClusterAlgorithm<>();
        // The three c places lie within 0.0003 degrees of one another, while far is about 0.02
        // degrees off, so at zoom 15 one cluster of three and one of one are expected.
        algorithm.addItems(Arrays.asList(place("c1", 50.451, 30.521), place("c2", 50.4511, 30.5211),
                place("c3", 50.4509, 30.5212), place("far", 50.47, 30.5)));
        Set<Integer> sizes = new TreeSet<>();
        for (Cluster<PlaceModel> cluster : algorithm.getClusters(15)) {
            sizes.add(cluster.getSize());
        }
        assertEquals(Set.of(1, 3), sizes);
    }

    @Test
    public void placeTypeIsTheFirstKnownTypeElseMe() {
        // restaurant is not a known type, so food wins; transit_station comes first and is kept;
        // cafe alone and an empty list fall back to me.
        assertEquals("food", PlaceUtils.getPlaceType(new ArrayList<>(List.of("restaurant", "food"))));
        assertEquals("transit_station", PlaceUtils.getPlaceType(new ArrayList<>(List.of("transit_station", "subway_station"))));
        assertEquals("me", PlaceUtils.getPlaceType(new ArrayList<>(List.of("cafe"))));
        assertEquals("me", PlaceUtils.getPlaceType(new ArrayList<String>()));
    }
}
