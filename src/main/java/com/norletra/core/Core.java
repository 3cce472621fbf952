package com.norletra.core;

import java.util.Random;
import java.util.Vector;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.norletra.ads.AdBanner;

/**
 * The engine: the frame loop on the main looper, the state stack, input and messages to the
 * activity. Frames, state changes, input and drawing all run under getLock().
 */
public class Core {

	private static final String TAG = "Core";

	/**
	 * Design width of the art and layouts; getScale() is the screen width over it.
	 */
	private static final float DESIGN_WIDTH = 320.0f;
	private static final int AD_HEIGHT = 50;
	private static final String HOMEPAGE = "http://studio.example/";

	private static final Object mLock = new Object();
	private static final Random mRandom = new Random();
	private static final Timer mTimer = new Timer();
	private static final Vector<GameState> mStates = new Vector<GameState>();

	private static CoreActivity mActivity;
	private static CoreView mView;
	private static Handler mHandler;
	private static int mMaxFps = 30;
	private static float mScale = 1.0f;
	private static int mAdHeight;
	private static boolean mReady;
	private static boolean mRunning;
	private static boolean mDlgShown;
	private static boolean mAdsEnabled;
	private static AdBanner mAdBanner;
	private static String mAppId;

	private static boolean mShowFps;
	private static int mFps;
	private static int mFrames;
	private static long mFpsStart;
	private static Paint mFpsPaint;

	private static final Runnable mFrame = new Runnable() {
		@Override
		public void run() {
			frame();
		}
	};

	// ---------------- activity and view ----------------

	static void init(CoreActivity activity) {
		mActivity = activity;
		mHandler = new Handler(Looper.getMainLooper());
		mStates.clear();
		mView = null;
		mReady = false;
		mRunning = false;
		mDlgShown = false;
		mAdsEnabled = false;
		mAdBanner = null;
		mShowFps = true;
		SoundManager.release();
	}

	static void setView(CoreView view) {
		mView = view;
	}

	/**
	 * The first size the view gets fixes the screen figures, then the game gets onReady().
	 */
	static void onViewSized(int width, int height) {
		if (mReady)
			return;
		mReady = true;
		Renderer.setSize(width, height);
		mScale = width / DESIGN_WIDTH;
		mAdHeight = (int) (AD_HEIGHT * mScale);
		if (mAdsEnabled) {
			mAdBanner = new AdBanner(mActivity);
			mAdBanner.attach((ViewGroup) mView.getParent(), mAdHeight);
			// Added inside the layout pass that sized the view, where its layout request can be
			// lost: it asks again once that pass is over.
			mHandler.post(mAdBanner::requestLayout);
		}
		Debug.inf(TAG, "onReady: " + width + "x" + height + ", scale " + mScale);
		mActivity.onReady();
		mActivity.checkForEUCookies();
		mTimer.start();
		startLoop();
	}

	static void pause() {
		stopLoop();
		SoundManager.pauseMusic();
	}

	static void resume() {
		if (mReady) {
			startLoop();
			SoundManager.resumeMusic();
		}
	}

	static void term() {
		stopLoop();
		synchronized (mLock) {
			endStates();
		}
		SoundManager.release();
	}

	// ---------------- frame loop ----------------

	public static void setMaxFps(int fps) {
		mMaxFps = fps;
	}

	public static void hideFps() {
		mShowFps = false;
	}

	private static void startLoop() {
		if (!mRunning) {
			mRunning = true;
			mFpsStart = SystemClock.uptimeMillis();
			mFrames = 0;
			mHandler.post(mFrame);
		}
	}

	private static void stopLoop() {
		mRunning = false;
		if (mHandler != null)
			mHandler.removeCallbacks(mFrame);
	}

	/**
	 * Updates every state from the bottom up, unless a dialog opened by showDlg is up, then asks
	 * the view to draw. A state may change the stack inside its update, so a copy is walked and
	 * states that left the stack meanwhile are skipped.
	 */
	private static void frame() {
		if (!mRunning)
			return;
		long start = SystemClock.uptimeMillis();
		synchronized (mLock) {
			mTimer.update();
			if (!mDlgShown) {
				for (GameState state : mStates.toArray(new GameState[0])) {
					if (mStates.contains(state))
						state.onUpdate();
				}
			}
		}
		++mFrames;
		if (start - mFpsStart >= 1000) {
			mFps = mFrames;
			mFrames = 0;
			mFpsStart = start;
		}
		mView.invalidate();
		mHandler.postAtTime(mFrame, start + 1000 / mMaxFps);
	}

