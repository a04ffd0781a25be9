package com.zenvolio.core.database.handler;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.zenvolio.core.database.AppDatabase;
import com.zenvolio.core.database.bean.Contact;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The friends of each of the user's roles, kept locally. Screens that show a person listen for
 * changes: whatever makes a friend calls {@link #notifyChange(int, Contact)}.
 */
public class ContactHandler {

    /** A change of the friends. */
    public interface ContactChangeListener {
        /**
         * @param change 0: the contact became a friend
         */
        void onChange(int change, Contact contact);
    }

    private static final ContactHandler INSTANCE = new ContactHandler();

    private final List<ContactChangeListener> listeners = new CopyOnWriteArrayList<>();

    public static ContactHandler getInstance() {
        return INSTANCE;
    }

    private static SQLiteDatabase db() {
        SQLiteDatabase db = AppDatabase.get();
        db.execSQL("CREATE TABLE IF NOT EXISTS contact (my_role_id INTEGER, id INTEGER, user_id INTEGER,"
                + " interest_id INTEGER, nickename TEXT, title TEXT, img_path TEXT, label TEXT, birthdate INTEGER,"
                + " addtime INTEGER, source INTEGER, sex INTEGER, level INTEGER, PRIMARY KEY (my_role_id, id))");
        return db;
    }

    public void addListener(ContactChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ContactChangeListener listener) {
        listeners.remove(listener);
    }

    /** Tells every listener of the change. */
    public void notifyChange(int change, Contact contact) {
        for (ContactChangeListener listener : listeners) {
            listener.onChange(change, contact);
        }
    }

    /** Forgets every friend of the role. */
    public void deleteAll(long myRoleId) {
        db().delete("contact", "my_role_id = ?", new String[]{String.valueOf(myRoleId)});
    }

    /** Keeps the friends as the role's. */
    public void saveContactList(List<Contact> contacts, long myRoleId) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (Contact c : contacts) {
                ContentValues values = new ContentValues();
                values.put("my_role_id", myRoleId);
                values.put("id", c.getId());
                values.put("user_id", c.getUserId());
                values.put("interest_id", c.getInterestId());
                values.put("nickename", c.getNickename());
                values.put("title", c.getTitle());
                values.put("img_path", c.getImgPath());
                values.put("label", c.getLabel());
                values.put("birthdate", c.getBirthdate());
                values.put("addtime", c.getAddtime());
                values.put("source", c.getSource());
                values.put("sex", c.getSex());
                values.put("level", c.getLevel());
                db.insertWithOnConflict("contact", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
