/*
 * Shows one hotel, passed as the hotel extra, and wires it to two asynchronous sources: the image
 * cache and the street view SDK. Their callbacks are not assumed to run on the UI thread. The
 * cache's bitmap is forwarded to imageHandler, and each SDK callback posts a runnable to the UI
 * thread, so views are changed only there. The first street view request starts in onCreate by
 * calling the image's click listener directly, the same path a later tap takes.
 */
package com.lanviria.hotel.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanviria.hotel.model.Hotel;
import com.lanviria.hotel.utility.StringUtils;
import com.lanviria.hotel.utility.cache.CacheManager;
import com.lanviria.hotel.utility.inject.InjectView;
import com.tencent.tencentmap.streetviewsdk.StreetViewListener;

/**
 * The street view of a hotel's place: a picture of the hotel (tap it to load the street view again), the
 * street view the SDK returns, a loading sign and a tip when there is none or the network failed.
 */
public class StreetViewActivity extends InnBaseActivity implements StreetViewListener,
        CacheManager.LoadCallback {

    /** A line of text that tells what went wrong, tappable when it offers a retry. */
    static final class TipView {
        final TextView text;

        TipView(TextView text) {
            this.text = text;
        }

        void show(String message, View.OnClickListener retry) {
            text.setText(message);
            text.setOnClickListener(retry);
            text.setVisibility(View.VISIBLE);
        }

        void hide() {
            text.setVisibility(View.GONE);
        }
    }

    /**
     * Set from the hotel extra before the layout is inflated. launch puts the extra there, so
     * starting this screen any other way leaves this null.
     */
    Hotel location;
    @InjectView(id = R.id.streetview_img)
    ImageView imageView;
    @InjectView(id = R.id.streetview_container)
    ViewGroup streetViewContainer;
    @InjectView(id = R.id.streetview_loading)
    View loadingView;
    @InjectView(id = R.id.streetview_tip)
    TextView tipText;
    /**
     * Wraps tipText; it is built after the layout so that tipText is already set.
     */
    TipView tipView;
    /**
     * The current street view, or null after closeStreetView.
     */
    View streetView;
    final Handler imageHandler = new StreetViewImageHandler(this);

    @Override
    protected final String getPageName() {
        return "streetview";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        location = (Hotel) getIntent().getSerializableExtra("hotel");
        setContentView(R.layout.streetview_activity);
        setTitleText("街景");
        setTitleBarClickListener(null);
        setTitleBarAction("关闭", new StreetViewClickListener(this));
        tipView = new TipView(tipText);
        View.OnClickListener show = new StreetViewMapClickListener(this);
        imageView.setOnClickListener(show);
        // The picture is loaded only when the hotel has at least one image. The first image's URL
        // is used, and the bitmap arrives through onLoaded(String, Bitmap).
        if (location.getHotelImg() != null && StringUtils.sizeOf(location.getHotelImg().getHotelImgs()) > 0) {
            HotelApp.getInstance().getMemoryCacheManager().loadBitmap(
                    location.getHotelImg().getHotelImgs().get(0).getUrl(), true, this);
        }
        // Starts the first street view load as if the picture had been tapped.
        show.onClick(imageView);
    }

    @Override
    public void onLoaded(String url, Bitmap bitmap) {
        // Message 0 carries the bitmap. The url is not used, since only one picture is requested.
        imageHandler.obtainMessage(0, bitmap).sendToTarget();
    }

    /** Takes the street view away, leaving the hotel's picture. */
    final void closeStreetView() {
        // The views are removed before the container is hidden, so nothing stale shows if the
        // container is made visible again.
        streetViewContainer.removeAllViews();
        streetViewContainer.setVisibility(View.GONE);
        streetView = null;
    }

    @Override
    public void onViewReturn(View view) {
        runOnUiThread(new StreetViewShowRunnable(this, view));
    }

    /**
     * This no-argument onLoaded is the SDK's callback, distinct from the cache's onLoaded(String,
     * Bitmap) above.
     */
    @Override
    public void onLoaded() {
        runOnUiThread(new StreetViewShowProgressRunnable(this));
    }

    @Override
    public void onDataError() {
        runOnUiThread(new StreetViewNoImageRunnable(this));
    }

    @Override
    public void onNetError() {
        runOnUiThread(new StreetViewNetworkErrorRunnable(this));
    }

    /**
     * The hotel goes in as a serializable extra, the only input onCreate reads.
     */
    public static void launch(Context context, Hotel hotel) {
        Intent intent = new Intent(context, StreetViewActivity.class);
        intent.putExtra("hotel", hotel);
        context.startActivity(intent);
    }
}
