/*
 * Event wrapping one PhotoModel, fixed at construction and held in a private field.
 */
package com.lanviria.hotel.app.photo.event;

import com.lanviria.hotel.app.photo.model.PhotoModel;

public final class AlbumModelEvent {
    private final PhotoModel model;

    public AlbumModelEvent(PhotoModel model) {
        this.model = model;
    }
}
