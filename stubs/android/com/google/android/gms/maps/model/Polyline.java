/* Stand-in for the Google Maps Android SDK's Polyline: a line that the map keeps until it is removed. */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polyline {

    private final List<LatLng> points;
    private final List<Polyline> polylines;

    public Polyline(List<LatLng> points, List<Polyline> polylines) {
        this.points = points;
        this.polylines = polylines;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void remove() {
        polylines.remove(this);
    }
}
