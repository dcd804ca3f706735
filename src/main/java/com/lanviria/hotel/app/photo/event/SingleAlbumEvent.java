/*
 * Event for one newly selected photo, posted by PhotoSelectionManager.select.
 */
package com.lanviria.hotel.app.photo.event;

import com.lanviria.hotel.app.photo.model.PhotoModel;

import java.util.ArrayList;
import java.util.List;

public final class SingleAlbumEvent {
    private final List<PhotoModel> models;

    public SingleAlbumEvent(PhotoModel model) {
        this.models = new ArrayList<PhotoModel>();
        this.models.add(model);
    }

    public final PhotoModel getModel() {
        // The only constructor adds exactly one model, so isSingle is true and this branch is
        // always taken.
        if (this.isSingle()) {
            return this.models.get(0);
        } else {
            throw new IllegalStateException("Can only call this when isSingleChange returns true");
        }
    }

    public final boolean isSingle() {
        return this.models.size() == 1;
    }
}
