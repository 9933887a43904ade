/*
 * Wraps a list of ElevationModel results; getResults hands back the same list given to setResults,
 * or null before any set.
 */
package com.renbetor.chigeolocation.ui.models;

import java.util.ArrayList;

public class ElevationResponseModel {
    private ArrayList<ElevationModel> results;

    public ArrayList<ElevationModel> getResults() {
        return results;
    }

    public void setResults(ArrayList<ElevationModel> results) {
        this.results = results;
    }
}
