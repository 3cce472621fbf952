package com.norletra.eastereggs;

import com.norletra.core.Debug;
import com.norletra.core.Renderer;

/**
 * Klasa zarzadzajaca levelami. Generuje i inicjalizuje level na specjalnych fieldach. 
 */
public class LevelManager {
	// tag do loga
	private static final String TAG = "LevelManager";
	
	// maksymalna liczba leveli w grze
	protected static final int DEF_MAX_LEVELS = 60;
	
	// wielkosc plansy na gradzie
	protected int mHeight;
	// wielkosc miejsca na reklamy
	protected int mAdHeight;	
	
	// aktualny level
	protected Level mCurrentLevel;
	
	// konstruktor
	public LevelManager(int h, int adHeight) {
		
		// One Level object is reused; generateLevel() overwrites it, so references from
		// getCurrentLevel() see each new level.
		mCurrentLevel = new Level();		

		mHeight = h; 
		mAdHeight = adHeight;
	}
	
	// zwraca info o lvl
	public Level getCurrentLevel() {
		
		return mCurrentLevel;
	}
		
	public int getCurrentLevelId() {		
		return mCurrentLevel.getNumber();
	}
	
	/**
	 * Level numbers run 1..DEF_MAX_LEVELS; the column formulas give 4 columns for level 1.
	 */
	public boolean isNextLevel() {		
		return mCurrentLevel.getNumber() <  DEF_MAX_LEVELS;
	}
	
	public boolean isPreviousLevel() {
		return mCurrentLevel.getNumber() >  1;
	}
	
	public void nextLevel() {		
		generateLevel(mCurrentLevel.getNumber() + 1);
	}
	
	public void previousLevel() {
		generateLevel(mCurrentLevel.getNumber() - 1);
	}
	
	public boolean isLastLevel() {		
		return mCurrentLevel.getNumber() >= DEF_MAX_LEVELS; 			
	}
		
	public int getMaxLevels() {
		return DEF_MAX_LEVELS;
	}
	
	/**
	 * Generuje parametry nowego levela (liczba wierszy, kolumn, typow itp).
	 * 
	 */
	public void generateLevel(int numLevel) {
		
		// liczba rodzajow fieldsow
		int fieldsTypes = 3;
		int rows = 0, cols = 0;	
		
		// glowna logika
		if (numLevel < 9) {
			// Levels 1-8 give 4,4,5,5,6,6,7,7 columns; odd levels use 2 types, even ones 3.
			cols = (numLevel - 1) / 2 + 4;
			if (numLevel % 2 == 1) {
				fieldsTypes = 2;
			}
		} else if (numLevel <= 18) {
			// Level 9 gives 7 columns and 4 types, level 10 gives 8 and 2, level 18 gives 10 and
			// 4; types cycle 2..4.
			cols = (numLevel - 1) / 3 + 5;
			fieldsTypes = (numLevel - 1) % 3 + 2;
		} 
		else {
			// Level 19 gives 11 columns and 2 types; types cycle 2..5; level 60 gives 21 columns
			// and 3 types.
			cols = (numLevel - 1 - 18) / 4 + 11;
			fieldsTypes = (numLevel - 3) % 4 + 2; 
		}
		
		// szerokosc fielda
		int fw = (int) (Renderer.getWidth() / cols * BoardSkin.getInstance().getFieldIconFactor());

		// liczymy liczbe fieldsow w pionie
		int h = getBoardHeight(numLevel);
		// Loop overshoots by one row, then steps back: h 700, fw 80 stops at 9, keeps 8 (640). If
		// fw exceeds h, rows end at 0.
		do
			rows++;
		while(rows * fw <= h);
		rows--;

		Debug.inf(TAG, "rows: " + rows + ", fieldWidth: " + fw + "height: " + mHeight);
					
		mCurrentLevel.setRows(rows);
		mCurrentLevel.setCols(cols);
		mCurrentLevel.setTypesCount(fieldsTypes);
		mCurrentLevel.setNumber(numLevel);
		
		initializeFieldsTypes();
	}
	
	// tablica istnienia typow pol na levelu
	private void initializeFieldsTypes() {  
		
		// Fields are split evenly, remainder to the last type: 40 fields, 3 types gives 13, 13,
		// 14.
		int fields = mCurrentLevel.getRows() * mCurrentLevel.getCols();
		int[] fieldsCount = new int[mCurrentLevel.getTypesCount()];
		int i;
		
		final int addComplete = fields / mCurrentLevel.getTypesCount();
		// liczba ilu dodalismy
		int added = 0; 
		for (i = 0; i < mCurrentLevel.getTypesCount(); ++i) {
			fieldsCount[i] = addComplete;
			added += addComplete;
		}

		if (added != fields)
			fieldsCount[mCurrentLevel.getTypesCount() - 1] += (fields - added);
		
		// dla 5 typow ostatni typ ograniczamy do 1/3, reszte rozdzielamy na pozostale
		if (mCurrentLevel.getTypesCount() == 5) {
			// 60 fields, 5 types: 12 each; last becomes 4, extra 8 adds 2 to each other:
			// 14,14,14,14,4. Rounding leftovers go to type 0.
			int total = fieldsCount[4];
			fieldsCount[4] = total / 3;
			int extra = total - fieldsCount[4];
			int add = extra / (mCurrentLevel.getTypesCount() - 1);
			for (int j = 0; j < mCurrentLevel.getTypesCount() - 1; ++j)
				fieldsCount[j] += add;
			// pozostali dodaj do pierwszych
			added = 0;
			for (int j = 0; j < mCurrentLevel.getTypesCount(); ++j)
				added += fieldsCount[j];
			fieldsCount[0] += fields - added;
		}
		
		mCurrentLevel.setFieldsTypesCount(fieldsCount);	
	}
	
	// metodka zwraca wysokose dostepna na plansze gry, levele latwe 1-4 sa wysokie
	// 5+ sa niskie zeby miesci sie reklama na plansze
	private int getBoardHeight(int levelNumber) {
		// Levels 1-4 get the full height; later levels give up a third of the ad height.
		int h = mHeight;
		if (levelNumber > 4) {
			h = mHeight - (mAdHeight / 3);
		}		
		return h;
	}		
	
}
