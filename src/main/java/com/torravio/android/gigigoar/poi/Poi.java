/*
 * Holds a point of interest: text fields, coordinates, altitude, distance, image and provider
 * name, plus a Location built from them. Both filled constructors build the Location the same way.
 * The provider name is used, or a fixed fallback when it is empty. Latitude and longitude are
 * copied, and altitude is set only when non-zero. The no-argument constructor leaves the Location
 * null. The setters change only the plain fields, never the Location.
 */
package com.torravio.android.gigigoar.poi;

import android.location.Location;

import com.torravio.android.gigigoar.constants.Constants;

import java.io.Serializable;

/**
 *
 * POI -> Point of interest
 * 
 */

@SuppressWarnings("serial")
public class Poi implements Serializable {

	private String name;

	private String category;

	private String description;

	private String url;

	private double latitude;

	private double longitude;

	private double altitude;

	private String providerName;

	/**
	 * Transient, so it is skipped by serialization and is null after deserialization; MyObjectView
	 * reads it through getLocation for distance and azimuth.
	 */
	private transient Location location;

	private double distance;

	private String image;

	/**
	 * Provider name given to the Location when providerName is the empty string.
	 */
	private final String UNKNOWN_PROVIDER = "UNKNOWN_PROVIDER";

	public Poi() {

	}

	public Poi(String name, String category, String description, String url, double latitude, double longitude, double altitude, String providerName, double distance,
			String image) {
		this.name = name;
		this.category = category;
		this.description = description;
		this.url = url;
		this.latitude = latitude;
		this.longitude = longitude;
		this.altitude = altitude;
		this.providerName = providerName;

		// A null providerName throws NullPointerException here, because equals is called on it.
		if (providerName.equals(Constants.VOID)) {
			this.location = new Location(UNKNOWN_PROVIDER);
		} else {
			this.location = new Location(providerName);
		}
		this.location.setLatitude(latitude);
		this.location.setLongitude(longitude);
		// An altitude of exactly 0 is treated as unknown, so the Location gets no altitude at all.
		if (altitude != 0)
			this.location.setAltitude(altitude);

		this.distance = distance;

		this.image = image;

	}

	/**
	 * Copies every field from a BasePoi and builds the Location by the same rules as the other
	 * constructor.
	 */
	public Poi(BasePoi p) {
		name = p.getName();
		category = p.getCategory();
		description = p.getDescription();
		url = p.getUrl();
		latitude = p.getLatitude();
		longitude = p.getLongitude();
		altitude = p.getAltitude();
		providerName = p.getProviderName();

		if (p.getProviderName().equals(Constants.VOID)) {
			this.location = new Location(UNKNOWN_PROVIDER);
		} else {
			this.location = new Location(p.getProviderName());
		}

		this.location.setLatitude(p.getLatitude());
		this.location.setLongitude(p.getLongitude());
		if (p.getAltitude() != 0)
			this.location.setAltitude(p.getAltitude());

		this.distance = p.getDistance();

		this.image = p.getImage();

	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public double getLatitude() {
		return latitude;
	}

	/**
	 * Changes only this field; the Location built by the constructor keeps the old latitude.
	 */
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getAltitude() {
		return altitude;
	}

	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}

	public String getProviderName() {
		return providerName;
	}

	public void setProviderName(String providerName) {
		this.providerName = providerName;
	}

	/**
	 * Null when the object came from the no-argument constructor or from deserialization.
	 */
	public Location getLocation() {
		return location;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	@Override
	public String toString() {
		return "Poi name=" + name + ", category=" + category + ", description=" + description + ", url=" + url + ", latitude=" + latitude + ", longitude=" + longitude
				+ ", altitude=" + altitude + ", location=" + location + ", providerName=" + providerName + ", distance=" + distance + ", image=" + image + "]";
	}

}
