package com.zenvolio.core.step.service;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.IBinder;

import com.zenvolio.core.step.bean.StepData;
import com.zenvolio.core.step.utils.DbUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Counts the user's steps with the device's step counter (or, without one, its step detector)
 * while it runs, and keeps each day's count in the local store ({@link DbUtils}), where the step
 * page reads it.
 */
public class StepService extends Service implements SensorEventListener {

    private SensorManager sensorManager;
    private String today;
    private int todaySteps;
    /** The counter reading that stands for none of today's steps; -1 until the first reading. */
    private float counterBase = -1;

    @Override
    public void onCreate() {
        super.onCreate();
        today = today();
        for (StepData data : DbUtils.getQueryAll(StepData.class)) {
            if (today.equals(data.getToday())) {
                todaySteps = Integer.parseInt(data.getStep());
            }
        }
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (sensor == null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        }
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        String day = today();
        if (!day.equals(today)) {
            today = day;
            todaySteps = 0;
            counterBase = -1;
        }
        if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            // The counter counts from the last reboot: today's steps are what it gained here.
            if (counterBase < 0) {
                counterBase = event.values[0] - todaySteps;
            }
            todaySteps = (int) (event.values[0] - counterBase);
        } else {
            todaySteps++;
        }
        DbUtils.saveStep(today, todaySteps);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onDestroy() {
        sensorManager.unregisterListener(this);
        super.onDestroy();
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
