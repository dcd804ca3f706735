/*
 * Shows the media store's images in a three-column grid fed by a cursor adapter, and turns each
 * tap into a change of the session's photo selection. The fragment opens the cursor when it
 * creates its view and drops it when the view goes. A tap reads the PhotoModel held by the tapped
 * cell and selects or deselects it through SessionManager's PhotoSelectionManager. The cap is the
 * host activity's MAX_SELECTION. The check mark is then set from the selection itself, so it
 * always matches what was stored.
 */
package com.lanviria.hotel.app.photo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lanviria.hotel.app.SessionManager;
import com.lanviria.hotel.app.photo.PhotoAlbumSelectionActivity;
import com.lanviria.hotel.app.photo.PhotoSelectionManager;
import com.lanviria.hotel.app.photo.adapters.UsersPhotosCursorAdapter;
import com.lanviria.hotel.app.photo.model.PhotoModel;
import com.lanviria.hotel.app.photo.util.PhotoCursorHelper;
import com.lanviria.hotel.app.photo.view.PhotoItemLayout;

/**
 * The grid of the user's photos; a tap picks or unpicks one, and a pick beyond the limit sends the
 * AlbumEvent broadcast that warns about it.
 */
public class UserPhotosFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Created in onCreateView, so it is null before the first view and only used between
     * onCreateView and onDestroyView.
     */
    private UsersPhotosCursorAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(3);
        adapter = new UsersPhotosCursorAdapter(getActivity());
        // Newest images first, via PhotoCursorHelper; only the _id column is fetched.
        adapter.changeCursor(PhotoCursorHelper.openPhotosCursor(getActivity()));
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        return grid;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hands the adapter a null cursor when the grid goes, so it no longer holds the
        // media-store rows.
        adapter.changeCursor(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every cell is expected to be a PhotoItemLayout that carries its PhotoModel.
        PhotoItemLayout item = (PhotoItemLayout) view;
        PhotoModel photo = item.getPhoto();
        // The selection is shared through the session, so picks made here outlive this fragment.
        PhotoSelectionManager selection = SessionManager.getInstance(getActivity()).getPhotoSelection();
        // PhotoModel equality is by content URI, so a new model for the same row still counts as
        // selected.
        if (selection.isSelected(photo)) {
            selection.deselect(photo);
        } else if (selection.getSelectedCount() < ((PhotoAlbumSelectionActivity) getActivity()).MAX_SELECTION) {
            // Only reached while the count is below MAX_SELECTION. With a cap of 10 and 9 picked,
            // the tenth tap selects; the next tap on an unpicked photo goes to the broadcast
            // instead.
            selection.select(photo);
        } else {
            // setPackage keeps the broadcast inside this app. The photo stays unpicked.
            getActivity().sendBroadcast(new Intent("com.lanviria.hotel.view.action.AlbumEvent")
                    .setPackage(getActivity().getPackageName()));
        }
        // Set from the selection state rather than flipped, so a refused pick leaves the check
        // mark off.
        item.setChecked(selection.isSelected(photo));
    }
}
