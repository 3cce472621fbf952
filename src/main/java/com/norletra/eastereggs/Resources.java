/*
 * Maps the game's sound ids to raw resources and passes play and stop requests on to SoundManager.
 */
package com.norletra.eastereggs;

import com.norletra.core.SoundManager;

/**
 * The game's sounds. Ids: 1 music, 3 menu_up (buttons), 4 level_finished, 5 level_failed,
 * 6 balls_break (eggs broken).
 */
public class Resources {

	public static void loadSounds() {
		// Music, id 1, is not preloaded here; playMusic resolves its resource on each call.
		for (int id = 3; id <= 6; ++id)
			SoundManager.loadSound(id, getRawId(id));
	}

	public static void playSound(int id, int loop) {
		// Sounds are played by the id they were loaded under, not by raw resource.
		SoundManager.playSound(id, loop);
	}

	public static void playMusic(int id, boolean loop) {
		SoundManager.playMusic(getRawId(id), loop);
	}

	public static void stopMusic() {
		SoundManager.stopMusic();
	}

	private static int getRawId(int id) {
		switch (id) {
		case 1:
			return R.raw.music;
		case 3:
			return R.raw.menu_up;
		case 4:
			return R.raw.level_finished;
		case 5:
			return R.raw.level_failed;
		// Any id other than 1, 3, 4 or 5 falls to balls_break.
		default:
			return R.raw.balls_break;
		}
	}
}
