/*
 * Holds one point of interest exactly as given. The constructor sets every field once and the
 * getters only read them back, with no setters and no checks, so null strings and any coordinates
 * pass through unchanged. It is Serializable so a list of these can travel in an Intent's extras,
 * as PicosARViewTest reads them back under POIS.
 */
package com.torravio.android.gigigoar.poi;

import java.io.Serializable;

/**
 *
 * BasePoi -> plain point of interest that an app hands to the AR activity
 * 
 */

@SuppressWarnings("serial")
public class BasePoi implements Serializable {

	private String name;

	private String category;

	private String description;

	private String url;

	private double latitude;

	private double longitude;

	private double altitude;

	private String providerName;

	/**
	 * Stored as passed in; nothing here recomputes it from latitude and longitude.
	 */
	private double distance;

	private String image;

	public BasePoi(String name, String category, String description, String url, double latitude, double longitude, double altitude, String providerName, double distance,
			String image) {
		this.name = name;
		this.category = category;
		this.description = description;
		this.url = url;
		this.latitude = latitude;
		this.longitude = longitude;
		this.altitude = altitude;
		this.providerName = providerName;
		this.distance = distance;
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public String getCategory() {
		return category;
	}

	public String getDescription() {
		return description;
	}

	public String getUrl() {
		return url;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getAltitude() {
		return altitude;
	}

	public String getProviderName() {
		return providerName;
	}

	public double getDistance() {
		return distance;
	}

	public String getImage() {
		return image;
	}

}
