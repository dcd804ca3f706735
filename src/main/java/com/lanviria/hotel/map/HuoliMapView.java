/*
 * Extends the AMap MapView with its own gesture detection on the map's touch stream, and reports
 * long press, double tap and move settled to a MapTouchListener. onTouch feeds each event to
 * processTouchEvent, which keeps copies of the last down and up events and schedules messages on a
 * MapViewHandler. Message 0 fires a long press a tap-plus-long-press timeout after a down, and
 * message 100 fires a settle one second after a pan. The handler reads longPressed, downEvent and
 * touchListener from this view. The view also reads the camera target and moves the camera to a
 * location.
 */
package com.lanviria.hotel.map;

import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.amap.api.maps.AMap.OnMapTouchListener;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.VisibleRegion;
import com.lanviria.hotel.location.GeoLocator;
import com.lanviria.hotel.location.InnLocation;
import com.lanviria.hotel.utility.Logger;

/**
 * Customized AMap view
 *
 */
public class HuoliMapView extends MapView implements OnMapTouchListener {

    /**
     * Timeouts in milliseconds; the long-press message is due at down time plus tapTimeout plus
     * longPressTimeout.
     */
    private final static int longPressTimeout = ViewConfiguration.getLongPressTimeout();
    private final static int tapTimeout       = ViewConfiguration.getTapTimeout();
    private final static int doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();

	// Handles custom touch events and fires them to the touchlistener
	MapTouchListener touchListener;
    TouchMode touchMode;
	float downX;
	float downY;
    MotionEvent downEvent;
    MotionEvent upEvent;
    /**
     * Slops are kept squared so distance checks compare squared pixel distances without a square
     * root.
     */
    private int touchSlopSquared;
    private int doubleTapSlopSquared;

    // Small movements to the map will trigger onMoveSettled after a short period
    // only after a  movement of > 20 screen pixels
    boolean mapMoved = false;

    /**
     * Set by the long-press message and cleared on the next down or on the up that follows, so
     * that up is not taken as a pan.
     */
    public boolean longPressed = false;
    private Vibrator vibrator;

    /**
     * When false, pans never schedule the move-settled message.
     */
    boolean autoIdleEnabled = true;

    public HuoliMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        int touchSlop, doubleTapSlop;
        if (context == null) {
            touchSlop = ViewConfiguration.getTouchSlop();
            doubleTapSlop = 10;
        } else {
            final ViewConfiguration configuration = ViewConfiguration.get(context);
            touchSlop = configuration.getScaledTouchSlop();
            doubleTapSlop = configuration.getScaledDoubleTapSlop();
        }

