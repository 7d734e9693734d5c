/*
 * Wraps the system LocationManager and forwards each fix to one OnLocationUpdateListener. Call
 * setGPSProvider before registering, because startUpdates passes loc_provider, which stays null
 * until then. setLocationListener stores the listener and starts updates only when none is set.
 * removeLocationListener stops updates and clears the listener so another one can register.
 */
package com.torravio.android.gigigoar.sensor;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * 
 * Class that updates geo coordinates from the gps or network provider
 * 
 * 
 */
public class MyLocationManager implements LocationListener {

	String loc_provider;

	/**
	 * LOCATION LISTENER
	 */
	public interface OnLocationUpdateListener {
		public void onUpdate(Location location);
	}

	private OnLocationUpdateListener mLocationListener = null;

	private boolean is_gps = false;

	private LocationManager locationManager;

	public MyLocationManager(Context ctx) {
		locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);

	}

	public boolean setGPSProvider(boolean is_gps) {
		this.is_gps = is_gps;
		if (is_gps) {
			loc_provider = LocationManager.GPS_PROVIDER;
		} else {
			loc_provider = LocationManager.NETWORK_PROVIDER;
		}
		return true;

	}

	public void startUpdates(Activity mActivity) {
		// Asks for fixes at least 5000 ms and 10 m apart; the Activity argument is not used.
		locationManager.requestLocationUpdates(loc_provider, 5000, 10, this);
	}

	public void pauseUpdates() {
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		if (mLocationListener != null) {
			mLocationListener.onUpdate(location);
		}
	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	public void setLocationListener(Activity mActivity, OnLocationUpdateListener listener) {
		// A second call while a listener is set is ignored, and the first listener is kept.
		if (mLocationListener == null) {
			mLocationListener = listener;
			startUpdates(mActivity);
		}
	}

	public void removeLocationListener() {
		pauseUpdates();
		mLocationListener = null;
	}
}
