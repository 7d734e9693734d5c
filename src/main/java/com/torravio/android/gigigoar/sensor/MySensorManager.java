/*
 * Combines the latest accelerometer and magnetometer readings into the back camera's heading and
 * tilt, and pushes them to a single listener. Setting the listener also registers this object for
 * both sensors at game rate, and unregistering drops both registrations. Each event replaces the
 * stored copy for its own sensor, and a result is computed only once both vectors exist and a
 * listener is set. Readings may therefore arrive in either order: whichever comes last triggers
 * the computation, using the other sensor's previous value.
 */
package com.torravio.android.gigigoar.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 
 * Class that turns the accelerometer and the magnetic field into the heading and the tilt of the
 * back camera: values[0] is the heading in degrees from magnetic north, values[1] the angle from
 * straight up (90 at the horizon)
 * 
 */
public class MySensorManager implements SensorEventListener {

	/**
	 * VALUE LISTENER
	 */
	public interface OnValueChangeListener {
		public void onChange(float[] values);
	}

	private OnValueChangeListener mValueListener = null;

	private SensorManager sensorManager;

	private float[] gravity;

	private float[] geomagnetic;

	public MySensorManager(Context ctx) {
		sensorManager = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
	}

	public void setOnValueChangeListener(OnValueChangeListener listener) {
		mValueListener = listener;
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_GAME);
	}

	public void unregisterValueChangeListener() {
		sensorManager.unregisterListener(this);
		mValueListener = null;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			// The clone keeps the stored reading from changing if the event's array is reused for
			// a later reading.
			gravity = event.values.clone();
		} else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
			geomagnetic = event.values.clone();
		}
		if (gravity == null || geomagnetic == null || mValueListener == null) {
			return;
		}
		float[] r = new float[9];
		// getRotationMatrix returns false when the two vectors give no usable rotation, for
		// example in free fall; then nothing is reported.
		if (SensorManager.getRotationMatrix(r, null, gravity, geomagnetic)) {
			// The camera looks along the device's -Z axis: in the world (east, north, up) that is
			// minus the third column of the rotation matrix.
			double east = -r[2], north = -r[5], up = -r[8];
			// atan2(east, north) measures clockwise from north in (-180, 180]; adding 360 before %
			// 360 maps that to [0, 360), so -90 becomes 270.
			float heading = (float) ((Math.toDegrees(Math.atan2(east, north)) + 360) % 360);
			// The clamp keeps rounding from pushing up just past ±1, where acos would give NaN; up
			// = 0 (camera level) gives 90 and up = 1 (camera pointing at the sky) gives 0.
			float roll = (float) Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, up))));
			mValueListener.onChange(new float[] { heading, roll });
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}
}
