/*
 * Keeps feed notices for each role in the SQLite table feed_notify and reads them back newest
 * first. Every access goes through db(), which creates the table when it is absent before handing
 * back the shared database, so no setup call has to come first. All reads share one query helper,
 * which sorts by id from high to low and stops after n rows. The two-argument getFeedNotifys gives
 * the first page, and the overload taking beforeId gives each later page. updateMsgRead marks a
 * role's unread notices read, and after that getUnReadFeedNotifys returns none of them.
 */
package com.zenvolio.core.database.handler;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.zenvolio.core.database.AppDatabase;
import com.zenvolio.core.database.bean.FeedNotifyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The feed notices kept on the device, per role (table feed_notify), newest (highest id) first.
 */
public class FeedNotifyHandler {

    /**
     * The order here must match the cursor indexes read in query: 0 id, 1 feed_id, 2 type, 3
     * sender_id, 4 sender_name, 5 content and 6 time.
     */
    private static final String COLUMNS = "id, feed_id, type, sender_id, sender_name, content, time";

    private static FeedNotifyHandler instance;

    /**
     * The instance is made lazily, and synchronized makes concurrent first calls share a single
     * one.
     */
    public static synchronized FeedNotifyHandler getInstance() {
        if (instance == null) {
            instance = new FeedNotifyHandler();
        }
        return instance;
    }

    private static SQLiteDatabase db() {
        SQLiteDatabase db = AppDatabase.get();
        // IF NOT EXISTS lets this run on every call; is_read defaults to 0, so a row stored
        // without it counts as unread.
        db.execSQL("CREATE TABLE IF NOT EXISTS feed_notify (id INTEGER PRIMARY KEY AUTOINCREMENT, role_id INTEGER,"
                + " feed_id INTEGER, type INTEGER, sender_id INTEGER, sender_name TEXT, content TEXT, time INTEGER,"
                + " is_read INTEGER DEFAULT 0)");
        return db;
    }

    /** The newest n unread notices. */
    public List<FeedNotifyBean> getUnReadFeedNotifys(long roleId, int n) {
        return query("role_id = ? AND is_read = 0", n, String.valueOf(roleId));
    }

    /** How many notices are read. */
    public long getReadCount(long roleId) {
        return DatabaseUtils.queryNumEntries(db(), "feed_notify", "role_id = ? AND is_read = 1",
                new String[]{String.valueOf(roleId)});
    }

    /** The newest n notices. */
    public List<FeedNotifyBean> getFeedNotifys(long roleId, int n) {
        return query("role_id = ?", n, String.valueOf(roleId));
    }

    /** The n notices next older than the one with the id. */
    public List<FeedNotifyBean> getFeedNotifys(long roleId, long beforeId, int n) {
        // For paging, pass the smallest id shown so far: with beforeId 40 and n 10 this returns
        // the role's ten highest ids below 40, such as 39 down to 30.
        return query("role_id = ? AND id < ?", n, String.valueOf(roleId), String.valueOf(beforeId));
    }

    public void updateMsgRead(long roleId) {
        ContentValues values = new ContentValues();
        values.put("is_read", 1);
        // Only rows still unread for that role are touched, so other roles' notices keep their
        // state.
        db().update("feed_notify", values, "role_id = ? AND is_read = 0", new String[]{String.valueOf(roleId)});
    }

    public void deleteFeedNotify(long id) {
        db().delete("feed_notify", "id = ?", new String[]{String.valueOf(id)});
    }

    public void deleteFeedNotifyAll(long roleId) {
        db().delete("feed_notify", "role_id = ?", new String[]{String.valueOf(roleId)});
    }

    private List<FeedNotifyBean> query(String where, int n, String... args) {
        List<FeedNotifyBean> list = new ArrayList<>();
        // n is joined into the SQL as a number; the role and id arguments are bound through args
        // in the order the where string's placeholders appear.
        try (Cursor cursor = db().rawQuery("SELECT " + COLUMNS + " FROM feed_notify WHERE " + where
                + " ORDER BY id DESC LIMIT " + n, args)) {
            while (cursor.moveToNext()) {
                // role_id and is_read are not selected, so the bean built here does not carry
                // them.
                list.add(new FeedNotifyBean(cursor.getLong(0), cursor.getLong(1), cursor.getInt(2), cursor.getLong(3),
                        cursor.getString(4), cursor.getString(5), cursor.getLong(6)));
            }
        }
        return list;
    }
}
