/*
 * Pager adapter that builds one zoomable PhotoView per hotel image, loads its URL and removes the
 * view from the container when the pager destroys the page. Each page view is also its own key
 * object, which isViewFromObject compares by identity.
 */
package com.lanviria.hotel.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lanviria.hotel.protocol.model.HotelDetailResult;
import com.lanviria.hotel.widget.ZoomableImageView.PhotoView;

import java.util.List;

final class PhotoPagerAdapter extends PagerAdapter {
    private List<HotelDetailResult.HotelImgItem> imageList;
    /**
     * -1 stands for no index; only a positive value is passed to a page as its placeholder.
     */
    private int selectedIndex;

    public PhotoPagerAdapter(List<HotelDetailResult.HotelImgItem> images) {
        super();
        this.imageList = images;
        this.selectedIndex = -1;
    }

    public int getCount() {
        return this.imageList == null ? 0 : this.imageList.size();
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(container.getContext());
        HotelDetailResult.HotelImgItem item = this.imageList.get(position);
        // A null item still returns a PhotoView, but it is not added to the container and nothing
        // is loaded into it.
        if (item != null) {
            if (item.getClipHeight() != 0) {
                // Only a nonzero clip height is applied, and its absolute value is used, so -120
                // and 120 clip the same.
                photoView.setClipHeight(Math.abs(item.getClipHeight()));
            }
            // The two -1 values are MATCH_PARENT for width and height.
            container.addView(photoView, -1, -1);
            String imageUrl = item.getUrl();
            if (this.selectedIndex > 0) {
                photoView.setPlaceholder(Integer.valueOf(this.selectedIndex));
            }
            // Zoom is reset before the URL is set, so every new page starts unzoomed.
            photoView.resetZoom();
            photoView.setImageUrl(imageUrl);
            photoView.setListener(new PhotoPagerListener(this));
        }
        return photoView;
    }
}
