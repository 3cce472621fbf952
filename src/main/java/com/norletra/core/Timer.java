package com.norletra.core;

import android.os.SystemClock;

/**
 * Stopwatch on SystemClock.uptimeMillis(). The elapsed time is read as of the last update().
 */
public class Timer {

	private long mStart;
	private long mPausedAt;
	private long mElapsed;
	private boolean mRunning;
	private boolean mPaused;

	public void start() {
		mStart = SystemClock.uptimeMillis();
		mElapsed = 0;
		mRunning = true;
		mPaused = false;
	}

	public void stop() {
		mRunning = false;
		mPaused = false;
		mElapsed = 0;
	}

	public void pause() {
		if (mRunning && !mPaused) {
			mPaused = true;
			mPausedAt = SystemClock.uptimeMillis();
		}
	}

	public void resume() {
		if (mPaused) {
			// The paused span does not count.
			mStart += SystemClock.uptimeMillis() - mPausedAt;
			mPaused = false;
		}
	}

	public void restart() {
		stop();
		start();
	}

	public void update() {
		if (mRunning && !mPaused)
			mElapsed = SystemClock.uptimeMillis() - mStart;
	}

	public long getTimeElapsedMillis() {
		return mElapsed;
	}
}
