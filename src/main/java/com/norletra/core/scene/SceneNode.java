package com.norletra.core.scene;

import java.util.Vector;

/**
 * Base of everything drawn: coordinates, alpha (255 by default), visibility (on by default) and
 * the modifiers that update() runs before onUpdate(). render() calls onRender() while visible.
 * done() and notDone() mark whether the node's animation is over; setFinish(true) asks its Scene
 * to drop it.
 */
public class SceneNode {

	protected Vector3d mCoords;
	protected int mAlpha = 255;
	protected boolean mDone;
	private boolean mVisible = true;
	private boolean mFinish;
	private Vector<Modifier> mModifiers = new Vector<Modifier>();

	public SceneNode(Vector3d coords) {
		mCoords = coords;
	}

	/**
	 * A modifier may remove itself while it runs, so a copy of the list is walked.
	 */
	public void update() {
		for (Modifier modifier : mModifiers.toArray(new Modifier[0]))
			modifier.update(this);
		onUpdate();
	}

	public void render() {
		if (mVisible)
			onRender();
	}

	public int onUpdate() {
		return 0;
	}

	public int onRender() {
		return 0;
	}

	public float getCoordsX() {
		return mCoords.x;
	}

	public float getCoordsY() {
		return mCoords.y;
	}

	public Vector3d getCoords() {
		return mCoords;
	}

	public void setCoordsX(float x) {
		setCoordsXY(x, mCoords.y);
	}

	public void setCoordsY(float y) {
		setCoordsXY(mCoords.x, y);
	}

	public void setCoordsXY(float x, float y) {
		mCoords.x = x;
		mCoords.y = y;
	}

	public void updateCoordsXY(float dx, float dy) {
		setCoordsXY(mCoords.x + dx, mCoords.y + dy);
	}

	public int getWidth() {
		return 0;
	}

	public int getHeight() {
		return 0;
	}

	public int getAlpha() {
		return mAlpha;
	}

	public void setAlpha(int alpha) {
		mAlpha = alpha;
	}

	public void addModifier(Modifier modifier) {
		mModifiers.add(modifier);
		modifier.start();
	}

	/**
	 * Does not stop the modifier: one modifier may be shared by several nodes.
	 */
	public void removeModifier(Modifier modifier) {
		mModifiers.remove(modifier);
	}

	public boolean hasModifiers() {
		return !mModifiers.isEmpty();
	}

	public void done() {
		mDone = true;
	}

	public void notDone() {
		mDone = false;
	}

	public boolean isDone() {
		return mDone;
	}

	protected void setFinish(boolean finish) {
		mFinish = finish;
	}

	boolean isFinished() {
		return mFinish;
	}

	public void setVisible(boolean visible) {
		mVisible = visible;
	}

	public boolean isCollisionPoint(float x, float y) {
		return x >= mCoords.x && x < mCoords.x + getWidth() && y >= mCoords.y
				&& y < mCoords.y + getHeight();
	}
}
