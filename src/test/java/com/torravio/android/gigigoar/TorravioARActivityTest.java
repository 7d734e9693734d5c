/*
 * Robolectric tests that drive the AR activity end to end on a 480x800 mdpi portrait screen.
 * @Before adds fake sensors before any activity is built, since MySensorManager looks sensors up
 * with getDefaultSensor when a listener is set. It then runs PicosARView, feeds it a GPS fix, and
 * builds TorravioARActivity from the intent it fires. face sends one reading pair for an upright
 * phone at a heading. faceAndDraw sends that pair, draws every peak so each view learns the screen
 * centre, then sends it again so positions use that centre. panel and box reduce a drawing to the
 * bounding box of PANEL-coloured pixels, which is how the tests decide whether and where a peak is
 * shown.
 */
package com.torravio.android.gigigoar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torravio.android.gigigoar.constants.Constants;
import com.torravio.android.gigigoar.view.DetailARComponent;
import com.torravio.android.gigigoar.view.MyObjectView;
import com.torravio.android.gigigoar.view.Radar;

import es.j053.picos.PicosARView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TorravioARActivityTest {
	/** Colour of the logo_detail_ar_ panel */
	static final int PANEL = Color.rgb(38, 50, 56);
	/**
	 * Indexes into overlays_list; BURROYO is the fourth entry of the POIS list that
	 * PicosARViewTest checks by name.
	 */
	static final int ESTOS = 0, BURROYO = 3, GALLINERO = 5;

	private final Context context = RuntimeEnvironment.getApplication();
	private final LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	private final Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
	private ShadowSensorManager sensors;
	private ActivityController<TorravioARActivity> controller;
	private TorravioARActivity activity;
	private ViewGroup puntos;
	private Location user;

	/** The app's start: PicosARView gets a fix in Benasque and starts the AR screen. */
	@Before
	public void start() {
		sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
		sensors.addSensor(accelerometer);
		sensors.addSensor(magnetic);
		PicosARView picos = Robolectric.buildActivity(PicosARView.class).setup().get();
		// These are the coordinates PicosARViewTest expects when no fix arrives, so this test sees
		// the same peaks either way.
		user = new Location(LocationManager.GPS_PROVIDER);
		user.setLatitude(42.603365);
		user.setLongitude(0.522999);
		user.setAltitude(1141);
		user.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(user);
		// Runs the posted location callback, after which PicosARView has fired the intent read on
		// the next line.
		ShadowLooper.idleMainLooper();
		// setup drives create, start and resume.
		controller = Robolectric.buildActivity(TorravioARActivity.class, shadowOf(picos).getNextStartedActivity()).setup();
		activity = controller.get();
		puntos = (ViewGroup) activity.findViewById(R.id.contenedorPuntos);
	}

	/** Readings of a phone held upright in portrait, facing the heading. */
	private void face(double heading) {
		double h = Math.toRadians(heading);
		// Gravity along +Y means the phone stands upright in portrait with the camera level, so
		// the roll is 90.
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 0, 9.81f, 0 }).build());
		// The field's horizontal part lies along (-sin h, 0, -cos h), with a downward dip at y =
		// -40. Heading 0 puts north on -Z, the camera's axis; heading 90 puts north on -X, to the
		// left, so the camera faces east.
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetic,
				new float[] { (float) (-20 * Math.sin(h)), -40, (float) (-20 * Math.cos(h)) }).build());
	}

	private void faceAndDraw(double heading) {
		face(heading);
		// The second face call must come after these draws, because the views place themselves
		// using the centre they learn while drawing.
		for (int i = 0; i < puntos.getChildCount(); i++) {
			panel(peak(i));
		}
		face(heading);
	}

	private MyObjectView peak(int index) {
		// overlays_list is read directly, and its order is the one the index constants assume.
		return activity.overlays_list.get(index);
	}

	private double bearingTo(int index) {
		return user.bearingTo(peakLocation(index));
	}

	private Location peakLocation(int index) {
		Location loc = new Location("");
		loc.setLatitude(peak(index).getLatitude());
		loc.setLongitude(peak(index).getLongitude());
		return loc;
	}

	/** Draws the view at the screen's size; the box of its panel's pixels, or null when it draws none. */
	static Rect panel(View view) {
		// 480x800 is the configured screen size in pixels at mdpi.
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return box(bitmap, PANEL);
	}

	static Rect box(Bitmap bitmap, int color) {
		Rect box = null;
		for (int y = 0; y < bitmap.getHeight(); y++) {
			for (int x = 0; x < bitmap.getWidth(); x++) {
				// Only exact ARGB matches count, so antialiased edges and anything blended over
				// the panel colour are excluded; the result is null when no pixel matches.
				if (bitmap.getPixel(x, y) == color) {
					if (box == null) {
						box = new Rect(x, y, x + 1, y + 1);
					}
					box.union(x, y);
				}
			}
		}
		return box;
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private void tap(float x, float y) {
		// A down and an up at the same instant form a tap; idling the looper runs any handling
		// posted by it.
		long now = SystemClock.uptimeMillis();
		View screen = activity.getWindow().getDecorView();
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void thePeakAheadIsDrawnInTheMiddleAndTheOneBehindIsNot() {
		// There is one view per peak, 14 in all.
		assertEquals(14, puntos.getChildCount());
		faceAndDraw(bearingTo(ESTOS));
		Rect estos = panel(peak(ESTOS));
		assertEquals(240, estos.centerX(), 2);
		// Facing Estós, Gallinero draws nothing.
		assertNull(panel(peak(GALLINERO)));

		faceAndDraw(bearingTo(GALLINERO));
		assertEquals(240, panel(peak(GALLINERO)).centerX(), 2);
		assertNull(panel(peak(ESTOS)));

		// After pause, new readings no longer reach the views: Estós stays hidden even when facing
		// it.
		controller.pause();
		face(bearingTo(ESTOS));
		assertNull(panel(peak(ESTOS)));
	}

	@Test
	public void aLocationUpdateMovesTheUser() {
		// Facing north from the start point, Burroyo is not in view.
		faceAndDraw(0);
		assertNull(panel(peak(BURROYO)));
		// 3 km south of Burroyo, at its altitude: facing north, it lies straight ahead.
		Location moved = new Location(LocationManager.GPS_PROVIDER);
		moved.setLatitude(peak(BURROYO).getLatitude() - 0.027);
		moved.setLongitude(peak(BURROYO).getLongitude());
		moved.setAltitude(peak(BURROYO).getAltitude());
		moved.setTime(System.currentTimeMillis() + 60000);
		moved.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos() + 60000000000L);
		shadowOf(lm).simulateLocation(moved);
		// Delivers the update; the asserts below show the positions were recomputed from it.
		ShadowLooper.idleMainLooper();
		faceAndDraw(0);
		Rect burroyo = panel(peak(BURROYO));
		assertEquals(240, burroyo.centerX(), 2);
		// At the same altitude 3 km away the peak lies on the horizon, so it is centred both ways.
		assertEquals(400, burroyo.centerY(), 2);
	}

	@Test
	public void tappingAPeakShowsItsCardAndTheRadarAndTappingTheCardHidesThem() {
		faceAndDraw(bearingTo(ESTOS));
		Rect estos = panel(peak(ESTOS));
		View detail = activity.findViewById(R.id.contenedorDetailPoi);
		// The peaks behind were never shown: a tap where they start, in the corner, opens nothing.
		tap(0, 0);
		assertEquals(View.GONE, detail.getVisibility());
		// Tapping the centre of Estós's panel selects it.
		tap(estos.centerX(), estos.centerY());

		assertEquals(View.VISIBLE, detail.getVisibility());
		DetailARComponent card = (DetailARComponent) activity.findViewById(R.id.detailAR);
		assertEquals("Pico de Estós", text(card, R.id.ar_txt_1));
		assertEquals("Altitud: 2514 metros", text(card, R.id.ar_txt_2));
		// The distance appears as the double's default string, so the expected text is built the
		// same way.
		assertEquals("Distancia: " + peak(ESTOS).getDistance() + " metros", text(card, R.id.ar_txt_3));
		// The app's peaks have no image address: the card shows the bundled one.
		assertEquals(96, ((BitmapDrawable) ((ImageView) card.findViewById(R.id.img_ar_detail)).getDrawable()).getBitmap().getWidth());

		ViewGroup ayuda = (ViewGroup) activity.findViewById(R.id.contenedorAyudaVisual);
		// The radar is the first child of the visual-aid container.
		Radar radar = (Radar) ayuda.getChildAt(0);
		assertEquals(View.VISIBLE, radar.getVisibility());
		Bitmap bitmap = Bitmap.createBitmap(radar.getWidth(), radar.getHeight(), Bitmap.Config.ARGB_8888);
		radar.draw(new Canvas(bitmap));
		// The tapped peak lies ahead: straight up from the centre, in the clicked colour.
		Rect marked = box(bitmap, Color.rgb(255, 40, 40));
		// A dot straight ahead sits at cx, so 100 here means the radar view is 200 px wide.
		assertEquals(100, marked.centerX(), 1);
		// The dot sits above the centre by RADIUS (100) times distanceLog of the peak's distance.
		assertEquals(100 - 100 * Radar.distanceLog(peak(ESTOS).getDistance()), marked.centerY(), 1);

		int[] at = new int[2];
		card.getLocationInWindow(at);
		// Taps the card's centre in window coordinates.
		tap(at[0] + card.getWidth() / 2, at[1] + card.getHeight() / 2);
		assertEquals(View.GONE, detail.getVisibility());
		assertEquals(View.GONE, radar.getVisibility());
		// Hiding the card brings the peaks container back.
		assertEquals(View.VISIBLE, puntos.getVisibility());
	}

	@Test
	public void backAsksBeforeLeaving() {
		// Back opens a confirmation dialog instead of finishing at once.
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Salir", shadowOf(dialog).getTitle().toString());
		// The negative button keeps the activity open; the positive button below finishes it.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theCardTakesColoursAndImagesAndAnImageAddressBecomesABitmap() throws Exception {
		DetailARComponent card = (DetailARComponent) activity.findViewById(R.id.detailAR);
		TextView one = (TextView) card.findViewById(R.id.ar_txt_1);
		TextView two = (TextView) card.findViewById(R.id.ar_txt_2);
		TextView three = (TextView) card.findViewById(R.id.ar_txt_3);
		int colour = one.getCurrentTextColor();
		// TEXT_TWO colours only the second line, and key 7 matches no line and changes nothing.
		card.setTextColor(Constants.TEXT_TWO, "#FF0000");
		card.setTextColor(7, "#00FF00");
		assertEquals(Color.RED, two.getCurrentTextColor());
		assertEquals(colour, one.getCurrentTextColor());
		assertEquals(colour, three.getCurrentTextColor());
		card.setTextColor(Constants.TEXT_ONE, "#0000FF");
		card.setTextColor(Constants.TEXT_THREE, "#FFFF00");
		assertEquals(Color.BLUE, one.getCurrentTextColor());
		assertEquals(Color.RED, two.getCurrentTextColor());
		assertEquals(Color.YELLOW, three.getCurrentTextColor());

		// Null, or a string that is not a URL, falls back to the 96 px bundled image.
		assertEquals(96, activity.getImageDetail(null).getWidth());
		assertEquals(96, activity.getImageDetail("sin imagen").getWidth());
		File file = File.createTempFile("pico", ".png");
		file.deleteOnExit();
		FileOutputStream out = new FileOutputStream(file);
		// The file is a 30x20 PNG loaded through its file: URL, so a width of 30 shows the file
		// was read rather than the fallback.
		Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Bitmap image = activity.getImageDetail(file.toURI().toURL().toString());
		assertEquals(30, image.getWidth());

		ImageView detail = (ImageView) card.findViewById(R.id.img_ar_detail);
		card.setImageDetail(image);
		// setImageDetail(null) leaves the previous image in place.
		card.setImageDetail(null);
		assertSame(image, ((BitmapDrawable) detail.getDrawable()).getBitmap());
	}
}
