package com.zenvolio.app.module.map.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.zenvolio.core.database.handler.DBCycHistoryManager;
import com.zenvolio.core.database.handler.DBCycRecordManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records a track from the fixes LocationService hands on: automatically (every fix that moves) or
 * by markers (a point each time the user marks one). The points go to {@link DBCycRecordManager} and
 * to the record's GPS file ("lat,lng,time" lines); the distance is summed; the recording under way is
 * kept in {@link DBCycHistoryManager} so it can go on after the app was closed.
 */
public class GpsUtils {

    public enum GPS_STATUS {
        VALID, RUNING, INVALID
    }

    /** Told about fixes and the recording; called on the main thread. */
    public interface LocationChangeListener {
        /** Every fix. */
        void locationCurrent(LatLng ll);

        /** A point was recorded: {@link #getmLocation()}. */
        void locationNotity();

        void locationPause();

        void locationStart();

        /** A recording kept from before was taken up again; its points are in the record. */
        void locationHistoryNotity();

        /** The distance a fix added. */
        void printLog(double dist);
    }

    /** A fix closer than this (metres) to the last point is taken as standing still. */
    private static final double MIN_STEP = 2;

    /** {@link GPS_STATUS#RUNING} while recording; the message 4353 tells the handler of a change. */
    public GPS_STATUS status = GPS_STATUS.INVALID;

    private final File dir;
    private Handler handler;
    private LocationChangeListener listener;
    private LatLng mLocation;
    private String address = "";
    private boolean start;
    private boolean marker;
    private boolean paused;
    private boolean restored;
    private String fileName;
    private float totalDis;
    private float unitDis;
    private LatLng lastPoint;
    private long startTime;
    private long pausedMillis;
    private long pausedAt;

    public GpsUtils(Context context) {
        dir = new File(context.getFilesDir(), "gps");
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /** Takes up a kept recording, if any, when a listener comes. */
    public void setLocationListener(LocationChangeListener listener) {
        this.listener = listener;
        if (listener != null && !start && !marker) {
            DBCycHistoryManager.History history = DBCycHistoryManager.getInstance().getHistory();
            if (history != null) {
                restored = true;
                fileName = history.file;
                totalDis = history.totalDis;
                startTime = history.startTime;
                // Until it is taken up, the recording stands paused from when it was kept.
                pausedMillis = history.pausedMillis;
                pausedAt = history.pausedAt;
                paused = true;
                marker = history.marker;
                lastPoint = null;
                listener.locationHistoryNotity();
            }
        }
    }

    /** Starts recording automatically, or goes on with a kept recording. */
    public void start() {
        if (!restored) {
            newRecord();
        } else {
            resume();
        }
        restored = false;
        start = true;
        marker = false;
        paused = false;
        setStatus(GPS_STATUS.RUNING);
        saveHistory();
    }

    /** Starts recording by markers, unless it is already so. */
    public void startMarker() {
        if (!marker && !restored) {
            newRecord();
        }
        if (restored) {
            resume();
        }
        restored = false;
        marker = true;
        start = false;
        paused = false;
        setStatus(GPS_STATUS.RUNING);
        saveHistory();
    }

    public void pause() {
        if (!paused) {
            paused = true;
            pausedAt = System.currentTimeMillis();
            saveHistory();
        }
    }

    /** Goes on after a pause; the line starts anew from the next fix. */
    public void resume() {
        if (paused) {
            paused = false;
            pausedMillis += System.currentTimeMillis() - pausedAt;
            if (lastPoint != null) {
                DBCycRecordManager.getInstance().addPoint(null, 0);
            }
            lastPoint = null;
        }
    }

    public void stop() {
        start = false;
        marker = false;
        paused = false;
        restored = false;
        setStatus(mLocation == null ? GPS_STATUS.INVALID : GPS_STATUS.VALID);
    }

    private void newRecord() {
        fileName = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
        totalDis = 0;
        unitDis = 0;
        lastPoint = null;
        startTime = System.currentTimeMillis();
        pausedMillis = 0;
        DBCycRecordManager.getInstance().removeAllPoint();
    }

    private void saveHistory() {
        DBCycHistoryManager.getInstance().saveHistory(fileName, totalDis, marker, startTime, pausedMillis,
                paused ? pausedAt : System.currentTimeMillis());
    }

    private void setStatus(GPS_STATUS status) {
        if (this.status != status) {
            this.status = status;
            if (handler != null) {
                handler.sendEmptyMessage(4353);
            }
        }
    }

    /** A fix from the location client. */
    public void onLocation(BDLocation location) {
        LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
        mLocation = ll;
        if (location.hasAddr()) {
            address = location.getAddrStr();
        }
        if (status == GPS_STATUS.INVALID) {
            setStatus(GPS_STATUS.VALID);
        }
        if (listener != null) {
            listener.locationCurrent(ll);
        }
        if (start && !paused) {
            double dist = lastPoint == null ? 0 : DistanceUtil.getDistance(lastPoint, ll);
            if (lastPoint != null && dist < MIN_STEP) {
                return;
            }
            record(ll, (float) dist);
            if (listener != null) {
                listener.locationNotity();
                listener.printLog(dist);
            }
        }
    }

    /** Marks the current position, dist metres from the last marker. */
    public void addMarker(float dist) {
        if (mLocation != null) {
            record(mLocation, dist);
        }
    }

    private void record(LatLng ll, float dist) {
        totalDis += dist;
        unitDis = dist;
        lastPoint = ll;
        DBCycRecordManager.getInstance().addPoint(ll, 1);
        writePointer(ll.latitude, ll.longitude, System.currentTimeMillis());
        saveHistory();
    }

    /** Appends a line "lat,lng,time" to the record's GPS file. */
    public void writePointer(double lat, double lng, long time) {
        if (fileName == null) {
            return;
        }
        dir.mkdirs();
        try (FileWriter out = new FileWriter(getFile(), true)) {
            out.write(lat + "," + lng + "," + time + "\n");
        } catch (IOException e) {
            // the points stay in the record
        }
    }

    public File getFile() {
        return new File(dir, fileName + ".gps");
    }

    public void delFile() {
        if (fileName != null) {
            getFile().delete();
        }
    }

    public boolean isStart() {
        return start;
    }

    public boolean isMarker() {
        return marker;
    }

    /** The record's name: the time it started, yyyyMMddHHmmss. */
    public String getFileName() {
        return fileName;
    }

    /** The latest fix. */
    public LatLng getmLocation() {
        return mLocation;
    }

    /** Metres recorded. */
    public float getTotalDis() {
        return totalDis;
    }

    /** Metres the last point added. */
    public float getUnitDis() {
        return unitDis;
    }

    /** Seconds recorded, pauses (and the time the app was closed) left out. */
    public long getCyclingTime() {
        long end = paused ? pausedAt : System.currentTimeMillis();
        return startTime == 0 ? 0 : (end - startTime - pausedMillis) / 1000;
    }

    /** The address of the latest fix that had one, or "". */
    public String getAddress() {
        return TextUtils.isEmpty(address) ? "" : address;
    }
}
