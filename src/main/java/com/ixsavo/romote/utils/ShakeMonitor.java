/*
 * Watches the accelerometer and calls an OnShakeListener when it detects a shake. resume registers
 * for sensor events and pause unregisters them. A sample is processed only if more than
 * TIME_THRESHOLD ms have passed since the last processed one, and it is compared with that earlier
 * sample. A large enough change counts as a jolt. Three jolts, each no more than SHAKE_TIMEOUT ms
 * after the previous one, fire onShake, and onShake fires at most once per SHAKE_DURATION ms.
 */
package com.ixsavo.romote.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * A class for monitoring shake sensor.
 */
public class ShakeMonitor implements SensorEventListener {

    private static final int SHAKE_TIMEOUT = 500;
    private static final int SHAKE_DURATION = 1000;
    private static final int SHAKE_COUNT = 3;
    private static final int FORCE_THRESHOLD = 350;
    private static final int TIME_THRESHOLD = 100;
    private long mLastTime;
    private float mLastX = -1.0f;
    private float mLastY = -1.0f;
    private float mLastZ = -1.0f;
    private long mLastForce;
    private int mShakeCount = 0;
    private long mLastShake;

    private Context mContext;
    private SensorManager mSensorManager;
    private Sensor mAccelerometer;
    private OnShakeListener mShakeListener;

    //Constructor
    public ShakeMonitor(Context context) {
        mContext = context;
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        // Fails at construction, rather than later, when the system has no sensor service.
        if (mSensorManager == null) {
            throw new UnsupportedOperationException("Sensors not supported");
        }
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public void resume() {
        mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void pause() {
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {

        float[] values = event.values;
        long now = System.currentTimeMillis();

        // If more than 500 ms have passed since the last jolt, the jolt count starts over.
        if ((now - mLastForce) > SHAKE_TIMEOUT) {
            mShakeCount = 0;
        }

        if ((now - mLastTime) > TIME_THRESHOLD) {
            long diff = now - mLastTime; // The time difference from last sensor sample
            // Compares the sum of the three axes, not the vector length, scaled to 10000 over the
            // elapsed ms. For example, a sum that changes by 4 over 110 ms gives about 364, which
            // is above 350 and counts as a jolt.
            float speed = Math.abs(values[0] + values[1] + values[2] - mLastX - mLastY - mLastZ) / diff * 10000.0f;
            if (speed > FORCE_THRESHOLD) { // Shake detected
                // Once the count reaches 3 inside the 1000 ms lockout, it keeps growing, and the
                // next jolt after the lockout fires immediately.
                if ((++mShakeCount >= SHAKE_COUNT) && (now - mLastShake > SHAKE_DURATION)) {
                    mLastShake = now;
                    mShakeCount = 0;
                    if (mShakeListener != null) {
                        mShakeListener.onShake();
                    }
                }
                // Updated on every jolt, even one that does not fire, so each jolt keeps the
                // sequence alive.
                mLastForce = now;
            }
            // Only processed samples become the new reference point, so samples skipped by the
            // time check never affect the speed.
            mLastTime = now;
            mLastX = values[0];
            mLastY = values[1];
            mLastZ = values[2];
        }
    }

    public interface OnShakeListener {
        public void onShake();
    }

    public void setOnShakeListener(OnShakeListener listener) {
        mShakeListener = listener;
    }
}
