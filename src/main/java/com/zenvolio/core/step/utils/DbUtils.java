package com.zenvolio.core.step.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenvolio.core.database.AppDatabase;
import com.zenvolio.core.step.bean.StepData;

import java.util.ArrayList;
import java.util.List;

/**
 * The step records, one a day, in the app's database (table step_data).
 */
public class DbUtils {

    /** The database that holds the records, their table made if absent. */
    public static SQLiteDatabase getLiteOrm() {
        SQLiteDatabase db = AppDatabase.get();
        db.execSQL("CREATE TABLE IF NOT EXISTS step_data (today TEXT PRIMARY KEY, step TEXT)");
        return db;
    }

    /**
     * Makes the records' table. The name was that of a database of their own; the records now
     * live in the app's one database.
     */
    public static void createDb(Context context, String dbName) {
        getLiteOrm();
    }

    /** Every day's record, oldest first. */
    public static List<StepData> getQueryAll(Class<StepData> clazz) {
        List<StepData> list = new ArrayList<>();
        Cursor c = getLiteOrm().rawQuery("SELECT today, step FROM step_data ORDER BY today", null);
        try {
            while (c.moveToNext()) {
                list.add(new StepData(c.getString(0), c.getString(1)));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** Keeps the day's count, in place of the day's earlier one. */
    public static void saveStep(String today, int step) {
        ContentValues values = new ContentValues();
        values.put("today", today);
        values.put("step", String.valueOf(step));
        getLiteOrm().insertWithOnConflict("step_data", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
