/*
 * Keeps the user's latest location on the application object for activities to share; null until
 * first set.
 */
package es.j053.picos;

import android.app.Application;
import android.location.Location;

public class PicosApplication extends Application{
	private Location userLocation;

	public Location getUserLocation() {
		return userLocation;
	}

	public void setUserLocation(Location userLocation) {
		this.userLocation = userLocation;
	}
	
	
}
