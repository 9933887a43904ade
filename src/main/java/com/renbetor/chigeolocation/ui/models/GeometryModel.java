/*
 * Holds a latitude and longitude copied from an Android Location into a LocationModel, and gives
 * the object value equality on those two coordinates so that equal positions compare and hash
 * alike.
 */
package com.renbetor.chigeolocation.ui.models;

import android.location.Location;

public class GeometryModel {
    private LocationModel location;

    /**
     * Only the latitude and longitude are read from the Location; a null location throws here.
     */
    public GeometryModel(Location location) {
        this.location = new LocationModel(location.getLatitude(), location.getLongitude());
    }

    public LocationModel getLocation() {
        return location;
    }

    public void setLocation(LocationModel location) {
        this.location = location;
    }

    @Override
    public boolean equals(Object o) {
        boolean isEqual = false;

        if (o != null && getClass() == o.getClass()) {
            GeometryModel compareObject = (GeometryModel) o;
            // Coordinates are compared with ==, so 0.0 and -0.0 count as the same, which hashCode
            // mirrors.
            isEqual = (location.getLat() == compareObject.getLocation().getLat()
                    && location.getLng() == compareObject.getLocation().getLng());
        }

        return isEqual;
    }

    @Override
    public int hashCode() {
        // + 0.0 turns -0.0 into 0.0, which equals counts as the same coordinate.
        return 31 * Double.valueOf(location.getLat() + 0.0).hashCode()
                + Double.valueOf(location.getLng() + 0.0).hashCode();
    }
}
