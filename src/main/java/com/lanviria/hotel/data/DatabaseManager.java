/*
 * Opens the app's SQLite file "hotel.db" at version 1 and creates the city and search-history
 * tables on first open. Callers share one helper per application context. A different application
 * context replaces the helper, so a new application never reuses a helper bound to an old one.
 */
package com.lanviria.hotel.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The app's database: the city table (CityDbUtils) and the place search history (HistoryStore). */
public final class DatabaseManager extends SQLiteOpenHelper {

    /**
     * Guarded by the class lock in getInstance.
     */
    private static DatabaseManager instance;

    private final Context app;

    private DatabaseManager(Context app) {
        // Version 1; onCreate runs only when the file is new.
        super(app, "hotel.db", null, 1);
        this.app = app;
    }

    /** One per application (a new application, as in each test run, gets its own). */
    public static synchronized DatabaseManager getInstance(Context context) {
        // The application context is kept so the helper never holds on to an activity.
        Context app = context.getApplicationContext();
        // Compares by reference, so any other application object gets a new helper.
        if (instance == null || instance.app != app) {
            instance = new DatabaseManager(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both helpers use "if not exists", so these also run safely later on the same file.
        CityDbUtils.createCityTable(db);
        HistoryStore.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
