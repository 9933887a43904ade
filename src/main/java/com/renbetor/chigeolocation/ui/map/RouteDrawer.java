/*
 * Requests a route between two points and draws its overview polyline on the map. drawRoute
 * formats both ends as "lat,lng" and calls getRoute on the host's NetManager. On success it
 * decodes the first route's encoded polyline into LatLng points, appends them to route and adds
 * one Polyline. The points stay available through getRoute until clearRoute removes the line and
 * empties the list.
 */
package com.renbetor.chigeolocation.ui.map;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.JsonObject;
import com.google.maps.android.PolyUtil;
import com.renbetor.chigeolocation.core.bridge.ActivityBridge;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Fetches the route between two points from the Directions service, through the NetManager of the
 * host activity that context is, and draws it as a line. The route's points are kept until clearRoute.
 */
public class RouteDrawer {
    private final String LOG_TAG = getClass().getSimpleName();

    private final ArrayList<LatLng> route = new ArrayList<>();
    private Polyline polyline;

    /**
     * context must be the host activity implementing ActivityBridge, or the cast throws.
     */
    public void drawRoute(final GoogleMap map, Context context, LatLng start, LatLng end, String language) {
        ((ActivityBridge) context).getNetManager().getRoute(start.latitude + "," + start.longitude, end.latitude + "," + end.longitude,
                language, new Callback<JsonObject>() {
                    @Override
                    public void success(JsonObject directions, Response response) {
                        String points = directions.getAsJsonArray("routes").get(0).getAsJsonObject()
                                .getAsJsonObject("overview_polyline").get("points").getAsString();
                        // addAll appends, so drawing again without clearRoute first leaves the
                        // older points at the front of route.
                        route.addAll(PolyUtil.decode(points));
                        // The line is built from the whole accumulated list, and only the newest
                        // Polyline is kept, so clearRoute removes just that one.
                        polyline = map.addPolyline(new PolylineOptions().addAll(route));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On failure the request is only logged, and route and polyline keep their
                        // previous state.
                        Log.d(LOG_TAG, "failed in getting the route");
                    }
                });
    }

    public ArrayList<LatLng> getRoute() {
        return route;
    }

    public void clearRoute() {
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
        route.clear();
    }
}
