/*
 * Grid adapter that binds each cursor row to a photo cell and ticks the cell when the shared
 * selection already holds that photo.
 */
package com.lanviria.hotel.app.photo.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.ResourceCursorAdapter;
import android.view.View;
import android.widget.Checkable;

import com.lanviria.hotel.app.SessionManager;
import com.lanviria.hotel.app.photo.PhotoSelectionManager;
import com.lanviria.hotel.app.photo.model.PhotoModel;
import com.lanviria.hotel.app.photo.util.PhotoCursorHelper;
import com.lanviria.hotel.app.photo.view.PhotoItemLayout;
import com.lanviria.hotel.app.photo.view.PhotupImageView;
import com.lanviria.hotel.view.R;

public class UsersPhotosCursorAdapter extends ResourceCursorAdapter {
    private final PhotoSelectionManager selection;

    public UsersPhotosCursorAdapter(Context context) {
        // Starts with no cursor; flags 0 means no auto-requery and no content observer, so rows
        // appear only once a cursor is supplied.
        super(context, R.layout.item_grid_user_photo, null, 0);
        this.selection = SessionManager.getInstance(context).getPhotoSelection();
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The item layout's root view must be a PhotoItemLayout that also implements Checkable, or
        // these casts throw ClassCastException.
        PhotoItemLayout layout = (PhotoItemLayout) view;
        PhotupImageView imageView = layout.getImageView();

        PhotoModel photo = PhotoCursorHelper.fromCursor(PhotoCursorHelper.USER_PHOTOS, cursor);
        if (photo != null) {
            // Cleared first because a recycled view may still show a previous photo; a null photo
            // leaves the cell as it was.
            imageView.clearImage();
            imageView.setPhoto(photo);

            layout.setPhoto(photo);
            if (this.selection != null) {
                Checkable checkableView = (Checkable) view;
                boolean isChecked = this.selection.isSelected(photo);
                checkableView.setChecked(isChecked);
            }
        }
    }
}
