/*
 * Requests updates from every enabled provider with no minimum time or distance, and at the same
 * time posts a timed fallback on the main looper. Whichever fires first wins. A fix cancels the
 * fallback and stops updates before handing its location to the LocationResult, while the fallback
 * stops updates and reports the newer last known location. Both paths read the fields set by
 * getLocation, so a later call replaces the callback and the provider flags they use.
 */
package es.j053.picos.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Asks the enabled providers for one fix. The result gets the first fix that arrives or, when none
 * comes in time, the newest last known location (null when there is none).
 */
public class MyLocation {

	/**
	 * Tiempo máximo de espera de una localización, en milisegundos.
	 */
	private static final long TIMEOUT = 20000;

	private LocationManager lm;
	private LocationResult locationResult;
	private boolean gps_enabled = false;
	private boolean network_enabled = false;
	/**
	 * Because the handler is bound to the main looper, the fallback always runs on the UI thread,
	 * whatever thread calls getLocation.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public static abstract class LocationResult {
		public abstract void gotLocation(Location location);
	}

	/**
	 * Returns false, and asks for nothing, when neither the GPS nor the network provider is on.
	 */
	public boolean getLocation(Context context, LocationResult result) {
		locationResult = result;
		if (lm == null) {
			lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		}
		gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		if (!gps_enabled && !network_enabled) {
			return false;
		}
		if (gps_enabled) {
			// One listener serves both providers, so a single removeUpdates(locationListener)
			// stops both at once.
			lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
		}
		if (network_enabled) {
			lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
		}
		// TIMEOUT is 20000 ms: PicosARViewTest sees nothing after 19 s and the fallback after 2 s
		// more.
		handler.postDelayed(getLastLocation, TIMEOUT);
		return true;
	}

	private LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			// Removing the pending fallback first keeps it from reporting again after this fix;
			// removing updates stops later fixes from either provider.
			handler.removeCallbacks(getLastLocation);
			lm.removeUpdates(this);
			locationResult.gotLocation(location);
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
	};

	private Runnable getLastLocation = new Runnable() {
		@Override
		public void run() {
			// After this call no fix can arrive after the fallback has reported.
			lm.removeUpdates(locationListener);

			Location gps_loc = null;
			Location net_loc = null;
			if (gps_enabled) {
				gps_loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
			if (network_enabled) {
				net_loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}

			// Nos quedamos con la más reciente
			if (gps_loc != null && net_loc != null) {
				// getTime is the fix's wall-clock time; on a tie the network location is chosen.
				locationResult.gotLocation(gps_loc.getTime() > net_loc.getTime() ? gps_loc : net_loc);
			} else if (gps_loc != null) {
				locationResult.gotLocation(gps_loc);
			} else {
				// This branch is also reached when both are null, so the callback must accept
				// null.
				locationResult.gotLocation(net_loc);
			}
		}
	};
}
