/*
 * Writes the app's package name and version name into an ACRA ErrorReporter as custom data.
 */
package com.lanviria.hotel.report;

import android.content.pm.PackageManager;

import com.lanviria.hotel.view.HotelApp;

import org.acra.ErrorReporter;

/** The app's own lines of a crash report (its CUSTOM_DATA): package and version. */
public class CrashInfoProvider {

    private final HotelApp app;

    public CrashInfoProvider(HotelApp app) {
        this.app = app;
    }

    public void putInto(ErrorReporter reporter) {
        reporter.putCustomData("package", app.getPackageName());
        try {
            reporter.putCustomData("version", app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // When the package lookup fails, the version key is still written, as an empty string,
            // so every report has both keys.
            reporter.putCustomData("version", "");
        }
    }
}
