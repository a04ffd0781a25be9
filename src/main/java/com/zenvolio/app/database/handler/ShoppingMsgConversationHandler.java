/*
 * Keeps store message conversations in a SQLite table keyed by a text id. Every access goes
 * through db(), which creates the table when it is missing, so callers need no set-up step first.
 * A message finds its conversation by the id built from its rid and syscode, and a save replaces
 * any row with the same id.
 */
package com.zenvolio.app.database.handler;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenvolio.core.database.AppDatabase;
import com.zenvolio.core.database.bean.BusinessMessage;
import com.zenvolio.core.database.bean.BusinessMessageConversation;

/**
 * The store system-message conversations, one per role and message code.
 */
public class ShoppingMsgConversationHandler {

    private static SQLiteDatabase db() {
        SQLiteDatabase db = AppDatabase.get();
        db.execSQL("CREATE TABLE IF NOT EXISTS shopping_msg_conversation (id TEXT PRIMARY KEY,"
                + " syscode INTEGER, unread_number INTEGER, name TEXT, rid INTEGER,"
                + " latest_msg_time INTEGER, latest_msg_desc TEXT)");
        return db;
    }

    /** The conversation the message belongs to ("rid_syscode"), or null when there is none yet. */
    public static BusinessMessageConversation getBusinessMessageConversationByBusinessMessage(BusinessMessage message) {
        // The key joins rid and syscode with an underscore, so rid 42 and syscode 3 look up
        // "42_3". The try-with-resources block closes the cursor on every path.
        try (Cursor c = db().rawQuery("SELECT id, syscode, unread_number, name, rid, latest_msg_time,"
                        + " latest_msg_desc FROM shopping_msg_conversation WHERE id = ?",
                new String[]{message.getRid() + "_" + message.getSyscode()})) {
            // Only the first row is read; the id is the primary key, so at most one row can match.
            if (!c.moveToFirst()) {
                return null;
            }
            BusinessMessageConversation conversation = new BusinessMessageConversation();
            conversation.setId(c.getString(0));
            conversation.setSyscode(c.getInt(1));
            conversation.setUnreadNumber(c.getInt(2));
            conversation.setName(c.getString(3));
            conversation.setRid(c.getLong(4));
            conversation.setLatestMsgTime(c.getLong(5));
            conversation.setLatestMsgDesc(c.getString(6));
            return conversation;
        }
    }

    /**
     * Writes every column. The caller must set the id in the rid_syscode form for the lookup above
     * to find the row again.
     */
    public static void saveOrReplace(BusinessMessageConversation conversation) {
        ContentValues values = new ContentValues();
        values.put("id", conversation.getId());
        values.put("syscode", conversation.getSyscode());
        values.put("unread_number", conversation.getUnreadNumber());
        values.put("name", conversation.getName());
        values.put("rid", conversation.getRid());
        values.put("latest_msg_time", conversation.getLatestMsgTime());
        values.put("latest_msg_desc", conversation.getLatestMsgDesc());
        db().insertWithOnConflict("shopping_msg_conversation", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
