package com.norletra.core;

/**
 * Touch or key event handed to the top state. Touch actions: 3 = down, 4 = move, 5 = up, with x
 * and y in view pixels. Key events carry the Android key code.
 */
public class InputEvent {

	public static final int ACTION_TOUCH_DOWN = 3;
	public static final int ACTION_TOUCH_MOVE = 4;
	public static final int ACTION_TOUCH_UP = 5;

	private int mAction;
	private float mX;
	private float mY;
	private int mKeyCode;

	public InputEvent(int action, float x, float y, int keyCode) {
		mAction = action;
		mX = x;
		mY = y;
		mKeyCode = keyCode;
	}

	public int getAction() {
		return mAction;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public int getKeyCode() {
		return mKeyCode;
	}
}
