package com.torravio.android.gigigoar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.location.Location;
import android.view.MotionEvent;
import android.view.View;

import com.torravio.android.gigigoar.R;
import com.torravio.android.gigigoar.component.TransparentPanel;
import com.torravio.android.gigigoar.poi.Poi;
import com.torravio.android.gigigoar.util.ARUtils;

/**
 * Draws one POI as a panel. Its place on screen comes from the user's location and orientation,
 * and it hides when the POI is outside the visible angles.
 */
public class MyObjectView extends View {
	public static final float MAX_AZIMUTH_VISIBLE = 30f;
	public static final float MAX_ELEVATION_VISIBLE = 20f;
	private String name;
	private String description;
	private String category;
	private String image;
	private double lon;
	private double lat;
	private int altitude;
	private float distance;

	private Point point = null;
	private Poi poi = null;

	private boolean is_out = true;
	private float posx;

	/**
	 * Field initializers run after super(context), so getResources() is usable here. Each instance
	 * decodes its own bitmap.
	 */
	private Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo_detail_ar_);
	/**
	 * This is integer division before the float widening. A 75 px wide bitmap gives 37, not 37.5.
	 */
	private float bitmap_mid_width = bitmap.getWidth() / 2;
	private float bitmap_mid_height = bitmap.getHeight() / 2;

	private float posy;

	private float cx;
	private float cy;
	/**
	 * This is static, so it applies to every instance at once.
	 */
	static public boolean consider_altitude = true; // when false, a fixed roll of 90 degrees is used

	/**
	 * Interface click event
	 */
	public interface OnIconClickListener {
		void onClick(MyObjectView mov);
	}

	private OnIconClickListener onIconClickListener;

	/**
	 * set listener
	 * 
	 * @param onIconClickListener
	 */
	public void setOnIconClickListener(OnIconClickListener onIconClickListener) {
		this.onIconClickListener = onIconClickListener;
	}

	/**
	 * unregister Icon Click Listener
	 */
	public void unregisterIconClickListener() {
		this.onIconClickListener = null;
	}

	public MyObjectView(Context context, Poi poi) {
		super(context);
		this.poi = poi;
		name = poi.getName();
		description = poi.getDescription();
		category = poi.getCategory();
		image = poi.getImage();
		lon = poi.getLongitude();
		lat = poi.getLatitude();
		// The altitude is truncated, so 12.9 m becomes 12.
		setAltitude((int) poi.getAltitude());
		setDistance((float) poi.getDistance());

		point = new Point();
	}

	public MyObjectView(Context context, Poi poi, int id) {
		super(context);
		this.poi = poi;
		name = poi.getName();
		description = poi.getDescription();
		category = poi.getCategory();
		image = poi.getImage();
		lon = poi.getLongitude();
		lat = poi.getLatitude();
		setAltitude((int) poi.getAltitude());
		setDistance((float) poi.getDistance());

		point = new Point();
	}

	/**
	 * compute the screen position of the POI from the user location and
	 * orientation values
	 * 
	 * @param user_location
	 * @param values
	 */
	public void setValues(Location user_location, float[] values) {
		double distance = user_location.distanceTo(poi.getLocation());// distance from the user to the POI

		float res_azimuth = ARUtils.calculateResourceAzimuth(user_location, poi.getLocation());// azimuth of the POI relative to north

		// values[0] is the user's heading in degrees. values[1] is used below for elevation.
		float azimuth = ARUtils.calculateAzimuthFromUser(values[0], res_azimuth);// angle difference between the user heading and the POI

		float res_roll;
		if (!consider_altitude) {
			res_roll = 90;
		} else {
			res_roll = (float) ARUtils.calculateRoll(distance, user_location.getAltitude(), poi.getAltitude());
		}
		float elevation = ARUtils.calculateRollFromUser(values[1], res_roll);

		// This is the radar offset: east is positive x and north is negative y. At res_azimuth 90
		// the offset is (distanceLog*RADIUS, 0).
		point.set((int) ((Radar.distanceLog(distance) * Radar.RADIUS) * Math.sin(Math.toRadians(res_azimuth))), (int) ((Radar.distanceLog(distance) * -Radar.RADIUS) * Math.cos(Math.toRadians(res_azimuth))));

		// The panel is shown only within ±30° horizontally and ±20° vertically of where the user
		// points.
		if (Math.abs(azimuth) > MAX_AZIMUTH_VISIBLE || Math.abs(elevation) > MAX_ELEVATION_VISIBLE) {

			is_out = true; // outside the visible angles, not drawn

		} else {

			is_out = false;
			// position is the center plus the offset given by
			// sin(angle)/sin(max visible angle), scaled by the half size

			posx = cx + (float) (Math.sin(Math.toRadians(azimuth)) / Math.sin(Math.toRadians(MAX_AZIMUTH_VISIBLE)) * cx);
			// For example, with azimuth 15 and cx 240: sin15/sin30 is about 0.518, so posx is
			// about 364. At 30° it reaches the edge at 480.
			posy = cy + (float) (Math.sin(Math.toRadians(elevation)) / Math.sin(Math.toRadians(MAX_ELEVATION_VISIBLE)) * cy);

		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// cx and cy are set only here, on every draw. setValues therefore uses the size from the
		// last draw, and 0 before the first one.
		cx = canvas.getWidth() / 2f;
		cy = canvas.getHeight() / 2f;
		if (!is_out) { // Only drawn when the POI is within the visible angles
			TransparentPanel tp = new TransparentPanel(canvas);
			tp.setBitmap(bitmap);
			// The panel rectangle extends 20 px past the bitmap on the right and bottom.
			tp.getCanvas(posx - bitmap_mid_width, posy - bitmap_mid_height, posx + bitmap_mid_width + 20, posy + bitmap_mid_height + 20, name, description);
			super.onDraw(canvas);
		}

	}

	/**
	 * Capture touch event to know if the user clicked on the drawn
	 * TransparentPanel
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean consume = false;

		// Only ACTION_DOWN can be consumed. Returning false on it means the rest of that gesture
		// is not delivered to this view.
		switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:

				float px = event.getX(), py = event.getY();
				// The hit area of a shown panel is a circle around posx/posy. Its radius is the
				// smaller half-size, so a 64x48 bitmap gives a radius of 24.
				boolean clicked = !is_out && isOnCircularArea(posx, posy, px, py, Math.min(bitmap_mid_height, bitmap_mid_width));

				if (clicked) {
					// The tapped panel is raised so it draws above overlapping panels.
					bringToFront();
					consume = true;
					if (onIconClickListener != null) {
						onIconClickListener.onClick(this);
					}

				}

		}

		return consume;
	}

	private boolean isOnCircularArea(float x, float y, float px, float py, float radius) {
		// Squared distances are compared, so no square root is needed. A touch exactly on the edge
		// counts as inside.
		if (Math.pow((px - x), 2) + Math.pow((py - y), 2) <= Math.pow(radius, 2)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * get corresponding name of the POI
	 * 
	 * @return name of the POI
	 */
	public String getName() {
		return name;
	}

	/**
	 * get corresponding description of the POI
	 * 
	 * @return description of the POI
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * get corresponding category
	 * 
	 * @return category
	 */
	public String getCategory() {
		return category;
	}

	/**
	 * get corresponding points
	 * 
	 * @return points
	 */
	public Point getPoint() {
		return point;
	}

	/**
	 * get corresponding image name
	 * 
	 * @return image of the POI
	 */
	public String getImage() {
		return image;
	}

	/**
	 * get corresponding longitude
	 * 
	 * @return longitude of the POI
	 */
	public double getLongitude() {
		return lon;
	}

	/**
	 * get corresponding latitude
	 * 
	 * @return latitude of the POI
	 */
	public double getLatitude() {
		return lat;
	}

	/**
	 * get altitude
	 * 
	 * @return altitude int value
	 */
	public int getAltitude() {
		return altitude;
	}

	/**
	 * set altitude
	 * 
	 * @param altitude
	 */
	public void setAltitude(int altitude) {
		this.altitude = altitude;
	}

	/**
	 * get distance
	 * 
	 * @return distance float
	 */
	public float getDistance() {
		return distance;
	}

	/**
	 * set distance between the user and the POI
	 * 
	 * @param distance
	 */
	public void setDistance(float distance) {
		this.distance = distance;
	}
}
