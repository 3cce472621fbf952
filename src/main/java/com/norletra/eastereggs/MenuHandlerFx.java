/*
 * Plays sound 3 when a menu button is released; press and move do nothing.
 */
package com.norletra.eastereggs;

import com.norletra.core.MenuHandler;

/**
 * Klasa odpowiedzialna za dzwiek na buttonach.
 * 
 */
public class MenuHandlerFx implements MenuHandler {
		
	@Override
	public void onUp() {		
		Resources.playSound(3, 0);
	}
		
	@Override
	public void onDown() { }
	
	@Override
	public void onMove() {  }	
}
