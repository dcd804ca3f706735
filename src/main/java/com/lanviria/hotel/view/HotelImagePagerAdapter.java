/*
 * Pages through the hotel photos in HotelDetailInfoView; each page is a RemoteImageView, and
 * tapping one opens HotelPhotoActivity with the whole image list. getCount counts the pages and
 * also sets the empty flag that instantiateItem reads. With no images the pager shows one page
 * holding the default picture.
 */
package com.lanviria.hotel.view;

import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanviria.hotel.protocol.model.HotelDetailResult.HotelImg;
import com.lanviria.hotel.protocol.model.HotelDetailResult.HotelImgItem;
import com.lanviria.hotel.utility.StringUtils;
import com.lanviria.hotel.widget.RemoteImageView;

final class HotelImagePagerAdapter extends PagerAdapter implements
        View.OnClickListener {

    final HotelDetailInfoView infoView;

    /**
     * Refreshed on every getCount call, which instantiateItem relies on to know whether real image
     * data exists.
     */
    boolean empty = true;

    HotelImagePagerAdapter(final HotelDetailInfoView infoViewParam) {
        super();
        this.infoView = infoViewParam;
    }

    @Override
    public final Object instantiateItem(final ViewGroup container,
            final int position) {

        final RemoteImageView image = new RemoteImageView(container.getContext());

        image.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The default picture shows until the remote image loads, and stays if the item has no
        // URL.
        image.setImageResource(R.drawable.hoteldetail_defaultimg);

        if (!this.empty) {

            final HotelImgItem item = this.infoView.hotel
                    .getHotelImg().getHotelImgs()
                    .get(position);

            if (null != item
                    && !TextUtils.isEmpty(item.getUrl())) {

                image.setImageUrl(item.getUrl());

            }

        }
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        image.setOnClickListener(this);

        return image;

    }

    @Override
    public final int getCount() {

        // Ten images give ten pages; a null hotel, a null image holder or an empty list all give
        // one placeholder page.
        if (null != this.infoView.hotel
                && null != this.infoView.hotel
                        .getHotelImg()
                && StringUtils.sizeOf(this.infoView.hotel
                        .getHotelImg().getHotelImgs()) > 0) {

            this.empty = false;

            return StringUtils
                    .sizeOf(this.infoView.hotel.getHotelImg()
                            .getHotelImgs());

        } else {

            this.empty = true;

            return 1;

        }

    }

    @Override
    public final void destroyItem(final ViewGroup container,
            final int position, final Object object) {

        container.removeView((View) object);

    }

    @Override
    public final boolean isViewFromObject(final View view, final Object object) {
        // instantiateItem returns the view itself as the key, so an identity check is enough.
        return view == object;
    }

    @Override
    public final void onClick(final View v) {

        // Checked again here because the placeholder page is clickable too; with no images a tap
        // does nothing.
        final HotelImg hotelImg = this.infoView.hotel.getHotelImg();

        if (null != hotelImg
                && StringUtils.sizeOf(hotelImg.getHotelImgs()) > 0) {

            HotelPhotoActivity.launch(this.infoView.getContext(),
                    hotelImg.getHotelImgs());

        }

    }

}
