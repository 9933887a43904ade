package com.renbetor.chigeolocation.core;

import com.renbetor.chigeolocation.callback.DeletePlaceIdCallback;
import com.renbetor.chigeolocation.ui.models.PlaceModel;

import java.util.LinkedList;

/**
 * Keeps at most limit places in the order they were added. Adding beyond the limit drops the
 * oldest place and hands its id to the callback; clearing hands on the ids of all places.
 */
public class LimitedQueue<E extends PlaceModel> extends LinkedList<E> {
    private final int limit;
    private final DeletePlaceIdCallback callback;

    public LimitedQueue(int limit, DeletePlaceIdCallback callback) {
        this.limit = limit;
        this.callback = callback;
    }

    @Override
    public boolean add(E place) {
        super.add(place);
        while (size() > limit) {
            callback.deleteId(removeFirst().getId());
        }
        return true;
    }

    @Override
    public void clear() {
        for (E place : this) {
            callback.deleteId(place.getId());
        }
        super.clear();
    }
}
