/*
 * Reports whether the device can count steps in two ways: the instance form asks the package
 * manager for the step-counter feature, and the static form looks up step sensors through the
 * sensor service.
 */
package com.zenvolio.core.step.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;

public class StepCountModeDispatcher {
    private final Context context;
    private final boolean hasSensor;

    public StepCountModeDispatcher(Context context) {
        this.context = context;
        // Evaluated once at construction, so later capability changes are not picked up.
        hasSensor = isSupportStepCountSensor();
    }

    public boolean isSupportStepCountSensor( ) {
        PackageManager packageManager = context.getPackageManager();
        return packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER);
    }


    /**
     * Returns true if either a step counter or a step detector exists, so a device with only a
     * detector still counts as supported.
     */
    public static boolean isSupportStepCountSensor( Context context ) {
        SensorManager sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        Sensor counterSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        Sensor detectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);

        return counterSensor != null || detectorSensor != null;
    }
}
