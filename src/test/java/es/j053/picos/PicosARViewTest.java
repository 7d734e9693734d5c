/*
 * Robolectric tests of the launcher activity. With no provider on, it asks for the GPS to be
 * turned on. With a fix, it starts TorravioARActivity, passing the user as a Poi under
 * USER_LOCATION and the peaks under POIS. With no fix before the 20 s timeout, it falls back to
 * the newest last known location, or to a built-in point when there is none. userLocation checks
 * the started intent and that the launcher finished before reading the Poi, and timeOut moves the
 * main looper past the timeout in two steps.
 */
package es.j053.picos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.torravio.android.gigigoar.TorravioARActivity;
import com.torravio.android.gigigoar.poi.BasePoi;
import com.torravio.android.gigigoar.poi.Poi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PicosARViewTest {

	private final LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
			.getSystemService(Context.LOCATION_SERVICE);

	private static Location location(String provider, double latitude, double longitude, double altitude, long time) {
		Location loc = new Location(provider);
		loc.setLatitude(latitude);
		loc.setLongitude(longitude);
		loc.setAltitude(altitude);
		// The time is what MyLocation's fallback compares to pick the newer location.
		loc.setTime(time);
		return loc;
	}

	private PicosARView start() {
		return Robolectric.buildActivity(PicosARView.class).setup().get();
	}

	private static Poi userLocation(PicosARView activity) {
		Intent ar = shadowOf(activity).getNextStartedActivity();
		// Every path that produces a location starts the AR screen by class and finishes the
		// launcher.
		assertEquals(TorravioARActivity.class.getName(), ar.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		return (Poi) ar.getExtras().getSerializable("USER_LOCATION");
	}

	@Test
	public void withNoProviderTheGpsDialogAsksToTurnItOn() {
		// With GPS off and the network provider not enabled, no provider is on, and the activity
		// shows this dialog instead of waiting.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		PicosARView cancelled = start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Activa GPS", shadowOf(dialog).getTitle().toString());
		// Cancel finishes without starting anything; OK, below, opens the system location settings
		// and also finishes.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(cancelled.isFinishing());
		assertNull(shadowOf(cancelled).getNextStartedActivity());

		// GPS is still off for the second start, so the dialog appears again.
		PicosARView accepted = start();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(accepted).getNextStartedActivity().getAction());
		assertTrue(accepted.isFinishing());
	}

	@Test
	public void aFixStartsTheArScreenWithTheFourteenPeaksMeasuredFromIt() throws Exception {
		PicosARView activity = start();
		// With GPS on, no dialog is shown while waiting.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		Location fix = location(LocationManager.GPS_PROVIDER, 42.62, 0.53, 1500, System.currentTimeMillis());
		shadowOf(lm).simulateLocation(fix);
		ShadowLooper.idleMainLooper();

		Intent ar = shadowOf(activity).getNextStartedActivity();
		assertTrue(activity.isFinishing());
		Poi user = (Poi) ar.getExtras().getSerializable("USER_LOCATION");
		assertEquals(42.62, user.getLatitude(), 1e-9);
		assertEquals(1500, user.getAltitude(), 1e-9);
		@SuppressWarnings("unchecked")
		List<BasePoi> pois = (List<BasePoi>) ar.getExtras().getSerializable("POIS");
		assertEquals(14, pois.size());
		BasePoi burroyo = pois.get(3);
		assertEquals("Burroyo", burroyo.getName());
		assertEquals(2235, burroyo.getAltitude(), 1e-9);
		float[] metres = new float[1];
		// Each peak's distance is measured from this fix and matches Location.distanceBetween
		// within 1 m.
		Location.distanceBetween(42.62, 0.53, burroyo.getLatitude(), burroyo.getLongitude(), metres);
		assertEquals(metres[0], burroyo.getDistance(), 1);
		// The AR screen copies each peak into a Poi, which keeps its provider and can be written out.
		Poi copy = new Poi(burroyo);
		// The empty provider name survives the copy from BasePoi to Poi.
		assertEquals("", copy.getProviderName());
		new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(copy);
		assertEquals("Tuca D'Ixeia", pois.get(13).getName());
	}

	@Test
	public void withNoFixInTimeTheNewestLastKnownLocationOrBenasqueIsUsed() {
		// With no last known location the fallback hands over null, and the AR screen still starts
		// at these coordinates.
		Poi benasque = userLocation(timeOut(start()));
		assertEquals(42.603365, benasque.getLatitude(), 1e-9);
		assertEquals(0.522999, benasque.getLongitude(), 1e-9);
		assertEquals(1141, benasque.getAltitude(), 1e-9);

		// Enabling the network provider lets the fallback read both providers; the network
		// location has the later time (2000 against 1000), so it is used.
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(LocationManager.GPS_PROVIDER, 42.5, 0.4, 900, 1000));
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location(LocationManager.NETWORK_PROVIDER, 42.7, 0.6, 1200, 2000));
		Poi newest = userLocation(timeOut(start()));
		assertEquals(42.7, newest.getLatitude(), 1e-9);
		assertEquals(1200, newest.getAltitude(), 1e-9);
	}

	private static PicosARView timeOut(PicosARView activity) {
		// 19 s is under the 20 s timeout, so nothing has started yet; 2 s more passes it and the
		// fallback runs.
		ShadowLooper.idleMainLooper(19, TimeUnit.SECONDS);
		assertFalse(activity.isFinishing());
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		return activity;
	}
}
