/*
 * A textured node: the texture comes from TextureManager by drawable id or is set directly.
 * Without one, its size is zero, so isCollisionPoint never hits, and nothing is drawn.
 */
package com.norletra.core.scene;

import com.norletra.core.Renderer;
import com.norletra.core.Texture;
import com.norletra.core.TextureManager;

/**
 * Draws its texture, if it has one, at its coordinates and alpha; its size is the texture's.
 */
public class Sprite extends SceneNode {

	private Texture mTexture;

	public Sprite(float x, float y) {
		super(new Vector3d(x, y, 0));
	}

	/**
	 * Loads the texture at once, so its size is known before the first render.
	 */
	public Sprite(int drawableId, float x, float y) {
		this(x, y);
		load(drawableId);
	}

	public void load(int drawableId) {
		mTexture = TextureManager.load(drawableId);
	}

	public void setTexture(Texture texture) {
		mTexture = texture;
	}

	/**
	 * Width and height fall to 0 with no texture, which makes the inherited hit box empty.
	 */
	@Override
	public int getWidth() {
		return (mTexture == null) ? 0 : mTexture.getWidth();
	}

	@Override
	public int getHeight() {
		return (mTexture == null) ? 0 : mTexture.getHeight();
	}

	@Override
	public int onRender() {
		if (mTexture != null) {
			// Only alpha is set on the Renderer before drawing, not colour or style.
			Renderer.setAlpha(mAlpha);
			Renderer.drawTexture(mTexture, mCoords.x, mCoords.y);
		}
		return 0;
	}
}
