package com.norletra.core;

/**
 * A screen of the game on the Core state stack. Every hook returns 0 on success.
 */
public abstract class GameState {

	public int onInit() {
		return 0;
	}

	public int onTerm() {
		return 0;
	}

	public int onPause() {
		return 0;
	}

	public int onResume() {
		return 0;
	}

	public abstract int onUpdate();

	public abstract int onRender();

	/**
	 * Returns true when the event is consumed.
	 */
	public boolean onTouchEvent(InputEvent event) {
		return false;
	}

	public boolean onKeyDown(InputEvent event) {
		return false;
	}

	public boolean onKeyUp(InputEvent event) {
		return false;
	}

	protected int changeState(GameState state) {
		return Core.changeState(state);
	}

	protected int pushState(GameState state) {
		return Core.pushState(state);
	}
}
