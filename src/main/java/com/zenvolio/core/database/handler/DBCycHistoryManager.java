package com.zenvolio.core.database.handler;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenvolio.core.database.AppDatabase;

/**
 * The recording under way (its file, distance, mode, start and pauses), kept so that it can go on
 * after the app was closed.
 */
public class DBCycHistoryManager {

    /** A recording under way. */
    public static class History {

        public final String file;
        public final float totalDis;
        public final boolean marker;
        public final long startTime;
        /** Milliseconds paused before pausedAt. */
        public final long pausedMillis;
        /** From when the recording counts as paused if it is taken up again. */
        public final long pausedAt;

        History(String file, float totalDis, boolean marker, long startTime, long pausedMillis, long pausedAt) {
            this.file = file;
            this.totalDis = totalDis;
            this.marker = marker;
            this.startTime = startTime;
            this.pausedMillis = pausedMillis;
            this.pausedAt = pausedAt;
        }
    }

    private static final DBCycHistoryManager INSTANCE = new DBCycHistoryManager();

    public static DBCycHistoryManager getInstance() {
        return INSTANCE;
    }

    private static SQLiteDatabase db() {
        SQLiteDatabase db = AppDatabase.get();
        db.execSQL("CREATE TABLE IF NOT EXISTS cyc_history (id INTEGER PRIMARY KEY, file TEXT, total_dis REAL,"
                + " marker INTEGER, start_time INTEGER, paused_millis INTEGER, paused_at INTEGER)");
        return db;
    }

    public void saveHistory(String file, float totalDis, boolean marker, long startTime, long pausedMillis, long pausedAt) {
        ContentValues values = new ContentValues();
        values.put("id", 1);
        values.put("file", file);
        values.put("total_dis", totalDis);
        values.put("marker", marker ? 1 : 0);
        values.put("start_time", startTime);
        values.put("paused_millis", pausedMillis);
        values.put("paused_at", pausedAt);
        db().insertWithOnConflict("cyc_history", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The recording under way, or null. */
    public History getHistory() {
        try (Cursor c = db().rawQuery("SELECT file, total_dis, marker, start_time, paused_millis, paused_at FROM cyc_history WHERE id = 1", null)) {
            return c.moveToFirst() ? new History(c.getString(0), c.getFloat(1), c.getInt(2) == 1, c.getLong(3),
                    c.getLong(4), c.getLong(5)) : null;
        }
    }

    public void delHistory() {
        db().delete("cyc_history", null, null);
    }
}
