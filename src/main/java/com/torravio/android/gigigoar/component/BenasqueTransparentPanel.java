/*
 * Draws a panel onto the canvas given at construction. The panel is either a supplied bitmap or a
 * translucent grey rounded rectangle with a white outline, followed by a name line and a
 * description line inside it. init creates default paints, which the setters can replace before
 * getCanvas is called. Each getCanvas call draws onto that same canvas and returns it.
 */
package com.torravio.android.gigigoar.component;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;

public class BenasqueTransparentPanel {

    /**
     * These are pixel offsets from the panel's left and top. Text starts BORDER to the right, the
     * name baseline sits BORDER_NAME down, and the description baseline sits BORDER_DESCRIPTION
     * down.
     */
    private static int BORDER = 40;
    private static int BORDER_NAME = 50;
    private static int BORDER_DESCRIPTION = 70;

    private Bitmap bitmap;

    private Canvas canvas;
    private Paint innerPaint, borderPaint, textPaintName, textPaintDescription;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public BenasqueTransparentPanel(Canvas canvas) {
        this.canvas = canvas;
        init();
    }

    private void init() {
        innerPaint = new Paint();
        // 225 -> 255 Opaque. CAMBIAR EL TRANSPARENTE
        innerPaint.setARGB(225, 75, 75, 75);//'gray'
        innerPaint.setAntiAlias(true);

        borderPaint = new Paint();
        borderPaint.setARGB(255, 255, 255, 255);//'white'
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Style.STROKE);
        borderPaint.setStrokeWidth(2);

        textPaintName = new Paint();
        textPaintName.setARGB(250, 255, 255, 255);
        textPaintName.setAntiAlias(true);
        textPaintName.setFakeBoldText(true);
        // Centre alignment on a path exactly as long as the text makes the text fill the path, so
        // it still begins at the path start.
        textPaintName.setTextAlign(Align.CENTER);
        textPaintName.setTypeface(Typeface.SANS_SERIF);
        textPaintName.setTextSize(18);

        textPaintDescription = new Paint();
        textPaintDescription.setARGB(250, 255, 255, 255);
        textPaintDescription.setAntiAlias(true);
        textPaintDescription.setFakeBoldText(true);
        textPaintDescription.setTextAlign(Align.CENTER);
        textPaintDescription.setTypeface(Typeface.SANS_SERIF);
        textPaintDescription.setTextSize(15);
    }

    public void setInnerPaint(Paint innerPaint) {
        this.innerPaint = innerPaint;
    }

    public void setBorderPaint(Paint borderPaint) {
        this.borderPaint = borderPaint;
    }

    public void setTextPaintName(Paint textPaintName) {
        this.textPaintName = textPaintName;
    }

    public void setTextPaintDescription(Paint textPaintDescription) {
        this.textPaintDescription = textPaintDescription;
    }

    /**
     * This function draws, how clever :), a transparent area on canva // Inside
     * and Border
     *
     */
    public Canvas getCanvas(float left, float top, float right, float bottom,
                            String textName, String textDescription) {

        // A null text becomes empty, measureText returns 0 and the path has zero length, so
        // nothing is drawn for that line.
        if (textName == null) {
            textName = "";
        }

        if (textDescription == null) {
            textDescription = "";
        }

        RectF drawRect = new RectF();
        drawRect.set(left, top, right, bottom);
        if (bitmap != null) {
            // The bitmap is drawn at its own size from (left, top). right and bottom are ignored
            // in this branch, so the panel's size comes from the bitmap.
            canvas.drawBitmap(this.bitmap, left, top, null);
        } else {
            // POR AHORA
            canvas.drawRoundRect(drawRect, 5, 5, innerPaint);
            canvas.drawRoundRect(drawRect, 5, 5, borderPaint);
        }

        Path path = new Path();
        // For example, left=10 and top=20 start the name at (50,70) and the description at
        // (50,90).
        path.moveTo(BORDER + left, BORDER_NAME + top);
        path.lineTo(BORDER + left + textPaintName.measureText(textName),
                BORDER_NAME + top);
        canvas.drawTextOnPath(textName, path, 0, 0, textPaintName);

        path = new Path();
        path.moveTo(BORDER + left, BORDER_DESCRIPTION + top);
        path.lineTo(BORDER + left
                + textPaintDescription.measureText(textDescription),
                BORDER_DESCRIPTION + top);
        canvas.drawTextOnPath(textDescription, path, 0, 0, textPaintDescription);

        return canvas;
    }

}
