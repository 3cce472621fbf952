package com.norletra.eastereggs;

import com.norletra.core.Core;
import com.norletra.core.Renderer;
import com.norletra.core.scene.SceneNode;
import com.norletra.core.scene.Sprite;
import com.norletra.core.scene.Vector3d;

/**
 * Klasa reprezentuje pojedyncza czastke efektu eksplozji. Posiada wlasna predkosc, grafike.
 * 
 */
public class Particle extends SceneNode {
	// predkosc zanikania czastki		
	private static final int DEF_ALPHA_SPEED = 10;
	// max predkosc do gory
	private static final int DEF_MAX_TOP = 30;
	// przyspieszenie
	private static final int DEF_GRAVITY = 1;
	
	// predkosc osi x
	private float mSpeedX;
	// predkosc osi y
	private float mSpeedY;
	// pozycja y
	private float mPosY;
	// przyspieszenie
	private float mGravity;
	// skina managera
	private static BoardSkin mSkin = BoardSkin.getInstance();
	// poziom przezrocistosci pic'a tj czastki
	private int mAlpha = 255;
	// wlasne pic
	private Sprite mPic;
			
	/**
	 * Kreator obiektu. Tworzac obiekt definiuje sie wspolzedne na jego, szybkosc horyzontalna i wertykalna.
	 * @param x wspolzedna x
	 * @param y wspolzedna y
	 * @param sx predkosc x
	 * @param sy predkosc y
	 * @param iconIndex indeks kafelka czastki
	 */
	public Particle(float x, float y, float sx, float sy, int iconIndex) {
		// Position lives in mPic; the node's own vector is set only here.
		super(new Vector3d(x, y, 0));
		
		mSpeedX = sx;
		mSpeedY = sy;
		mPosY = y;
		// przyspieszenie na starcie
		mGravity = DEF_GRAVITY;
		mPic = new Sprite(x, y);
		mPic.setTexture(mSkin.getFieldIconSmall(iconIndex));
		mPic.setAlpha(mAlpha);
	}
	
	// metoda przenoszaca czastki w nowe polorzenie
	@Override
	public int onUpdate() {
		
		// zmniejsz stopniowo czastki
		mAlpha -= DEF_ALPHA_SPEED;
		
		// Alpha drops 10 per update: done() is called from the 6th update (195) on, and the
		// particle finishes on the 26th (-5, clamped to 0).
		if (mAlpha < 200)
			done();
				
		// czastka skonczyla juz robote
		if (mAlpha <= 0) {
			mAlpha = 0;
			setFinish(true);
			return 0;
		}
		
		// jezeli wyleci poza mape to rowniez czastka umiera
		if (mPic.getCoordsX() < Renderer.getWidth() && 
				mPic.getCoordsY() < Renderer.getHeight()) {
			mPic.setAlpha(mAlpha);
		} else {
			// Leaving past the right or bottom edge ends the particle; leaving past the left or
			// top does not.
			setFinish(true);
			return 0;
		}
	
		// jezeli menjszy niz max to ja przerzuc
		if (mPic.getCoordsY() <= mPosY - DEF_MAX_TOP * Core.getScale()) {
			// Once the particle rises DEF_MAX_TOP scaled units above its start, its vertical speed
			// flips sign. Gravity then adds 1 per update.
			mSpeedY = -mSpeedY;
		}
		
		// przyspiesz
		mSpeedY += mGravity; // gravity
		
		// na poczatku uptate potem grafika
		mPic.updateCoordsXY(mSpeedX, mSpeedY);
		
		return 0;
	}

	// metoda renderujaca czastke na ekran
	@Override
	public int onRender() {
		mPic.render();
		return 0;
	}
}
