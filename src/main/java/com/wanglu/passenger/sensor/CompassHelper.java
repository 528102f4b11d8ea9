/*
 * Converts rotation vector readings into a heading for one listener. start registers for the
 * default rotation vector sensor at UI rate, and stop unregisters. In between, each event becomes
 * a rotation matrix, then an azimuth, then a callback. Events are dropped while no listener is
 * set.
 */
package com.wanglu.passenger.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reports the device's heading (azimuth in degrees, 0 = north, clockwise) from the rotation
 * vector sensor while started.
 */
public class CompassHelper implements SensorEventListener {
    private final SensorManager sensorManager;
    private OrientationListener listener;

    public CompassHelper(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOrientationListener(OrientationListener listener) {
        this.listener = listener;
    }

    public void start() {
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR),
                SensorManager.SENSOR_DELAY_UI);
    }

    public void stop() {
        // Unregisters from every sensor this object listens to.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] rotation = new float[9];
        float[] orientation = new float[3];
        SensorManager.getRotationMatrixFromVector(rotation, event.values);
        SensorManager.getOrientation(rotation, orientation);
        if (listener != null) {
            // getOrientation gives azimuth in radians from -π to π, which is -180 to 180 in
            // degrees. Adding 360 before the modulo maps this into 0 to 360: for example -90
            // becomes 270, and 45 stays 45.
            listener.onOrientationChanged((float) (Math.toDegrees(orientation[0]) + 360) % 360);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OrientationListener {
        void onOrientationChanged(float degrees);
    }
}
