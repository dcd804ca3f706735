/*
 * Confirm handler for the album picker that packs the selected photos into the activity result and
 * closes the activity.
 */
package com.lanviria.hotel.app.photo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanviria.hotel.app.photo.model.PhotoModel;
import com.lanviria.hotel.app.photo.util.PhotoResolver;
import com.lanviria.hotel.view.consumerservice.ConsumerServiceActivity;

import java.util.ArrayList;
import java.util.List;

final class ConfirmClickListener implements View.OnClickListener {
    final PhotoAlbumSelectionActivity activity;
    ConfirmClickListener(PhotoAlbumSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.selectedCount = this.activity.selection.getSelectedCount();
        // Over the limit, the activity stays open and no result is set; MAX_SELECTION is 3.
        if (this.activity.selectedCount > this.activity.MAX_SELECTION) {
            return;
        }
        if (this.activity.selectedCount > 0 && this.activity.selectedCount <= this.activity.MAX_SELECTION) {
            // getSelectedAlbums first drops photos that are no longer valid, so this list can be
            // shorter than selectedCount.
            List<PhotoModel> photos = this.activity.selection.getSelectedAlbums();
            ArrayList<Object> allphotos = new ArrayList<Object>(this.activity.selectedCount);

            for (PhotoModel item : photos) {
                if (item.isValid(this.activity)) {
                    // Each photo is checked again and resolved through its content URI; with 3
                    // selected and one invalid, the extra holds 2 entries.
                    allphotos.add(PhotoResolver.resolve(activity.getContentResolver(), item.getContentUri()));
                }
            }
            Intent userIntent = new Intent(this.activity, ConsumerServiceActivity.class)
                    .putExtra("albums", allphotos);

            this.activity.setResult(Activity.RESULT_OK, userIntent);
        }
        // This is also reached with zero selected, which closes the activity with no result.
        this.activity.finish();
    }
}
