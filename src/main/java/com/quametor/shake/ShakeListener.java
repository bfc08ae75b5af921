/*
 * Turns accelerometer events into shake callbacks. start() registers this object at game rate, and
 * onSensorChanged thins the readings by time and keeps the last reading as a baseline. It then
 * turns the change from that baseline into a speed and compares it with the threshold.
 */
package com.quametor.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Watches the accelerometer between start() and stop() and calls the OnShakeListener when the
 * phone is shaken: the change of acceleration between two readings at least UPDATE_INTERVAL ms
 * apart must pass SPEED_SHRESHOLD.
 */
public class ShakeListener implements SensorEventListener {
	// 速度阈值，摇晃速度达到该值后产生作用
	private static final int SPEED_SHRESHOLD = 3000;
	// 两次检测的时间间隔
	private static final int UPDATE_INTERVAL = 70;

	public interface OnShakeListener {
		void onShake(ShakeListener listener);
	}

	private SensorManager sensorManager;
	private Sensor sensor;
	private OnShakeListener onShakeListener;
	private boolean started;
	private float lastX, lastY, lastZ;
	private long lastUpdateTime;

	public ShakeListener(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	/** Starts listening; a second start before stop changes nothing. */
	public void start() {
		if (started || sensorManager == null) {
			return;
		}
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor != null) {
			// started follows the registration result, so a failed registration lets a later
			// start() try again.
			started = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
			// Zero marks the next kept reading as the first baseline.
			lastUpdateTime = 0;
		}
	}

	/**
	 * unregisterListener(this) drops every sensor this object was registered for.
	 */
	public void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
		started = false;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long now = System.currentTimeMillis();
		long timeInterval = now - lastUpdateTime;
		// A reading less than 70 ms after the last kept one is dropped without touching the
		// baseline.
		if (timeInterval < UPDATE_INTERVAL) {
			return;
		}
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		boolean first = lastUpdateTime == 0;
		lastUpdateTime = now;
		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;
		lastX = x;
		lastY = y;
		lastZ = z;
		// The first reading after start only sets the baseline and never fires.
		if (first) {
			return;
		}
		// Size of the change per millisecond, times 10000. A change of 21 over 70 ms gives exactly
		// 3000, the threshold; a change of 5 over 100 ms gives only 500.
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ)
				/ timeInterval * 10000;
		if (speed >= SPEED_SHRESHOLD && onShakeListener != null) {
			// Fires on each kept reading that passes, so one long shake can call back several
			// times.
			onShakeListener.onShake(this);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
