/*
 * Static helpers around device location, none of which keeps state. They cover reverse geocoding
 * on a background thread with the result posted back through a Handler, a lookup of known place
 * ids, and a check that a location provider is on. They also format points as an elevation path.
 */
package com.renbetor.chigeolocation.utils;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.renbetor.chigeolocation.R;
import com.renbetor.chigeolocation.callback.WorldMapCallback;
import com.renbetor.chigeolocation.ui.models.PlaceModel;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class LocationUtils {

    /**
     * Asks the geocoder off the main thread and sends the handler what 1 with the address under
     * "address", or what 0 when there is none.
     */
    public static void getAddressFromLocation(final Context context, final LatLng latLng, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Starts as what 0 with no data, so every outcome except a found address reads as
                // failure, and the message is sent in every case.
                Message message = Message.obtain(handler, 0);
                try {
                    List<Address> addresses = new Geocoder(context, Locale.getDefault())
                            .getFromLocation(latLng.latitude, latLng.longitude, 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        Address address = addresses.get(0);
                        StringBuilder lines = new StringBuilder();
                        // getMaxAddressLineIndex is inclusive, hence <=. Two lines give
                        // "line0\nline1", and -1 for an address without lines gives an empty
                        // string.
                        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                            lines.append(i > 0 ? "\n" : "").append(address.getAddressLine(i));
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("address", lines.toString());
                        message.setData(bundle);
                        message.what = 1;
                    }
                } catch (IOException e) {
                    // An IOException from the geocoder, for example with no network, leaves what
                    // at 0.
                    Log.d("LocationUtils", "geocoder failed", e);
                }
                // Sent from the worker thread; the handler's looper decides which thread handles
                // it.
                message.sendToTarget();
            }
        }).start();
    }

    public static boolean isMarkerAlreadyExist(PlaceModel place, Set<String> placesIds) {
        // Membership is decided by place id alone.
        return placesIds.contains(place.getId());
    }

    /**
     * Returns true when a location provider is on; else tells the user and shows the world map.
     */
    public static boolean handleLocationAvailability(Activity activity, WorldMapCallback callback) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Either the GPS or the network provider is enough.
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return true;
        }
        Toast.makeText(activity, R.string.location_off, Toast.LENGTH_SHORT).show();
        callback.toWorldMap();
        return false;
    }

    /**
     * Joins the points as "lat,lng|lat,lng|...", the path format of the elevation service.
     */
    public static String getLocationsString(List<LatLng> points) {
        StringBuilder path = new StringBuilder();
        for (LatLng point : points) {
            // A separator goes before every point but the first. For example, (1.5, 2) and (3, 4)
            // give "1.5,2.0|3.0,4.0", since doubles print with a decimal point.
            path.append(path.length() > 0 ? "|" : "").append(point.latitude).append(",").append(point.longitude);
        }
        return path.toString();
    }
}
