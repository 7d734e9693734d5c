/*
 * Static helpers with no state. Each pair turns an absolute angle for the POI into an offset from
 * where the phone points: horizontally by bearing, vertically by roll.
 */
package com.torravio.android.gigigoar.util;

import android.location.Location;

/**
 * Angles used to place a POI on the screen. Azimuths are degrees clockwise from north; rolls are
 * degrees from straight up, so 90 is the horizon.
 */
public final class ARUtils {

	/**
	 * Bearing from the user to the POI, in [0, 360).
	 */
	public static float calculateResourceAzimuth(Location user, Location poi) {
		// bearingTo gives (-180, 180]; +360 then % 360 maps -90 to 270 and leaves 90 as 90.
		return (user.bearingTo(poi) + 360) % 360;
	}

	/**
	 * How far the POI lies to the right (+) or to the left (-) of the user's heading, in
	 * (-180, 180].
	 */
	public static float calculateAzimuthFromUser(float userAzimuth, float resourceAzimuth) {
		// Java's % keeps the dividend's sign, so the value before folding lies in (-360, 360). For
		// example, 350 - 10 = 340 folds to -20, and 10 - 350 = -340 folds to 20.
		float azimuth = (resourceAzimuth - userAzimuth) % 360;
		if (azimuth > 180) {
			azimuth -= 360;
		} else if (azimuth <= -180) {
			azimuth += 360;
		}
		return azimuth;
	}

	/**
	 * Angle between straight up and the line from the user to the POI: 90 at the same altitude,
	 * less for a higher POI.
	 */
	public static double calculateRoll(double distance, double userAltitude, double poiAltitude) {
		// For a POI 1000 m higher at 1000 m distance, atan2 gives 45, so the roll is 45; at zero
		// distance a higher POI gives 0.
		return 90 - Math.toDegrees(Math.atan2(poiAltitude - userAltitude, distance));
	}

	/**
	 * How far the POI lies below (+) or above (-) where the phone points.
	 */
	public static float calculateRollFromUser(float userRoll, float resourceRoll) {
		return resourceRoll - userRoll;
	}
}
