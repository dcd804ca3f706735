/*
 * Stores the backend's city list in the "city" table of the app database and answers the city
 * pickers' queries. Rows are grouped by their header text. Recently picked cities are rows under
 * the RECENT header, trimmed to the newest three by id. Every read goes through query(), which
 * returns an empty list when the table does not exist yet and otherwise turns each row into a
 * SearchCity. The table is created on demand, by both DatabaseManager.onCreate and saveCities.
 */
package com.lanviria.hotel.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.text.TextUtils;

import com.lanviria.hotel.model.City;
import com.lanviria.hotel.utility.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The city table: the city list from the backend, each row filed under a header (a letter, "热点城市", or
 * "最近访问的城市" for the cities the user picked lately), searched by name or by spelling.
 */
public final class CityDbUtils {

    private static final String RECENT = "最近访问的城市";
    /** How many recently picked cities are kept. */
    private static final int MAX_RECENT = 3;
    /**
     * The read order matters: query() reads the cursor by these positions, 0 to 6.
     */
    private static final String[] COLUMNS = {"cityName", "cityNamePY", "PY_Sample", "latitude", "longitude",
            "isProvCapital", "header"};

    /** A row of the city table. */
    public static class SearchCity extends City {

        /**
         * Exposes the spelling field that City keeps.
         */
        public String getPinyin() {
            return pinyin;
        }
    }

    private CityDbUtils() {
    }

    /**
     * Every call asks DatabaseManager for the writable database; the helper hands back the
     * database it already has open.
     */
    private static SQLiteDatabase db(Context context) {
        return DatabaseManager.getInstance(context).getWritableDatabase();
    }

    public static boolean tableExists(Context context, String table) {
        // Counts rows of sqlite_master naming a table, so it is true once the table has been
        // created.
        return DatabaseUtils.queryNumEntries(db(context), "sqlite_master", "type = 'table' and name = ?",
                new String[]{table}) > 0;
    }

