/*
 * Process-wide session singleton that holds the photo selection, a lazily built thread pool, a
 * bitmap cache, and the context used to query the screen. getInstance creates it once and keeps
 * the first context it is given. getExecutor and getBitmapCache create their objects on first use
 * and return the same object afterwards.
 */
package com.lanviria.hotel.app;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.lanviria.hotel.app.photo.PhotoConfig;
import com.lanviria.hotel.app.photo.PhotoSelectionManager;
import com.lanviria.hotel.app.photo.thread.PhotoThreadFactory;

import java.util.Observable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import uk.co.senab.bitmapcache.BitmapLruCache;

public final class SessionManager extends Observable {
    private static SessionManager instance;

    private Context context;
    private ExecutorService executor;
    private PhotoSelectionManager photoSelection;
    private BitmapLruCache bitmapCache;

    /**
     * Handler() binds to the Looper of the thread that constructs the singleton; on a thread
     * without a Looper this throws.
     */
    Handler handler = new SessionHandler(this);
    private ContentObserver contentObserver = new ContentChangeObserver(this, handler);

    private SessionManager(Context context) {
        synchronized (this) {
            this.context = context;
            handler.sendEmptyMessage(0);
            this.photoSelection = new PhotoSelectionManager(context);
        }
    }

    public static SessionManager getInstance(Context context) {
        // Only the first call's context is stored; later calls return the same instance whatever
        // context they pass.
        if (instance == null) {
            instance = new SessionManager(context);
        }
        return instance;
    }

    public final ExecutorService getExecutor() {
        // A pool that has been shut down is replaced rather than returned.
        if (this.executor == null || this.executor.isShutdown()) {
            // There are 1.5 threads per core, rounded: 4 cores gives 6 threads, and 3 cores gives
            // round(4.5) = 5.
            int numThreads = Math.round(Runtime.getRuntime().availableProcessors() * 1.5F);
            this.executor = Executors.newFixedThreadPool(numThreads, new PhotoThreadFactory());

            if (PhotoConfig.DEBUG) {
                Log.d("Lanviria Session", "MultiThreadExecutor created with " + numThreads + " threads");
            }
        }
        return this.executor;
    }

    public final PhotoSelectionManager getPhotoSelection() {
        return this.photoSelection;
    }

    public final BitmapLruCache getBitmapCache() {
        if (this.bitmapCache == null) {
            this.bitmapCache = new BitmapLruCache.Builder(this.context).build();
        }
        return this.bitmapCache;
    }

    public final int getScreenSize() {
        Display display = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Returns the shorter screen side regardless of orientation, for example 1080 for a
        // 1080x1920 display.
        return Math.min(display.getHeight(), display.getWidth());
    }
}
