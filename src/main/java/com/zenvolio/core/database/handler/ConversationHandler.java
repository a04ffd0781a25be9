package com.zenvolio.core.database.handler;

import android.database.sqlite.SQLiteDatabase;

import com.zenvolio.core.database.AppDatabase;

/**
 * The chat conversations kept locally.
 */
public class ConversationHandler {

    private static SQLiteDatabase db() {
        SQLiteDatabase db = AppDatabase.get();
        db.execSQL("CREATE TABLE IF NOT EXISTS message_conversation (channel_id TEXT, role_id INTEGER,"
                + " receive_role_id INTEGER, PRIMARY KEY (channel_id, role_id))");
        return db;
    }

    /** Clears the role that receives each conversation (done when the user switches role). */
    public static void resetConversationReceiveId() {
        db().execSQL("UPDATE message_conversation SET receive_role_id = 0");
    }
}
