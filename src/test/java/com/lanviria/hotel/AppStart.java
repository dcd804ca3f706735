/*
 * Runs the app from a JUnit test: points AppConfig at a StandInServer on a free port, restores
 * saved preferences, then builds each activity the previous one started and prints its visible
 * text, and finally saves the preferences again. Screens chain through Robolectric's record of
 * started intents, with at most five visited.
 */
package com.lanviria.hotel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.QueuedWork;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanviria.hotel.data.AppConfig;
import com.lanviria.hotel.view.R;
import com.lanviria.hotel.view.StartTest;
import com.lanviria.hotel.view.WelcomeActivity;
import com.lanviria.stub.backend.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Starts the app (README): the backend stand-in on a free loopback port, the manifest's launcher
 * activity under Robolectric, then each activity it starts, printing what every screen shows. The
 * app's preferences are kept in target/appstart between runs, as a device keeps them. On the intro
 * pages it goes to the last page and taps its button, as a new user would.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * A serialized map from preference file name to that file's key/value map, written by
     * savePrefs and read by restorePrefs.
     */
    static final File DATA = new File("target/appstart/prefs.ser");

    @Test
    public void start() throws Exception {
        // The URL is set before any activity exists, so every request the app makes goes to that
        // server.
        AppConfig.baseUrl = "http://127.0.0.1:" + StandInServer.start(0);
        com.lanviria.stub.backend.BrandSite.install();
        Context app = RuntimeEnvironment.getApplication();
        // Restored before the first activity is built, so that activity reads the kept values.
        restorePrefs(app);
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Stops after five screens or when a screen starts nothing, so screens that keep starting
        // each other cannot loop forever.
        for (int step = 0; step < 5 && next != null; step++) {
            // setup() takes the activity through create, start and resume, so its views exist
            // before printing.
            Activity screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            StartTest.settle();
            print(screen);
            // Takes the intent the screen started, if any; it is consumed, so a later call sees
            // only a newer one.
            next = shadowOf(screen).getNextStartedActivity();
            if (next == null && screen instanceof WelcomeActivity) {
                ViewPager pager = (ViewPager) screen.findViewById(R.id.textpage);
                // Jumping to the last page brings up the button that leaves the intro.
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                StartTest.settle();
                View button = screen.findViewById(R.id.login_tv);
                System.out.println("-- taps \"" + ((TextView) button).getText() + "\"");
                button.performClick();
                next = shadowOf(screen).getNextStartedActivity();
            }
        }
        savePrefs(app);
        StandInServer.stop();
    }

    static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        printView(screen.getWindow().getDecorView(), "  ");
        // The latest dialog may belong to an earlier screen; only one still showing is printed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  [dialog]");
            printView(dialog.getWindow().getDecorView(), "    ");
        }
    }

    static void printView(View view, String indent) {
        // Hidden views, views with no visible area on screen, and all their children are skipped.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        // WebView is checked first because it is also a ViewGroup; its URL is printed instead of
        // walking its children.
        if (view instanceof WebView) {
            System.out.println(indent + "[web page] " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + (view.isSelected() ? "[selected] " : "") + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children share the parent's indent, so the output is a flat list of texts.
            for (int i = 0; i < group.getChildCount(); i++) printView(group.getChildAt(i), indent);
        }
    }

    @SuppressWarnings("unchecked")
    static void restorePrefs(Context app) throws Exception {
        // With no saved file, as on the first run, the preferences are left untouched.
        if (!DATA.exists()) return;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(DATA))) {
            Map<String, Map<String, Object>> files = (Map<String, Map<String, Object>>) in.readObject();
            for (Map.Entry<String, Map<String, Object>> file : files.entrySet()) {
                SharedPreferences.Editor editor = app.getSharedPreferences(file.getKey(), 0).edit();
                for (Map.Entry<String, Object> e : file.getValue().entrySet()) {
                    Object v = e.getValue();
                    // Each value is put back with the setter for its runtime type; keys not in the
                    // saved map keep their values.
                    if (v instanceof String) editor.putString(e.getKey(), (String) v);
                    else if (v instanceof Boolean) editor.putBoolean(e.getKey(), (Boolean) v);
                    else if (v instanceof Integer) editor.putInt(e.getKey(), (Integer) v);
                    else if (v instanceof Long) editor.putLong(e.getKey(), (Long) v);
                    else if (v instanceof Float) editor.putFloat(e.getKey(), (Float) v);
                    else if (v instanceof Set) editor.putStringSet(e.getKey(), (Set<String>) v);
                }
                // commit() writes synchronously, so the values are in place before the launcher
                // activity starts.
                editor.commit();
            }
        }
    }

    static void savePrefs(Context app) throws Exception {
        // Waits for pending apply() writes so every preference file is on disk before the
        // directory is listed.
        QueuedWork.waitToFinish();
        HashMap<String, Map<String, ?>> files = new HashMap<>();
        String[] names = new File(app.getDataDir(), "shared_prefs").list();
        for (String name : names == null ? new String[0] : names) {
            // File names without .xml are the names getSharedPreferences takes.
            name = name.replace(".xml", "");
            // Copied into a HashMap so the whole tree is Serializable.
            files.put(name, new HashMap<>(app.getSharedPreferences(name, 0).getAll()));
        }
        // Creates target/appstart on the first run.
        DATA.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(DATA))) {
            out.writeObject(files);
        }
    }
}
