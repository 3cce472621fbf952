package com.norletra.core;

import java.util.HashMap;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

/**
 * Static drawing facade over the Canvas that the CoreView is drawing and one shared Paint.
 */
public class Renderer {

	private static Canvas mCanvas;
	private static final Paint mPaint = new Paint();
	private static final HashMap<String, Typeface> mFonts = new HashMap<String, Typeface>();
	private static int mWidth;
	private static int mHeight;

	static void setCanvas(Canvas canvas) {
		mCanvas = canvas;
	}

	static void setSize(int width, int height) {
		mWidth = width;
		mHeight = height;
	}

	public static int getWidth() {
		return mWidth;
	}

	public static int getHeight() {
		return mHeight;
	}

	/**
	 * Art is drawn for the 320-pixel-wide design, so it is scaled like everything else.
	 */
	public static float getBitmapScaleFactor() {
		return Core.getScale();
	}

	public static void setAntiAlias(boolean enabled) {
		mPaint.setAntiAlias(enabled);
		mPaint.setFilterBitmap(enabled);
	}

	public static void setStyle(Paint.Style style) {
		mPaint.setStyle(style);
	}

	public static void setColor(int argb) {
		mPaint.setColor(argb);
	}

	public static void setAlpha(int alpha) {
		mPaint.setAlpha(alpha);
	}

	public static void setStrokeWidth(float width) {
		mPaint.setStrokeWidth(width);
	}

	public static void setTypeface(Typeface typeface) {
		mPaint.setTypeface(typeface);
	}

	public static void setTextSize(float size) {
		mPaint.setTextSize(size);
	}

	public static Rect getTextBounds(String text) {
		Rect bounds = new Rect();
		mPaint.getTextBounds(text, 0, text.length(), bounds);
		return bounds;
	}

	/**
	 * y is the baseline.
	 */
	public static void drawText(String text, float x, float y) {
		mCanvas.drawText(text, x, y, mPaint);
	}

	/**
	 * Draws with a paint of the caller's own, as a Text node does.
	 */
	public static void drawText(String text, float x, float y, Paint paint) {
		mCanvas.drawText(text, x, y, paint);
	}

	public static void drawRect(Rect rect) {
		mCanvas.drawRect(rect, mPaint);
	}

	public static void drawRect(float left, float top, float right, float bottom) {
		mCanvas.drawRect(left, top, right, bottom, mPaint);
	}

	public static void clearScreen(int argb) {
		mCanvas.drawColor(argb);
	}

	public static void drawTexture(Texture texture, float x, float y) {
		mCanvas.drawBitmap(texture.getBitmap(), x, y, mPaint);
	}

	public static void drawTextureMtx(Texture texture, Matrix matrix) {
		mCanvas.drawBitmap(texture.getBitmap(), matrix, mPaint);
	}

	/**
	 * Loads a font from the assets once and keeps it.
	 */
	public static Typeface loadTtfFont(String name) {
		Typeface typeface = mFonts.get(name);
		if (typeface == null) {
			typeface = Typeface.createFromAsset(Core.getContext().getAssets(), name);
			mFonts.put(name, typeface);
		}
		return typeface;
	}
}
