/*
 * Holds one nearby place: its id, name, types, and a geometry whose location gives the map
 * position. Implementing ClusterItem lets the map's clusterer place it through getPosition. The
 * second constructor builds a place from a device Location with only the id and position set.
 */
package com.renbetor.chigeolocation.ui.models;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import java.util.ArrayList;

/**
 * A place of the places response, filled by Gson from id, name, types and geometry.
 */
public class PlaceModel implements ClusterItem {
    private String id;
    private String name;
    private ArrayList<String> types;
    private GeometryModel geometry;

    public PlaceModel(String id, Location location) {
        this.id = id;
        this.geometry = new GeometryModel(location);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<String> getTypes() {
        return types;
    }

    public void setTypes(ArrayList<String> types) {
        this.types = types;
    }

    @Override
    public LatLng getPosition() {
        // Builds a fresh LatLng on every call from the geometry's location.
        return new LatLng(geometry.getLocation().getLat(), geometry.getLocation().getLng());
    }
}
