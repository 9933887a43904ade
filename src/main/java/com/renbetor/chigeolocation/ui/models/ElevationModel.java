/*
 * Holds one elevation value and makes it Parcelable, so a list of them can travel in a Bundle to
 * the chart screen.
 */
package com.renbetor.chigeolocation.ui.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One point of the elevation response; parcelled to hand the list to the chart screen.
 */
public class ElevationModel implements Parcelable {
    private double elevation;

    public ElevationModel(double elevation) {
        this.elevation = elevation;
    }

    public double getElevation() {
        return elevation;
    }

    @Override
    public int describeContents() {
        // No file descriptors are inside, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the only field written, so createFromParcel must read it back with a single
        // readDouble.
        dest.writeDouble(elevation);
    }

    public static final Creator<ElevationModel> CREATOR = new Creator<ElevationModel>() {
        @Override
        public ElevationModel createFromParcel(Parcel source) {
            return new ElevationModel(source.readDouble());
        }

        @Override
        public ElevationModel[] newArray(int size) {
            return new ElevationModel[size];
        }
    };
}
