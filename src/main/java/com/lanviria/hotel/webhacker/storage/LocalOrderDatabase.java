/*
 * Keeps orders in one SQLite table: each row holds the serialized order, the local id written into
 * its web info, and the time it was first inserted. getInstance follows the app's current
 * database. insert assigns the id that update and deleteOrder later match on, and getAllOrders
 * reads orders back newest first.
 */
package com.lanviria.hotel.webhacker.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanviria.hotel.data.DatabaseManager;
import com.lanviria.hotel.model.Order;
import com.lanviria.hotel.utility.Logger;
import com.lanviria.hotel.utility.StringUtils;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Orders kept on the device (a brand-site order the backend did not take): each under a local id
 * that its web info holds ("client_localid"), newest first.
 */
public final class LocalOrderDatabase {
    private static final String KEY = "client_localid";
    private static LocalOrderDatabase instance;
    private final SQLiteDatabase db;

    private LocalOrderDatabase(SQLiteDatabase db) {
        this.db = db;
        db.execSQL("create table if not exists local_order (local_id text primary key, created integer, data blob)");
    }

    /** The one over the app's database (DatabaseManager), which a new application (as in each test run) replaces. */
    public static synchronized LocalOrderDatabase getInstance(Context context) {
        SQLiteDatabase db = DatabaseManager.getInstance(context).getWritableDatabase();
        // A different database object from DatabaseManager replaces the instance, so the table is
        // ensured on the new database.
        if (instance == null || instance.db != db) {
            instance = new LocalOrderDatabase(db);
        }
        return instance;
    }

    public synchronized void insert(Order order) {
        // insert writes a fresh random id into the order itself. Inserting the same order twice
        // therefore gives two rows and leaves the order holding the second id.
        order.getWebOrderInfo().put(KEY, UUID.randomUUID().toString());
        ContentValues values = row(order);
        values.put("created", System.currentTimeMillis());
        db.insert("local_order", null, values);
    }

    public synchronized void update(Order order) {
        db.update("local_order", row(order), "local_id = ?", new String[]{id(order)});
    }

    public synchronized void deleteOrder(Order order) {
        db.delete("local_order", "local_id = ?", new String[]{id(order)});
    }

    public synchronized ArrayList<Order> getAllOrders() {
        ArrayList<Order> list = new ArrayList<>();
        try (Cursor c = db.query("local_order", new String[]{"data"}, null, null, null, null, "created DESC")) {
            while (c.moveToNext()) {
                list.add((Order) StringUtils.deserialize(c.getBlob(0)));
            }
        } catch (Exception e) {
            // On a failed read, the orders read so far are returned.
            Logger.error("LocalOrderDatabase", e.toString());
        }
        return list;
    }

    private static String id(Order order) {
        // An order with no local id gives the text "null", which no inserted id equals, so update
        // and delete then change nothing.
        return String.valueOf(order.getWebOrderInfo().get(KEY));
    }

    private static ContentValues row(Order order) {
        ContentValues values = new ContentValues();
        values.put("local_id", id(order));
        try {
            values.put("data", StringUtils.serialize(order));
        } catch (java.io.IOException e) {
            // A serialize failure throws, so no row is ever written without its data.
            throw new IllegalStateException(e);
        }
        return values;
    }
}
