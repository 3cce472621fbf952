/*
 * Moves a node's x and y in a straight line between two points, with timing and easing left to the
 * inherited interpolator.
 */
package com.norletra.core.scene;

/**
 * Moves a node from one position to another.
 */
public class ModifierPosition extends ModifierInterpolator {

	private Vector3d mFrom;
	private Vector3d mTo;

	public ModifierPosition(AnimationType type, Vector3d from, Vector3d to, long delay, int duration) {
		super(type, delay, duration);
		mFrom = from;
		mTo = to;
	}

	@Override
	protected void apply(SceneNode node, float p) {
		// Only x and y are written, so z is ignored; at p 0.5 from (0,0) to (200,100) the node
		// sits at (100,50).
		node.setCoordsXY(mFrom.x + (mTo.x - mFrom.x) * p, mFrom.y + (mTo.y - mFrom.y) * p);
	}
}
