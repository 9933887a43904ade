/*
 * Callback run when no location provider is on, so the caller can show the world map.
 */
package com.renbetor.chigeolocation.callback;

public interface WorldMapCallback {
    void toWorldMap();
}
