package com.norletra.core;

import java.util.Vector;

import com.norletra.core.scene.SceneNode;

/**
 * Menu items in order, with an optional title. Position type 4 centres the items across the
 * screen and stacks them down, the block centred on the screen height and moved by the offset,
 * and puts the title centred across with its bottom the title offset above the first item; type 9
 * leaves everything where the caller puts it. The layout is done at once on every change.
 */
public class Menu {

	private static final int POSITION_CENTER = 4;

	private Vector<SceneNode> mNodes = new Vector<SceneNode>();
	private SceneNode mTitle;
	private int mPositionType = 9;
	private float mItemsOffset;
	private float mOffsetX;
	private float mOffsetY;
	private float mTitleOffsetX;
	private float mTitleOffsetY;
	private MenuItem mPressed;
	private boolean mHidden;

	public void addItem(MenuItem item) {
		mNodes.add(item);
		layout();
	}

	public void replaceItem(int index, MenuItem item) {
		off();
		mNodes.set(index, item);
		layout();
	}

	public void setPositionType(int type) {
		mPositionType = type;
		layout();
	}

	public void setVerticalItemsOffset(int offset) {
		mItemsOffset = offset;
		layout();
	}

	public void setOffset(float x, float y) {
		mOffsetX = x;
		mOffsetY = y;
		layout();
	}

	public float getOffsetY() {
		return mOffsetY;
	}

	public void setTitle(SceneNode title) {
		mTitle = title;
		layout();
	}

	public void setTitleOffset(float x, float y) {
		mTitleOffsetX = x;
		mTitleOffsetY = y;
		layout();
	}

	/**
	 * The items' heights plus the gaps between them.
	 */
	public int getMenuHeight() {
		float height = 0;
		for (SceneNode node : mNodes)
			height += node.getHeight();
		if (mNodes.size() > 1)
			height += mItemsOffset * (mNodes.size() - 1);
		return (int) height;
	}

	public Vector<SceneNode> getNodes() {
		return mNodes;
	}

	public SceneNode getFirst() {
		return mNodes.isEmpty() ? null : mNodes.firstElement();
	}

	public SceneNode getLast() {
		return mNodes.isEmpty() ? null : mNodes.lastElement();
	}

	public int getSize() {
		return mNodes.size();
	}

	public void update() {
		for (SceneNode node : mNodes.toArray(new SceneNode[0]))
			node.update();
		if (mTitle != null)
			mTitle.update();
	}

	public void render() {
		if (mHidden)
			return;
		if (mTitle != null)
			mTitle.render();
		for (SceneNode node : mNodes)
			node.render();
	}

	/**
	 * A down on an item presses it, a move is passed to the pressed item, and an up on the
	 * pressed item releases it on that item. Returns true when the event went to an item.
	 */
	public boolean onTouchEvent(InputEvent event) {
		if (mHidden)
			return false;

		switch (event.getAction()) {
		case InputEvent.ACTION_TOUCH_DOWN:
			off();
			for (int i = mNodes.size() - 1; i >= 0; --i) {
				SceneNode node = mNodes.get(i);
				if (node instanceof MenuItem && node.isCollisionPoint(event.getX(), event.getY())) {
					mPressed = (MenuItem) node;
					mPressed.press();
					return true;
				}
			}
			return false;
		case InputEvent.ACTION_TOUCH_MOVE:
			if (mPressed == null)
				return false;
			mPressed.move();
			return true;
		case InputEvent.ACTION_TOUCH_UP:
			MenuItem pressed = mPressed;
			if (pressed == null)
				return false;
			mPressed = null;
			if (!pressed.isCollisionPoint(event.getX(), event.getY())) {
				pressed.cancel();
				return false;
			}
			pressed.releaseOn();
			return true;
		}
		return false;
	}

	/**
	 * Drops the current press, as when a drag turns into a scroll.
	 */
	public void off() {
		if (mPressed != null) {
			mPressed.cancel();
			mPressed = null;
		}
	}

	public void hide() {
		off();
		mHidden = true;
	}

	public void show() {
		mHidden = false;
	}

	/**
	 * True while an item or the title still has a modifier, its delay included.
	 */
	public boolean areModifiersActive() {
		for (SceneNode node : mNodes) {
			if (node.hasModifiers())
				return true;
		}
		return mTitle != null && mTitle.hasModifiers();
	}

	private void layout() {
		if (mPositionType != POSITION_CENTER)
			return;

		float top = (Renderer.getHeight() - getMenuHeight()) / 2 + mOffsetY;
		float y = top;
		for (SceneNode node : mNodes) {
			node.setCoordsXY((Renderer.getWidth() - node.getWidth()) / 2 + mOffsetX, y);
			y += node.getHeight() + mItemsOffset;
		}
		if (mTitle != null)
			MenuItem.placeTop(mTitle, (Renderer.getWidth() - mTitle.getWidth()) / 2 + mTitleOffsetX,
					top - mTitleOffsetY - mTitle.getHeight());
	}
}
