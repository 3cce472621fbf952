package com.norletra.eastereggs;

import com.norletra.core.scene.SceneNode;
import com.norletra.core.scene.Sprite;
import com.norletra.core.scene.Vector3d;

/**
 * Klasa reprezentuje pojedyncza czastke efektu eksplozji.
 * 
 */
public class Particle2 extends SceneNode {

	// predkosc zanikania czastki		
	private static final int DEF_ALPHA_SPEED = 20;
	// skina managera
	private static BoardSkin mSkin = BoardSkin.getInstance();
	// predkosc alphy
	private int mAlphaSpeed = DEF_ALPHA_SPEED;
	// wlasne pic
	private Sprite mPic;
	
	// konstruktor
	public Particle2(float x, float y, int iconIndex) {
		super(new Vector3d(x, y, 0));		
		
		mAlpha = 255;
		mPic = new Sprite(x, y);
		// Uses the full-size field icon and never moves.
		mPic.setTexture(mSkin.getFieldIcon(iconIndex));		
	}
	
	@Override
	public int onUpdate() {
		
		// zmniejsz stopniowo czastki
		mAlpha -= mAlphaSpeed;
		
		// Alpha drops 20 per update: done() is called from the 8th update (95) on, and the
		// particle finishes on the 13th (-5, clamped to 0).
		if (mAlpha < 100)
			done();
				
		// czastka skonczyla juz robote
		if (mAlpha <= 0) {
			mAlpha = 0;
			setFinish(true);
			return 0;
		}		

		mPic.setAlpha(mAlpha);
		
		return 0;
	}
	
	// metoda renderujaca czastke na ekran
	@Override
	public int onRender() {
		mPic.render();
		return 0;		
	}
}
