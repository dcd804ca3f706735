/*
 * Keeps the last URL it was given and either sets the cached bitmap at once or shows the
 * placeholder and asks the cache to load, receiving the result through onLoaded. The stored URL
 * ties an answer to the request still wanted.
 */
package com.lanviria.hotel.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lanviria.hotel.utility.cache.CacheManager;
import com.lanviria.hotel.view.HotelApp;

/**
 * An image fetched by URL through the app's image cache. Until it arrives the placeholder shows,
 * if one is set. A view given a new URL (e.g. a recycled list row) ignores a late answer for its
 * old one.
 */
public class RemoteImageView extends ImageView implements CacheManager.LoadCallback {
    String url;
    int placeholder;

    public RemoteImageView(Context context) {
        super(context);
    }

    public RemoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlaceholder(int resId) {
        placeholder = resId;
    }

    public void setImageUrl(String url) {
        // Stored before the empty check, so an empty URL also makes any pending answer stale,
        // while the current picture stays.
        this.url = url;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        CacheManager cache = HotelApp.getInstance().getMemoryCacheManager();
        if (cache.isCached(url)) {
            setImageBitmap(cache.getBitmap(url));
            return;
        }
        // 0 means no placeholder; the old picture then stays until the load answers.
        if (placeholder != 0) {
            setImageResource(placeholder);
        }
        cache.loadBitmap(url, true, this);
    }

    @Override
    public void onLoaded(String url, Bitmap bitmap) {
        // A failed load (null bitmap) leaves the placeholder; after clear() the URL is null and
        // every answer is dropped.
        if (bitmap != null && url.equals(this.url)) {
            setImageBitmap(bitmap);
        }
    }

    /** Takes the picture away and forgets the URL. */
    public void clear() {
        url = null;
        setImageDrawable(null);
    }
}
