package com.norletra.eastereggs;

import com.norletra.core.scene.Modifier;
import com.norletra.core.scene.SceneNode;

/**
 * Modyfikator alphy. Odpowiedzialny za zwiekszanie wartosci poprzez alpha modyfikator.
 * 
 */
public class ModifierAlpha implements Modifier {
			
	private int mAlphaSpeed;
	private int mAlphaSpeedDefault;

	public ModifierAlpha(int alphaSpeed) {
		
		mAlphaSpeedDefault = alphaSpeed;
	}
	
	/**
	 * Called when node starts listening this modifier.
	 */
	@Override
	public int start() {
		
		// Speed is restored on start, so a stopped modifier can be attached again.
		mAlphaSpeed = mAlphaSpeedDefault;
		return 0;
	}
	
	/**
	 * Called when node stops listening this modifier.
	 */
	@Override
	public int stop() {
		
		mAlphaSpeed = 0;		
		return 0;
	}
	
	/**
	 * Increases the node alpha by the alpha speed.
	 */
	@Override
	public int update(SceneNode node) {
		
		int alpha = node.getAlpha();
		
		// A fully opaque node restarts at 0. When the fade-in reaches 255, it clamps there,
		// detaches and marks the node done.
		if (alpha == 255) {
			alpha =  0;			
		} else {
			alpha += mAlphaSpeed;
			
			if (alpha >= 255) {
				alpha = 255;
								
				node.removeModifier(this);
				node.done();
			}
		}
		
		node.setAlpha(alpha);		
		return 0;
	}
	
	
}
