/*
 * Swaps the elevation chart fragment into the activity's container view, passing the elevation
 * points as a parcelled list argument under the fragment's own key.
 */
package com.renbetor.chigeolocation.core;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.renbetor.chigeolocation.R;
import com.renbetor.chigeolocation.ui.fragments.ElevationGraphFragment;
import com.renbetor.chigeolocation.ui.models.ElevationModel;

import java.util.ArrayList;

/**
 * Shows the app's other screens in the activity's container.
 */
public class FragmentLauncher {
    private final FragmentActivity activity;

    public FragmentLauncher(FragmentActivity activity) {
        this.activity = activity;
    }

    public void launchElevationGraphFragment(ArrayList<ElevationModel> elevations, boolean addToBackStack) {
        Bundle arguments = new Bundle();
        // ElevationModel is Parcelable, so the list can travel in the arguments bundle that the
        // fragment manager keeps with the fragment.
        arguments.putParcelableArrayList(ElevationGraphFragment.ELEVATION_ARRAY_TAG, elevations);
        ElevationGraphFragment fragment = new ElevationGraphFragment();
        fragment.setArguments(arguments);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment);
        // With a back stack entry, Back returns to the map instead of exiting, because
        // MainActivity.onBackPressed pops while entries exist.
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }
}
