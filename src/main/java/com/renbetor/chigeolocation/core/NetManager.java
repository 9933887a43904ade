/*
 * Wraps a Retrofit RestAdapter over three Google Maps web service endpoints: nearby places,
 * elevation along a path, and directions. Each public method forwards its arguments unchanged as
 * query parameters and returns at once. The answer, or a RetrofitError, arrives later through the
 * given Callback. The endpoint is read only when a NetManager is constructed, so maps.base.url
 * must be set before that.
 */
package com.renbetor.chigeolocation.core;

import com.google.gson.JsonObject;
import com.renbetor.chigeolocation.ui.models.ElevationResponseModel;
import com.renbetor.chigeolocation.ui.models.PlaceResponseModel;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Requests to Google's Maps web services. Their base address is Google's unless the system
 * property maps.base.url names another.
 */
public class NetManager {

    interface MapsApi {
        @GET("/maps/api/place/nearbysearch/json")
        void getNearPlaces(@Query("location") String location, @Query("radius") int radius,
                           @Query("types") String type, Callback<PlaceResponseModel> callback);

        @GET("/maps/api/elevation/json")
        void getPathElevation(@Query("path") String path, @Query("samples") int samples,
                              Callback<ElevationResponseModel> callback);

        @GET("/maps/api/directions/json")
        void getRoute(@Query("origin") String origin, @Query("destination") String destination,
                      @Query("language") String language, Callback<JsonObject> callback);
    }

    /**
     * Built once per NetManager, and MainActivity makes one in onCreate, so a property set later
     * is seen only when the activity is created again.
     */
    private final MapsApi api = new RestAdapter.Builder()
            .setEndpoint(System.getProperty("maps.base.url", "https://maps.googleapis.com"))
            .build()
            .create(MapsApi.class);

    public void getNearPlaces(String location, int radius, String type, Callback<PlaceResponseModel> callback) {
        api.getNearPlaces(location, radius, type, callback);
    }

    public void getPathElevation(String path, int samples, Callback<ElevationResponseModel> callback) {
        api.getPathElevation(path, samples, callback);
    }

    /**
     * RouteDrawer passes origin and destination as "lat,lng" strings, and the response stays raw
     * JSON for the caller to parse.
     */
    public void getRoute(String origin, String destination, String language, Callback<JsonObject> callback) {
        api.getRoute(origin, destination, language, callback);
    }
}
