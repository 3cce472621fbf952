package com.norletra.core;

import android.graphics.Bitmap;

/**
 * Holds a texture's bitmap for the TextureManager, which keeps every handler it made until it is
 * removed.
 */
public class BitmapHandler {

	private Bitmap mBitmap;

	BitmapHandler(Bitmap bitmap) {
		mBitmap = bitmap;
	}

	Bitmap getBitmap() {
		return mBitmap;
	}

	/**
	 * Lets the bitmap go, so it can be collected once nothing else holds it.
	 */
	void release() {
		mBitmap = null;
	}
}