	static void render(Canvas canvas) {
		synchronized (mLock) {
			Renderer.setCanvas(canvas);
			for (GameState state : mStates.toArray(new GameState[0]))
				state.onRender();
			if (mShowFps) {
				if (mFpsPaint == null) {
					mFpsPaint = new Paint();
					mFpsPaint.setColor(Color.LTGRAY);
					mFpsPaint.setTextSize(10 * mScale);
					mFpsPaint.setTypeface(Typeface.MONOSPACE);
				}
				// Just above the ad banner, which covers the bottom of the view.
				Renderer.drawText(mFps + " fps", 2 * mScale, Renderer.getHeight() - mAdHeight - 2 * mScale, mFpsPaint);
			}
		}
	}

	// ---------------- input ----------------

	static boolean touch(InputEvent event) {
		synchronized (mLock) {
			GameState top = getTop();
			return top != null && top.onTouchEvent(event);
		}
	}

	static boolean key(boolean down, int keyCode) {
		synchronized (mLock) {
			GameState top = getTop();
			if (top == null)
				return false;
			InputEvent event = new InputEvent(0, 0, 0, keyCode);
			return down ? top.onKeyDown(event) : top.onKeyUp(event);
		}
	}

	// ---------------- states ----------------

	private static void endStates() {
		for (int i = mStates.size() - 1; i >= 0; --i)
			mStates.get(i).onTerm();
		mStates.clear();
	}

	private static GameState getTop() {
		return mStates.isEmpty() ? null : mStates.lastElement();
	}

	/**
	 * Ends every state on the stack and starts the given one. Returns 0 on success.
	 */
	public static int changeState(GameState state) {
		if (state == null)
			return 1;
		Debug.inf(TAG, "changeState: " + state.getClass().getSimpleName());
		synchronized (mLock) {
			endStates();
			mStates.add(state);
			state.onInit();
		}
		return 0;
	}

	/**
	 * Pauses the top state and starts the given one above it. Returns 0 on success.
	 */
	public static int pushState(GameState state) {
		if (state == null)
			return 1;
		Debug.inf(TAG, "pushState: " + state.getClass().getSimpleName());
		synchronized (mLock) {
			GameState top = getTop();
			if (top != null)
				top.onPause();
			mStates.add(state);
			state.onInit();
		}
		return 0;
	}

	/**
	 * Ends the top state and resumes the one below. Returns 0 on success, 1 with nothing to pop.
	 */
	public static int popState() {
		synchronized (mLock) {
			if (mStates.isEmpty())
				return 1;
			mStates.remove(mStates.size() - 1).onTerm();
			GameState top = getTop();
			if (top != null)
				top.onResume();
		}
		return 0;
	}

	// ---------------- messages ----------------

	/**
	 * Calls the activity's onMessage on the UI thread.
	 */
	public static void sendMessage(final int msg, final Object obj) {
		Debug.inf(TAG, "sendMessage: " + msg);
		final CoreActivity activity = mActivity;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				activity.onMessage(msg, obj);
			}
		});
	}

	/**
	 * Like sendMessage, for a dialog: the states are not updated until hideDlg().
	 */
	public static void showDlg(int id, Object obj) {
		mDlgShown = true;
		sendMessage(id, obj);
	}

	public static void hideDlg() {
		mDlgShown = false;
	}

	// ---------------- figures and services ----------------

	public static Object getLock() {
		return mLock;
	}

	public static float getScale() {
		return mScale;
	}

	public static int getAdHeight() {
		return mAdHeight;
	}

	public static Random getRandom() {
		return mRandom;
	}

	public static Timer getTimer() {
		return mTimer;
	}

	public static Context getContext() {
		return mActivity;
	}

	public static String getString(int resId) {
		return mActivity.getString(resId);
	}

	public static void quit() {
		mActivity.quit();
	}

	public static void startBrowser(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mActivity.startActivity(intent);
	}

	public static void openHomepage() {
		startBrowser(HOMEPAGE);
	}

	/**
	 * The banner goes at the bottom of the layout once the screen size is known.
	 */
	public static void enableAds() {
		mAdsEnabled = true;
	}

	public static void showAd() {
		if (mAdBanner != null)
			mAdBanner.show(mActivity.getAdAnimation());
	}

	/**
	 * Receives the application id in the form the game keeps it; it is kept as given.
	 */
	public static void checkPackage(String appId) {
		mAppId = appId;
	}
}
