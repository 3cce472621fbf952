/*
 * Draws a filled box from the node's coordinates, width and height, setting the shared Renderer's
 * style, colour and alpha before each draw.
 */
package com.norletra.core.scene;

import android.graphics.Paint;

import com.norletra.core.Renderer;

/**
 * A filled rectangle in one colour at the node's alpha.
 */
public class Rectangle extends SceneNode {

	private float mWidth;
	private float mHeight;
	/**
	 * Stays 0 until setColor is called.
	 */
	private int mColor;

	public Rectangle(float x, float y, float width, float height) {
		super(new Vector3d(x, y, 0));
		mWidth = width;
		mHeight = height;
	}

	public void setColor(int argb) {
		mColor = argb;
	}

	@Override
	public int onRender() {
		Renderer.setStyle(Paint.Style.FILL);
		Renderer.setColor(mColor);
		Renderer.setAlpha(mAlpha);
		// The right and bottom edges come from adding the size to the current coordinates.
		Renderer.drawRect(mCoords.x, mCoords.y, mCoords.x + mWidth, mCoords.y + mHeight);
		return 0;
	}
}
