/*
 * Checks for an active network before a request and toasts R.string.no_internet when there is
 * none, so callers can simply return.
 */
package com.renbetor.chigeolocation.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.renbetor.chigeolocation.R;

public class NetworkHelper {

    /**
     * Returns true when the device is connected; else tells the user and returns false.
     */
    public static boolean handleInternetAvailability(Activity activity) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when no network is active, and isConnected also rejects a network that is
        // still connecting.
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return true;
        }
        Toast.makeText(activity, R.string.no_internet, Toast.LENGTH_SHORT).show();
        return false;
    }
}
