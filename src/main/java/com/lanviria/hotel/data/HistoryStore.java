/*
 * Stores the places picked in the destination search in the "adwordshistory" table of the app
 * database. A place's address serves as its name. Reads return newest first, by descending id. The
 * class gives separate calls to test for a name, add a row, delete the oldest row and clear all
 * rows; none of them checks for duplicates or a limit on its own.
 */
package com.lanviria.hotel.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.lanviria.hotel.location.InnLocation;

import java.util.ArrayList;
import java.util.List;

/** The places the user picked in the destination search, newest first, named by their address. */
public final class HistoryStore {

    /**
     * Lives in the same database file as the city table, through DatabaseManager.
     */
    private static final String TABLE = "adwordshistory";

    private HistoryStore() {
    }

    static void createTable(SQLiteDatabase db) {
        // latitude and longitude are real columns here, unlike the text coordinates of the city
        // table.
        db.execSQL("create table if not exists " + TABLE + " (id integer primary key autoincrement, name text,"
                + " city text, address text, shortAddress text, latitude real, longitude real, type integer)");
    }

    private static SQLiteDatabase db(Context context) {
        return DatabaseManager.getInstance(context).getWritableDatabase();
    }

    /**
     * Matches on name, which add fills with the address, so callers should pass the address.
     */
    public static boolean contains(Context context, String name) {
        return DatabaseUtils.queryNumEntries(db(context), TABLE, "name = ?", new String[]{name}) > 0;
    }

    public static void add(Context context, InnLocation location) {
        ContentValues values = new ContentValues();
        // name and address get the same value.
        values.put("name", location.getAddress());
        values.put("city", location.getCity());
        values.put("address", location.getAddress());
        values.put("shortAddress", location.getShortAddress());
        values.put("latitude", location.getLatitude());
        values.put("longitude", location.getLongitude());
        values.put("type", location.getType());
        // Always inserts; a place already stored is added a second time unless the caller checks
        // contains first.
        db(context).insert(TABLE, null, values);
    }

    public static void removeOldest(Context context) {
        // Deletes the row with the lowest id, the oldest. On an empty table, min is null and
        // nothing is deleted.
        db(context).delete(TABLE, "id = (select min(id) from " + TABLE + ")", null);
    }

    public static List<InnLocation> getHistory(Context context) {
        return query(context, null, null);
    }

    /** The stored place of that name, null when there is none. */
    public static InnLocation getLocation(Context context, String name) {
        // Rows come newest first, so with duplicates the newest is returned.
        List<InnLocation> found = query(context, "name = ?", new String[]{name});
        return found.isEmpty() ? null : found.get(0);
    }

    public static boolean clearHistory(Context context) {
        db(context).delete(TABLE, null, null);
        // True once the table holds no rows, the count being read after the delete.
        return DatabaseUtils.queryNumEntries(db(context), TABLE) == 0;
    }

    private static List<InnLocation> query(Context context, String where, String[] args) {
        List<InnLocation> list = new ArrayList<InnLocation>();
        // The name column is not read; the InnLocation gets its address from the address column.
        Cursor c = db(context).query(TABLE, new String[]{"city", "address", "shortAddress", "latitude", "longitude", "type"},
                where, args, null, null, "id desc");
        try {
            while (c.moveToNext()) {
                InnLocation l = new InnLocation();
                l.setCity(c.getString(0));
                l.setAddress(c.getString(1));
                l.setShortAddress(c.getString(2));
                // getDouble yields 0 for a null value, so a place saved without coordinates reads
                // back as 0, 0.
                l.setLatitude(c.getDouble(3));
                l.setLongitude(c.getDouble(4));
                l.setType(c.getInt(5));
                list.add(l);
            }
        } finally {
            c.close();
        }
        return list;
    }
}
