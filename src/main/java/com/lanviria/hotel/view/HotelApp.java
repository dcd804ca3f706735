/*
 * Sets up the process-wide services when the app starts: caches, location, crash reporting, push
 * registration and an EventBus subscription. It also gives the shared singleton and Handler
 * helpers used across the app. A synchronized, class-keyed map hands one object from one component
 * to another, and each object can be taken only once.
 */
package com.lanviria.hotel.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.lanviria.hotel.app.SessionManager;
import com.lanviria.hotel.data.AppConfig;
import com.lanviria.hotel.location.LocationManager;
import com.lanviria.hotel.report.CrashInfoProvider;
import com.lanviria.hotel.report.CrashReportSender;
import com.lanviria.hotel.task.LoadUserTask;
import com.lanviria.hotel.task.TaskExecutor;
import com.lanviria.hotel.utility.Logger;
import com.lanviria.hotel.utility.PrefUtil;
import com.lanviria.hotel.utility.cache.CacheManager;
import com.lanviria.hotel.utility.cache.CacheStore;
import com.lanviria.hotel.utility.cache.DefaultCacheStore;
import com.lanviria.hotel.utility.cache.MemoryCache;
import com.lanviria.hotel.webhacker.BrandUtil;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.annotation.ReportsCrashes;

import de.greenrobot.event.EventBus;

/**
 * Crash reports carry only the listed fields, including shared preferences and the device id.
 */
@ReportsCrashes(formKey = "", customReportContent = {
        ReportField.USER_APP_START_DATE, ReportField.USER_CRASH_DATE, ReportField.STACK_TRACE,
        ReportField.TOTAL_MEM_SIZE, ReportField.AVAILABLE_MEM_SIZE, ReportField.DUMPSYS_MEMINFO,
        ReportField.BRAND, ReportField.CUSTOM_DATA, ReportField.SHARED_PREFERENCES,
        ReportField.DEVICE_ID
})
public class HotelApp extends Application {

    // Assigned in onCreate; getInstance returns null before that.
    private static HotelApp                instance;
    public static boolean                           debugMode            = false;

    public CacheManager                             diskCacheManager;
    public LocationManager                          locationManager;
    public Activity                                 currentActivity;
    // Registered as lifecycle callbacks in onCreate, so it follows each activity's lifecycle.
    public final ActivityStack                      activityStack        = new ActivityStack();
    private CacheManager                            memoryCacheManager;

    public LinkedList<Class>                        pendingClasses       = new LinkedList<Class>();

    Handler                                         handler;

    // Created lazily on the first putInstance; guarded by the instance lock.
    HashMap<Class, Object>                          instanceMap;

    private CacheStore sMemoryCacheStore;

    @Override
    public void onCreate() {
        Logger.debug("HotelApp", "HotelApp onCreate()");
        handler = new AppMessageHandler(this);
        // Reset on every process start, so config and state are reloaded.
        AppConfig.stateLoaded = false;
        AppConfig.configLoaded = false;
        // 单例模式
        HotelApp.instance = this;
        registerActivityLifecycleCallbacks(activityStack);
        SessionManager.getInstance(this);
        locationManager = new LocationManager(this);
        // Kept as a field so getMemoryCacheStore returns the same store the memory cache manager
        // uses; the disk cache lives under the app's cache directory.
        sMemoryCacheStore = new DefaultCacheStore();
        memoryCacheManager = new CacheManager(sMemoryCacheStore);
        diskCacheManager = new CacheManager(
                new DefaultCacheStore(getCacheDir().getAbsolutePath()));
        // acra
        CrashReportSender httpSender = new CrashReportSender(
                AppConfig.crashLogUrl);
        // ACRA is initialized first, then its default sender is replaced with the HTTP sender and
        // the extra crash data is added.
        ACRA.init(this);
        ACRA.getErrorReporter().setReportSender(httpSender);
        new CrashInfoProvider(this).putInto(ACRA.getErrorReporter());
        Logger.debug("HotelApp", "====dectect shouldInit() ===");
        // push is only registered from the main process
        boolean shouldInit = false;
        // Push is registered only if the entry for this process id is named after the package;
        // other processes of the app skip it.
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                shouldInit = true;
                break;
            }
        }
        if (shouldInit) {
            MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID",
                    "YOUR_MIPUSH_APP_KEY");
        }
        // Subscribes this object so onEvent receives LoginEvent posts.
        EventBus.getDefault().register(this);
    }

    public static HotelApp getInstance() {
        return instance;
    }

    public final CacheManager getMemoryCacheManager() {
        return memoryCacheManager;
    }

    public final CacheStore getMemoryCacheStore() {
        return sMemoryCacheStore;
    }

    public final void post(Runnable action) {
        // The post helpers and getHandler need onCreate to have made the handler.
        handler.post(action);
    }

    public final void postDelayed(Runnable action, long delayMillis) {
        handler.postDelayed(action, delayMillis);
    }

    public final void removeCallbacks(Runnable action) {
        handler.removeCallbacks(action);
    }

    public final Handler getHandler() {
        return handler;
    }

    // A later put under the same class replaces the earlier object.
    public synchronized final void putInstance(Object obj, Class key) {
        if (instanceMap == null) {
            instanceMap = new HashMap<Class, Object>(2);
        }
        instanceMap.put(key, obj);
    }

    // Returns and removes the entry, so a second take returns null, the same as a key that was
    // never stored.
    public synchronized final Object takeInstance(Class key) {
        Object o = null;
        if (instanceMap != null && instanceMap.containsKey(key)) {
            o = instanceMap.get(key);
            instanceMap.remove(key);
        }
        return o;
    }

    // /// EventBus //////////////////

    public void onEvent(LoginEvent event) {
        // Only a login, not a logout, starts loading the user on the task executor.
        if (event != null && event.loggedIn) {
            LoadUserTask task = new LoadUserTask(this);
            TaskExecutor.getInstance();
            TaskExecutor.execute(task);
        }
    }

    /**
     * 退到后台的时间
     * 
     * @return 0 默认没有退到后台
     */
    public final long getBackgroundTime() {
        // The stored time string is parsed only when non-empty.
        String backTime = PrefUtil.getString(getApplicationContext(), "web_common", "backgroundtime", "");
        return TextUtils.isEmpty(backTime) ? 0 : BrandUtil.parseTime(backTime);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Clears the MemoryCache singleton when the system reports low memory.
        MemoryCache.getInstance().clear();
        Logger.debug("HotelApp", "====onLowMemory====");
    }
}
