/*
 * Persists settings and per-level results as private SharedPreferences entries, and exposes tuning
 * constants for animations, menu colours and dialog messages. Per-level keys append the level
 * number to a prefix, so level 7 uses moves_7 and eggsCount_7. Nothing is cached in the single
 * instance. Every setter opens an editor and commits synchronously. Every getter supplies a
 * default that callers treat as no data: -1 moves, 0 eggs, 0 max level, and level 1 as the last
 * level.
 */
package com.norletra.eastereggs;

import android.content.SharedPreferences;
import android.graphics.Color;

import com.norletra.core.Core;
import com.norletra.core.Debug;

/**
 * Singleton holding every persisted setting and per-level record in the shared preferences file
 * PREFS_NAME. Each accessor fetches the preferences through Core.getContext().
 */
public class GameConfig {
	private static final String TAG = GameConfig.class.getSimpleName();
	
	public static final String APPID = "4@>]<2DFC@:5]62DE6C688D";
	// animation duration (in milliseconds)
	public static final int DEF_ANIM_DURATION = 600;
	// delay between menu elements (in milliseconds)
	public static final int DEF_ANIM_MENU_DELAY = 100;
	// delay before animation startups (in milliseconds)
	public static final int DEF_ANIM_START_OFFSET = 100;
	// menu sprites alpha
	public static final int DEF_MENU_ALPHA = 150;
	// fonts size
	public static final int MENU_FONT_SIZE = 40;
	// colors
	public static final int MENU_COLOR = Color.argb(255, 250, 250, 250);
	public static final int MENU_BORDER_COLOR = Color.argb(255, 0, 0, 0);

	// background delays
	public static final int DEF_BKG_DELAY = 90000;
	public static final int DEF_BKG_DELAY_MENU = 45000;
	public static final int DEF_BKG_DELAY_GAME = 120000;

	//various
	public static final int DEF_MSG_DLG_MENU_CONTEXT = 103;
	public static final int DEF_MSG_DLG_SHOW_CONFIRMATION_EXIT_APP = 128;
	public static final int DEF_MSG_DLG_CONFIRMATION_EXIT_APP = 126;
	public static final int DEF_MSG_DLG_SHOW_CONFIRMATION_EXIT_GAME = 129;
	public static final int DEF_MSG_DLG_CONFIRMATION_EXIT_GAME = 127;
	public static final int DEF_MSG_DLG_HELP = 123;
	public static final int DEF_MSG_MAIN_MENU_LOADED = 130;

	//eggs definitions
	public static final int DEF_EGG_NONE = 0;
	public static final int DEF_EGG_1 = 1;
	public static final int DEF_EGG_2 = 2;
	public static final int DEF_EGG_3 = 3;
		
	private static final String PREFS_NAME = "EASTEREGGS_PREFS";

	/**
	 * Created lazily by the first getInstance call and kept in this static field afterwards.
	 */
	private static GameConfig mInstance;

	// STATIC FUNCTIONS
	public static GameConfig getInstance() {
		if (mInstance == null)
			mInstance = new GameConfig();
		return mInstance;
	}
	
	// CONSTRUCTOR
	private GameConfig() {
	}

	// MEMBER FUNCTIONS
	public void load(){
	}
	public void write(){
	}

	/**
	 * Returns -1 when the level has no saved record; GameManager reads that as no best score yet
	 * and leaves the record out of the status bar.
	 */
	public int getMovesRecord(int level){
		SharedPreferences settings = Core.getContext().getSharedPreferences(PREFS_NAME, 0);
	    return settings.getInt("moves_" + Integer.toString(level), -1);
	}
	
	/**
	 * Overwrites unconditionally; GameManager calls it only after checking that the new count
	 * beats the stored one.
	 */
	public void setMovesRecord(int level, int moves){
		SharedPreferences settings = Core.getContext().getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		
		editor.putInt("moves_" + Integer.toString(level), moves);
		editor.commit();
	}
	
	public void setLastLevel(int level){
		SharedPreferences settings = Core.getContext().getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		
		editor.putInt("lastLevel", level);
		editor.commit();
	}
	
	/**
	 * Defaults to level 1 before any level has been started.
	 */
	public int getLastLevel(){
		SharedPreferences settings = Core.getContext().getSharedPreferences(PREFS_NAME, 0);
	    return settings.getInt("lastLevel", 1);
	}
	
