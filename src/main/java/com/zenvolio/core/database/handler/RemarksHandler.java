package com.zenvolio.core.database.handler;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenvolio.core.database.AppDatabase;

/**
 * The remark names my roles gave to others (type 1: a person, by role id).
 */
public class RemarksHandler {

    private static SQLiteDatabase db() {
        SQLiteDatabase db = AppDatabase.get();
        db.execSQL("CREATE TABLE IF NOT EXISTS remarks (my_role_id INTEGER, type INTEGER, target_id TEXT, "
                + "remark TEXT, PRIMARY KEY (my_role_id, type, target_id))");
        return db;
    }

    /** The remark, or null when there is none. */
    public static String getRemark(long myRoleId, int type, String targetId) {
        try (Cursor cursor = db().rawQuery("SELECT remark FROM remarks WHERE my_role_id = ? AND type = ? AND target_id = ?",
                new String[]{String.valueOf(myRoleId), String.valueOf(type), targetId})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
