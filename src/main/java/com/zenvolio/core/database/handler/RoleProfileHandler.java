package com.zenvolio.core.database.handler;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenvolio.core.database.AppDatabase;
import com.zenvolio.core.database.bean.LocalRoleProfile;

/**
 * The profiles (reply JSON) of the roles my roles have looked at, so a profile page can show the
 * last one at once.
 */
public class RoleProfileHandler {

    private static SQLiteDatabase db() {
        SQLiteDatabase db = AppDatabase.get();
        db.execSQL("CREATE TABLE IF NOT EXISTS role_profile (my_role_id INTEGER, role_id INTEGER, "
                + "nickname TEXT, profile TEXT, PRIMARY KEY (my_role_id, role_id))");
        return db;
    }

    public static String getRoleProfileByRoleId(long myRoleId, long roleId) {
        return query("role_id = ?", myRoleId, String.valueOf(roleId));
    }

    public static String getRoleProfileByNickname(long myRoleId, String nickname) {
        return query("nickname = ?", myRoleId, nickname);
    }

    private static String query(String where, long myRoleId, String value) {
        try (Cursor cursor = db().rawQuery("SELECT profile FROM role_profile WHERE my_role_id = ? AND " + where,
                new String[]{String.valueOf(myRoleId), value})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /** Saves the profile in place of the one my role kept of that role. */
    public static void saveRoleProfile(LocalRoleProfile profile) {
        ContentValues values = new ContentValues();
        values.put("my_role_id", profile.getMyRoleId());
        values.put("role_id", profile.getRoleId());
        values.put("nickname", profile.getRoleNickName());
        values.put("profile", profile.getProfileStr());
        db().insertWithOnConflict("role_profile", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
