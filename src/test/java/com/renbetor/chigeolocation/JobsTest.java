/*
 * End-to-end Robolectric tests that drive MainActivity through AppDriver. setUp builds a fresh
 * driver, which starts a local HTTP server for the Maps requests and points maps.base.url at it,
 * and tearDown stops that server. Results are read from the map's markers, polylines and listener
 * fields, from the latest dialog and toast, and from the views of the fragment in the container.
 * The helpers below find markers by title and click views, idling the main looper after each
 * action so its posted work runs before the next assertion.
 */
package com.renbetor.chigeolocation;

import static com.renbetor.chigeolocation.AppDriver.chooseTypes;
import static com.renbetor.chigeolocation.AppDriver.idle;
import static com.renbetor.chigeolocation.AppDriver.settle;
import static com.renbetor.chigeolocation.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.Entry;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.renbetor.chigeolocation.ui.dialogs.DialogItem;
import com.renbetor.chigeolocation.ui.fragments.ElevationGraphFragment;
import com.renbetor.chigeolocation.ui.fragments.RouteMapFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

/** One test a job of the app, each from MainActivity against the web services stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JobsTest.StreetGeocoder.class)
public class JobsTest {
    /**
     * Indexes into the types dialog's list, passed to chooseTypes and used to index the saved
     * flags.
     */
    static final int FOOD = 0, POLICE = 3, HOSPITAL = 5, MUSEUM = 6;
    /**
     * The position of the first location update, the same one AppDriver.start gives.
     */
    static final double LAT = 50.45, LNG = 30.52;

    /** A device geocoder that knows one street. */
    @Implements(Geocoder.class)
    public static class StreetGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address address = new Address(Locale.US);
            address.setAddressLine(0, "1 Khreshchatyk St");
            // Latitude 0 gives an empty list, which getAddressFromLocation reports as what 0; any
            // other latitude returns one single-line address.
            return lat == 0 ? Collections.<Address>emptyList() : Collections.singletonList(address);
        }
    }

    AppDriver driver;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, and the constructor sets maps.base.url before any
        // activity builds its NetManager.
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /**
     * Distinct marker titles, sorted. Untitled markers, meaning the own marker and clusters, are
     * left out, so a place hidden inside a cluster is not counted.
     */
    Set<String> titles() {
        Set<String> titles = new TreeSet<>();
        for (Marker marker : driver.map().markers) {
            if (marker.getTitle() != null) {
                titles.add(marker.getTitle());
            }
        }
        return titles;
    }

    /**
     * First marker with this title, or null when none is shown, for example when the place sits
     * inside a cluster.
     */
    Marker marker(String title) {
        for (Marker marker : driver.map().markers) {
            if (title.equals(marker.getTitle())) {
                return marker;
            }
        }
        return null;
    }

    /**
     * Looks views up in the fragment currently in the container, so after a screen swap it finds
     * that screen's views.
     */
    View view(int id) {
        return driver.screen().getView().findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    void click(int id) {
        view(id).performClick();
        idle();
    }

    /**
     * Calls the map's marker click listener directly, as a user tap would.
     */
    void tap(Marker marker) {
        driver.map().markerClickListener.onMarkerClick(marker);
        idle();
    }

    /**
     * Indexes whose DialogItem is checked in the latest dialog, read from the adapter's items
     * rather than from the check boxes.
     */
    List<Integer> checkedTypes() {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.td_category_lv);
        List<Integer> checked = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((DialogItem) list.getAdapter().getItem(i)).isChecked()) {
                checked.add(i);
            }
        }
        return checked;
    }

    /**
     * The exit and clear-route confirmations are MaterialDialogs, unlike the AlertDialog used for
     * the types.
     */
    MaterialDialog materialDialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void startShowsTheMapAndTheTypesDialogOnlyOnTheFirstStart() {
        driver.launch();
        assertTrue(driver.screen() instanceof RouteMapFragment);
        assertTrue(driver.activity.getSupportActionBar().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.td_category_lv);
        DialogItem museum = (DialogItem) list.getAdapter().getItem(MUSEUM);
        // Eight types in all, and the MUSEUM item carries its name and the museum icon.
        assertEquals(8, list.getAdapter().getCount());
        assertEquals("Museum", museum.name);
        assertEquals(R.drawable.icon_museum, museum.icon);

        // After relaunching, the count of shown dialogs must stay the same: no second types
        // dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        driver.launch();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void okSavesTheTypesShowsCachedPlacesAndFetchesTheOthersWhileCancelRestores() throws Exception {
        driver.start(POLICE, MUSEUM);
        shadowOf(driver.activity).clickMenuItem(R.id.action_types);
        // Unticking police removes its places, and ticking it again below must fetch them anew.
        chooseTypes(DialogInterface.BUTTON_POSITIVE, MUSEUM);
        shadowOf(driver.activity).clickMenuItem(R.id.action_types);
        chooseTypes(DialogInterface.BUTTON_POSITIVE, POLICE, MUSEUM);
        waitUntil(() -> titles().contains("Central Police Station"));
        assertTrue("police fetched again", titles().contains("Central Police Station"));
        driver.stop(); // from here on only the cache can show places
        shadowOf(driver.activity).clickMenuItem(R.id.action_types);
        // With no server, hospitals cannot be fetched, so only the three museums kept from earlier
        // can appear.
        chooseTypes(DialogInterface.BUTTON_POSITIVE, MUSEUM, HOSPITAL);
        waitUntil(() -> titles().size() == 3);
        assertEquals(Set.of("Art Gallery", "Museum of Books", "Museum of History"), titles());

        shadowOf(driver.activity).clickMenuItem(R.id.action_types);
        chooseTypes(DialogInterface.BUTTON_POSITIVE, MUSEUM, POLICE);
        // The wait ends once the museums are back; police would add titles if its places were
        // still kept.
        waitUntil(() -> titles().size() >= 3);
        assertFalse("police lost its cache", titles().contains("Central Police Station"));

        shadowOf(driver.activity).clickMenuItem(R.id.action_types);
        // Cancel must discard the ticked FOOD, so reopening shows the last saved choice.
        chooseTypes(DialogInterface.BUTTON_NEGATIVE, FOOD);
        shadowOf(driver.activity).clickMenuItem(R.id.action_types);
        assertEquals(List.of(POLICE, MUSEUM), checkedTypes());

        // The relaunch reads the flags back from SharedPreferences, showing that OK saved them.
        driver.launch();
        boolean[] saved = driver.activity.getSharedHelper().getSelectedCategories();
        assertTrue(saved[POLICE] && saved[MUSEUM] && !saved[FOOD]);
    }

    @Test
    public void firstFixCentresTheCameraAddsTheOwnMarkerAndShowsNearPlacesClustered() throws Exception {
        driver.start(POLICE, FOOD);
        // Six markers in all: four titled places plus two untitled ones, the own marker and a
        // cluster.
        waitUntil(() -> driver.map().markers.size() == 6 && titles().size() == 4);
        CameraPosition camera = driver.map().getCameraPosition();
        assertEquals(new LatLng(LAT, LNG), camera.target);
        // The first location update moves the camera onto it at zoom 15.
        assertEquals(15, camera.zoom, 0);
        assertEquals(Set.of("Borscht House", "Central Police Station", "Chestnut Cafe", "Police Post Maidan"), titles());
        assertEquals(R.drawable.police, marker("Police Post Maidan").getIcon().resourceId);
        assertEquals(R.drawable.food, marker("Chestnut Cafe").getIcon().resourceId);
        List<Marker> untitled = new ArrayList<>();
        for (Marker marker : driver.map().markers) {
            if (marker.getTitle() == null) {
                untitled.add(marker);
            }
        }
        assertEquals("the own marker and the cafes' cluster", 2, untitled.size());
        // The own marker is first in the list and drawn from R.drawable.me. The cluster's icon is
        // a generated bitmap rather than a resource.
        assertEquals(R.drawable.me, untitled.get(0).getIcon().resourceId);
        assertTrue(untitled.get(1).getIcon().bitmap != null);
    }

    @Test
    public void aLaterFixOnlyMovesTheOwnMarkerAndRefreshFetchesAroundIt() throws Exception {
        driver.launch();
        chooseTypes(DialogInterface.BUTTON_POSITIVE, POLICE);
        driver.fix(0, 0);
        // The second update must neither move the camera nor fetch places. One marker remains, now
        // at LAT, LNG, while the camera stays at 0,0.
        driver.fix(LAT, LNG);
        settle();
        assertEquals(1, driver.map().markers.size());
        assertEquals(new LatLng(LAT, LNG), driver.map().markers.get(0).getPosition());
        assertEquals(new LatLng(0, 0), driver.map().getCameraPosition().target);

        // Refresh fetches around the own marker's current position, so the two police places near
        // it appear.
        shadowOf(driver.activity).clickMenuItem(R.id.action_refresh);
        waitUntil(() -> titles().size() == 2);
        assertEquals(Set.of("Central Police Station", "Police Post Maidan"), titles());
    }

    @Test
    public void tapOnTheMapFetchesPlacesAroundItOnce() throws Exception {
        driver.start(HOSPITAL);
        // A map tap fetches the chosen type around the tapped point.
        driver.map().mapClickListener.onMapClick(new LatLng(50.462, 30.51));
        waitUntil(() -> titles().size() == 3);
        int markers = driver.map().markers.size();
        // A tap at the first update's position, whose area is already loaded, must add no markers
        // or titles.
        driver.map().mapClickListener.onMapClick(new LatLng(LAT, LNG));
        settle();
        assertEquals(Set.of("Children's Hospital", "City Clinic No. 1", "Lukianivka Hospital"), titles());
        assertEquals(markers, driver.map().markers.size());
    }

    @Test
    public void placeCardShowsNameIconAndAddressAndCloses() throws Exception {
        driver.start(MUSEUM);
        tap(marker("Art Gallery"));
        // The address comes from the geocoder thread, so wait until the text is filled.
        waitUntil(() -> !text(R.id.tvFromAddress).isEmpty());
        assertEquals(View.VISIBLE, view(R.id.card).getVisibility());
        assertEquals("Art Gallery", text(R.id.tvFromName));
        assertEquals("1 Khreshchatyk St", text(R.id.tvFromAddress));
        // The card icon is checked through the resource id its background was created from.
        assertEquals(R.drawable.museum, shadowOf(view(R.id.ivFromIcon).getBackground()).getCreatedFromResId());

        // The first Route press takes this place as the start, and closing the card must drop that
        // start.
        click(R.id.btnRoute);
        click(R.id.ivCloseCard);
        assertEquals(View.GONE, view(R.id.card).getVisibility());
        tap(driver.map().markers.get(0)); // the own marker: the half-built route was dropped
        // With no start pending, the own marker's card shows as the start, named Me.
        assertEquals("Me", text(R.id.tvFromName));
        assertEquals(R.drawable.me, shadowOf(view(R.id.ivFromIcon).getBackground()).getCreatedFromResId());
    }

    @Test
    public void cardWithoutAddressSaysSo() throws Exception {
        driver.launch();
        // An update at latitude 0 makes the geocoder return no address.
        driver.fix(0, 0);
        tap(driver.map().markers.get(0));
        waitUntil(() -> !text(R.id.tvFromAddress).isEmpty());
        // This text appears when the handler receives what 0.
        assertEquals("Failed to load address.", text(R.id.tvFromAddress));
    }

    /** Builds the route from the Central Police Station to the Police Post Maidan. */
    Polyline route() throws Exception {
        driver.start(POLICE);
        tap(marker("Central Police Station"));
        click(R.id.btnRoute);
        tap(marker("Central Police Station"));
        // Picking the same place as the end is refused with an alert carrying place_exist_msg.
        click(R.id.btnRoute);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(driver.activity.getString(R.string.place_exist_msg), message.getText().toString());
        tap(marker("Police Post Maidan"));
        // A second, different place completes the pair and starts the directions request.
        click(R.id.btnRoute);
        // The polyline comes from a Retrofit callback, so wait until the map holds one.
        waitUntil(() -> !driver.map().polylines.isEmpty());
        return driver.map().polylines.get(0);
    }

    @Test
    public void routeIsDrawnBetweenTwoPlaces() throws Exception {
        List<LatLng> points = route().getPoints();
        // The first and last decoded points lie at the two chosen places, within 1e-5 degrees.
        assertEquals(50.448, points.get(0).latitude, 1e-5);
        assertEquals(30.5205, points.get(0).longitude, 1e-5);
        assertEquals(50.4525, points.get(points.size() - 1).latitude, 1e-5);
        assertEquals(30.5225, points.get(points.size() - 1).longitude, 1e-5);
        // Drawing the route hides the card and shows the clear and elevation buttons.
        assertEquals(View.GONE, view(R.id.card).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.ivClearRoute).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.ivShowRouteElevation).getVisibility());
    }

    @Test
    public void clearRouteRemovesTheLineAfterYes() throws Exception {
        route();
        click(R.id.ivClearRoute);
        // Confirming removes the line and hides both route buttons.
        materialDialog().getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertTrue(driver.map().polylines.isEmpty());
        assertEquals(View.GONE, view(R.id.ivClearRoute).getVisibility());
        assertEquals(View.GONE, view(R.id.ivShowRouteElevation).getVisibility());
    }

    @Test
    public void elevationChartsTheRouteAndUpReturnsToTheMap() throws Exception {
        int points = route().getPoints().size();
        click(R.id.ivShowRouteElevation);
        // The chart appears only after the elevation answer, so wait for the screen swap.
        waitUntil(() -> driver.screen() instanceof ElevationGraphFragment);
        LineChart line = driver.screen().getView().findViewById(R.id.lineChart);
        BarChart bar = driver.screen().getView().findViewById(R.id.barChart);
        List<Entry> elevations = line.getData().getDataSetByIndex(0).getYVals();
        // There is one elevation per route point, so the sample count matches the point count.
        assertEquals(points, elevations.size());
        BarDataSet counts = bar.getData().getDataSetByIndex(0);
        // The bar chart is a histogram: each bar's height equals how often its x label occurs
        // among the line chart's x labels. For example, a label seen three times there gives a bar
        // of 3.
        for (int i = 0; i < counts.getEntryCount(); i++) {
            String metre = bar.getData().getXVals().get(i);
            assertEquals(Collections.frequency(line.getData().getXVals(), metre), counts.getYVals().get(i).getVal(), 0);
        }

        // Up must bring back the map fragment.
        shadowOf(driver.activity).clickMenuItem(android.R.id.home);
        idle();
        assertTrue(driver.screen() instanceof RouteMapFragment);
    }

    @Test
    public void myLocationButtonCentresOnTheUserOrShowsTheWorldWhenLocationIsOff() throws Exception {
        driver.launch();
        chooseTypes(DialogInterface.BUTTON_POSITIVE, POLICE);
        driver.fix(0, 0);
        driver.fix(LAT, LNG);
        // The camera stays at 0,0 with the own marker at LAT, LNG, and the tap loads places there.
        driver.map().mapClickListener.onMapClick(new LatLng(LAT, LNG));
        waitUntil(() -> titles().size() == 2);
        // With location on, the button centres the camera on the own position.
        driver.map().myLocationButtonClickListener.onMyLocationButtonClick();
        assertEquals(new LatLng(LAT, LNG), driver.map().getCameraPosition().target);

        LocationManager manager = (LocationManager) driver.activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // With both providers off, the button must toast location_off and show the world: camera
        // at 0,0, zoom 0 and no markers.
        driver.map().myLocationButtonClickListener.onMyLocationButtonClick();
        assertEquals(driver.activity.getString(R.string.location_off), ShadowToast.getTextOfLatestToast());
        assertEquals(new LatLng(0, 0), driver.map().getCameraPosition().target);
        assertEquals(0, driver.map().getCameraPosition().zoom, 0);
        assertTrue(driver.map().markers.isEmpty());

        driver.map().mapClickListener.onMapClick(new LatLng(LAT, LNG)); // its answer is dropped
        settle();
        // A second tap must fetch the area again, even though it was loaded before.
        driver.map().mapClickListener.onMapClick(new LatLng(LAT, LNG));
        waitUntil(() -> titles().size() == 2);
        assertEquals("places come back in the same area", 2, titles().size());
    }

    @Test
    public void backClosesTheCardElseAsksToExit() throws Exception {
        driver.launch();
        driver.fix(LAT, LNG);
        // Tapping the own marker opens its card.
        tap(driver.map().markers.get(0));
        // With nothing on the back stack, Back first closes the open card, and the activity keeps
        // running.
        driver.activity.onBackPressed();
        assertEquals(View.GONE, view(R.id.card).getVisibility());
        assertFalse(driver.activity.isFinishing());

        // A second Back with no card open shows the exit MaterialDialog, and its positive button
        // finishes the activity.
        driver.activity.onBackPressed();
        idle();
        assertEquals(driver.activity.getString(R.string.exit), materialDialog().getTitleView().getText().toString());
        materialDialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(driver.activity.isFinishing());
    }

    @Test
    public void withoutNetworkActionsOnlyTellTheUser() throws Exception {
        driver.launch();
        chooseTypes(DialogInterface.BUTTON_POSITIVE, POLICE);
        driver.fix(0, 0);
        ConnectivityManager manager = (ConnectivityManager) driver.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection, so both the map tap and the types menu must
        // only toast.
        shadowOf(manager).setActiveNetworkInfo(null);
        driver.map().mapClickListener.onMapClick(new LatLng(LAT, LNG));
        shadowOf(driver.activity).clickMenuItem(R.id.action_types);
        settle();
        assertEquals(driver.activity.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertEquals(1, driver.map().markers.size());
        // There are two toasts, one per attempted action, and still only the own marker.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
