/*
 * Draws a translucent disc of fixed radius at the view's centre and, over it, one dot per
 * MyObjectView at the offset its getPoint returns. The dot whose index equals pointClicked is
 * drawn in a second colour. Each setter stores its value and invalidates, so the list, the
 * selection and the heading can change in any order and the next onDraw uses all three.
 * distanceLog is the radial scale, from 0 at the user to 1 at the edge; TorravioARActivityTest
 * checks a dot's height against RADIUS times it.
 */
package com.torravio.android.gigigoar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.view.View;

import java.util.List;

/**
 * Minimap of the POIs around the user, turned so that what lies ahead of the phone is up.
 */
public class Radar extends View {
	/** Radius of the radar in pixels */
	static final int RADIUS = 100;
	/** Metres covered by the radar; farther POIs stay on its edge */
	private static final double RANGE = 12000;
	/** Metres of the log scale's unit */
	private static final double SCALE = 1000;

	private List<MyObjectView> resourcesList;
	/**
	 * -1 matches no index, so until a point is set no dot takes the clicked colour.
	 */
	private int pointClicked = -1;
	private float azimuth;

	private Paint innerPaint, borderPaint, pointPaint, clickedPaint;

	public Radar(Context context) {
		super(context);
		innerPaint = new Paint();
		innerPaint.setARGB(160, 0, 60, 0);
		innerPaint.setAntiAlias(true);

		borderPaint = new Paint();
		borderPaint.setARGB(255, 255, 255, 255);
		borderPaint.setAntiAlias(true);
		borderPaint.setStyle(Style.STROKE);
		borderPaint.setStrokeWidth(2);

		pointPaint = new Paint();
		pointPaint.setARGB(255, 255, 255, 255);
		pointPaint.setAntiAlias(true);

		clickedPaint = new Paint();
		clickedPaint.setARGB(255, 255, 40, 40);
		clickedPaint.setAntiAlias(true);
	}

	/**
	 * Distance on the radar: 0 at the user, 1 at RANGE and beyond.
	 */
	public static double distanceLog(double distance) {
		// For example, with SCALE 1000 and RANGE 12000, 1000 m gives ln 2 / ln 13 ≈ 0.27 and 6000
		// m gives ln 7 / ln 13 ≈ 0.76, so near POIs spread out; anything past 12000 m is clamped
		// to 1.
		return Math.min(1, Math.log(1 + distance / SCALE) / Math.log(1 + RANGE / SCALE));
	}

	public void setResourcesList(List<MyObjectView> resourcesList) {
		this.resourcesList = resourcesList;
		invalidate();
	}

	public void setPointClicked(int pointClicked) {
		this.pointClicked = pointClicked;
		invalidate();
	}

	public void setAzimuth(float azimuth) {
		this.azimuth = azimuth;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		canvas.drawCircle(cx, cy, RADIUS, innerPaint);
		canvas.drawCircle(cx, cy, RADIUS, borderPaint);
		// Until a list arrives, only the empty disc is drawn.
		if (resourcesList == null) {
			return;
		}
		// save/restore limits the rotation to the dots, so anything drawn later on the same canvas
		// is not turned.
		canvas.save();
		// The points are north-up; turning by the heading puts what lies ahead at the top.
		canvas.rotate(-azimuth, cx, cy);
		for (int i = 0; i < resourcesList.size(); i++) {
			Point p = resourcesList.get(i).getPoint();
			// Offsets are in pixels from the centre, and 4 is the dot's radius.
			canvas.drawCircle(cx + p.x, cy + p.y, 4, i == pointClicked ? clickedPaint : pointPaint);
		}
		canvas.restore();
	}
}
