package com.norletra.eastereggs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.annotation.Config;

import com.norletra.core.GameState;
import com.norletra.core.Menu;
import com.norletra.core.MenuItem;

public class LevelChooserTest extends GameDriver {

	private GameState openChooser() {
		start();
		tap(item(menu(top()), 0));
		return top();
	}

	private static Menu tiles(GameState chooser) {
		return get(get(chooser, "mScrollPanel"), "mPanel");
	}

	private static int level() {
		return GameDriver.<LevelManager>get(GameManager.getInstance(), "mLevelManager").getCurrentLevelId();
	}

	/** Fresh prefs: tile 0 (the last level) is unlocked, tile 1 locked. */
	@Test
	public void unlockedTileStartsItsLevelLockedTileDoesNothing() {
		GameState chooser = openChooser();
		tap(item(tiles(chooser), 1));
		assertSame(chooser, top());
		tap(item(tiles(chooser), 0));
		assertTrue(top() instanceof StatePlay);
		assertEquals(1, level());
	}

	@Test
	public void playButtonStartsTheLastLevelPlayed() {
		prefs().edit()
				.putInt("maxLevel", 3).putInt("lastLevel", 3).commit();
		GameState chooser = openChooser();
		tap(GameDriver.<MenuItem>get(chooser, "mTopMenuItem"));
		assertTrue(top() instanceof StatePlay);
		assertEquals(3, level());
	}

	/**
	 * A drag that starts on an unlocked tile scrolls the 60 tiles and starts no level. On the
	 * default 470-high screen all tiles fit and nothing scrolls, so a short screen is used.
	 */
	@Test
	@Config(qualifiers = "w320dp-h240dp")
	public void dragScrollsTheSixtyTiles() {
		GameState chooser = openChooser();
		Menu tiles = tiles(chooser);
		assertEquals(60, tiles.getSize());
		MenuItem first = item(tiles, 0);
		float y0 = first.getCoordsY();
		float x = first.getCoordsX() + first.getWidth() / 2.0f, y = y0 + first.getHeight() / 2.0f;
		touch(MotionEvent.ACTION_DOWN, x, y);
		for (int dy = 20; dy <= 80; dy += 20)
			touch(MotionEvent.ACTION_MOVE, x, y - dy);
		touch(MotionEvent.ACTION_UP, x, y - 80);
		idle(500);
		assertSame(chooser, top());
		assertTrue(first.getCoordsY() < y0 - 40);
		MenuItem last = item(tiles, 59);
		assertTrue(last.getCoordsY() + last.getHeight() >= GameDriver.<Integer>get(get(chooser, "mScrollPanel"), "mBottomOffsetY"));
	}

	/**
	 * A short quick drag up, a second time, carries the tiles on to the end after the release. The
	 * first drag turns the list from the direction it opens with, which holds back its fling.
	 */
	@Test
	@Config(qualifiers = "w320dp-h240dp")
	public void quickDragFlingsTheTilesOn() {
		GameState chooser = openChooser();
		MenuItem last = item(tiles(chooser), 59);
		float x = last.getCoordsX() + last.getWidth() / 2.0f;
		for (int i = 0; i < 2; ++i) {
			touch(MotionEvent.ACTION_DOWN, x, 150);
			touch(MotionEvent.ACTION_MOVE, x, 135);
			touch(MotionEvent.ACTION_MOVE, x, 134);
			touch(MotionEvent.ACTION_UP, x, 134);
			idle(1500);
		}
		int bottom = get(get(chooser, "mScrollPanel"), "mBottomOffsetY");
		assertEquals(bottom, last.getCoordsY() + last.getHeight(), 0.01f);
	}
}
