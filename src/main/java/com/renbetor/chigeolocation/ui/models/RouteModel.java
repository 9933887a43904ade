/*
 * Collects a route's start and end map points one at a time: add fills the start first, then the
 * end, and later calls keep replacing the end. Callers test for an empty or complete route and
 * reset both points with clearRoute.
 */
package com.renbetor.chigeolocation.ui.models;

import com.google.android.gms.maps.model.LatLng;

public class RouteModel {
    private LatLng startPoint = null;
    private LatLng endPoint = null;

    public LatLng getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(LatLng startPoint) {
        this.startPoint = startPoint;
    }

    public LatLng getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(LatLng endPoint) {
        this.endPoint = endPoint;
    }

    public void clearRoute() {
        startPoint = null;
        endPoint = null;
    }

    public boolean add(LatLng point) {
        boolean isAdded = true;

        if (startPoint == null) {
            startPoint = point;
        } else {
            // A point equal to the start is rejected, so add never makes start and end coincide;
            // adding the same LatLng twice returns false and leaves endPoint null.
            if (point.equals(startPoint)) {
                isAdded = false;
            } else {
                endPoint = point;
            }
        }

        return isAdded;
    }

    public boolean isRouteEmpty() {
        return (startPoint == null && endPoint == null);
    }

    public boolean isRouteComplete() {
        return (startPoint != null && endPoint != null);
    }
}
