package com.zenvolio.core.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenvolio.core.BaseApplication;

/**
 * The app's one local database. Each handler creates the tables it keeps its rows in
 * (CREATE TABLE IF NOT EXISTS) before its first use.
 */
public class AppDatabase extends SQLiteOpenHelper {

    private static AppDatabase instance;
    private static Context context;

    private AppDatabase() {
        super(context, "zenvolio.db", null, 1);
    }

    /** The database of the running application. */
    public static synchronized SQLiteDatabase get() {
        if (instance == null || context != BaseApplication.getContext()) {
            context = BaseApplication.getContext();
            instance = new AppDatabase();
        }
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
