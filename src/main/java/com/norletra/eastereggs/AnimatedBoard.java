/*
 * Draws a translucent white checkerboard of mRows by mCols cells that drifts inside a small
 * rectangle and bounces off its edges. update() moves mCoords by the per-axis speed and reverses
 * an axis when it leaves mBounds. render() adds mOffs to mCoords to get screen positions, then
 * fills every other cell.
 */
package com.norletra.eastereggs;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.norletra.core.Renderer;
import com.norletra.core.scene.Vector3d;

import java.util.Random;

public class AnimatedBoard {

	/**
	 * Boord size in fields.
	 */
	private int mRows, mCols;
	/**
	 * Boord size in pixels.
	 */
	private int mWidth, mHeight;
	/**
	 * Cell size in pixels as used by render(); it is set from width and height, so those are
	 * per-cell sizes.
	 */
	private float mCurrWidth, mCurrHeight;

	/**
	 * Animation bounds.
	 */
	private Rect mBounds;

	/**
	 * Animation coordinates.
	 */
	private Vector3d mCoords;

	/**
	 * Animation speed.
	 */
	private float mSpeedX, mSpeedY;

	/**
	 * All coordinates calculations after this offset are adjusted.
	 */
	private Vector3d mOffs;

	/**
	 * Temporary rectangle used for rendering.
	 */
	private Rect mTmpRect;

	public AnimatedBoard(int rows, int cols, int width, int height) {
		mRows = rows;
		mCols = cols;
		mWidth = width;
		mHeight = height;
		// The drift area is a quarter of the board's pixel size on each axis, e.g. 8 columns of 40
		// px give x in 0..80. If an extent rounds to 0, nextInt below throws.
		mBounds = new Rect(0, 0, (width * cols) / 4, (height * rows) / 4);
		mSpeedX = 1;
		mSpeedY = 1;
		Random r = new Random();
		mCoords = new Vector3d(r.nextInt(mBounds.width()),
				r.nextInt(mBounds.height()), 0);
		// Moves the board up and left by half its pixel size, e.g. -160 for 8 cells of 40 px.
		mOffs = new Vector3d(-(width * cols / 2), -(height * rows / 2), 0);
		mTmpRect = new Rect(0, 0, 1, 1);
		mCurrWidth = mWidth;
		mCurrHeight = mHeight;
	}

	public void update() {
		mCoords.x = mCoords.x + mSpeedX;
		// Clamps to the edge and reverses direction. Because the left and top tests use <=, the
		// direction also flips when the value lands exactly on the edge.
		if (mCoords.x > mBounds.right) {
			mCoords.x = mBounds.right;
			mSpeedX = -mSpeedX;
		} else if (mCoords.x <= mBounds.left) {
			mCoords.x = mBounds.left;
			mSpeedX = -mSpeedX;
		}
		mCoords.y = mCoords.y + mSpeedY;
		if (mCoords.y > mBounds.bottom) {
			mCoords.y = mBounds.bottom;
			mSpeedY = -mSpeedY;
		} else if (mCoords.y <= mBounds.top) {
			mCoords.y = mBounds.top;
			mSpeedY = -mSpeedY;
		}
	}

	public void render() {
		float startX = mCoords.x;
		float startY = mCoords.y;

		Renderer.setStyle(Paint.Style.FILL);
		Renderer.setColor(Color.WHITE);
		Renderer.setAlpha(50);

		// apply rendering offset
		// only for render; logic always refers to original sizes
		startX += mOffs.x;
		startY += mOffs.y;

		int x = (int) startX;
		int y = (int) startY;

		boolean flip = false;
		for (int i = 0; i < mRows; ++i) {
			// With an even column count, toggling here makes each row start on the opposite
			// colour. With an odd count the per-cell toggle already does that, e.g. 3 columns fill
			// cells 0 and 2, then cell 1.
			if (mCols % 2 == 0) {
				flip = !flip;
			}
			x = (int) (mCoords.x + mOffs.x);
			for (int j = 0; j < mCols; ++j) {
				mTmpRect.left = x;
				mTmpRect.top = y;
				mTmpRect.right = x + (int) mCurrWidth;
				mTmpRect.bottom = y + (int) mCurrHeight;
				flip = !flip;
				if (flip) {
					Renderer.drawRect(mTmpRect);
				}
				x += mCurrWidth;
			}
			y += mCurrHeight;
		}
	}
}
