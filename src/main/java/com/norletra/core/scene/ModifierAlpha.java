package com.norletra.core.scene;

/**
 * Fades a node's alpha from one value to another.
 */
public class ModifierAlpha extends ModifierInterpolator {

	private int mFrom;
	private int mTo;

	public ModifierAlpha(AnimationType type, int from, int to, long delay, int duration) {
		super(type, delay, duration);
		mFrom = from;
		mTo = to;
	}

	@Override
	protected void apply(SceneNode node, float p) {
		node.setAlpha(Math.round(mFrom + (mTo - mFrom) * p));
	}
}
