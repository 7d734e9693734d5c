/*
 * Robolectric tests, with native graphics, of where MyObjectView draws a POI and of how the two
 * transparent panels render. place builds a POI 3 km from a fixed user at a chosen bearing and
 * altitude. The view draws once facing the POI and again facing the given heading, and place
 * returns the box of panel-coloured pixels from the second draw. panel, box and PANEL are shared
 * with TorravioARActivityTest. drawPanel renders either panel into a blank 480x800 bitmap, so
 * pixels can be compared with and without a logo or text.
 */
package com.torravio.android.gigigoar;

import static com.torravio.android.gigigoar.TorravioARActivityTest.PANEL;
import static com.torravio.android.gigigoar.TorravioARActivityTest.box;
import static com.torravio.android.gigigoar.TorravioARActivityTest.panel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Location;

import com.torravio.android.gigigoar.component.BenasqueTransparentPanel;
import com.torravio.android.gigigoar.component.TransparentPanel;
import com.torravio.android.gigigoar.poi.BasePoi;
import com.torravio.android.gigigoar.poi.Poi;
import com.torravio.android.gigigoar.util.ARUtils;
import com.torravio.android.gigigoar.view.MyObjectView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ARUtilsTest {

	/**
	 * The user stands 1000 m up, so POIs at altitude 1000 lie on the horizon.
	 */
	private final Location user = location(42.6, 0.5, 1000);

	private static Location location(double latitude, double longitude, double altitude) {
		Location loc = new Location("");
		loc.setLatitude(latitude);
		loc.setLongitude(longitude);
		loc.setAltitude(altitude);
		return loc;
	}

	/** Where a POI 3 km away at that bearing and altitude is drawn, facing the heading; null when hidden. */
	private Rect place(double bearing, double altitude, float heading) {
		double b = Math.toRadians(bearing);
		// 111195 is the number of metres in one degree of latitude on a 6371 km sphere; a degree
		// of longitude shrinks by cos(latitude).
		double latitude = user.getLatitude() + 3000 * Math.cos(b) / 111195;
		double longitude = user.getLongitude() + 3000 * Math.sin(b) / (111195 * Math.cos(Math.toRadians(user.getLatitude())));
		MyObjectView view = new MyObjectView(RuntimeEnvironment.getApplication(),
				new Poi(new BasePoi("P", "Pico", "P", "", latitude, longitude, altitude, "", 3000, "")));
		// It learns the screen's centre by drawing.
		view.setValues(user, new float[] { bearingTo(latitude, longitude), 90 });
		// This draw's box is discarded; only the draw after the real heading is measured.
		panel(view);
		view.setValues(user, new float[] { heading, 90 });
		return panel(view);
	}

	private float bearingTo(double latitude, double longitude) {
		// The altitude of 0 has no effect, since bearingTo uses only latitude and longitude.
		return user.bearingTo(location(latitude, longitude, 0));
	}

	@Test
	public void aPoiIsShownWithinTheVisibleAnglesWhereItLies() {
		// A POI dead ahead at the user's altitude is centred on the 480x800 screen, within 2 px.
		assertEquals(240, place(0, 1000, 0).centerX(), 2);
		assertEquals(400, place(0, 1000, 0).centerY(), 2);
		// Behind, 40° to the side, and 2000 m higher at 3 km (about 34° up) all fall outside the
		// visible angles, so nothing is drawn.
		assertNull(place(180, 1000, 0));
		assertNull(place(40, 1000, 0));
		assertNull(place(0, 3000, 0));
		// 15° to the right moves the panel right of centre; 500 m higher moves it up and 500 m
		// lower moves it down.
		assertTrue(place(15, 1000, 0).centerX() > 260);
		assertTrue(place(0, 1500, 0).centerY() < 380);
		assertTrue(place(0, 500, 0).centerY() > 420);

		// Across north: a POI at 350 seen facing 10 lies 20 to the left.
		assertEquals(-20, ARUtils.calculateAzimuthFromUser(10, 350), 1e-3);
		assertEquals(20, ARUtils.calculateAzimuthFromUser(350, 10), 1e-3);
		// The view handles the wrap across north too, drawing the POI left of centre.
		assertTrue(place(350, 1000, 10).centerX() < 220);
		// A point due west (same latitude, smaller longitude) has bearing -90, which becomes 270.
		assertEquals(270, ARUtils.calculateResourceAzimuth(user, location(42.6, 0.49, 0)), 0.1);

		// consider_altitude is a static flag shared by every view, so the finally restores it for
		// other tests.
		MyObjectView.consider_altitude = false;
		try {
			// With altitude ignored, the 3000 m POI that was hidden above is drawn on the horizon.
			assertEquals(400, place(0, 3000, 0).centerY(), 2);
		} finally {
			MyObjectView.consider_altitude = true;
		}
	}

	/** The screen after one of the two panels draws at (100, 200, 300, 280). */
	private static Bitmap drawPanel(boolean benasque, Bitmap logo, String name, String description) {
		Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(screen);
		if (benasque) {
			BenasqueTransparentPanel tp = new BenasqueTransparentPanel(canvas);
			tp.setBitmap(logo);
			// getCanvas must draw into, and return, the canvas given to the constructor.
			assertEquals(canvas, tp.getCanvas(100, 200, 300, 280, name, description));
		} else {
			TransparentPanel tp = new TransparentPanel(canvas);
			tp.setBitmap(logo);
			assertEquals(canvas, tp.getCanvas(100, 200, 300, 280, name, description));
		}
		return screen;
	}

	@Test
	public void thePanelsDrawTheirBitmapOrARoundedRectangleAndTwoLines() {
		Bitmap logo = Bitmap.createBitmap(200, 80, Bitmap.Config.ARGB_8888);
		logo.eraseColor(PANEL);
		for (boolean benasque : new boolean[] { false, true }) {
			// The logo was filled with PANEL, so seeing PANEL inside the rectangle shows the logo
			// was drawn.
			assertEquals(PANEL, drawPanel(benasque, logo, null, null).getPixel(110, 210));
			Bitmap empty = drawPanel(benasque, null, null, null);
			// Without a logo, a translucent rectangle is drawn with alpha 225 and red near 75.
			assertEquals(225, Color.alpha(empty.getPixel(110, 210)));
			assertEquals(75, Color.red(empty.getPixel(110, 210)), 1);
			// Left of the panel's left edge (100), the bitmap is untouched.
			assertEquals(0, empty.getPixel(90, 210));

			// The name's line ends at top + 50, the description's at top + 70, both from left + 40.
			Bitmap text = drawPanel(benasque, null, "Burroyo", "2235 m");
			// Both boxes start at the far corner, so the first union pulls left and top in to the
			// first differing pixel; every pixel that differs from the text-free drawing counts as
			// text, split by row 256.
			Rect name = new Rect(480, 800, 0, 0), description = new Rect(480, 800, 0, 0);
			for (int y = 200; y < 280; y++) {
				for (int x = 100; x < 300; x++) {
					if (text.getPixel(x, y) != empty.getPixel(x, y)) {
						(y <= 256 ? name : description).union(x, y);
					}
				}
			}
			assertTrue(name.toString(), name.left >= 140 && name.top > 230 && name.bottom <= 257);
			assertTrue(description.toString(), description.left >= 140 && description.top > 256 && description.bottom <= 274);
		}
	}
}