        touchSlopSquared = touchSlop * touchSlop;
        doubleTapSlopSquared = doubleTapSlop * doubleTapSlop;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // The no-op default keeps handler callbacks from reaching a null listener before
        // setTouchListener is called.
        this.touchListener = new NoOpTouchListener();
    }

    Context context;
    final Handler handler = new MapViewHandler(this);

    @Override
    public void onTouch(MotionEvent event) {
        processTouchEvent(event);
    }

    public final void setTouchListener(MapTouchListener listener)
    {
        this.touchListener = listener;
    }

    /**
     * Forwards onTouch events from the component to be processed in the gesture detector.
     */
    private boolean processTouchEvent(MotionEvent event) {
        boolean consumed = true;
        try {
            float curX = event.getX();
            float curY = event.getY();

            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    final MotionEvent currentUp = MotionEvent.obtain(event);
                    if (this.upEvent != null) {
                        this.upEvent.recycle();
                    }
                    this.upEvent = currentUp;

                    handler.removeMessages(0);

                    // An up after a pinch reports a double tap and skips pan detection; touchMode
                    // stays ZOOM until the next down sets PAN.
                    if (touchMode == TouchMode.ZOOM) {
                    	 touchListener.onDoubleTap();
                    	break;
                    }

                    if (longPressed) { // Up event after a long press
                        longPressed = false;
                        return consumed;
                    }

                    // Only a large movement indicates a pan
                    float movement = FloatMath.sqrt((curX - downX) * (curX - downX) + (curY - downY) * (curY - downY));
                    // Distance is straight-line from the down point: a drag from (0,0) to (12,16)
                    // is exactly 20 and does not count, while (15,16) gives about 21.9 and does.
                    if (movement > 20) {
                        mapMoved = true;
                        // This is a pan or pinching
                        Projection projection = getMap().getProjection();
                        // The settle message is sent only when the far-left to far-right distance
                        // of the visible region is below 180000, so a wide view gets no settle;
                        // mapMoved is reset once the message is scheduled.
                        float maxDistanceInMeters = Math.max(0.0F, 180000.0F);
                        VisibleRegion visibleRegion = projection.getVisibleRegion();
                        if (visibleRegion != null) {
                            double viewDistance = GeoLocator.distanceBetween(visibleRegion.farLeft.latitude,
                                    visibleRegion.farLeft.longitude,
                                    visibleRegion.farRight.latitude,
                                    visibleRegion.farRight.longitude);
                            if (viewDistance < maxDistanceInMeters && mapMoved && this.autoIdleEnabled) {
                                mapMoved = false;
                                handler.sendEmptyMessageDelayed(100, 1000);
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    boolean isDoubleTap = false;
                    if (this.downEvent != null && this.upEvent != null) {
                        final MotionEvent firstDown = this.downEvent;
                        final MotionEvent firstUp = this.upEvent;
                        final MotionEvent secondDown = event;

                        // A double tap needs the new down within doubleTapTimeout of the last up,
                        // a first tap that moved at most 20 px (400 is 20 squared), and the new
                        // down within the double-tap slop of the first down. Example: down
                        // (100,100), up (105,110) gives 25 + 100 = 125, which passes.
                        if (secondDown.getEventTime() - firstUp.getEventTime() > doubleTapTimeout) {
                            isDoubleTap = false;
                        } else {
                            int deltaX = (int) firstDown.getX() - (int) firstUp.getX();
                            int deltaY = (int) firstDown.getY() - (int) firstUp.getY();

                            if (deltaX * deltaX + deltaY * deltaY > 400) {
                                isDoubleTap = false;
                            } else {
                                int deltaX2 = (int) firstDown.getX() - (int) secondDown.getX();
                                int deltaY2 = (int) firstDown.getY() - (int) secondDown.getY();
                                isDoubleTap = (deltaX2 * deltaX2 + deltaY2 * deltaY2 < doubleTapSlopSquared);
                            }
                        }
                        // Fire onDoubleTap on the second down of a double tap
                        if(isDoubleTap)
                        	touchListener.onDoubleTap();
                    }

                    longPressed = false;

                    // The previous copy is recycled and replaced by a new copy, because the system
                    // may reuse the event passed in after dispatch.
                    if (downEvent != null) {
                        downEvent.recycle();
                    }
                    downEvent = MotionEvent.obtain(event);

                    touchMode = TouchMode.PAN;
                    downX = event.getX();
                    downY = event.getY();

                    // Start listening for long press
                    handler.removeMessages(0);
                    // Any earlier long-press timer is removed first, so only the latest down can
                    // fire one.
                    handler.sendEmptyMessageAtTime(0, downEvent.getDownTime() + tapTimeout + longPressTimeout);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                	touchMode = TouchMode.ZOOM;
                	// A second finger is a pinch, not a long press.
                	handler.removeMessages(0);
                	Logger.debug("HuoliMapView", "muti point down ---");
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Movement is measured from the first down point with truncated components;
                    // once past the touch slop, both the pending settle and the long-press timer
                    // are cancelled.
                    boolean movedBeyondThreshold = ((int) (curX - downEvent.getX()) * (int) (curX - downEvent.getX()))
                            + ((int) (curY - downEvent.getY()) * (int) (curY - downEvent.getY())) > touchSlopSquared;
                    if (movedBeyondThreshold) { // Cancel click or long press
                        handler.removeMessages(100);
                        handler.removeMessages(0);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
        // Whatever the gesture logic did, or if it threw, the event still goes to MapView's own
        // onTouchEvent.
        consumed = super.onTouchEvent(event);
        return consumed;

    }
    /**
     * Cancels any pending idle event
     */
    public final void cancelPendingIdle() {
        handler.removeMessages(100);
    }

    /**
     * Returns a new InnLocation with only the camera target's latitude and longitude set.
     */
    public final InnLocation getCameraLocation() {
        LatLng cameraLatLng = getMap().getCameraPosition().target;
        InnLocation location = new InnLocation();
        location.setLatitude(cameraLatLng.latitude);
        location.setLongitude(cameraLatLng.longitude);
        return location;
    }

    public final void moveToLocation(InnLocation location, boolean animate) {
        if (location == null) {
            return;
        }
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        // changeLatLng keeps the current zoom; the animated path runs for 1000 ms.
        if (animate) {
            // 根据经纬度创建
            CameraUpdate cameraUpdate = CameraUpdateFactory.changeLatLng(latLng);
            // 更新地图界面
            getMap().animateCamera(cameraUpdate, 1000L, null);
        } else {
            // 根据经纬度创建
            CameraUpdate cameraUpdate = CameraUpdateFactory.changeLatLng(latLng);
            // 更新地图界面
            getMap().moveCamera(cameraUpdate);
        }
    }
}
