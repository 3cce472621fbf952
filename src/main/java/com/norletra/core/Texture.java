package com.norletra.core;

import android.graphics.Bitmap;

/**
 * An image to draw, held through a BitmapHandler.
 */
public class Texture {

	private BitmapHandler mHandler;

	Texture(BitmapHandler handler) {
		mHandler = handler;
	}

	public int getWidth() {
		return mHandler.getBitmap().getWidth();
	}

	public int getHeight() {
		return mHandler.getBitmap().getHeight();
	}

	/**
	 * Returns a new texture of the given size; this one is left as it is.
	 */
	public Texture scaleToTexture(int width, int height) {
		return TextureManager.create(Bitmap.createScaledBitmap(getBitmap(), width, height, true));
	}

	public BitmapHandler getHandler() {
		return mHandler;
	}

	public void release() {
		mHandler.release();
	}

	Bitmap getBitmap() {
		return mHandler.getBitmap();
	}
}
