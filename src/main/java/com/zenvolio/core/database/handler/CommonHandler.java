package com.zenvolio.core.database.handler;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.zenvolio.core.database.AppDatabase;

/**
 * Remembers which local file an uploaded server URL was made from, so the local copy can stand in
 * for it.
 */
public class CommonHandler {

    private static SQLiteDatabase db() {
        SQLiteDatabase db = AppDatabase.get();
        db.execSQL("CREATE TABLE IF NOT EXISTS url_local_path (url TEXT PRIMARY KEY, local_path TEXT)");
        return db;
    }

    public static void setupServerUrlLocalPathRelationship(String url, String localPath) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("local_path", localPath);
        db().insertWithOnConflict("url_local_path", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
