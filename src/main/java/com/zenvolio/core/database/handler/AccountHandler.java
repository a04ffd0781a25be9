package com.zenvolio.core.database.handler;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.zenvolio.core.database.AppDatabase;
import com.zenvolio.core.database.bean.RoleNewsCount;

/**
 * Per-role account data kept locally: the unread counts.
 */
public class AccountHandler {

    private static SQLiteDatabase db() {
        SQLiteDatabase db = AppDatabase.get();
        db.execSQL("CREATE TABLE IF NOT EXISTS role_news_count (role_id INTEGER PRIMARY KEY, count INTEGER, chat_count INTEGER)");
        return db;
    }

    public static void saveOrUpdateRoleNewsCount(RoleNewsCount count) {
        ContentValues values = new ContentValues();
        values.put("role_id", count.getRoleId());
        values.put("count", count.getCount());
        values.put("chat_count", count.getChatCount());
        db().insertWithOnConflict("role_news_count", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
