/*
 * Loads a photo's mini thumbnail from the media store on the session's executor, then posts it
 * back to the view's UI thread. When a load finishes, the view checks that it still shows the same
 * photo before setting the bitmap. A recycled cell that has moved on to another photo, or been
 * cleared, therefore never shows a stale thumbnail. Because PhotoModel compares by URI, the check
 * matches a new model for the same row too.
 */
package com.lanviria.hotel.app.photo.view;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lanviria.hotel.app.SessionManager;
import com.lanviria.hotel.app.photo.model.PhotoModel;

/**
 * Shows a photo's thumbnail, loaded on the session's photo threads.
 */
public class PhotupImageView extends ImageView {
    /**
     * The photo this view should show now; compared against each finished load.
     */
    private PhotoModel photo;

    public PhotupImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clearImage() {
        // Setting the photo to null makes any load still running fail the equality check, so its
        // bitmap is dropped.
        photo = null;
        setImageDrawable(null);
    }

    public void setPhoto(final PhotoModel photo) {
        // Recorded before the load starts, so a later setPhoto on the same view outdates this one.
        this.photo = photo;
        // The task captures the photo passed in, not the field, so each load knows which photo it
        // was for.
        SessionManager.getInstance(getContext()).getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // This may block on disk or thumbnail generation, which is why it runs off the UI
                // thread. parseId reads the row id from the URI's last segment.
                final Bitmap thumbnail = MediaStore.Images.Thumbnails.getThumbnail(getContext().getContentResolver(),
                        ContentUris.parseId(photo.getContentUri()), MediaStore.Images.Thumbnails.MINI_KIND, null);
                // post runs the update on the thread that owns the view.
                post(new Runnable() {
                    @Override
                    public void run() {
                        // A recycled view may show another photo by now.
                        if (photo.equals(PhotupImageView.this.photo)) {
                            // Reached only when no other setPhoto or clearImage has come in since
                            // the load began.
                            setImageBitmap(thumbnail);
                        }
                    }
                });
            }
        });
    }
}
