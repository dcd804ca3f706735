/*
 * Feeds the home banner pager with one RemoteImageView page per notice. Each page gets a bundled
 * image from SceneActivity.bannerImages and then the notice's picture URL. hasNotices sets both
 * the page count and the click behaviour, so it must be set together with notices before the
 * adapter is attached; SceneNoticeCallback does this. A click on a notice page opens its url in
 * WebViewActivity, and a click without notices posts a PromotionClickEvent.
 */
package com.lanviria.hotel.view;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanviria.hotel.model.MainNotice.HpPic;
import com.lanviria.hotel.utility.StringUtils;
import com.lanviria.hotel.widget.RemoteImageView;

import java.util.ArrayList;

final class BannerPagerAdapter extends PagerAdapter implements View.OnClickListener {

    /**
     * SceneNoticeCallback assigns this list and compares it with each new notice list to decide
     * whether the adapter must be rebuilt.
     */
    public ArrayList<HpPic> notices;
    final SceneActivity scene;
    boolean hasNotices;

    BannerPagerAdapter(SceneActivity scene) {
        this.scene = scene;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        RemoteImageView imageView = new RemoteImageView(scene.getActivity());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(this);
        if (hasNotices) {
            if (this.notices != null && position >= 0 && position < this.notices.size()) {
                // Picks a bundled image by position and wraps with modulo when there are more
                // notices than images; for example, with 3 images, position 4 uses index 1.
                imageView.setImageResource(position < SceneActivity.bannerImages.length ? SceneActivity.bannerImages[position]
                        : SceneActivity.bannerImages[position % SceneActivity.bannerImages.length]);
                String urlString = this.notices.get(position).picUrl;
                imageView.setImageUrl(urlString);
                // The notice is stored as the view tag so onClick can read it back; pages outside
                // the list range get no tag.
                imageView.setTag(this.notices.get(position));
            }
        } else {
            // Without notices getCount is 1, so only position 0 arrives here, and bannerImages
            // needs at least one entry.
            imageView.setImageResource(SceneActivity.bannerImages[position]);
        }
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public final int getCount() {
        // With notices the count is the size StringUtils.sizeOf reports; otherwise there is one
        // default page.
        return hasNotices ? StringUtils.sizeOf(this.notices) : 1;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by the view itself, because instantiateItem returns the view it added.
        return view == object;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onClick(View view) {
        if (hasNotices) {
            // The tag is null for a page that was out of range, and the null check skips it.
            HpPic notice = (HpPic) view.getTag();
            if (notice != null && !TextUtils.isEmpty(notice.url)) {
                Activity context = this.scene.getActivity();
                WebViewActivity.start(context, notice.url);
            }
        } else {
            // Without notices the single page posts the same event as the promotion dialog's
            // button.
            de.greenrobot.event.EventBus.getDefault().post(new PromotionClickEvent());
        }
    }
}
