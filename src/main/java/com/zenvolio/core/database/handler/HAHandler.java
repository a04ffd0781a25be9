package com.zenvolio.core.database.handler;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.zenvolio.core.database.AppDatabase;

/**
 * The accounts that have logged in on this device, with their avatars.
 */
public class HAHandler {

    private static SQLiteDatabase db() {
        SQLiteDatabase db = AppDatabase.get();
        db.execSQL("CREATE TABLE IF NOT EXISTS history_account (username TEXT PRIMARY KEY, avatar TEXT)");
        return db;
    }

    /** Sets the avatar of a kept account; an account not kept stays so. */
    public static void updateAccount(String username, String avatar) {
        if (username == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("avatar", avatar);
        db().update("history_account", values, "username = ?", new String[]{username});
    }
}
