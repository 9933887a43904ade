/*
 * Holds the list of place results; getPlaces and setPlaces read and write the single results field
 * directly.
 */
package com.renbetor.chigeolocation.ui.models;

import java.util.ArrayList;

public class PlaceResponseModel {
    private ArrayList<PlaceModel> results;

    public ArrayList<PlaceModel> getPlaces() {
        return results;
    }

    public void setPlaces(ArrayList<PlaceModel> results) {
        this.results = results;
    }
}
