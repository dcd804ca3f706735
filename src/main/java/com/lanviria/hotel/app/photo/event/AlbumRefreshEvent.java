/*
 * Data-free marker event; PhotoSelectionManager.select posts it, and subscribers react to its type
 * alone.
 */
package com.lanviria.hotel.app.photo.event;

public final class AlbumRefreshEvent {
}
