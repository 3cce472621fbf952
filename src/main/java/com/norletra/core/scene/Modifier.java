package com.norletra.core.scene;

/**
 * Changes a node over time. start() is called when the node starts listening to the modifier,
 * update() on every update of the node.
 */
public interface Modifier {

	public int start();

	public int stop();

	public int update(SceneNode node);
}
