/*
 * Callback that receives the game manager and its current state constant.
 */
package com.norletra.eastereggs;

public interface GameListener {
	public void notify(GameManager game, int state);
}
