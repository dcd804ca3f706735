/*
 * Stand-in for the AMap map SDK's com.amap.api.maps.AMap (the SDK's map renderer is native code that can't
 * run here). It keeps the camera (centre and zoom), the view size and the markers as plain values, draws each
 * marker as an icon view (and its info window as the adapter's view) at its projected place inside the
 * MapView, pans with a one-finger drag, and calls the listeners the app sets: map loaded, touch, marker click
 * and info window click.
 */
package com.amap.api.maps;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.LinkedHashMap;
import java.util.Map;

public class AMap {

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    /**
     * Declares only onFinish; the SDK's CancelableCallback also declares onCancel.
     */
    public interface CancelableCallback {
        void onFinish();
    }

    static final float MIN_ZOOM = 3, MAX_ZOOM = 19;

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private final Map<Marker, ImageView> icons = new LinkedHashMap<Marker, ImageView>();
    private final Map<Marker, View> infoWindows = new LinkedHashMap<Marker, View>();
    private final Marker.Owner owner = new MarkerOwner();

    /** The camera starts over Beijing, as the real map does. */
    LatLng target = new LatLng(39.9087, 116.3975);
    float zoom = 10;
    int width, height;
    private boolean loaded;
    private float dragX, dragY;

    private OnMapLoadedListener mapLoadedListener;
    private OnMapTouchListener mapTouchListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;

    AMap(MapView view) {
        this.view = view;
    }

    public final void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    public final void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public final void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public final void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final Projection getProjection() {
        return projection;
    }

    public final CameraPosition getCameraPosition() {
        return new CameraPosition(target, zoom);
    }

    public final void moveCamera(CameraUpdate update) {
        update.applyTo(this);
    }

    public final void animateCamera(CameraUpdate update) {
        // Applies the update at once with no animation, unlike the SDK, which moves the camera
        // over time.
        update.applyTo(this);
    }

    /**
     * The duration is ignored and onFinish runs before this returns. The SDK calls it when the
     * animation ends.
     */
    public final void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        update.applyTo(this);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public final Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(owner, options);
        ImageView icon = new ImageView(view.getContext());
        icon.setTag(marker);
        icon.setOnClickListener(v -> {
            if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                marker.showInfoWindow();
            }
        });
        view.addView(icon, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        icons.put(marker, icon);
        owner.update(marker);
        return marker;
    }

    void setCamera(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom >= MIN_ZOOM ? Math.min(zoom, MAX_ZOOM) : MIN_ZOOM;
        place();
    }

    /** The view got its size: the first time, the map has loaded. */
    void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        place();
        if (!loaded) {
            loaded = true;
            view.post(() -> {
                if (mapLoadedListener != null) {
                    mapLoadedListener.onMapLoaded();
                }
            });
        }
    }

    /** A touch on the map: the app's listener hears it, then a one-finger drag pans the map. */
    void touch(MotionEvent event) {
        if (mapTouchListener != null) {
            mapTouchListener.onTouch(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
            Point centre = new Point(Math.round(width / 2f + dragX - event.getX()),
                    Math.round(height / 2f + dragY - event.getY()));
            setCamera(projection.fromScreenLocation(centre), zoom);
        }
        dragX = event.getX();
        dragY = event.getY();
    }

    /** Puts every marker's icon and info window at its point on the screen. */
    void place() {
        for (Map.Entry<Marker, ImageView> entry : icons.entrySet()) {
            Point p = projection.toScreenLocation(entry.getKey().getPosition());
            ImageView icon = entry.getValue();
            icon.setTranslationX(p.x - icon.getMeasuredWidth() / 2f);
            icon.setTranslationY(p.y - icon.getMeasuredHeight());
            View window = infoWindows.get(entry.getKey());
            if (window != null) {
                window.setTranslationX(p.x - window.getMeasuredWidth() / 2f);
                window.setTranslationY(p.y - icon.getMeasuredHeight() - window.getMeasuredHeight());
            }
        }
    }

    void clear() {
        for (Marker marker : icons.keySet().toArray(new Marker[0])) {
            marker.destroy();
        }
    }

    /** The adapter's window, else its contents in a frame, else the title; null when there is nothing. */
    private View makeInfoWindow(Marker marker) {
        View window = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
        View contents = window != null || infoWindowAdapter == null ? null : infoWindowAdapter.getInfoContents(marker);
        if (window == null && contents == null && marker.getTitle() != null && marker.getTitle().length() > 0) {
            TextView title = new TextView(view.getContext());
            title.setText(marker.getTitle());
            contents = title;
        }
        if (contents != null) {
            FrameLayout frame = new FrameLayout(view.getContext());
            frame.setBackgroundColor(0xFFFFFFFF);
            frame.addView(contents);
            window = frame;
        }
        return window;
    }

    private final class MarkerOwner implements Marker.Owner {

        @Override
        public void update(final Marker marker) {
            ImageView icon = icons.get(marker);
            if (icon == null) {
                return;
            }
            if (marker.getIcon() != null) {
                marker.getIcon().applyTo(icon);
            }
            view.removeView(infoWindows.remove(marker));
            View window = marker.isInfoWindowShown() ? makeInfoWindow(marker) : null;
            if (window != null) {
                window.setOnClickListener(v -> {
                    if (infoWindowClickListener != null) {
                        infoWindowClickListener.onInfoWindowClick(marker);
                    }
                });
                view.addView(window, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT));
                infoWindows.put(marker, window);
            }
            place();
        }

        @Override
        public void toTop(Marker marker) {
            ImageView icon = icons.get(marker);
            if (icon != null) {
                icon.bringToFront();
            }
        }

        @Override
        public void remove(Marker marker) {
            view.removeView(icons.remove(marker));
            view.removeView(infoWindows.remove(marker));
        }
    }
}
