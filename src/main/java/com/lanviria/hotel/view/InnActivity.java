/*
 * Abstract base activity that subclasses extend to share lifecycle work. On create it runs app
 * bootstrap, registers an exit broadcast receiver, locks the screen to portrait and reads where it
 * was launched from. On resume and pause it brackets analytics page timing, starts and stops the
 * pull list manager, and records when the app went to the background. Receivers registered through
 * it are remembered, so onDestroy can unregister them, dismiss tracked dialogs and leave the event
 * bus. It also offers fragment replace, show and hide helpers that run their transactions at once,
 * and a queue of runnables that run after the next resume.
 */
package com.lanviria.hotel.view;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;

import com.lanviria.hotel.analytics.Analytics;
import com.lanviria.hotel.data.AppBootstrap;
import com.lanviria.hotel.data.AppConfig;
import com.lanviria.hotel.task.PullListManager;
import com.lanviria.hotel.utility.Logger;
import com.lanviria.hotel.utility.PrefUtil;
import com.lanviria.hotel.webhacker.ExceptionFormatter;
import com.lanviria.hotel.webhacker.WebSession;
import com.lanviria.hotel.widget.CustomProgressDialog;
import com.lanviria.hotel.utility.inject.Injector;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.LinkedList;

public abstract class InnActivity extends FragmentActivity {
    /**
     * Lifecycle marker: 0 until the first resume, then STATE_RESUMED (1) in onResume and
     * STATE_PAUSED (2) in onPause.
     */
    protected int state = 0;
    private static int STATE_RESUMED = 1;
    private static int STATE_PAUSED = 2;
    /**
     * Created lazily by runAfterResume, then drained and cleared in onPostResume.
     */
    private LinkedList<Runnable> pendingRunnables;
    /**
     * Any dialog still showing here is dismissed in onDestroy, after which the array is dropped.
     */
    private SparseArray<CustomProgressDialog> dialogs;
    /**
     * Holds every receiver passed to registerReceiver, including exitReceiver, so onDestroy can
     * unregister them all.
     */
    private LinkedList<BroadcastReceiver> receivers;
    /**
     * Registered in onCreate for the app-wide exit action.
     */
    BroadcastReceiver exitReceiver = new ExitBroadcastReceiver(this);
    /**
     * Launch source from the HUOLIACTIVITY_FROM_EXTRA intent extra, or null when absent. The value
     * "push" makes finish reopen MainActivity when no other tracked screen remains.
     */
    private String fromSource;

