/*
 * Synchronized store of the photos the user has picked, shared through SessionManager. Select,
 * deselect and clear also set each photo's selection state (1 selected, 0 not). Every change to
 * the list posts an EventBus event so screens can refresh: SingleAlbumEvent on select, and
 * AlbumListEvent on deselect, clear and pruning.
 */
package com.lanviria.hotel.app.photo;

import android.content.Context;

import com.lanviria.hotel.app.photo.event.AlbumListEvent;
import com.lanviria.hotel.app.photo.event.AlbumRefreshEvent;
import com.lanviria.hotel.app.photo.event.SingleAlbumEvent;
import com.lanviria.hotel.app.photo.model.PhotoModel;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public final class PhotoSelectionManager {
    private final Context context;
    private final ArrayList<PhotoModel> selectedAlbums;
    private final ArrayList<PhotoModel> deselectedAlbums;

    public PhotoSelectionManager(Context context) {
        this.context = context;
        this.selectedAlbums = new ArrayList<PhotoModel>();
        this.deselectedAlbums = new ArrayList<PhotoModel>();
    }

    public final synchronized boolean select(PhotoModel photo) {
        boolean succeed = true;
        // Membership uses PhotoModel equality; a photo that is already selected leaves the list
        // unchanged and makes the call return false.
        if (this.selectedAlbums.contains(photo) == false) {
            photo.setSelectionState(1);
            this.selectedAlbums.add(photo);
            SingleAlbumEvent event = new SingleAlbumEvent(photo);
            EventBus.getDefault().post(event);
        } else {
            succeed = false;
        }
        // Runs for new and duplicate selections alike, and posts AlbumRefreshEvent when the photo
        // was on the deselected list.
        if (this.deselectedAlbums.contains(photo)) {
            this.deselectedAlbums.remove(photo);
            AlbumRefreshEvent event = new AlbumRefreshEvent();
            EventBus.getDefault().post(event);
        }
        return succeed;
    }

    public final synchronized void clear() {
        if (this.selectedAlbums.isEmpty() == false) {

            for (PhotoModel photo : this.selectedAlbums) {
                photo.setSelectionState(0);
            }

            // The copy is taken before clearing so the event still lists the photos that were just
            // unselected; an empty selection posts nothing.
            ArrayList<PhotoModel> slideshows = new ArrayList<PhotoModel>(this.selectedAlbums);
            this.selectedAlbums.clear();
            AlbumListEvent event = new AlbumListEvent(slideshows);
            EventBus.getDefault().post(event);
        }
    }

    public final synchronized List<PhotoModel> getSelectedAlbums() {
        List<PhotoModel> result;
        if (this.selectedAlbums.isEmpty() == false) {
            List<PhotoModel> remove = null;

            for (PhotoModel photo : this.selectedAlbums) {
                // Invalid photos are collected first and removed after the loop, because removing
                // inside the for-each would throw ConcurrentModificationException.
                if (photo.isValid(this.context) == false) {
                    if (remove == null) {
                        remove = new ArrayList<PhotoModel>();
                    }
                    remove.add(photo);
                }
            }

            if (remove != null) {
                // Pruned photos keep their selection state; only the list and the event reflect
                // the removal. Example: [a, b, c] with b invalid posts [b] and returns [a, c].
                this.selectedAlbums.removeAll(remove);
            }

            if (remove != null) {
                AlbumListEvent event = new AlbumListEvent(remove);
                EventBus.getDefault().post(event);
            }

        }
        // Returns a copy, so callers can iterate it without holding this lock.
        result = new ArrayList<PhotoModel>(this.selectedAlbums);

        return result;
    }

    public final synchronized int getSelectedCount() {
        return this.selectedAlbums.size();
    }

    public final synchronized boolean isSelected(PhotoModel photo) {
        return this.selectedAlbums.contains(photo);
    }


    public final boolean deselect(PhotoModel photo) {
        boolean removed;
        synchronized (this) {
            // Only the list removal is locked; the state reset and the event happen after the lock
            // is released, and only if the photo was present.
            removed = this.selectedAlbums.remove(photo);
        }
        if (removed) {
            photo.setSelectionState(0);
            AlbumListEvent event = new AlbumListEvent(photo);
            EventBus.getDefault().post(event);
        }
        return removed;
    }
}
