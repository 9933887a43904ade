/*
 * Callback that receives the id of each place dropped from a bounded place list.
 */
package com.renbetor.chigeolocation.callback;

public interface DeletePlaceIdCallback {
    void deleteId(String id);
}