    /**
     * 统计页面名字，和Activity的onResume以及onPause中方法一起被调用
     */
    protected abstract String getPageName();

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.debug("HuoliActivity", "recycle Activity --------");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so it has completed before the framework restores any saved
        // fragments.
        AppBootstrap.init(this);
        super.onCreate(savedInstanceState);
        // Goes through the overridden registerReceiver, so the exit receiver is also tracked in
        // receivers.
        registerReceiver(exitReceiver, new IntentFilter(
                "com.openet.hotel.view.HotelApp.exit"));
        if (savedInstanceState != null) {
            Logger.debug("HuoliActivity", "reinitActivity ---------");
        }
        Analytics.init();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        fromSource = getIntent().getStringExtra("HUOLIACTIVITY_FROM_EXTRA");

    }

    @Override
    public void setContentView(int layoutResID) {
        // Plain activities get view injection right after inflation. Subclasses that wrap the
        // layout call setContentViewWithInjection with false and inject later.
        setContentViewWithInjection(layoutResID, true);
    }

    public final void setContentViewWithInjection(int layoutResID, boolean injection) {
        super.setContentView(layoutResID);
        if (injection)
            Injector.injectViews(this, this, 0);
    }



    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        state = STATE_RESUMED;
        // The block runs only while the flag is false, which onPause sets; it may end web sessions
        // and then logs the foreground event.
        if (!HotelApp.debugMode){
            if(HotelApp.getInstance().getBackgroundTime()!=0){
                // 6*60*1000 = 360000 ms. If the recorded background time is nonzero and at least
                // six minutes old, every web session is logged out. For example, returning after 7
                // minutes logs out, while returning after 5 minutes does not.
                if (System.currentTimeMillis()-HotelApp.getInstance().getBackgroundTime() >= 6*60*1000){
                    HotelApp.getInstance();
                    WebSession.logoutAll();
                }
            }
            Logger.logEvent(getPageName(), "FOREGROUND");
        }
        // Set true after the check; onPause clears it again.
        HotelApp.debugMode = true;
        Analytics.onPageStart(getPageName());

        // Polling runs only while a screen is resumed; onPause stops it.
        PullListManager.getInstance().start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Analytics.activityStart(this);
        // Marks this screen class as open. finish removes it and uses the remaining count to
        // decide whether to reopen MainActivity.
        HotelApp.getInstance().pendingClasses.add(this.getClass());
    }

    @Override
    protected void onPause() {
        super.onPause();
        state = STATE_PAUSED;
        HotelApp.debugMode = false;
        HotelApp application = HotelApp.getInstance();
        long now = System.currentTimeMillis();
        // Stores the pause time as a string under web_common/backgroundtime.
        PrefUtil.putString(application.getApplicationContext(), "web_common", "backgroundtime", String.valueOf(now));
        Analytics.onPageEnd(getPageName(), null);
        PullListManager.getInstance().stop();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Analytics.activityStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(exitReceiver);

        // Dismisses any dialog still on screen before dropping the array, so no dialog window
        // outlives the activity.
        if (dialogs != null) {
            int count = dialogs.size();
            for (int i = 0; i < count; i++) {
                CustomProgressDialog dialog = dialogs.valueAt(i);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            dialogs = null;
        }


        // exitReceiver is in this list too, so it is unregistered a second time. The overridden
        // unregisterReceiver swallows the exception that second call raises.
        if (receivers != null && receivers.size() > 0) {
            Iterator<BroadcastReceiver> iter = receivers.iterator();
            while (iter.hasNext()) {
                unregisterReceiver(iter.next());
            }
        }

        // Every instance leaves the default event bus here, so subclasses that register, such as
        // MainActivity, need not unregister themselves.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }


    @Override
    public void finish() {
        super.finish();

        // Removal happens after super.finish, so the push check below sees the set without this
        // screen.
        HotelApp.getInstance().pendingClasses.remove(this.getClass());

        // Example: a non-main screen opened from a push is the last tracked screen. After removal
        // the size is 0, so MainActivity is started instead of leaving the app.
        if (!(this instanceof MainActivity) && TextUtils.equals("push", fromSource) && HotelApp.getInstance().pendingClasses.size() <= 0) {
            MainActivity.startMainActivity(this);
        }
    }

    /**
     * 关闭当前Activity
     */
    public void finishSelf() {
        // Back presses and InnFragment.closeHost close the screen through this, so overriding it
        // changes how both exit.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only the key-down of Back closes the screen; other actions and keys fall to the
                // default handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    finishSelf();
                    result = true;
                } else {
                    result = super.onKeyDown(keyCode, event);
                }
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        try {
            // Any failure, such as a receiver that is not registered, is ignored, so onDestroy can
            // unregister the whole list without checks.
            super.unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // A null receiver is neither tracked nor registered, and the call yields null.
        if (receiver == null) return null;
        if (this.receivers == null) this.receivers = new LinkedList<BroadcastReceiver>();
        // Tracked before registering; the same receiver registered twice appears twice.
        this.receivers.add(receiver);
        // From Android 13 on, a receiver for the app's own broadcasts is registered as not exported.
        if (Build.VERSION.SDK_INT >= 33) return super.registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        return super.registerReceiver(receiver, filter);
    }

    /**
     * 替换fragment
     *
     * @param fragment
     */
    public final boolean replaceFragment(int viewId, InnFragment fragment) {
        boolean result = false;
        // Returns true only when the transaction committed and ran without an exception; a null
        // fragment returns false.
        try {
            if (fragment == null) {
                return false;
            }
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(viewId, fragment);
            ft.commit();
            // Runs the commit now, so the fragment is attached and findFragmentById sees it when
            // this returns.
            fm.executePendingTransactions();
            result = true;
        } catch (Exception e) {
            if (AppConfig.DEBUG) {
                Logger.debug("InnActivity", "setFragment error:" + ExceptionFormatter.format(e));
            }
        }
        return result;
    }

    /**
     * Ignores null fragments, so callers can pass tab fragments that were never created. Errors
     * are logged only in debug builds.
     */
    protected final void hideFragment(Fragment fragment) {
        try {
            if (fragment == null) return;
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.hide(fragment);
            ft.commit();
            fm.executePendingTransactions();
        } catch (Exception e) {
            if (AppConfig.DEBUG) {
                Logger.debug("InnActivity", "hideFragment error:" + ExceptionFormatter.format(e));
            }
        }
    }

    /**
     * Uses the same immediate-commit pattern as hideFragment to make the fragment visible again.
     */
    protected final void showFragment(Fragment fragment) {
        try {
            if (fragment == null) return;
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.show(fragment);
            ft.commit();
            fm.executePendingTransactions();
        } catch (Exception e) {
            if (AppConfig.DEBUG) {
                Logger.debug("InnActivity", "hideFragment error:" + ExceptionFormatter.format(e));
            }
        }
    }

    /**
     * Queued runnables run in insertion order in onPostResume. One added while the activity is
     * already resumed waits for the next resume.
     */
    public final void runAfterResume(Runnable runnable) {
        if (pendingRunnables == null) {
            pendingRunnables = new LinkedList<Runnable>();
        }
        pendingRunnables.add(runnable);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (pendingRunnables != null) {
            for (Runnable runnable : pendingRunnables) {
                runnable.run();
            }
            // Cleared after running, so each runnable runs once.
            pendingRunnables.clear();
        }
    }

}
