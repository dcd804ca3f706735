/*
 * Starts three background jobs at once, then moves on to the next screen after a 1.5 second delay
 * posted to the app. The start-info and city tasks run without a loading sign, and only the city
 * task has a result callback. Moving on never waits for any of the jobs.
 */
package com.lanviria.hotel.view;

import android.os.Bundle;
import android.text.TextUtils;

import com.lanviria.hotel.task.CityTask;
import com.lanviria.hotel.task.TaskExecutor;
import com.lanviria.hotel.utility.PrefUtil;
import com.lanviria.hotel.webhacker.TaskConfigManager;

/**
 * The launcher. It tells the backend the app has started, refreshes the city table, and then
 * opens the intro pages on a first run (no "lastversion" yet) or the main screen.
 */
public class SplashActivity extends InnActivity {

    @Override
    protected final String getPageName() {
        return "splash";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        StartInfoTask startInfoTask = new StartInfoTask(this);
        startInfoTask.setShowLoading(false);
        TaskExecutor.execute(startInfoTask);
        // The stored version date lets the server answer with only the cities changed since.
        CityTask cityTask = new CityTask(this, getSharedPreferences("cityVersion", 0).getString("cityVersion", null));
        cityTask.setShowLoading(false);
        cityTask.setTaskResultCallback(new SplashDataCallback(this));
        TaskExecutor.execute(cityTask);
        // Brand configs newer on the server than the bundled ones are fetched in the background.
        TaskConfigManager.getInstance(HotelApp.getInstance()).requestUpdate();
        HotelApp.getInstance().postDelayed(new SplashNextRunnable(this), 1500L);
    }

    /**
     * WelcomeActivity stores "lastversion" when its last page is left, so the intro shows once.
     */
    final void openNext() {
        if (isFinishing()) return;
        if (TextUtils.equals(PrefUtil.getString(this, PrefUtil.DEFAULT_FILE, "lastversion", ""), "1.0.0.0")) {
            MainActivity.startMainActivity(this);
        } else {
            WelcomeActivity.start(this);
        }
        // The splash is finished on both paths, so going back from the next screen does not return
        // here.
        finish();
    }
}
