/*
 * Shows one screen-sized background picked at random from four drawables and replaces it with a
 * different one every mDelay milliseconds. All state is static, and init() must run before
 * start(), update() or render(). Before each switch, initMemoryInfo() decides between an alpha
 * crossfade and a plain swap. In a crossfade, update() steps the two alphas and render() draws
 * both textures until the old one is released.
 */
package com.norletra.eastereggs;

import com.norletra.core.BitmapHandler;
import com.norletra.core.Core;
import com.norletra.core.Debug;
import com.norletra.core.Renderer;
import com.norletra.core.Texture;
import com.norletra.core.TextureManager;
import com.norletra.core.Timer;

public class Background {
	
	private static final String TAG = "Background";
	
	
	/**
	 * Self animation.
	 * If false, only silent switch of backgrounds takes place.
	 */
	private static boolean mAnimation;

	/**
	 * Delay between switching.
	 * 
	 * In milliseconds.
	 */
	private static int mDelay;

	/**
	 * Alpha delta.
	 */
	private static int mSpeed;

	/**
	 * Timer for background switching.
	 */
	private static Timer mTimer;

	/**
	 * Bkgs textures.
	 */
	private static Texture mActiveBkg;
	private static Texture mOldBkg;

	/**
	 * Alphas of bkgs.
	 */
	private static int mOldAlpha;
	private static int mActiveAlpha;

	/**
	 * Ids for bkgs.
	 */
	private static int mActiveId;
	private static int mOldId;

	/**
	 * True only while a crossfade runs; the timer is not advanced during that time.
	 */
	private static boolean mIsSwitching;

	/**
	 * Static background themes list;
	 */
	private static int[] mBkgThemes = new int[] { R.drawable.bkg_0,
			R.drawable.bkg_1, R.drawable.bkg_2, R.drawable.bkg_3 };

	/**
	 * Counts released old textures; every fifth release triggers an extra collection.
	 */
	private static int mGCCounter;
	private static long mMemMaxHeapSize;
	private static long mMemTotalSize;
	private static long mMemFreeSize;
	private static long mBitmapSize;

	public static void init(int delay, int speed) {
		mDelay = delay;
		mTimer = new Timer();
		mOldAlpha = 0;
		mActiveAlpha = 255;
		mSpeed = speed;
		mOldBkg = null;
		mIsSwitching = false;
		mActiveId = -1;
		mOldId = -1;
		mGCCounter = 0;
		Debug.inf(TAG, "Loading background");
		Runtime.getRuntime().gc();
		getNextId();
		mActiveBkg = load(mActiveId);
		Runtime.getRuntime().gc();
		initMemoryInfo();
	}

	public static void term() {
		Debug.inf(TAG, "Removing backgrounds");
	}

	public static void start() {
		mTimer.start();
	}

	public static void stop() {
		mTimer.stop();
	}

	public static void pause() {
		mTimer.pause();
	}

	public static void resume() {
		mTimer.resume();
	}

	public static void update() {
		if (!mIsSwitching) {
			mTimer.update();
			// Memory is measured before every switch, so the crossfade or swap choice can change
			// from one switch to the next.
			if (mTimer.getTimeElapsedMillis() > mDelay) {
				initMemoryInfo();
				switchBkgs();
			}
		} else {
			// Each call moves both alphas by mSpeed. For example, a speed of 5 completes the fade
			// in 51 calls. Restarting the timer at the end makes the next delay count from the end
			// of the fade rather than from its start.
			if (mAnimation) {
				mActiveAlpha += mSpeed;
				if (mActiveAlpha >= 255) {
					clearOld();
					mActiveAlpha = 255;
					mIsSwitching = false;
					// restart and sync timer
					mTimer.stop();
					mTimer.start();
				}

				mOldAlpha -= mSpeed;
				// clearOld() checks for null, so it is harmless when both ends of the fade reach
				// it.
				if (mOldAlpha <= 0) {
					mOldAlpha = 0;
					clearOld();
				}
			}
		}
	}

	public static void render() {
		if (mIsSwitching) {
			// Clears to opaque black so the two partly transparent layers do not blend with the
			// previous frame.
			Renderer.clearScreen(0xff000000);
		}
		if (mActiveBkg != null) {
			Renderer.setAlpha(mActiveAlpha);
			Renderer.drawTexture(mActiveBkg, 0.0f, 0.0f);
		}
		if (mOldBkg != null) {
			Renderer.setAlpha(mOldAlpha);
			Renderer.drawTexture(mOldBkg, 0.0f, 0.0f);
		}
	}

