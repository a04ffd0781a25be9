package com.zenvolio.core.database.handler;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.zenvolio.core.database.AppDatabase;
import com.zenvolio.core.database.bean.MessageConversation;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat conversations of my roles, one per role and channel.
 */
public class ConversationHandler {

    private static SQLiteDatabase db() {
        SQLiteDatabase db = AppDatabase.get();
        db.execSQL("CREATE TABLE IF NOT EXISTS conversation (role_id INTEGER, channel_id TEXT, "
                + "latest_msg_time INTEGER, json TEXT, PRIMARY KEY (role_id, channel_id))");
        return db;
    }

    /** My role's conversation on the channel, or null. */
    public static MessageConversation getConversationByChannelId(long myRoleId, String channelId) {
        try (Cursor cursor = db().rawQuery("SELECT json FROM conversation WHERE role_id = ? AND channel_id = ?",
                new String[]{String.valueOf(myRoleId), channelId})) {
            return cursor.moveToFirst() ? new Gson().fromJson(cursor.getString(0), MessageConversation.class) : null;
        }
    }

    /** Saves the conversation in place of the one of its role and channel. */
    public static void saveConversation(MessageConversation conversation) {
        ContentValues values = new ContentValues();
        values.put("role_id", conversation.getRoleId());
        values.put("channel_id", conversation.getChannelId());
        values.put("latest_msg_time", conversation.getLatestMsgTime());
        values.put("json", new Gson().toJson(conversation));
        db().insertWithOnConflict("conversation", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Clears the role that receives each conversation (done when the user switches role). */
    public static void resetConversationReceiveId() {
        List<MessageConversation> all = new ArrayList<>();
        try (Cursor cursor = db().rawQuery("SELECT json FROM conversation", null)) {
            while (cursor.moveToNext()) {
                all.add(new Gson().fromJson(cursor.getString(0), MessageConversation.class));
            }
        }
        for (MessageConversation conversation : all) {
            conversation.setReceiveRoleId(0);
            saveConversation(conversation);
        }
    }
}
