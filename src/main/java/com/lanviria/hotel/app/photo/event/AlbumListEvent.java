/*
 * Event carrying the photos affected by a selection change, built from either a list or a single
 * photo.
 */
package com.lanviria.hotel.app.photo.event;

import com.lanviria.hotel.app.photo.model.PhotoModel;

import java.util.ArrayList;
import java.util.List;

public final class AlbumListEvent {
    private final List<PhotoModel> models;


    /**
     * The list is stored as passed, not copied.
     */
    public AlbumListEvent(List<PhotoModel> models) {
        this.models = models;
    }

    public AlbumListEvent(PhotoModel model) {
        this.models = new ArrayList<PhotoModel>();
        this.models.add(model);
    }

    public final PhotoModel getModel() {
        // Throws unless exactly one photo is held; an empty list also throws.
        if (this.isSingle() == false) {
            throw new IllegalStateException("Can only call this when isSingleChange returns true");
        }
        return this.models.get(0);
    }

    public final boolean isSingle() {
        return this.models.size() == 1;
    }
}
