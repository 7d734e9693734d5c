package com.torravio.android.gigigoar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torravio.android.gigigoar.R;
import com.torravio.android.gigigoar.constants.Constants;

/**
 * Component that inflates a layout to display detail information
 * 
 */
public class DetailARComponent extends RelativeLayout {

	ImageView imgLogo;
	ImageView imgDetail;

	/**
	 * This is kept apart from getContext(). Inflation and view lookups use getContext(), not this
	 * field.
	 */
	Context ctx;

	TextView txtOne;

	TextView txtTwo;

	TextView txtThree;

	int screenWidth;

	/**
	 * The origin is kept as strings, unlike lat and lon. Nothing in this class parses them.
	 */
	String originLong;

	String originLat;

	double lon;

	double lat;

	/**
	 * get context
	 * 
	 * @return context
	 */
	public Context getMyContext() {
		return ctx;
	}

	/**
	 * Set context
	 * 
	 * @param mContext
	 */
	public void setMyContext(Context mContext) {
		this.ctx = mContext;

	}

	/**
	 * get longitude
	 * 
	 * @return double values
	 */

	public double getLongitude() {
		return lon;
	}

	/**
	 * set longitude
	 * 
	 * @param _lon
	 */

	public void setLongitude(double _lon) {
		this.lon = _lon;
	}

	/**
	 * get Latitude
	 * 
	 * @return double values
	 */

	public double getLatitude() {
		return lat;
	}

	/**
	 * set Latitude
	 * 
	 * @param _lat
	 */
	public void setLatitude(double _lat) {
		this.lat = _lat;
	}

	public DetailARComponent(Context context) {
		super(context);
		inicializar();
	}

	public DetailARComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		inicializar();
	}

	/**
	 * The layout is attached to this view, so findViewById finds its children. Every lookup must
	 * come after the inflate.
	 */
	private void inicializar() {

		LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		li.inflate(R.layout.ar_detail, this, true);
		imgLogo = (ImageView) findViewById(R.id.img_ar_logo);
		imgDetail = (ImageView) findViewById(R.id.img_ar_detail);
		txtOne = (TextView) findViewById(R.id.ar_txt_1);
		// A TextView with marquee ellipsizing scrolls only while it is selected.
		txtOne.setSelected(true);
		txtTwo = (TextView) findViewById(R.id.ar_txt_2);
		txtThree = (TextView) findViewById(R.id.ar_txt_3);
		asignarEventos();

	}

	private void asignarEventos() {

	}

	public void setTextOne(String p_text) {
		txtOne.setText(p_text);
	}

	public void setTextTwo(String p_text) {
		txtTwo.setText(p_text);
	}

	public void setTextThree(String p_text) {
		txtThree.setText(p_text);
	}

	/**
	 * The color goes through Color.parseColor, for example "#FF0000" or "#80FF0000". An unparsable
	 * string throws IllegalArgumentException. An unknown idText changes nothing.
	 */
	public void setTextColor(int idText, String color) {

		switch (idText) {
			case Constants.TEXT_ONE:
				txtOne.setTextColor(Color.parseColor(color));
				break;
			case Constants.TEXT_TWO:
				txtTwo.setTextColor(Color.parseColor(color));
				break;
			case Constants.TEXT_THREE:
				txtThree.setTextColor(Color.parseColor(color));
				break;
		}

	}

	/**
	 * A null bitmap leaves the previous image in place.
	 */
	public void setImageDetail(Bitmap bmImage) {

		if (bmImage != null)
			imgDetail.setImageBitmap(bmImage);
	}

	/**
	 * get initial longitude
	 * 
	 * @return initial longitude
	 */
	public String getOriginLong() {
		return originLong;
	}

	/**
	 * set initial longitude
	 * 
	 * @param originLong
	 */
	public void setOriginLong(String originLong) {

		this.originLong = originLong;
	}

	/**
	 * get initial Latitude
	 * 
	 * @return lat values
	 */
	public String getOriginLat() {
		return originLat;
	}

	/**
	 * set initial latitude
	 * 
	 * @param originLat
	 */
	public void setOriginLat(String originLat) {

		this.originLat = originLat;
	}

	/**
	 * get Screen Width Resolution
	 * 
	 * @return screen width
	 */
	public int getScreenWidth() {
		return screenWidth;
	}

	/**
	 * set Screen Width Resolution
	 * 
	 * @param screenWidth
	 */
	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

}
