/*
 * Shows an augmented-reality screen. onCreate reads the user's position and a list of points from
 * the launching intent, builds one MyObjectView per point inside contenedorPuntos, and adds a
 * Radar that is fed the same list. While the activity is resumed, each sensor reading is passed to
 * every overlay together with the current user_location, and its first value goes to the radar as
 * azimuth. Location updates replace user_location. Tapping an overlay opens the detail panel and
 * the radar, and tapping the panel closes them again. Sensor and location listeners are attached
 * in onResume and removed in onPause.
 */
package com.torravio.android.gigigoar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.torravio.android.gigigoar.poi.BasePoi;
import com.torravio.android.gigigoar.poi.Poi;
import com.torravio.android.gigigoar.sensor.MyLocationManager;
import com.torravio.android.gigigoar.sensor.MySensorManager;
import com.torravio.android.gigigoar.view.DetailARComponent;
import com.torravio.android.gigigoar.view.MyObjectView;
import com.torravio.android.gigigoar.view.Radar;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class TorravioARActivity extends Activity{
	private Location user_location;
	/**
	 * Overlays are kept in the order of the POIS list. The same instance is handed to the radar,
	 * so an index into this list is also the radar's index for that point.
	 */
	ArrayList<MyObjectView> overlays_list = new ArrayList<MyObjectView>();
	/**
	 * Set only while the detail panel is open and cleared when it closes. The location listener
	 * checks it before writing origin coordinates.
	 */
	DetailARComponent detailARComponent;
	private MySensorManager sensorManager;
	private MyLocationManager locationManager;
	private Radar radar;
	private boolean exit = true;
	private RelativeLayout contenedorAyudaVisual;
	private RelativeLayout contenedorDetailPoi;
	private RelativeLayout contenedorPuntos;
	
	@Override
	public void onCreate(Bundle saveInstanceState){
		super.onCreate(saveInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature has to come before setContentView, because Android rejects feature
		// requests once content has been added.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.ar_view);
		
		contenedorAyudaVisual = (RelativeLayout) this.findViewById(R.id.contenedorAyudaVisual);
		contenedorPuntos = (RelativeLayout) this.findViewById(R.id.contenedorPuntos);
		contenedorPuntos.setVisibility(View.VISIBLE);
		contenedorDetailPoi = (RelativeLayout) this.findViewById(R.id.contenedorDetailPoi);
		contenedorDetailPoi.setVisibility(View.GONE);
		
		//Cogemos los parametros del intent y cargamos los puntos 
		Bundle bundle = this.getIntent().getExtras();
		// A default of -1 means no logo was passed, and the loop below then uses the constructor
		// without a logo id.
		int idLogo = bundle.getInt("ID_LOGO",-1);
		
		//Usuario
		Poi userPoi  = (Poi) bundle.getSerializable("USER_LOCATION");
		// The intent's point only seeds the position here. The first non-null location update
		// replaces this object.
		user_location = new Location("");
		user_location.setLatitude(userPoi.getLatitude());
		user_location.setLongitude(userPoi.getLongitude());
		user_location.setAltitude(userPoi.getAltitude());
		
		//sacamos los puntos.
		@SuppressWarnings("unchecked")
		List<BasePoi> pois = (List<BasePoi>) bundle.getSerializable("POIS");
		// With no POIS extra, no overlays are created and the radar receives an empty list.
		if (pois != null){
			for (BasePoi p:pois){
				Poi poi = new Poi(p);
				MyObjectView overlay;
				if(idLogo > -1){
					overlay = new MyObjectView(getBaseContext(), poi, idLogo);
				}else{
					overlay = new MyObjectView(getBaseContext(), poi);
				}
				// Each overlay is added to the container and to overlays_list in the same step, so
				// both stay in the same order.
				contenedorPuntos.addView(overlay);
				overlays_list.add(overlay);
				overlay.setOnIconClickListener(onIconClickListener);
			}
		}
		
		//Ahora ya con los puntos pintados pintamos el radar
		radar = new Radar(this);
		contenedorAyudaVisual.addView(radar);
		radar.setResourcesList(overlays_list);
		// The radar stays hidden until an icon is tapped.
		radar.setVisibility(View.GONE);
		
		//Listeners
		contenedorDetailPoi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// v is contenedorDetailPoi itself. Nulling detailARComponent stops location
				// updates from writing into a closed panel.
				v.setVisibility(View.GONE);
				contenedorPuntos.setVisibility(View.VISIBLE);
				radar.setVisibility(View.GONE);
				detailARComponent = null ;
		    }
		});
	}

	private MyObjectView.OnIconClickListener onIconClickListener = new MyObjectView.OnIconClickListener() {
		
		@Override
		public void onClick(MyObjectView node) {
			exit = false;
			// indexOf finds the tapped node's position, which matches the radar's list because
			// both share overlays_list.
			radar.setPointClicked(overlays_list.indexOf(node));
			contenedorDetailPoi.setVisibility(View.VISIBLE);
			radar.setVisibility(View.VISIBLE);
			detailARComponent = (DetailARComponent) findViewById(R.id.detailAR);
			detailARComponent.setMyContext(getBaseContext());
			detailARComponent.setTextOne(node.getName());
			detailARComponent.setTextTwo("Altitud: " + node.getAltitude() + " metros");
			detailARComponent.setTextThree("Distancia: " + node.getDistance() + " metros");
			detailARComponent.setLatitude(node.getLatitude());
			detailARComponent.setLongitude(node.getLongitude());
			// The image is fetched on this call, and the bundled default is used when the point
			// has no image or the fetch fails.
			detailARComponent.setImageDetail(getImageDetail(node.getImage()));
		}
	};
	
	/**
	 * Starts from the bundled image_detail_ar bitmap and replaces it only when a URL is given and
	 * reading it throws nothing. Any exception is printed and the default is kept.
	 * BitmapFactory.decodeStream returns null for data it cannot decode, so that result is
	 * returned as is.
	 */
	protected Bitmap getImageDetail(String image){
		Drawable dr = getBaseContext().getResources().getDrawable(R.drawable.image_detail_ar);
		Bitmap bm = ((BitmapDrawable)dr).getBitmap();
		try {
            if (image != null) {
                URL newurl = new URL(image);
                InputStream in = newurl.openConnection().getInputStream();
                bm = BitmapFactory.decodeStream(in);
                in.close();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
        	e.printStackTrace();
        }
		return bm;
	}
	
	
	//LISTENERS
	/**
	 * Listener utilizado por el sensor para actualizar los valores que se le
	 * pasan a los POI's y a la minimap.
	 * 
	 */
	private MySensorManager.OnValueChangeListener onSensorManagerChangeListener = new MySensorManager.OnValueChangeListener() {
		@Override
		public void onChange(float[] values) {
			// values[0] is the azimuth passed to the radar, and every overlay receives the full
			// array plus the current position.
			if (values != null && user_location != null) {
				for (MyObjectView poi : overlays_list) {
					poi.setValues(user_location, values);
				}
				radar.setAzimuth(values[0]);
			}
		}
	};

	/**
	 * Listener utilizado por el Location Provider para actualizar nuestra
	 * posición.
	 * 
	 */
	private MyLocationManager.OnLocationUpdateListener onLocationManagerChangeListener = new MyLocationManager.OnLocationUpdateListener() {
		@Override
		public void onUpdate(Location loc) {
			if (loc != null) {
				// Only the reference is swapped, so overlays see the new position on the next
				// sensor change.
				user_location = loc;
				if(detailARComponent!=null){
					detailARComponent.setOriginLong(Double.toString(loc.getLongitude()));
					detailARComponent.setOriginLat(Double.toString(loc.getLatitude()));
				}
			}
		}
	};
	
	@Override
	public void onResume() {
		super.onResume();
		// Obtenemos una referencia al SensorManager
		if (sensorManager == null) {
			sensorManager = new MySensorManager(getBaseContext());
		}
		sensorManager.setOnValueChangeListener(onSensorManagerChangeListener);

		// Obtenemos una referencia al LocationManager
		if (locationManager == null) {
			locationManager = new MyLocationManager(getBaseContext());
			locationManager.setGPSProvider(true);
		}
		// Listeners are registered again on every resume because onPause removes them.
		locationManager.setLocationListener(this,onLocationManagerChangeListener);

	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (sensorManager != null) {
			sensorManager.unregisterValueChangeListener();
		}
		if (locationManager != null) {
			locationManager.removeLocationListener();
		}
	}
	
	 @Override
	 public void onBackPressed() {
	 // Back never closes the screen directly. Only "Aceptar" calls finish(), and "Cancelar" just
	 // lets the dialog close.
	 AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		 alertDialog.setIcon(this.getResources().getDrawable(R.drawable.ic_launcher));
		 alertDialog.setTitle("Salir");
		 alertDialog.setMessage("¿Estas seguro que quieres salir de la aplicación?");
		 alertDialog.setButton("Aceptar", new DialogInterface.OnClickListener() {
			 @Override
			 public void onClick(DialogInterface dialog, int which) {
				 finish();
			 }
		 });
		 alertDialog.setButton2("Cancelar", new DialogInterface.OnClickListener() {
			 @Override
			 public void onClick(DialogInterface dialog, int which) { }
		 });
		 alertDialog.show();
	 }
}
