/*
 * Runs the app the way a launcher would and prints or draws what appears, with no assertions. The
 * order matters: the launcher is started first. Its fix is delivered by idling the looper. The
 * fake sensors are added before the AR activity is built from the intent the launcher fired,
 * because the sensor lookup happens when that activity sets its listener. With no latitude, it
 * stops after rendering the GPS dialog.
 */
package es.j053.picos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torravio.android.gigigoar.R;
import com.torravio.android.gigigoar.TorravioARActivity;
import com.torravio.android.gigigoar.view.MyObjectView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app on Robolectric, its Android host here. A GPS fix comes from the system properties
 * latitude, longitude and altitude (none: the GPS is off); the phone is held upright facing the
 * heading property. Prints what the screen shows and writes it to target/picos.png.
 *
 * mvn -q test -Dtest=Start -Dlatitude=42.6 -Dlongitude=0.52 -Daltitude=1141 -Dheading=90
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		String latitude = System.getProperty("latitude");
		// GPS is enabled only when a latitude is given, which chooses between the dialog path and
		// the fix path below.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, latitude != null);

		// An explicit ACTION_MAIN intent in the LAUNCHER category, like the one a home screen
		// sends.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(context, PicosARView.class.getName());
		Activity picos = Robolectric.buildActivity(PicosARView.class, launcher).setup().get();

		if (latitude == null) {
			// With GPS off, the launcher shows its dialog instead of starting the AR screen, so
			// the dialog is what gets printed and drawn.
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			System.out.println(shadowOf(dialog).getTitle());
			System.out.println(shadowOf(dialog).getMessage());
			draw(dialog.getWindow().getDecorView());
			return;
		}
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(Double.parseDouble(latitude));
		// longitude must be given along with latitude: it has no default, and parseDouble throws
		// on null.
		fix.setLongitude(Double.parseDouble(System.getProperty("longitude")));
		// Altitude defaults to 0, and the heading below defaults to 0, which is north.
		fix.setAltitude(Double.parseDouble(System.getProperty("altitude", "0")));
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(fix);
		// Runs the fix callback, after which the launcher has fired the AR intent.
		ShadowLooper.idleMainLooper();

		Intent ar = shadowOf(picos).getNextStartedActivity();
		SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
		ShadowSensorManager sensors = shadowOf(sm);
		sensors.addSensor(accelerometer);
		sensors.addSensor(magnetic);
		TorravioARActivity activity = Robolectric.buildActivity(TorravioARActivity.class, ar).setup().get();

		double h = Math.toRadians(Double.parseDouble(System.getProperty("heading", "0")));
		// This is the field TorravioARActivityTest uses: heading 0 puts north on the camera's
		// axis, and 90 puts it to the left, so the camera faces east.
		float[] field = { (float) (-20 * Math.sin(h)), -40, (float) (-20 * Math.cos(h)) };
		View screen = activity.getWindow().getDecorView();
		// The views learn the screen's centre when they draw: a reading, a draw, and the reading again.
		for (int i = 0; i < 2; i++) {
			sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 0, 9.81f, 0 }).build());
			sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetic, field).build());
			// Each draw overwrites target/picos.png, so the file holds the second one.
			draw(screen);
		}
		ViewGroup puntos = (ViewGroup) activity.findViewById(R.id.contenedorPuntos);
		for (int i = 0; i < puntos.getChildCount(); i++) {
			MyObjectView poi = (MyObjectView) puntos.getChildAt(i);
			// Every child is cast to MyObjectView; the distance is rounded to whole metres for
			// printing.
			System.out.println(poi.getName() + ": " + poi.getAltitude() + " m, a " + Math.round(poi.getDistance()) + " m");
		}
	}

	private static void draw(View view) throws Exception {
		// The bitmap takes the view's laid-out size, and the target directory must already exist
		// or FileOutputStream throws.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(new File("target", "picos.png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
