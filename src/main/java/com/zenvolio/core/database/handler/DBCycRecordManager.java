package com.zenvolio.core.database.handler;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.mapapi.model.LatLng;
import com.zenvolio.core.database.AppDatabase;
import com.zenvolio.core.database.bean.PathMarks;

import java.util.ArrayList;
import java.util.List;

/**
 * The track being recorded: its points in order (a null point breaks the line), and the remarks
 * filed on its markers.
 */
public class DBCycRecordManager {

    /** A point of a saved track and the index of its marker. */
    public static class Point {

        private final LatLng ll;
        private final int index;

        public Point(LatLng ll, int index) {
            this.ll = ll;
            this.index = index;
        }

        public LatLng getLl() {
            return ll;
        }

        public int getIndex() {
            return index;
        }
    }

    private static final DBCycRecordManager INSTANCE = new DBCycRecordManager();

    public static DBCycRecordManager getInstance() {
        return INSTANCE;
    }

    private static SQLiteDatabase db() {
        SQLiteDatabase db = AppDatabase.get();
        db.execSQL("CREATE TABLE IF NOT EXISTS cyc_point (id INTEGER PRIMARY KEY AUTOINCREMENT, lat REAL, lng REAL, type INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS path_marks (file TEXT, idx INTEGER, role_id INTEGER, maker_type INTEGER,"
                + " PRIMARY KEY (file, idx, role_id))");
        return db;
    }

    /**
     * Adds a point at the end of the track.
     *
     * @param ll   the point, or null for a break in the line
     * @param type 1 a point recorded, 0 a break
     */
    public void addPoint(LatLng ll, int type) {
        ContentValues values = new ContentValues();
        if (ll != null) {
            values.put("lat", ll.latitude);
            values.put("lng", ll.longitude);
        } else {
            values.putNull("lat");
            values.putNull("lng");
        }
        values.put("type", type);
        db().insert("cyc_point", null, values);
    }

    /** The track's points in order; a break is null. */
    public List<LatLng> getAllPoints() {
        List<LatLng> points = new ArrayList<>();
        try (Cursor c = db().rawQuery("SELECT lat, lng FROM cyc_point ORDER BY id", null)) {
            while (c.moveToNext()) {
                points.add(c.isNull(0) ? null : new LatLng(c.getDouble(0), c.getDouble(1)));
            }
        }
        return points;
    }

    public void removeAllPoint() {
        db().delete("cyc_point", null, null);
    }

    /** Files a remark of the type on the marker at the index of the track (file). */
    public void saveMarker(String file, int index, long roleId, int type) {
        ContentValues values = new ContentValues();
        values.put("file", file);
        values.put("idx", index);
        values.put("role_id", roleId);
        values.put("maker_type", type);
        db().insertWithOnConflict("path_marks", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The remark filed on the marker, or null. */
    public PathMarks queryExistMaker(String file, int index, long roleId) {
        try (Cursor c = db().rawQuery("SELECT maker_type FROM path_marks WHERE file = ? AND idx = ? AND role_id = ?",
                new String[]{String.valueOf(file), String.valueOf(index), String.valueOf(roleId)})) {
            return c.moveToFirst() ? new PathMarks(file, index, roleId, c.isNull(0) ? null : c.getInt(0)) : null;
        }
    }

    /**
     * The points of a saved track's content, "index,lat,lng,0" joined with "|"; parts that don't
     * read as such are skipped.
     */
    public List<Point> analysisContent(String content) {
        List<Point> points = new ArrayList<>();
        if (content == null) {
            return points;
        }
        for (String part : content.split("\\|")) {
            String[] fields = part.split(",");
            if (fields.length < 3) {
                continue;
            }
            try {
                points.add(new Point(new LatLng(Double.parseDouble(fields[1].trim()), Double.parseDouble(fields[2].trim())),
                        Integer.parseInt(fields[0].trim())));
            } catch (NumberFormatException e) {
                // not a point
            }
        }
        return points;
    }
}
