package com.norletra.core.scene;

import java.util.Vector;

import android.os.SystemClock;

/**
 * A time-based modifier: nothing changes for delay ms after start(), then the value moves from
 * its start to its end over duration ms on the easing given. At the end it holds the end value,
 * leaves the node and tells each listener once.
 */
public abstract class ModifierInterpolator implements Modifier {

	public enum AnimationType {
		LINEAR, QUADRATICIN, QUADRATICOUT
	}

	private AnimationType mType;
	private long mDelay;
	private long mDuration;
	private long mStart;
	private Vector<ModifierListener> mListeners = new Vector<ModifierListener>();

	protected ModifierInterpolator(AnimationType type, long delay, long duration) {
		mType = type;
		mDelay = delay;
		mDuration = duration;
	}

	public void addListener(ModifierListener listener) {
		mListeners.add(listener);
	}

	@Override
	public int start() {
		mStart = SystemClock.uptimeMillis();
		return 0;
	}

	@Override
	public int stop() {
		return 0;
	}

	@Override
	public int update(SceneNode node) {
		long time = SystemClock.uptimeMillis() - mStart - mDelay;
		if (time < 0)
			return 0;

		float progress = (time >= mDuration) ? 1.0f : (float) time / mDuration;
		apply(node, ease(progress));

		if (progress >= 1.0f) {
			node.removeModifier(this);
			for (ModifierListener listener : mListeners)
				listener.onFinish();
		}
		return 0;
	}

	/**
	 * Sets the node's value at the eased progress p, 0 at the start and 1 at the end.
	 */
	protected abstract void apply(SceneNode node, float p);

	private float ease(float p) {
		switch (mType) {
		case QUADRATICIN:
			// speeds up
			return p * p;
		case QUADRATICOUT:
			// slows down
			return p * (2.0f - p);
		default:
			return p;
		}
	}
}
