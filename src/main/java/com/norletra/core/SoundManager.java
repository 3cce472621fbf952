package com.norletra.core;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Plays short effects through a SoundPool and looping music through a MediaPlayer. Nothing plays
 * while its flag is off.
 */
public class SoundManager {

	private static boolean mSoundEnabled = true;
	private static boolean mMusicEnabled = true;
	private static SoundPool mPool;
	private static final SparseIntArray mSounds = new SparseIntArray();
	static MediaPlayer mMusic;

	public static void setEnabledSound(boolean enabled) {
		mSoundEnabled = enabled;
	}

	/**
	 * Turning music off stops it.
	 */
	public static void setEnabledMusic(boolean enabled) {
		mMusicEnabled = enabled;
		if (!enabled)
			stopMusic();
	}

	/**
	 * Loads the raw resource rawId as effect id.
	 */
	public static void loadSound(int id, int rawId) {
		if (mPool == null) {
			mPool = new SoundPool.Builder().setMaxStreams(4).setAudioAttributes(new AudioAttributes.Builder()
					.setUsage(AudioAttributes.USAGE_GAME).build()).build();
		}
		mSounds.put(id, mPool.load(Core.getContext(), rawId, 1));
	}

	/**
	 * loop is the number of repeats, 0 for none.
	 */
	public static void playSound(int id, int loop) {
		if (!mSoundEnabled || mPool == null || mSounds.indexOfKey(id) < 0)
			return;
		mPool.play(mSounds.get(id), 1.0f, 1.0f, 1, loop, 1.0f);
	}

	public static void playMusic(int rawId, boolean loop) {
		if (!mMusicEnabled)
			return;
		stopMusic();
		// MediaPlayer.create gives null when the file cannot be played.
		mMusic = MediaPlayer.create(Core.getContext(), rawId);
		if (mMusic == null)
			return;
		mMusic.setLooping(loop);
		mMusic.start();
	}

	public static void stopMusic() {
		if (mMusic != null) {
			mMusic.stop();
			mMusic.release();
			mMusic = null;
		}
	}

	static void pauseMusic() {
		if (mMusic != null && mMusic.isPlaying())
			mMusic.pause();
	}

	static void resumeMusic() {
		if (mMusic != null && mMusicEnabled)
			mMusic.start();
	}

	/**
	 * Frees the players; a new activity loads its sounds again.
	 */
	static void release() {
		stopMusic();
		if (mPool != null) {
			mPool.release();
			mPool = null;
		}
		mSounds.clear();
	}
}
