/*
 * Asks for a location fix when created, and when the callback fires it stores that fix (or a fixed
 * fallback position) in the shared application object. It then builds a list of peaks with
 * distances measured from that position and launches the AR activity with them, finishing itself.
 * If getLocation returns false, a dialog offers location settings or cancel, and both buttons
 * finish this activity. generatePoi reads the stored user location, so it must only run after
 * gotLocation has set it.
 */
package es.j053.picos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.torravio.android.gigigoar.TorravioARActivity;
import com.torravio.android.gigigoar.poi.BasePoi;
import com.torravio.android.gigigoar.poi.Poi;

import es.j053.picos.utils.MyLocation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PicosARView extends Activity {

	private ProgressDialog dialog;

	public MyLocation.LocationResult locationResult = new MyLocation.LocationResult() {

		@Override
		public void gotLocation(Location location) {
			// Construimos Bundle
			
			// Poi usuario
			Poi userPoi = new Poi ();
			
			// A null fix falls back to a fixed position, so the AR screen still opens when no
			// location arrives.
			if (location!=null){
				((PicosApplication) getApplication()).setUserLocation(location);
			}
			else {			
				// Sin localización: se usa una ubicación fija por defecto
				Location previous = ((PicosApplication) getApplication()).getUserLocation();
				// Copying an earlier stored location keeps its other fields, and only latitude,
				// longitude and altitude are overwritten.
				Location loc = previous != null ? new Location(previous) : new Location("");
				loc.setLatitude(42.603365);
				loc.setLongitude(0.522999);
				loc.setAltitude(1141);	
				((PicosApplication) getApplication()).setUserLocation(loc);			
			}
			
			// Reading back from the application object gives the same source for both branches
			// above and for generatePoi.
			userPoi.setLatitude(((PicosApplication) getApplication()).getUserLocation().getLatitude());
			userPoi.setLongitude(((PicosApplication) getApplication()).getUserLocation().getLongitude());
			userPoi.setAltitude(((PicosApplication) getApplication()).getUserLocation().getAltitude());
			
			
			// Each entry is passed a title, an integer, latitude, longitude and altitude, and
			// generatePoi measures the distance from the stored user location.
			List<BasePoi> pois = new ArrayList<BasePoi>();
			pois.add(generatePoi("Pico de Estós", 6480, 42.656453, 0.555501, 2514));
			pois.add(generatePoi("Cresta D'Alba", 8700, 42.657101, 0.600091, 2613));
			pois.add(generatePoi("Estatats", 7110, 42.637210, 0.596596, 2922));
			pois.add(generatePoi("Burroyo", 2610, 42.602218, 0.554713, 2235));
			pois.add(generatePoi("Pico Cerler", 4660, 42.567977, 0.553483, 2401));
			pois.add(generatePoi("Gallinero", 7390, 42.541180, 0.554925, 2719));
			pois.add(generatePoi("Cogulla", 5730, 42.554352, 0.554664, 2347));
			pois.add(generatePoi("Labert", 4800, 42.560398, 0.529463, 2282));
			pois.add(generatePoi("La Tira", 5330, 42.555419, 0.520481, 2097));
			pois.add(generatePoi("Santa Margarita", 5470, 42.561242, 0.488531, 1816));
			pois.add(generatePoi("Sierra de Chía", 10220, 42.550035, 0.421579, 2498));
			pois.add(generatePoi("Tuca de Grist", 4730, 42.593305, 0.466954, 2111));
			pois.add(generatePoi("Tuca del Mon", 2950, 42.624139, 0.500596, 2627));
			pois.add(generatePoi("Tuca D'Ixeia", 3710, 42.634872, 0.507867, 2833));
			 
			
			
			Bundle bundle = new Bundle();
			// The cast relies on ArrayList implementing Serializable.
			bundle.putSerializable("POIS", (Serializable) pois);
			// getIdentifier returns 0 when no drawable has that name, and that 0 is then passed on
			// as the logo id.
			int resourceId = getResources().getIdentifier("icono_mc",
					"drawable", getPackageName());

			bundle.putInt("ID_LOGO", resourceId);
			bundle.putSerializable("USER_LOCATION", userPoi);
			// Llamamos a AR
			Intent intent = new Intent(PicosARView.this, TorravioARActivity.class);
			intent.putExtras(bundle);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			// Finishing this placeholder screen means Back from the AR view does not return to it.
			PicosARView.this.finish();

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.void_ar);
		
		MyLocation myNewLocation = new MyLocation();
		// Only a false result shows the settings dialog; otherwise the work continues in
		// locationResult.gotLocation.
		boolean bLocation = myNewLocation.getLocation(PicosARView.this,
				locationResult);
		
		Log.d("PICOS", "Obtenida localización [" + bLocation + "]");
		if (!bLocation) {
			final AlertDialog alertDialog = new AlertDialog.Builder(this)
					.create();
			// The dialog cannot be dismissed by tapping outside it, so the user must choose one of
			// the buttons.
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.setIcon(getResources().getDrawable(
					R.drawable.ic_launcher));
			alertDialog.setTitle("Activa GPS");

			alertDialog
					.setMessage("Para poder mostrarte los picos de Benasque es necesario que te dejes localizar. Entra en los 'Servicios de ubicación' de tu terminal, activa la localización GPS e intentalo de nuevo.");
			alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancelar",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							PicosARView.this.finish();
						}
					});

			alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Aceptar",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Opens the system location settings, and because this activity then
							// finishes, the user must relaunch it afterwards.
							startActivity(new Intent(
									android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
							PicosARView.this.finish();
						}
					});
			alertDialog.show();
		}
	}
	
	/**
	 * Copies the user location, swaps in the peak's coordinates and gets the distance in metres
	 * from distanceTo; with the fallback position, Burroyo comes out at about 2.6 km.
	 */
	private BasePoi generatePoi(String title, int distance, double latitude, double longitude, int altitude) {
		
		Location resLocation = new Location(((PicosApplication) getApplication()).getUserLocation());
		resLocation.setLatitude(latitude);
		resLocation.setLongitude(longitude);
		float distanceCalc = ((PicosApplication) getApplication())
		.getUserLocation().distanceTo(resLocation);
		
		BasePoi poi = new BasePoi(title, "Pico",
				title, "", latitude, longitude, altitude, "",
				distanceCalc, "");
		return poi;
	}
}
