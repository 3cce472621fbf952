package com.norletra.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.animation.Animation;

/**
 * Base activity of an engine game. onMainCreate() sets up the layout; once the CoreView has its
 * size the engine calls onReady() once, then checkForEUCookies(), and starts the frame loop.
 * onTerm() runs when the activity is destroyed.
 */
public abstract class CoreActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Core.init(this);
		onMainCreate();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Core.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Core.resume();
	}

	@Override
	protected void onDestroy() {
		onTerm();
		super.onDestroy();
	}

	protected abstract void onMainCreate();

	protected void onReady() {
	}

	public void onTerm() {
		Core.term();
	}

	protected abstract void onMessage(int msg, Object obj);

	/**
	 * Hook run after onReady(), for notices the user must see first.
	 */
	protected void checkForEUCookies() {
	}

	/**
	 * Hook giving the animation the ad banner appears with; null for none.
	 */
	protected Animation getAdAnimation() {
		return null;
	}

	public void setCoreView(CoreView view) {
		Core.setView(view);
		view.requestFocus();
	}

	public void keepScreenOn(boolean on) {
		if (on)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	public void quit() {
		finish();
	}
}
