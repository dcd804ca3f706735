/*
 * Holds one grid cell: a thumbnail view and a checkable overlay, both found by id once the layout
 * is inflated. The cell is kept square by measuring its height with the width spec. It carries the
 * PhotoModel it shows, which the adapter sets and a tap handler reads. The Checkable methods all
 * pass through to the overlay, so the check mark is the only checked state.
 */
package com.lanviria.hotel.app.photo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;

import com.lanviria.hotel.app.photo.model.PhotoModel;
import com.lanviria.hotel.view.R;

/**
 * One square cell of the photo grid: the thumbnail and a check mark that shows while the photo is picked.
 */
public class PhotoItemLayout extends FrameLayout implements Checkable {
    private PhotupImageView imageView;
    private CheckableImageView checkView;
    /**
     * Set by whoever binds the cell; null until then.
     */
    private PhotoModel photo;

    public PhotoItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both children must exist in the inflated layout. Until this runs, the Checkable methods
        // would dereference a null checkView.
        imageView = (PhotupImageView) findViewById(R.id.iv_photo);
        checkView = (CheckableImageView) findViewById(R.id.iv_photo_check);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for both dimensions, so the cell's height always equals its
        // column width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public PhotupImageView getImageView() {
        return imageView;
    }

    public PhotoModel getPhoto() {
        return photo;
    }

    public void setPhoto(PhotoModel photo) {
        this.photo = photo;
    }

    /**
     * The cell keeps no flag of its own; isChecked reads the overlay back.
     */
    @Override
    public void setChecked(boolean checked) {
        checkView.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return checkView.isChecked();
    }

    @Override
    public void toggle() {
        checkView.toggle();
    }
}
