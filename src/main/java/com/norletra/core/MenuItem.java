package com.norletra.core;

import android.graphics.Rect;

import com.norletra.core.scene.SceneNode;
import com.norletra.core.scene.Text;
import com.norletra.core.scene.Vector3d;

/**
 * A menu entry drawn by one of its nodes: the normal one, or the hover one while it is pressed.
 * Its coordinates are the top-left of its box, which has the normal node's size; moving it or
 * changing its alpha moves and fades all its nodes.
 */
public class MenuItem extends SceneNode {

	private SceneNode mNormal;
	private SceneNode mHover;
	private SceneNode mActive;
	private SceneNode mShown;
	private MenuHandler mHandler;
	private Rect mCollisionBounds;

	public MenuItem(SceneNode normal, SceneNode hover, SceneNode active, MenuHandler handler) {
		super(new Vector3d(0, 0, 0));
		mNormal = normal;
		mHover = hover;
		mActive = active;
		mShown = normal;
		mHandler = handler;
	}

	/**
	 * The touch area, relative to the item's top-left.
	 */
	public void setCollisionBounds(int x, int y, int w, int h) {
		mCollisionBounds = new Rect(x, y, x + w, y + h);
	}

	@Override
	public void setCoordsXY(float x, float y) {
		super.setCoordsXY(x, y);
		placeTop(mNormal, x, y);
		placeTop(mHover, x, y);
		placeTop(mActive, x, y);
	}

	@Override
	public void setAlpha(int alpha) {
		super.setAlpha(alpha);
		mNormal.setAlpha(alpha);
		mHover.setAlpha(alpha);
		mActive.setAlpha(alpha);
	}

	@Override
	public int getWidth() {
		return mNormal.getWidth();
	}

	@Override
	public int getHeight() {
		return mNormal.getHeight();
	}

	@Override
	public int onRender() {
		mShown.render();
		return 0;
	}

	@Override
	public boolean isCollisionPoint(float x, float y) {
		if (mCollisionBounds == null)
			return super.isCollisionPoint(x, y);
		return mCollisionBounds.contains((int) (x - mCoords.x), (int) (y - mCoords.y));
	}

	void press() {
		mShown = mHover;
		mHandler.onDown();
	}

	void move() {
		mHandler.onMove();
	}

	void releaseOn() {
		mShown = mNormal;
		mHandler.onUp();
	}

	void cancel() {
		mShown = mNormal;
	}

	/**
	 * Puts a node's box top-left at (x, top); a Text is placed by its baseline.
	 */
	static void placeTop(SceneNode node, float x, float top) {
		if (node instanceof Text)
			node.setCoordsXY(x, top - ((Text) node).getBounds().top);
		else
			node.setCoordsXY(x, top);
	}
}
