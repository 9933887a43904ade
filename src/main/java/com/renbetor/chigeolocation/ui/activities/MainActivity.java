/*
 * Hosts the app's screens in R.id.container and serves as the ActivityBridge the fragments use.
 * onCreate creates one SharedHelper, one NetManager and one FragmentLauncher, and the getters hand
 * them out. The map fragment is added only on a fresh start, because after recreation the fragment
 * manager restores it. Back pops a pushed screen first; only on the map does it ask the map
 * fragment to close its card or else offer to exit.
 */
package com.renbetor.chigeolocation.ui.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.renbetor.chigeolocation.R;
import com.renbetor.chigeolocation.core.FragmentLauncher;
import com.renbetor.chigeolocation.core.NetManager;
import com.renbetor.chigeolocation.core.bridge.ActivityBridge;
import com.renbetor.chigeolocation.ui.fragments.RouteMapFragment;
import com.renbetor.chigeolocation.utils.SharedHelper;

/**
 * The app's start: shows the map screen, and the elevation chart over it through the launcher.
 */
public class MainActivity extends AppCompatActivity implements ActivityBridge {

    private SharedHelper sharedHelper;
    private NetManager netManager;
    private FragmentLauncher fragmentLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        sharedHelper = new SharedHelper(this);
        netManager = new NetManager();
        fragmentLauncher = new FragmentLauncher(this);
        // Skipped when restoring state, since the restored map fragment is already in the
        // container and adding another would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new RouteMapFragment())
                    .commit();
        }
    }

    /**
     * On the map screen Back closes the card, or else asks whether to exit.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
            return;
        }
        // Assumes the container holds the RouteMapFragment once nothing is left on the back stack.
        RouteMapFragment mapFragment = (RouteMapFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (!mapFragment.closeCard()) {
            mapFragment.buildExitDialog();
        }
    }

    @Override
    public void showToolbarBackButton(boolean show) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(show);
    }

    @Override
    public NetManager getNetManager() {
        return netManager;
    }

    @Override
    public FragmentLauncher getFragmentLauncher() {
        return fragmentLauncher;
    }

    public SharedHelper getSharedHelper() {
        return sharedHelper;
    }
}
