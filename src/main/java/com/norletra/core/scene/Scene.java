package com.norletra.core.scene;

import java.util.Vector;

/**
 * A set of nodes updated and drawn together. Nodes that finished are dropped on update.
 */
public class Scene {

	private Vector<SceneNode> mNodes = new Vector<SceneNode>();

	protected void addNode(SceneNode node) {
		mNodes.add(node);
	}

	public int getSize() {
		return mNodes.size();
	}

	public void update() {
		for (SceneNode node : mNodes.toArray(new SceneNode[0]))
			node.update();
		for (int i = mNodes.size() - 1; i >= 0; --i) {
			if (mNodes.get(i).isFinished())
				mNodes.remove(i);
		}
	}

	public void render() {
		for (SceneNode node : mNodes)
			node.render();
	}

	/**
	 * True when every node has called done().
	 */
	public boolean areNodesDone() {
		for (SceneNode node : mNodes) {
			if (!node.isDone())
				return false;
		}
		return true;
	}
}