	/**
	 * Stores the value as given, without comparing it to the current maximum; GameManager calls it
	 * only with a higher level.
	 */
	public void setMaxLevel(int max){
		SharedPreferences settings = Core.getContext().getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		
		Debug.inf(TAG, "maxLevel: " + max);
		editor.putInt("maxLevel", max);
		editor.commit();
	}
	
	/**
	 * A result of 0 means no level has been started yet.
	 */
	public int getMaxLevel(){
		SharedPreferences settings = Core.getContext().getSharedPreferences(PREFS_NAME, 0);
	    return settings.getInt("maxLevel", 0);
	}
	
	/**
	 * Clears only the maximum level; move records, egg counts, the last level and the sound and
	 * music flags all survive.
	 */
	public void reset(){
		SharedPreferences settings = Core.getContext().getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("maxLevel", 0);
		editor.commit();
	}
	
	/**
	 * Sound and music both default to on until a setter stores false.
	 */
	public boolean isSoundEnabled(){
		SharedPreferences settings = Core.getContext().getSharedPreferences(PREFS_NAME, 0);
		return settings.getBoolean("soundEnabled", true);
	}
	
	public void setSoundEnabled(boolean enabled){
		SharedPreferences settings = Core.getContext().getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("soundEnabled", enabled);
		editor.commit();	
	}
	
	public boolean isMusicEnabled(){
		SharedPreferences settings = Core.getContext().getSharedPreferences(PREFS_NAME, 0);
		return settings.getBoolean("musicEnabled", true);
	}
	
	public void setMusicEnabled(boolean enabled){
		SharedPreferences settings = Core.getContext().getSharedPreferences(PREFS_NAME, 0);		
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("musicEnabled", enabled);
		editor.commit();
	}
	
	/**
	 * Truncates the display scale to an int and clamps it to 1..2. For example, 0.75 gives 0 and
	 * is raised to 1, 1.9 gives 1, and 3.0 gives 2.
	 */
	public int getStrokeWidth(){
		int strokeWidth = (int)(Core.getScale() * 1.0f);
		if(strokeWidth < 1)
			strokeWidth = 1;
		else if(strokeWidth > 2)
			strokeWidth = 2;
		
		return strokeWidth;
	}
	
	/**
	 * Overwrites the stored count; GameManager keeps the best result by writing only larger
	 * values.
	 */
	protected void setEggsCount(int level, int eggsCount){
		SharedPreferences settings = Core.getContext().getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		
		editor.putInt("eggsCount_" + Integer.toString(level), eggsCount);
		editor.commit();
	}	

	protected int getEggsCount(int level){
		SharedPreferences settings = Core.getContext().getSharedPreferences(PREFS_NAME, 0);
	    return settings.getInt("eggsCount_" + Integer.toString(level), 0);
	}
	
	/**
	 * Reads the count, increments it and commits it back under one global key, not a per-level
	 * one; the read and the write use two separate preference fetches.
	 */
	public void incPromoViews(){
		int promoViews = getPromoViews();
		++promoViews;
		
		SharedPreferences settings = Core.getContext().getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("promoCount_", promoViews);
		editor.commit();
	}
	
	protected int getPromoViews(){
		SharedPreferences settings = Core.getContext().getSharedPreferences(PREFS_NAME, 0);
	    return settings.getInt("promoCount_", 0);
	}
	
	/**
	 * The flag is stored as an int, 1 here and 0 in enablePromoViews, under its own key, separate
	 * from the view counter.
	 */
	public void disablePromoViews(){
		SharedPreferences settings = Core.getContext().getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("promoDisabled_", 1);
		editor.commit();		
	}

	public void enablePromoViews(){
		SharedPreferences settings = Core.getContext().getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("promoDisabled_", 0);
		editor.commit();			
	}
	
	/**
	 * Once the maximum level passes 1, the flag is committed as false and false is returned. The
	 * info then stays hidden even if reset later sets the maximum back to 0. Otherwise the stored
	 * flag is returned, defaulting to true.
	 */
	public boolean isCookiesInfo(){
		if (getMaxLevel() > 1){
			hideCookiesInfo();
			return false;	
		}else{		
			SharedPreferences settings = Core.getContext().getSharedPreferences(PREFS_NAME, 0);
		    return settings.getBoolean("cookiesInfo_", true); 
		}
	}
	
	public void hideCookiesInfo(){
		SharedPreferences settings = Core.getContext().getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		
		editor.putBoolean("cookiesInfo_", false);
		editor.commit();
	}
}
