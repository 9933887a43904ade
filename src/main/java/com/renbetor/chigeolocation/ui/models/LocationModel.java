/*
 * Latitude and longitude pair; both are set once in the constructor and only read afterwards.
 */
package com.renbetor.chigeolocation.ui.models;

public class LocationModel {
    private double lat;
    private double lng;

    public LocationModel(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