    /**
     * "if not exists" lets this run on every save without harm to rows already there.
     */
    static void createCityTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists city (id integer primary key autoincrement, cityName text,"
                + " cityNamePY text, PY_Sample text, latitude text, longitude text, isProvCapital integer, header text)");
    }

    public static void createCityTable(Context context) {
        createCityTable(db(context));
    }

    public static void dropCityTable(Context context) {
        db(context).execSQL("drop table if exists city");
    }

    /** Adds the cities to the table and records when the list was updated (pref cityVersion/upDateTime). */
    public static void saveCities(Context context, List<City> cities) {
        SQLiteDatabase db = db(context);
        // Makes sure the table exists even when the database was created before it.
        createCityTable(db);
        // One transaction for the whole list: any exception leaves none of the inserts, and a long
        // list is written in a single commit.
        db.beginTransaction();
        try {
            for (City city : cities) {
                ContentValues values = new ContentValues();
                values.put("cityName", city.cityName);
                values.put("cityNamePY", city.pinyin);
                values.put("PY_Sample", city.PY_Sample);
                values.put("latitude", city.latitude);
                values.put("longitude", city.longitude);
                values.put("isProvCapital", city.isProvCapital);
                values.put("header", city.header);
                db.insert("city", null, values);
            }
            // Without this mark, endTransaction rolls every insert back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Stamped after the commit. An exception during the inserts skips this line, so the time
        // is only recorded after a successful save.
        context.getSharedPreferences("cityVersion", 0).edit().putLong("upDateTime", System.currentTimeMillis()).apply();
    }

    /** The cities under each of the headers, in that order; headers without cities are left out. */
    public static Map<String, List<SearchCity>> queryGroups(Context context, String[] headers) {
        // LinkedHashMap keeps the order of the headers argument.
        Map<String, List<SearchCity>> groups = new LinkedHashMap<String, List<SearchCity>>();
        for (String header : headers) {
            // Sorted by id, that is, by insertion order within each header.
            List<SearchCity> cities = query(context, "header = ?", new String[]{header}, null, "id", new ArrayList<SearchCity>());
            // Empty headers are left out, so the result's keys may be fewer than the headers
            // given.
            if (!cities.isEmpty()) {
                groups.put(header, cities);
            }
        }
        return groups;
    }

    /** The recently picked cities, newest first. */
    public static List<City> queryCities(Context context) {
        // "id desc" puts the last added city first.
        return query(context, "header = ?", new String[]{RECENT}, null, "id desc", new ArrayList<City>());
    }

    /** Keeps only the newest recently picked cities. */
    public static void refreshCities(Context context) {
        // Keeps the three highest ids under RECENT. With recent ids 5, 8, 9 and 12, only row 5 is
        // deleted. Rows under other headers are never touched.
        db(context).delete("city", "header = ? and id not in (select id from city where header = ? order by id desc limit "
                + MAX_RECENT + ")", new String[]{RECENT, RECENT});
    }

    public static City findCity(Context context, String name) {
        // A city can be stored under several headers; the first row by id is returned.
        List<City> found = query(context, "cityName = ?", new String[]{name}, null, "id", new ArrayList<City>());
        return found.isEmpty() ? null : found.get(0);
    }

    /** The city of the table nearest to a point, null when the table has none. */
    public static City nearestCity(Context context, double lat, double lng) {
        // Null is returned when no row has usable coordinates.
        City best = null;
        double bestDistance = Double.MAX_VALUE;
        // Grouping by cityName leaves one row per name, so a city listed under several headers is
        // measured once.
        for (City city : query(context, null, null, "cityName", "id", new ArrayList<City>())) {
            // Rows with an empty or missing coordinate are skipped.
            if (TextUtils.isEmpty(city.latitude) || TextUtils.isEmpty(city.longitude)) {
                continue;
            }
            try {
                float[] d = new float[1];
                // distanceBetween writes the distance in metres into d[0].
                Location.distanceBetween(lat, lng, Double.parseDouble(city.latitude), Double.parseDouble(city.longitude), d);
                // A strict comparison, so on a tie the row met first stays the answer.
                if (d[0] < bestDistance) {
                    best = city;
                    bestDistance = d[0];
                }
            } catch (NumberFormatException e) {
                // An unparsable coordinate skips only that city.
                Logger.error("city", "bad coordinates of " + city.cityName);
            }
        }
        return best;
    }

    /** Cities whose spelling or initials start with the letters ("bj", "bei"). */
    public static List<City> searchByLetters(Context context, String letters) {
        // "BJ" becomes the pattern "bj%", a prefix match.
        String prefix = letters.toLowerCase() + "%";
        return query(context, "lower(cityNamePY) like ? or lower(PY_Sample) like ?", new String[]{prefix, prefix},
                "cityName", "id", new ArrayList<City>());
    }

    /** Cities whose name starts with the text. */
    public static List<City> searchByName(Context context, String name) {
        // The text is used as a prefix pattern, so a % or _ in it acts as a wildcard. Grouping by
        // name removes duplicates across headers.
        return query(context, "cityName like ?", new String[]{name + "%"}, "cityName", "id", new ArrayList<City>());
    }

    @SuppressWarnings("unchecked")
    private static <T extends City> List<T> query(Context context, String where, String[] args, String groupBy,
            String orderBy, List<T> into) {
        // A missing table gives back the list passed in, unchanged and so usually empty, rather
        // than failing.
        if (!tableExists(context, "city")) {
            return into;
        }
        // groupBy keeps one row per group; where and args may both be null, which reads every row.
        Cursor c = db(context).query("city", COLUMNS, where, args, groupBy, null, orderBy);
        try {
            while (c.moveToNext()) {
                // A SearchCity is always built, which satisfies T whether the caller asks for City
                // or for SearchCity.
                SearchCity city = new SearchCity();
                city.cityName = c.getString(0);
                city.pinyin = c.getString(1);
                city.PY_Sample = c.getString(2);
                city.latitude = c.getString(3);
                city.longitude = c.getString(4);
                city.isProvCapital = c.getInt(5);
                city.header = c.getString(6);
                // The unchecked cast holds because T extends City and SearchCity is the only type
                // ever added.
                into.add((T) city);
            }
        } finally {
            c.close();
        }
        return into;
    }
}
