package com.norletra.eastereggs;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.norletra.core.Core;
import com.norletra.core.scene.Sprite;
import com.norletra.core.scene.Text;

/**
 * Klasa funkcyjna grafiki informacji o levelu.
 * 
 */
public class LevelInfo extends Sprite {

	// przesunieci napisy np. 1-ki
	private float mTextOffsetX;
	// przesunieci napisy np. 1-ki
	private float mTextOffsetY;
	// stan czy plansza jest odblokowana
	private boolean mUnlocked;
	// stan czy aktualnie gra jest na tym lvlu
	private boolean mCurrent;
	// liczba przypisana do leveli
	private int mNumber;
	// liczba gwiazdek
	private int mStarsCount;
	// napis o numerze
	private String mLevelNumber;
	// napis
	private Text mText;
	// wielkosc fontu
	private static int mLevelNumberSize;
	// stan czy pointer layer dla levelinfo jest w stanie hovered czy nie
	private boolean mHovered;

	/**
	 * Takes a zero-based number, so the label shows number + 1 (0 shows "1"). The font size is
	 * static, so each new instance overwrites it for all with a value from the current scale.
	 */
	public LevelInfo(int number, boolean unlocked, int starsCount,
			boolean current, boolean hovered) {
		super(0.0f, 0.0f);

		// numer levela
		mNumber = number;
		// czy level jest odblokowany
		mUnlocked = unlocked;
		// liczba gwiazdek
		mStarsCount = starsCount;
		// czy to aktualny level
		mCurrent = current;
		// napis z numerem levela liczonym od 1
		mLevelNumber = "" + (mNumber + 1);
		// wielkosc czcionki z lvl numerem
		mLevelNumberSize = (int) (14.0f * Core.getScale());
		// stan hoverujacy
		mHovered = hovered;

		// numerek z levelem
		mText = new Text(mLevelNumber, 0.0f, 0.0f, mLevelNumberSize,
				Color.BLACK);
		// Typeface and stroke are set here, before init() measures the text bounds for centring.
		mText.setTypeface(Typeface.DEFAULT_BOLD);
		mText.setColor(Color.BLACK);
		mText.setStrokeEnable(false);
	}

	/**
	 * Must run before the first render, or the offsets stay 0. The icon comes from flags fixed in
	 * the constructor, so a hover change needs a new instance.
	 */
	public void init() {

		loadImage();

		Rect bounds = mText.getBounds();
		// szerokosc ikony
		int w = (int) (27.0f * Core.getScale());
		// wysokosc ikony
		int h = (int) (27.0f * Core.getScale());
		// przesuniecie na srodek
		mTextOffsetX = (w - bounds.width()) / 2;
		// Integer division centres the label in the 27-unit icon. Y points at the lower edge of
		// the centred text, e.g. h 27, text height 12: (27 - 12) / 2 + 12 = 19.
		mTextOffsetY = (h - bounds.height()) / 2 + bounds.height();
	}

	@Override
	public int onUpdate() {
		// nie ma potrzeby updatowania
		return 0;
	}

	/**
	 * Wykonuje renderowanie na ekran.
	 */
	@Override
	public int onRender() {
		// Icon is drawn first so the number lands on top of it.
		super.onRender();
		// renderowanie numerka na ikonie
		renderLevelNumber();

		return 0;
	}

	/**
	 * Wczytuje obrazek ikony na podst flag.
	 */
	private void loadImage() {

		// Locked levels ignore stars and the current flag; only hover changes their image.
		int icon = R.drawable.level_locked;
		if (mHovered)
			icon = R.drawable.level_locked_hover;

		if (mUnlocked == false) {
			load(icon);
			return;
		}

		if (mCurrent == false) {

			// Star counts outside 0..3 fall back to the 0-star image.
			switch (mStarsCount) {
			case 0:
				icon = R.drawable.level_unlocked_0;
				if (mHovered)
					icon = R.drawable.level_unlocked_0_hover;
				break;
			case 1:
				icon = R.drawable.level_unlocked_1;
				if (mHovered)
					icon = R.drawable.level_unlocked_1_hover;
				break;
			case 2:
				icon = R.drawable.level_unlocked_2;
				if (mHovered)
					icon = R.drawable.level_unlocked_2_hover;
				break;
			case 3:
				icon = R.drawable.level_unlocked_3;
				if (mHovered)
					icon = R.drawable.level_unlocked_3_hover;
				break;
			default:
				icon = R.drawable.level_unlocked_0;
				if (mHovered)
					icon = R.drawable.level_unlocked_0_hover;
				break;
			}

		} else {

			// Current level uses its own image set, with the same star rules and fallback.
			switch (mStarsCount) {
			case 0:
				icon = R.drawable.level_current_0;
				if (mHovered)
					icon = R.drawable.level_current_0_hover;
				break;
			case 1:
				icon = R.drawable.level_current_1;
				if (mHovered)
					icon = R.drawable.level_current_1_hover;
				break;
			case 2:
				icon = R.drawable.level_current_2;
				if (mHovered)
					icon = R.drawable.level_current_2_hover;
				break;
			case 3:
				icon = R.drawable.level_current_3;
				if (mHovered)
					icon = R.drawable.level_current_3_hover;
				break;
			default:
				icon = R.drawable.level_current_0;
				if (mHovered)
					icon = R.drawable.level_current_0_hover;
				break;
			}
		}

		load(icon);
	}

	/**
	 * Rysuje numerek na ikonie.
	 */
	private void renderLevelNumber() {
		mText.setCoordsXY(getCoordsX() + mTextOffsetX, getCoordsY()
				+ mTextOffsetY);
		mText.render();
	}

}
