/*
 * Shows nearby places on a Google map, clusters them, and lets the user pick two of them to draw a
 * route and chart its elevation. A location fix, a map tap or the refresh item calls getPlaces,
 * which sends one request per selected type. Each PlacesCallback adds new places to the cluster
 * manager, to that type's LimitedQueue and to placesIds, and the queues report ids they drop back
 * through deleteId. Tapping a place or the user's own marker fills the card through redrawCardView
 * and GeocoderHandler. Clicker then feeds the chosen points to RouteModel until RouteDrawer can
 * draw the route. The cluster manager, queues, ids and route are built once per fragment instance
 * and outlive view recreation.
 */
package com.renbetor.chigeolocation.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.renbetor.chigeolocation.R;
import com.renbetor.chigeolocation.callback.DeletePlaceIdCallback;
import com.renbetor.chigeolocation.callback.WorldMapCallback;
import com.renbetor.chigeolocation.core.LimitedQueue;
import com.renbetor.chigeolocation.core.bridge.ActivityBridge;
import com.renbetor.chigeolocation.ui.activities.MainActivity;
import com.renbetor.chigeolocation.ui.dialogs.TypesDialog;
import com.renbetor.chigeolocation.ui.map.ClusterAlgorithm;
import com.renbetor.chigeolocation.ui.map.RouteDrawer;
import com.renbetor.chigeolocation.ui.models.ElevationResponseModel;
import com.renbetor.chigeolocation.ui.models.PlaceModel;
import com.renbetor.chigeolocation.ui.models.PlaceResponseModel;
import com.renbetor.chigeolocation.ui.models.RouteModel;
import com.renbetor.chigeolocation.utils.DialogUtils;
import com.renbetor.chigeolocation.utils.LocationUtils;
import com.renbetor.chigeolocation.utils.NetworkHelper;
import com.renbetor.chigeolocation.utils.PlaceUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.algo.PreCachingAlgorithmDecorator;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Each LimitedQueue is built with this fragment as its DeletePlaceIdCallback, so ids the queues
 * report come back to deleteId.
 */
public class RouteMapFragment extends Fragment implements DeletePlaceIdCallback {

    private final String LOG_TAG = getClass().getSimpleName();

    /**
     * Search radius passed unchanged to every getNearPlaces request.
     */
    private final int RADIUS = 500;
    /**
     * Camera zoom used each time the map jumps to the user's position.
     */
    private final int ZOOM = 15;
    /**
     * Capacity given to each per-type LimitedQueue.
     */
    private final int QUEUE_SIZE = 100;
    /**
     * Set by WorldMap.toWorldMap. The next PlacesCallback to finish, whether it succeeds or fails,
     * resets it. While it is set, that one response's places are thrown away.
     */
    private boolean cleanMarkers;

    /**
     * Kept across onCreateView calls, so the same view and its child SupportMapFragment are
     * returned again instead of being inflated anew.
     */
    private View mapFragmentView;
    private ImageView btnRoute, btnClear, btnElevation;

    /**
     * Holds the start and end points picked from the card. It is emptied after a route is drawn or
     * when the card is closed.
     */
    private RouteModel route;
    private FrameLayout cardLayout;

    private ActivityBridge bridge;
    private GoogleMap map;
    private ClusterManager<PlaceModel> clusterManager;
    private ClusterItemClicker clusterItemClicker;
    /**
     * Place currently shown in the card. ClusterItemClicker or MyLocationClickListener sets it
     * before redrawCardView reads it, so it must be non-null whenever the card is redrawn.
     */
    private PlaceModel lastClickedMarker;
    /**
     * Null until the first location fix. Refresh and the type dialog only fetch or redraw places
     * once it is set.
     */
    private Location myLocation;
    /**
     * Marker for the user's own position. MyLocationListener removes it and adds a new one
     * whenever the coordinates change.
     */
    private Marker myLastPosition;
    private TypesDialog typesDialog;

    private LimitedQueue[] placesQueues;
    private HashMap<String, Integer> typeIndexes;

    /**
     * Ids of places already on the map. isMarkerAlreadyExist checks them so overlapping requests
     * do not add the same place twice.
     */
    private HashSet placesIds;

    private Context context;

