package com.norletra.core;

/**
 * Called by a Menu for the item being touched: onDown when pressed, onMove while the finger moves,
 * onUp when it is released on the same item.
 */
public interface MenuHandler {

	public void onDown();

	public void onMove();

	public void onUp();
}
