package com.norletra.core;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * The view the game draws on. It draws every state of the stack and hands touches and keys to
 * the top state; being focused, it gets keys before the activity does.
 */
public class CoreView extends View {

	public CoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		Core.onViewSized(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Core.render(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			action = InputEvent.ACTION_TOUCH_DOWN;
			break;
		case MotionEvent.ACTION_MOVE:
			action = InputEvent.ACTION_TOUCH_MOVE;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			action = InputEvent.ACTION_TOUCH_UP;
			break;
		default:
			return true;
		}
		Core.touch(new InputEvent(action, event.getX(), event.getY(), 0));
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return Core.key(true, keyCode) || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return Core.key(false, keyCode) || super.onKeyUp(keyCode, event);
	}
}
