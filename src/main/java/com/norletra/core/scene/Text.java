package com.norletra.core.scene;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.norletra.core.Renderer;

/**
 * A line of text whose coordinates are the left end of its baseline. It is measured with its own
 * paint: the width is the text's advance, the height its font's ascent, each grown by the stroke
 * when the outline is on. The outline is drawn in the stroke colour under the fill.
 */
public class Text extends SceneNode {

	private String mText;
	private int mColor;
	private int mStrokeColor = Color.BLACK;
	private int mStrokeWidth = 1;
	private boolean mStroke;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Rect mBounds = new Rect();

	public Text(String text, float x, float y, int size, int argb) {
		super(new Vector3d(x, y, 0));
		mText = text;
		mColor = argb;
		mPaint.setTextSize(size);
		measure();
	}

	public void setTypeface(Typeface typeface) {
		mPaint.setTypeface(typeface);
		measure();
	}

	public void setColor(int argb) {
		mColor = argb;
	}

	public void setStrokeEnable(boolean enabled) {
		mStroke = enabled;
		measure();
	}

	public void setStrokeWidth(int width) {
		mStrokeWidth = width;
		measure();
	}

	public void setStrokeColor(int argb) {
		mStrokeColor = argb;
	}

	/**
	 * Relative to the baseline's left end: top is negative.
	 */
	public Rect getBounds() {
		return new Rect(mBounds);
	}

	@Override
	public int getWidth() {
		return mBounds.width();
	}

	@Override
	public int getHeight() {
		return mBounds.height();
	}

	@Override
	public int onRender() {
		if (mStroke) {
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(mStrokeWidth);
			mPaint.setColor(mStrokeColor);
			mPaint.setAlpha(mAlpha);
			Renderer.drawText(mText, mCoords.x, mCoords.y, mPaint);
		}
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(mColor);
		mPaint.setAlpha(mAlpha);
		Renderer.drawText(mText, mCoords.x, mCoords.y, mPaint);
		return 0;
	}

	private void measure() {
		int width = (int) Math.ceil(mPaint.measureText(mText));
		mBounds.set(0, mPaint.getFontMetricsInt().ascent, width, 0);
		if (mStroke)
			mBounds.inset(-mStrokeWidth, -mStrokeWidth);
	}
}
