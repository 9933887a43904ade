package com.renbetor.chigeolocation;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.renbetor.chigeolocation.ui.activities.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import webservices.MapsWebServices;

/** Does the host's part for the example and the tests: the web services, the device, the user's taps. */
public class AppDriver {
    public HttpServer server;
    public MainActivity activity;

    public AppDriver() throws Exception {
        server = MapsWebServices.start(0);
        System.setProperty("maps.base.url", "http://127.0.0.1:" + server.getAddress().getPort());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    /** Launches, chooses the types in the first-start dialog and gives the first fix at 50.45,30.52. */
    public void start(int... types) throws InterruptedException {
        launch();
        chooseTypes(DialogInterface.BUTTON_POSITIVE, types);
        fix(50.45, 30.52);
        waitUntil(() -> map().markers.size() > 1);
        settle();
    }

    public void stop() {
        server.stop(0);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, as Retrofit and the clustering answer from other threads. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        idle();
    }

    /** Runs the main looper for a second, so that what should not happen has had its chance. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            idle();
        }
    }

    public Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    public GoogleMap map() {
        return ((SupportMapFragment) screen().getChildFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    public void fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        idle();
    }

    /** Ticks the types at these indexes of the open types dialog (and unticks the others), then taps a button. */
    public static void chooseTypes(int button, int... indexes) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.td_category_lv);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            CheckBox box = list.getAdapter().getView(i, null, list).findViewById(R.id.cbItemCheck);
            boolean wanted = false;
            for (int index : indexes) {
                wanted |= index == i;
            }
            box.setChecked(wanted);
        }
        dialog.getButton(button).performClick();
        idle();
    }
}
