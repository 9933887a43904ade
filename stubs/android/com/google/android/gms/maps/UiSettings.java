/* Stand-in for the Google Maps Android SDK's UiSettings: the map draws no toolbar, so it keeps nothing. */
package com.google.android.gms.maps;

public final class UiSettings {

    public void setMapToolbarEnabled(boolean enabled) {
    }
}