	public static void setDelay(int delay) {
		mDelay = delay;
	}

	public static int getDelay() {
		return mDelay;
	}

	public static void setSpeed(int speed) {
		mSpeed = speed;
	}

	public static int getSpeed() {
		return mSpeed;
	}

	private static void switchBkgs() {

		// The animated path keeps both textures loaded during the fade. The static path frees the
		// old one before loading the next, so only one full-screen texture is held at a time.
		if (mAnimation) {
			System.gc();
			Runtime.getRuntime().gc();
			mIsSwitching = true;

			mOldBkg = mActiveBkg;
			int id = getNextId();
			if (id != -1) {
				mActiveBkg = load(id);
			}
			mActiveAlpha = 0;
			mOldAlpha = 255;

		} else {
			mIsSwitching = false;
			mOldBkg = mActiveBkg;
			mActiveBkg = null;
			clearOld();
			int id = getNextId();
			if (id != -1) {
				mActiveBkg = load(id);
			}
			System.gc();
			Runtime.getRuntime().gc();
			mTimer.stop();
			mTimer.start();

		}
	}

	private static Texture load(int id) {
		Texture t = null;
		if (id > mBkgThemes.length || id < 0) {
			Debug.inf(TAG, "Wrong parameter: " + id);
			return null;
		}
		t = TextureManager.loadRaw(mBkgThemes[id]);
		// The raw bitmap is only a scaling source. Its handler is removed and it is released at
		// once, leaving only the copy scaled to the current renderer size.
		Texture tt = t.scaleToTexture(Renderer.getWidth(), Renderer.getHeight());
		TextureManager.removeHandler(t.getHandler());
		t.release();
		System.gc();
		Runtime.getRuntime().gc();
		return tt;
	}

	private static int getNextId() {
		mOldId = mActiveId;
		// Rerolls until the pick differs from the previous id. On the first call mActiveId is -1,
		// so any theme is accepted.
		while (mOldId == mActiveId) {
			mActiveId = Core.getRandom().nextInt(mBkgThemes.length);
		}
		return mActiveId;
	}

	private static void clearOld() {
		if (mOldBkg != null) {
			System.gc();
			Runtime.getRuntime().gc();
			BitmapHandler h = mOldBkg.getHandler();
			mOldBkg.release();
			TextureManager.removeHandler(h);
			mOldBkg = null;
			++mGCCounter;
			if (mGCCounter >= 5) {
				System.gc();
				Runtime.getRuntime().gc();
				mGCCounter = 0;
			}
		}
	}

	public static long getUsedMemorySize() {
		long freeSize = 0L;
		long totalSize = 0L;
		long usedSize = -1L;

		try {
			Runtime info = Runtime.getRuntime();
			freeSize = info.freeMemory();
			totalSize = info.totalMemory();
			usedSize = totalSize - freeSize;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns total minus free heap, or -1 if querying the runtime throws.
		return usedSize;
	}

	protected static void initMemoryInfo() {
		try {
			Runtime info = Runtime.getRuntime();
			mMemMaxHeapSize = info.maxMemory();
			mMemTotalSize = info.totalMemory();
			mMemFreeSize = info.freeMemory();
			// Assumes 4 bytes per pixel, e.g. 480 x 800 gives 1,536,000 bytes. The crossfade is
			// enabled only if free room under the max heap exceeds three such bitmaps.
			mBitmapSize = Renderer.getWidth() * Renderer.getHeight() * 4;
			Debug.inf(TAG, "---- max VM heap size: " + mMemMaxHeapSize);
			Debug.inf(TAG, "---- free memory size: " + mMemFreeSize);
			Debug.inf(TAG, "---- total memory size: " + mMemTotalSize);
			Debug.inf(TAG, "---- screen bitmap size: " + mBitmapSize);
			// enable animation only if there is room for
			// 3 more bitmaps (in sum with other resources)
			if (mBitmapSize * 3 >= mMemMaxHeapSize
					- (mMemTotalSize - mMemFreeSize)) {
				Debug.inf("----",
						"---- going to use static backgrond switching");
				mAnimation = false;
			} else {
				mAnimation = true;
				Debug.inf(TAG, "---- going to use dynamic backgrond switching");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
