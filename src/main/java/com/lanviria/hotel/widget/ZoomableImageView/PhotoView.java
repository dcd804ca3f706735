/*
 * Draws a RemoteImageView's picture through an image matrix rebuilt from the zoom and a pan
 * offset. The pinch and gesture detectors only change those numbers and call applyZoom, which also
 * runs when the picture or the view size changes. While zoomed it asks its parent not to intercept
 * touches.
 */
package com.lanviria.hotel.widget.ZoomableImageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.lanviria.hotel.widget.PhotoViewListener;
import com.lanviria.hotel.widget.RemoteImageView;

/**
 * A photo page: the picture fits the view, pinching zooms it (1x to 4x), a double tap toggles 2x,
 * and a zoomed picture can be dragged. While zoomed the pager behind it does not turn pages.
 */
public class PhotoView extends RemoteImageView {
    static final float MAX_ZOOM = 4f;
    final ScaleGestureDetector scaleDetector;
    final GestureDetector gestureDetector;
    float zoom = 1f;
    float panX;
    float panY;
    /** Pixels cut off the bottom of each picture (e.g. a watermark strip); 0 keeps it whole. */
    int clipHeight;
    PhotoViewListener listener;

    public PhotoView(Context context) {
        super(context);
        // The MATRIX scale type makes the view draw with the matrix applyZoom sets.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        // The pinch factor multiplies the current zoom, clamped to 1..4: at 3x a
                        // 1.5 pinch gives 4.5, kept at 4.
                        zoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
                        applyZoom();
                        return true;
                    }
                });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1 returns to 1, otherwise the zoom becomes 2; the pan resets so
                // the picture recentres.
                zoom = zoom > 1f ? 1f : 2f;
                panX = panY = 0;
                applyZoom();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (zoom > 1f) {
                    // dx and dy point opposite to the finger's movement, so subtracting moves the
                    // picture with it; at zoom 1 dragging does nothing.
                    panX -= dx;
                    panY -= dy;
                    applyZoom();
                }
                return true;
            }
        });
    }

    public void setClipHeight(int clipHeight) {
        this.clipHeight = clipHeight;
    }

    public void setListener(PhotoViewListener listener) {
        this.listener = listener;
    }

    public void resetZoom() {
        zoom = 1f;
        panX = panY = 0;
        applyZoom();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // A picture taller than clipHeight becomes a copy without its bottom rows: 600px high with
        // clipHeight 40 keeps 560; shorter pictures stay whole. The current zoom and pan carry
        // over.
        if (bitmap != null && clipHeight > 0 && bitmap.getHeight() > clipHeight) {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight() - clipHeight);
        }
        super.setImageBitmap(bitmap);
        applyZoom();
    }

    /** Fits the picture in the view, centred, then zooms about the centre and pans. */
    void applyZoom() {
        Drawable drawable = getDrawable();
        // Before layout, or for a drawable without size, there is nothing to fit; onSizeChanged
        // calls again once the width is known.
        if (drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0
                || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = drawable.getIntrinsicWidth();
        float dh = drawable.getIntrinsicHeight();
        // Example: a 500x500 picture in a 1000x800 view fits at 1.6 to 800x800, shifted 100px
        // right; zoom 2 then scales it about (500, 400).
        float fit = Math.min(getWidth() / dw, getHeight() / dh);
        Matrix matrix = new Matrix();
        matrix.setScale(fit, fit);
        matrix.postTranslate((getWidth() - dw * fit) / 2, (getHeight() - dh * fit) / 2);
        matrix.postScale(zoom, zoom, getWidth() / 2f, getHeight() / 2f);
        matrix.postTranslate(panX, panY);
        setImageMatrix(matrix);
        if (getParent() != null) {
            // Done on every change, so the pager stops turning pages while zoomed and gets swipes
            // back at zoom 1.
            getParent().requestDisallowInterceptTouchEvent(zoom > 1f);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyZoom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Both detectors see every event, and returning true keeps the whole gesture coming here.
        return true;
    }
}