    private RouteDrawer routeDrawer;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ActivityBridge, or this cast throws ClassCastException.
        bridge = (ActivityBridge) activity;
        context = activity;
    }


    /**
     * Returns true only if the card was visible and has just been hidden, and false if it was
     * already gone.
     */
    public boolean closeCard() {
        boolean flag = false;
        if (cardLayout.getVisibility() == View.VISIBLE) {
            cardLayout.setVisibility(View.GONE);
            flag = true;
        }
        return flag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //reuses the already inflated view instead of inflating it again
        if (mapFragmentView != null) {
            // A view can have only one parent, so the cached view is detached from its old
            // container before being returned again. Otherwise adding it back would throw
            // IllegalStateException.
            ViewGroup parent = (ViewGroup) mapFragmentView.getParent();
            if (parent != null) {
                parent.removeView(mapFragmentView);
            }
        } else {
            mapFragmentView = inflater.inflate(R.layout.map_fragment_layout, container, false);
        }

        return mapFragmentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without this flag, onCreateOptionsMenu and onOptionsItemSelected would not be called for
        // this fragment.
        setHasOptionsMenu(true);

        bridge.showToolbarBackButton(false);

        cardLayout = (FrameLayout) view.findViewById(R.id.card);
        btnClear = (ImageView) view.findViewById(R.id.ivClearRoute);
        btnElevation = (ImageView) view.findViewById(R.id.ivShowRouteElevation);
        btnRoute = (ImageView) cardLayout.findViewById(R.id.btnRoute);
        cleanMarkers = false;
        Clicker clicker = new Clicker();
        cardLayout.findViewById(R.id.ivCloseCard).setOnClickListener(clicker);
        btnRoute.setOnClickListener(clicker);
        btnClear.setOnClickListener(clicker);
        btnElevation.setOnClickListener(clicker);

        // Getting reference to the SupportMapFragment
        SupportMapFragment fm = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);

        // Getting GoogleMap object from the fragment
        map = fm.getMap();
        map.setMyLocationEnabled(true);
        map.setOnMapClickListener(new MapClickListener());
        map.setOnMyLocationButtonClickListener(new LocBtnClickListener());
        map.getUiSettings().setMapToolbarEnabled(false);

        // Runs only the first time a view is created for this fragment instance. Later calls keep
        // the cluster manager, route, queues and ids, so places that were already fetched survive.
        // The listeners set inside this block are attached only to the map object present at that
        // first call.
        if (clusterManager == null) {
            clusterManager = new ClusterManager<>(context, map);
            clusterItemClicker = new ClusterItemClicker();
            clusterManager.setOnClusterItemClickListener(clusterItemClicker);
            clusterManager.setRenderer(new IconMarkerRenderer(
                    context,
                    map,
                    clusterManager));
            clusterManager.setAlgorithm(new PreCachingAlgorithmDecorator<>(new ClusterAlgorithm<PlaceModel>()));
            // ClusterManager implements the camera listener, so it re-clusters the items whenever
            // the zoom changes.
            map.setOnCameraChangeListener(clusterManager);
            // Marker taps go to MyLocationClickListener, which passes every tap on to the cluster
            // manager.
            map.setOnMarkerClickListener(new MyLocationClickListener());
            map.setOnMyLocationChangeListener(new MyLocationListener());
            route = new RouteModel();
            routeDrawer = new RouteDrawer();
            // Built with the cluster manager, whose items they track. typeIndexes maps a type name
            // to its index in placesQueues, e.g. placeTypes[2] -> 2. Each queue holds at most
            // QUEUE_SIZE (100) places of one type.
            typeIndexes = new HashMap<>(PlaceUtils.placeTypes.length);
            placesQueues = new LimitedQueue[PlaceUtils.placeTypes.length];
            for (int i = 0; i < PlaceUtils.placeTypes.length; i++) {
                placesQueues[i] = new LimitedQueue(QUEUE_SIZE, this);
                typeIndexes.put(PlaceUtils.placeTypes[i], i);
            }
            placesIds = new HashSet();
        }

        // Rebuilt on every view creation and preloaded with the categories saved in the shared
        // helper.
        typesDialog = new TypesDialog(context, new DialogClicker());
        typesDialog.setSelectedItems(((MainActivity) getActivity()).getSharedHelper().getSelectedCategories());

        // The visited flag is saved before the dialog is shown, so the dialog opens by itself only
        // on the first visit.
        if (!((MainActivity) getActivity()).getSharedHelper().getHasVisited()) {
            ((MainActivity) getActivity()).getSharedHelper().setHasVisited(true);
            typesDialog.show();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When handleInternetAvailability returns false, neither item is handled. The super result
        // is returned either way.
        if (NetworkHelper.handleInternetAvailability(getActivity())) {
            switch (item.getItemId()) {
                case R.id.action_types:
                    typesDialog.show();
                    break;
                case R.id.action_refresh:
                    // Refresh searches around the last known fix. With no fix yet, it sends
                    // nothing.
                    if (myLocation != null)
                        if (NetworkHelper.handleInternetAvailability(getActivity()))
                            getPlaces(typesDialog.getSelectedItems(), myLocation.getLatitude(), myLocation.getLongitude());
                    break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for confirmation first. Only the positive button removes the drawn route and hides the
     * clear and elevation buttons. The RouteModel is not touched here, because it is already
     * emptied right after a route is drawn.
     */
    private void clearRoute() {
        new MaterialDialog.Builder(context)
                .title(R.string.delete_route)
                .positiveText(R.string.yes)
                .negativeText(R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        routeDrawer.clearRoute();
                        btnClear.setVisibility(View.GONE);
                        btnElevation.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Chooses the "From" or "To" half of the card by whether the route has no points yet. With an
     * empty route, the tapped place fills the From fields, the status reads R.string.from and the
     * To section is hidden. After the first point, it fills the To fields, shows that section and
     * reads R.string.draw_route.
     */
    private void redrawCardView() {

        String routeStatus;
        int tvLocName;
        int ivLocIcon;
        if (route.isRouteEmpty()) {
            routeStatus = getResources().getString(R.string.from);
        } else {
            routeStatus = getResources().getString(R.string.draw_route);
        }
        if (route.isRouteEmpty()) {
            tvLocName = R.id.tvFromName;
        } else {
            tvLocName = R.id.tvToName;
        }
        if (route.isRouteEmpty()) {
            ivLocIcon = R.id.ivFromIcon;
        } else {
            ivLocIcon = R.id.ivToIcon;
        }
        ((TextView) cardLayout.findViewById(R.id.tvRouteStatus))
                .setText(routeStatus);


        int visibility;
        if (route.isRouteEmpty()) {
            visibility = View.GONE;
        } else {
            visibility = View.VISIBLE;
        }
        cardLayout.findViewById(R.id.llToLayout).setVisibility(visibility);

        // Address lookup runs asynchronously. GeocoderHandler later writes the result into the
        // From or To address view.
        LatLng coordinatesToAddress = lastClickedMarker.getPosition();
        Handler handler = new GeocoderHandler();
        LocationUtils.getAddressFromLocation(context,
                coordinatesToAddress, handler);
        ((TextView) cardLayout.findViewById(tvLocName)).setText(lastClickedMarker.getName());
        // The icon is found by a drawable whose name equals the resolved place type. getIdentifier
        // returns 0 when no drawable has that name.
        String markerType = PlaceUtils.getPlaceType(lastClickedMarker.getTypes());
        cardLayout.findViewById(ivLocIcon).
                setBackgroundResource(
                        getResources().getIdentifier(
                                markerType,
                                "drawable", context.getPackageName()));
    }


    /**
     * The positive button finishes the host activity. The negative button only dismisses the
     * dialog.
     */
    public void buildExitDialog() {
        new MaterialDialog.Builder(context)
                .title(R.string.exit)
                .positiveText(R.string.exit_btn)
                .negativeText(R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        dialog.dismiss();
                        getActivity().finish();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    //Request to places API with selected categories
    private void getPlaces(ArrayList<String> places, double latitude, double longitude) {
        // skip the request if user didn't choose anything
        if (!places.isEmpty()) {
            // Each type gets its own request and its own PlacesCallback carrying that type, so the
            // response can be filtered against it. The location is sent as "lat,lng", so latitude
            // 1.5 and longitude 2.25 become "1.5,2.25".
            for (String type : places) {
                bridge.getNetManager().getNearPlaces(latitude + "," + longitude, RADIUS, type, new PlacesCallback(type));
            }
        }
    }

    //clears cached places of the types that are not selected
    private void detectUncheckedTypes(ArrayList<String> selectedTypes,
                                      String[] placeTypes) {
        for (int i = 0; i < placeTypes.length; i++) {
            // An emptied queue makes DialogClicker fetch that type again from the network the next
            // time it is selected.
            if (!selectedTypes.contains(placeTypes[i])) {
                // With PlaceUtils.placeTypes passed in, typeIndexes.get(placeTypes[i]) is i itself.
                placesQueues[typeIndexes.get(placeTypes[i])].clear();
            }
        }
    }

    //deletes place's id, when it expires (removes from HashSet)
    @Override
    public void deleteId(String id) {
        // Once an id is removed, a later response may add the same place again.
        placesIds.remove(id);
    }


    /**
     * Always returns true, which stops the map's default my-location camera move. The camera moves
     * only when handleLocationAvailability passes and the map already has a location. The WorldMap
     * callback is handed over for the other case.
     */
    private class LocBtnClickListener implements GoogleMap.OnMyLocationButtonClickListener {
        @Override
        public boolean onMyLocationButtonClick() {
            if (LocationUtils.handleLocationAvailability(getActivity(), new WorldMap())) {
                if (map.getMyLocation() != null) {
                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(
                            new LatLng(map.getMyLocation().getLatitude(), map.getMyLocation().getLongitude()),
                            ZOOM));
                }
            }
            return true;
        }
    }

    /**
     * The positive button saves the categories, removes every cluster item, and then for each
     * selected type either re-adds its cached places or fetches them if its queue is empty. For
     * example, a type with three cached places gets three items back, while an empty type sends
     * one request. The negative button restores the previous selection.
     */
    private class DialogClicker implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            switch (i) {
                case DialogInterface.BUTTON_POSITIVE:
                    ((MainActivity) getActivity()).getSharedHelper().saveCategories(typesDialog.getCategories());
                    ArrayList<String> placesToDraw = typesDialog.getSelectedItems();
                    // Clearing and then re-clustering removes all place markers from the map
                    // before the selected ones are added back.
                    clusterManager.clearItems();
                    clusterManager.cluster();

                    if (myLocation != null) {
                        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                                myLocation.getLatitude(),
                                myLocation.getLongitude()),
                                ZOOM));
                        if (!placesToDraw.isEmpty()) {
                            for (int j = 0; j < placesToDraw.size(); j++) {
                                // Every selected type name must be a key in typeIndexes, because
                                // unboxing a missing entry throws NullPointerException.
                                int index = typeIndexes.get(placesToDraw.get(j));
                                if (placesQueues[index].isEmpty()) {
                                    ArrayList<String> singleType = new ArrayList<>();
                                    singleType.add(placesToDraw.get(j));
                                    getPlaces(singleType,
                                            myLocation.getLatitude(),
                                            myLocation.getLongitude());
                                } else {
                                    for (int k = 0; k < placesQueues[index].size(); k++) {
                                        PlaceModel place = (PlaceModel) placesQueues[index].get(k);
                                        clusterManager.addItem(place);
                                    }
                                    clusterManager.cluster();
                                }
                            }
                        }
                    }
                    // Runs even with no location fix, so queues of deselected types are still
                    // emptied.
                    detectUncheckedTypes(placesToDraw, PlaceUtils.placeTypes);
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    typesDialog.loadPreviousTypes();
                    dialogInterface.dismiss();
                    break;
            }
        }
    }


    /**
     * A map tap searches around the tapped point rather than around the user.
     */
    private class MapClickListener implements GoogleMap.OnMapClickListener {
        @Override
        public void onMapClick(LatLng latLng) {
            if (NetworkHelper.handleInternetAvailability(getActivity())) {
                getPlaces(typesDialog.getSelectedItems(), latLng.latitude, latLng.longitude);
            }
        }
    }

    private class WorldMap implements WorldMapCallback {
        @Override
        public void toWorldMap() {
            // Zoom 0 at 0,0 shows the whole world. map.clear() removes every marker, including the
            // user's marker, the cached places go with their ids, and cleanMarkers discards the
            // next places response.
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(0.0, 0.0), 0));
            map.clear();
            clusterManager.clearItems();
            clusterManager.cluster();
            for (LimitedQueue queue : placesQueues) {
                queue.clear();
            }
            // Only one response is discarded, whichever type it was requested for.
            cleanMarkers = true;
            map.setMyLocationEnabled(true);
        }
    }


    /**
     * This class renders cluster items on map with icons of their place types
     */
    private class IconMarkerRenderer extends DefaultClusterRenderer<PlaceModel> {
        public IconMarkerRenderer(Context context, GoogleMap map,
                                  ClusterManager<PlaceModel> clusterManager) {
            super(context, map, clusterManager);
        }

        @Override
        protected void onBeforeClusterItemRendered(PlaceModel item, MarkerOptions markerOptions) {
            // Each marker gets the icon for the item's resolved type and the place name as its
            // title.
            markerOptions
                    .icon(PlaceUtils.getMarkerIcon(getActivity(), PlaceUtils.getPlaceType(item.getTypes())))
                    .title(item.getName());
        }
    }


    /**
     * Always returns true so the cluster manager's default handling does not run. Without internet
     * the tap is consumed, but no card is shown.
     */
    private class ClusterItemClicker implements ClusterManager.OnClusterItemClickListener<PlaceModel> {

        @Override
        public boolean onClusterItemClick(PlaceModel placeModel) {
            if (NetworkHelper.handleInternetAvailability(getActivity())) {
                lastClickedMarker = placeModel;

                cardLayout.setVisibility(View.VISIBLE);
                redrawCardView();
            }
            return true;
        }

        /**
         * Returns the shared lastClickedMarker field, so it may also hold the own-location place
         * set by MyLocationClickListener.
         */
        public PlaceModel getLastClickedMarker() {
            return lastClickedMarker;
        }

    }

    private class ElevationCallback implements Callback<ElevationResponseModel> {
        @Override
        public void success(ElevationResponseModel elevationResponseModel, Response response) {
            // Opens the elevation graph with the returned results. A failure only logs.
            bridge.getFragmentLauncher().launchElevationGraphFragment(elevationResponseModel.getResults(), true);
        }

        @Override
        public void failure(RetrofitError error) {
            Log.d(LOG_TAG, "failed in getting elevation for places");
        }
    }

    /**
     * Keeps only places whose resolved type equals the type that was requested. A place returned
     * for another type's search is skipped. Each kept place is added to the cluster manager, its
     * type's queue and placesIds together, so the three stay in step.
     */
    private class PlacesCallback implements Callback<PlaceResponseModel> {
        private String preferenceType;

        public PlacesCallback(String preferenceType) {
            this.preferenceType = preferenceType;
        }

        @Override
        public void success(PlaceResponseModel placeResponseModel, Response response) {
            Log.d(LOG_TAG, "success in getting places");
            // The first response after toWorldMap is dropped whole, and the flag is reset.
            if (cleanMarkers) {
                cleanMarkers = false;
            } else {
                for (PlaceModel place : placeResponseModel.getPlaces()) {
                    // Places whose id is already in placesIds are skipped.
                    if (!LocationUtils.isMarkerAlreadyExist(place, placesIds)) {
                        //add the place marker at the map
                        String type = PlaceUtils.getPlaceType(place.getTypes());
                        // verify if response contains selected markers
                        if (type.equals(preferenceType)) {
                            clusterManager.addItem(place);
                            // preferenceType must be one of PlaceUtils.placeTypes, because
                            // typeIndexes only maps those names to queue indexes.
                            placesQueues[typeIndexes.get(type)].add(place);
                            placesIds.add(place.getId());
                        }
                    }
                }
                // Re-clusters once after the whole batch, not once per place.
                clusterManager.cluster();
            }
        }

        @Override
        public void failure(RetrofitError error) {
            Log.d(LOG_TAG, "failed in getting places");
            // A failed request also resets the flag, so it counts as the one response to discard.
            if (cleanMarkers)
                cleanMarkers = false;
        }
    }

    private class Clicker implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ivCloseCard:
                    cardLayout.setVisibility(View.GONE);
                    // Closing the card also discards any half-built route.
                    route.clearRoute();
                    break;
                case R.id.btnRoute:
                    if (NetworkHelper.handleInternetAvailability(getActivity())) {
                        // add returns false when the point cannot be added, and the
                        // place_exist_msg dialog is then shown. The card is redrawn either way.
                        // The first accepted point switches the card to its To half, and a second
                        // point completes the route.
                        boolean result = route.add(clusterItemClicker.getLastClickedMarker().getPosition());
                        redrawCardView();
                        if (!result) {
                            DialogUtils.showDialog(context, getString(R.string.place_exist_msg));
                        }

                        // Once both points are set, the card is hidden and any earlier drawn route
                        // is removed before the new one is drawn. The route buttons are shown, and
                        // the model is reset so the next pick starts again at From.
                        if (route.isRouteComplete()) {
                            cardLayout.setVisibility(View.GONE);
                            routeDrawer.clearRoute();
                            routeDrawer.drawRoute(map, context, route.getStartPoint(),
                                    route.getEndPoint(), "en");
                            btnElevation.setVisibility(View.VISIBLE);
                            btnClear.setVisibility(View.VISIBLE);
                            route.clearRoute();
                        }
                    }
                    break;
                case R.id.ivClearRoute:
                    clearRoute();
                    break;
                case R.id.ivShowRouteElevation:
                    if (NetworkHelper.handleInternetAvailability(getActivity())) {
                        // The elevation request uses the points of the drawn route, together with
                        // how many there are.
                        bridge.getNetManager().getPathElevation(LocationUtils.getLocationsString(routeDrawer.getRoute()),
                                routeDrawer.getRoute().size(), new ElevationCallback());
                    }
                    break;
            }
        }
    }


    /**
     * On the first fix it moves the camera, stores the location, adds the user's marker and
     * fetches places around it. Later fixes only replace the marker, and only when the coordinates
     * differ, so the camera no longer follows the user. Any exception is caught and printed.
     */
    private class MyLocationListener implements GoogleMap.OnMyLocationChangeListener {
        /**
         * This method creates custom marker on google map for my location
         */
        @Override
        public void onMyLocationChange(Location location) {
            try {
                if (myLocation == null) {
                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(
                            new LatLng(location.getLatitude(), location.getLongitude()), ZOOM));
                    myLocation = location;
                    Log.d(LOG_TAG, "My Location changed! Added new marker");
                    myLastPosition = map.addMarker(new MarkerOptions()
                            .position(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()))
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.me)));

                    getPlaces(typesDialog.getSelectedItems(),
                            location.getLatitude(),
                            location.getLongitude());
                } else {
                    // The doubles are compared exactly, so any change at all in latitude or
                    // longitude replaces the marker.
                    if (!locationsEquals(myLocation, location)) {
                        myLocation = location;
                        myLastPosition.remove();
                        myLastPosition = map.addMarker(new MarkerOptions()
                                .position(new LatLng(
                                        myLocation.getLatitude(),
                                        myLocation.getLongitude()))
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.me)));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Compares only latitude and longitude. Altitude, accuracy and time are ignored.
         */
        private boolean locationsEquals(Location loc0, Location loc1) {
            return loc0.getLatitude() == loc1.getLatitude()
                    && loc0.getLongitude() == loc1.getLongitude();
        }
    }


    private class MyLocationClickListener implements GoogleMap.OnMarkerClickListener {
        @Override
        public boolean onMarkerClick(Marker marker) {
            // Tapping the user's own marker fills the card with a place built from the map's
            // current location.
            if (marker.equals(myLastPosition)) {
                Location location = map.getMyLocation();
                lastClickedMarker = PlaceUtils.getMyPlace(context, location);
                cardLayout.setVisibility(View.VISIBLE);
                redrawCardView();

            }
            // Every tap is forwarded, so taps on cluster items still reach ClusterItemClicker.
            return clusterManager.onMarkerClick(marker);
        }
    }

    private class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            String result;
            // A message with what == 1 carries the address under the "address" key. Any other
            // value shows the fallback text.
            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    result = bundle.getString("address");
                    break;
                default:
                    result = "Failed to load address.";
                    break;
            }
            int locationAddress;
            // The target view is chosen by the route's state when the message arrives, not when
            // the lookup was started.
            if (route.isRouteEmpty()) {
                locationAddress = R.id.tvFromAddress;
            } else {
                locationAddress = R.id.tvToAddress;
            }
            TextView tvAddress = (TextView) cardLayout.findViewById(locationAddress);
            tvAddress.setText(result);
        }
    }
}
