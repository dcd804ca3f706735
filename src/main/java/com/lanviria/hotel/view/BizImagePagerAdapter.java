/*
 * Supplies ViewPager pages for the URLs in the bean's result.images list. One RemoteImageView is
 * built for each page on demand, and it is removed from the container when the pager drops it.
 */
package com.lanviria.hotel.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanviria.hotel.model.AdwordsBizBean;
import com.lanviria.hotel.widget.RemoteImageView;

final class BizImagePagerAdapter extends PagerAdapter {
    final Adwords_Biz bizActivity;
    AdwordsBizBean    bizBean;

    public BizImagePagerAdapter(Adwords_Biz bizActivity, AdwordsBizBean beans) {
        this.bizActivity = bizActivity;
        bizBean = beans;
    }

    @Override
    public final int getCount() {
        // Throws if bizBean, its result or its images list is null, so the adapter should only be
        // attached once that list exists.
        return bizBean.result.images.size();
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        RemoteImageView ivItem = new RemoteImageView(container.getContext());
        ivItem.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The default drawable is set first, so the page already has a placeholder image before
        // setImageUrl is asked for the remote one.
        ivItem.setImageResource(R.drawable.hoteldetail_defaultimg);
        ivItem.setImageUrl(bizBean.result.images.get(position));
        container.addView(ivItem, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return ivItem;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // The object returned by instantiateItem is the page view itself, so an identity
        // comparison is enough.
        return view == object;
    }
}
