package com.norletra.core;

import java.util.Vector;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Loads drawables into textures and keeps the handler of each until it is removed.
 */
public class TextureManager {

	private static final Vector<BitmapHandler> mHandlers = new Vector<BitmapHandler>();

	/**
	 * Scaled by Renderer.getBitmapScaleFactor(), so art made for the 320-wide design fits the
	 * screen.
	 */
	public static Texture load(int drawableId) {
		Bitmap bitmap = decode(drawableId);
		float scale = Renderer.getBitmapScaleFactor();
		int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
		int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
		return create(Bitmap.createScaledBitmap(bitmap, width, height, true));
	}

	/**
	 * Keeps the decoded size.
	 */
	public static Texture loadRaw(int drawableId) {
		return create(decode(drawableId));
	}

	public static void removeHandler(BitmapHandler handler) {
		mHandlers.remove(handler);
	}

	static Texture create(Bitmap bitmap) {
		BitmapHandler handler = new BitmapHandler(bitmap);
		mHandlers.add(handler);
		return new Texture(handler);
	}

	private static Bitmap decode(int drawableId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		return BitmapFactory.decodeResource(Core.getContext().getResources(), drawableId, options);
	}
}
