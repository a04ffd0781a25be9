/*
 * Saves store messages into a SQLite table keyed by primary_id, creating the table on first use
 * through db(). Saving a message whose primary_id is already stored overwrites the whole row.
 */
package com.zenvolio.app.database.handler;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.zenvolio.core.database.AppDatabase;
import com.zenvolio.core.database.bean.BusinessMessage;

/**
 * The store system messages, kept by their primary_id.
 */
public class ShoppingMsgHandler {

    /**
     * Runs CREATE TABLE IF NOT EXISTS on each call, so it has no effect once the table exists.
     */
    private static SQLiteDatabase db() {
        SQLiteDatabase db = AppDatabase.get();
        db.execSQL("CREATE TABLE IF NOT EXISTS shopping_msg (primary_id TEXT PRIMARY KEY, id INTEGER,"
                + " title TEXT, description TEXT, type INTEGER, good_img TEXT, business_detail_id TEXT,"
                + " is_read INTEGER, syscode INTEGER, rid INTEGER, type_name TEXT, time INTEGER,"
                + " transport_company TEXT, transport_number TEXT, extra TEXT)");
        return db;
    }

    public static void save(BusinessMessage message) {
        ContentValues values = new ContentValues();
        values.put("primary_id", message.getPrimary_id());
        values.put("id", message.getId());
        values.put("title", message.getTitle());
        // The message's desc value is stored in the description column.
        values.put("description", message.getDesc());
        values.put("type", message.getType());
        values.put("good_img", message.getGoodImg());
        values.put("business_detail_id", message.getBusinessDetailId());
        values.put("is_read", message.getIsRead());
        values.put("syscode", message.getSyscode());
        values.put("rid", message.getRid());
        values.put("type_name", message.getTypeName());
        values.put("time", message.getTime());
        values.put("transport_company", message.getTransportCompany());
        values.put("transport_number", message.getTransportNumber());
        values.put("extra", message.getExtra());
        // With CONFLICT_REPLACE, a message sent again replaces its earlier copy instead of
        // failing.
        db().insertWithOnConflict("shopping_msg", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
