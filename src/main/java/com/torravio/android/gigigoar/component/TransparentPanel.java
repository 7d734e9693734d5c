package com.torravio.android.gigigoar.component;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;

/**
 *	
 * Custom component that draws a transparent panel and two texts on them.
 * Transparent.
 *
 */
public class TransparentPanel {
  /**
   * Offsets in pixels relative to the panel's left/top. Changing them moves both text lines
   * without resizing the panel.
   */
  private static int BORDER=40;
  private static int BORDER_NAME=50;
  private static int BORDER_DESCRIPTION=70;
  
  /**  bitmap designed at TransparentPanel SCREEN*/
  private Bitmap bitmap;
  
  public Bitmap getBitmap() {
	return bitmap;
}

public void setBitmap(final Bitmap bitmap) {
	this.bitmap = bitmap;
}

/** Screen canvas */
  private Canvas canvas;
  /** Paint for transparency */
  private Paint innerPaint, borderPaint, textPaintName, textPaintDescription;
  
  
  public TransparentPanel(final Canvas canvas) {
    this.canvas = canvas;
    init();
  }
  
  /**
   * This method starts all paint parameters
   * 
   * We could call methods to initialize these private variables
   *  
   */
  private void init() {
    //innerPaint - transparent - I chose a'gray'
    innerPaint = new Paint();
    //255 -> Opaque. CAMBIAR EL TRANSPARENTE
    innerPaint.setARGB(225, 75, 75, 75);//'gray'
    innerPaint.setAntiAlias(true);
    
    //borderPaint - whit ->255,255,255
    borderPaint = new Paint();
    borderPaint.setARGB(255, 255, 255, 255);//'white'
    borderPaint.setAntiAlias(true);
    borderPaint.setStyle(Style.STROKE);
    borderPaint.setStrokeWidth(2);
    
    //Paint for the name of a node
    textPaintName = new Paint();
    textPaintName.setARGB(250,255,255,255);
    textPaintName.setAntiAlias(true);
    textPaintName.setFakeBoldText(true);
    textPaintName.setTextAlign(Align.CENTER);
    textPaintName.setTypeface(Typeface.SANS_SERIF);
    textPaintName.setTextSize(18);
    
    //Paint for the altitude of a node
    textPaintDescription = new Paint();
    textPaintDescription.setARGB(250,255,255,255);
    textPaintDescription.setAntiAlias(true);
    textPaintDescription.setFakeBoldText(true);
    textPaintDescription.setTextAlign(Align.CENTER);
    textPaintDescription.setTypeface(Typeface.SANS_SERIF);
    textPaintDescription.setTextSize(15); 
  }
  
  /**
   * Setters for the paints.
   */
  public void setInnerPaint(final Paint innerPaint) {
	this.innerPaint = innerPaint;
}

public void setBorderPaint(final Paint borderPaint) {
	this.borderPaint = borderPaint;
}

public void setTextPaintName(final Paint textPaintName) {
	this.textPaintName = textPaintName;
}

public void setTextPaintDescription(final Paint textPaintDescription) {
	this.textPaintDescription = textPaintDescription;
}
  
  /**
   * This function draws, how clever :), a transparent area on canva // Inside and Border
   * 
   */
  public Canvas getCanvas(
		  float left, 
		  float top, 
		  float right,
		  float bottom,
		  String textName, 
		  String textDescription){
    // Empty strings replace null so that the measuring and drawing below never receive null.
    if(textName == null)
    	textName= "";
	if(textDescription == null)
		textDescription= "";
	 	
	RectF drawRect= new RectF();
	drawRect.set(left, top, right ,bottom);
	// When a bitmap is set, it replaces the gray rounded rectangle and its border. It is drawn
	// unscaled at left/top.
	if (this.bitmap != null) {
		canvas.drawBitmap(this.bitmap, left, top, null);
	}else{
		//POR AHORA
		canvas.drawRoundRect(drawRect, 5, 5, innerPaint);
		canvas.drawRoundRect(drawRect, 5, 5, borderPaint);
	}
    //*********************************
    //NAME AND DESCRIPTION
    //*********************************
    Path path = new Path();
    // The line runs from left+40 for the measured text width, at top+50. With left=0, top=0 and a
    // 120 px name, that is (40,50) to (160,50).
    path.moveTo(BORDER+left, BORDER_NAME+top);
    path.lineTo(BORDER+left+textPaintName.measureText(textName), BORDER_NAME+top);
    canvas.drawTextOnPath(textName, path, 0, 0, textPaintName);
    
    path = new Path();
    // Same layout as the name line, but 20 px lower and measured with the smaller description
    // paint.
    path.moveTo(BORDER+left, BORDER_DESCRIPTION+top);
    path.lineTo(BORDER+left+textPaintDescription.measureText(textDescription), BORDER_DESCRIPTION+top);
    canvas.drawTextOnPath(textDescription, path, 0, 0, textPaintDescription);
 
	// The canvas passed to the constructor is returned, now holding the panel.
	return canvas;
  }
  
}
