/*
 * Process-wide SQLite store for pending track rows, kept in one table keyed by a text _id with
 * type, content and recordtime columns. Every data method is synchronized on the single instance
 * and catches its own exceptions, returning 0, null or false instead of throwing, so callers see
 * failures only through those values. TrackMonitor inserts rows, caps the table size, reads
 * batches for sending and deletes what was sent.
 */
package com.lorviren.analytics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.lorviren.log.Logger;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

class TrackDbHelper extends SQLiteOpenHelper {
    private static final String TAG = "TrackDbHelper";
    private static final int version_1 = 0x1;
    private static final String db_name = "ztrack.db";
    private static final String table_name = "tracks";

    private static volatile TrackDbHelper instance;

    private TrackDbHelper(Context context) {
        super(context, db_name, null, version_1);
    }

    /**
     * Double-checked locking on the volatile field creates one helper per process; the context
     * passed on later calls is ignored.
     */
    public static TrackDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (TrackDbHelper.class) {
                if (instance == null) {
                    instance = new TrackDbHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Counts by fetching every _id and asking the cursor for its size; it also returns 0 when the
     * query fails.
     */
    synchronized final int count() {
        int rows = 0;
        try {
            String[] columns = new String[] { "_id" };
            SQLiteDatabase database = getReadableDatabase();
            Cursor cursor = database.query(table_name, columns, null, null,
                    null, null, null, null);
            if (cursor != null) {
                rows = cursor.getCount();
                cursor.close();
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
        return rows;
    }

    synchronized final int deleteById(String id) {
        int rows = 0;
        if (TextUtils.isEmpty(id)) {
            return rows;
        }
        Logger.debug(TAG, "delete , id : " + id);
        try {
            SQLiteDatabase database = getWritableDatabase();
            // Both placeholders are the _id column, so the clause reads "_id=? AND _id is not
            // null"; the root locale keeps String.format from localizing it.
            String[] args = { "_id", "_id" };
            String where = String.format(new Locale("", ""),
                    "%s=? AND %s is not null", args);
            rows = database.delete(table_name, where, new String[] { id });
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
        return rows;
    }

    /**
     * The limit is passed as text and no order is given, so which rows come back follows SQLite's
     * scan order. The caller owns the cursor and must close it; the cursor is null after a
     * failure.
     */
    synchronized final Cursor queryTracks(int limit) {
        Cursor cursor = null;
        try {
            SQLiteDatabase database = getReadableDatabase();
            cursor = database.query(table_name, null, null, null, null, null,
                    null, Integer.toString(limit));
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
        return cursor;
    }

    /**
     * Deletes one row per record through deleteById; an exception stops the loop and leaves the
     * remaining records in the table.
     */
    synchronized final void deleteTracks(List list) {
        try {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                TrackRecord record = (TrackRecord) iterator.next();
                deleteById(record.getId());
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    /**
     * Returns true only when SQLite reports a new row id. Null or empty values skip the database,
     * and a duplicate _id makes insert return -1, so the result is false.
     */
    synchronized final boolean insertTrack(ContentValues values) {
        long effect = -1;
        Logger.debug(TAG, "insert ....");
        if (values != null && values.size() > 0) {
            try {
                SQLiteDatabase database = getWritableDatabase();
                effect = database.insert(table_name, null, values);
            } catch (Exception e) {
                Logger.error(TAG, e.getMessage());
            }
            Logger.debug(TAG, "effect row : " + effect);
        }
        return effect != -1;
    }

    /**
     * Removes up to 200 rows chosen by the subquery, which has no ordering; insertToDb calls this
     * once the table holds 2000 rows.
     */
    synchronized final void deleteOldest() {
        try {
            getWritableDatabase().execSQL(
                    "delete from tracks where _id in (select _id from tracks limit 200)");
        } catch (Exception e) {
            Logger.debug(TAG, e.getMessage());
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS ").append(table_name)
                .append(" (_id TEXT PRIMARY KEY, ").append("type TEXT, ")
                .append("content TEXT, ").append("recordtime TEXT ")
                .append(");");
        db.execSQL(sql.toString());
    }

    /**
     * Any version change drops the table, with all pending rows, before recreating it.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(new StringBuilder("DROP TABLE IF EXISTS ")
                .append(table_name).toString());
        onCreate(db);
    }

}
