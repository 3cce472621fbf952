package com.norletra.eastereggs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/**
 * The level plan on a 320-wide screen with the 45x60 egg skin (field height = 4/3 of width/cols):
 * board 430 high, ad 90, so levels above 4 get 400.
 */
public class LevelPlanTest extends GameDriver {

	/** level, cols, types, rows, then the eggs of each type. */
	private static final int[][] PLAN = {
			{ 1, 4, 2, 4, 8, 8 }, // 430 / 106; 16 fields split evenly
			{ 2, 4, 3, 4, 5, 5, 6 }, // remainder to the last type
			{ 4, 5, 3, 5, 8, 8, 9 }, // still the full height: 430 / 85
			{ 5, 6, 2, 5, 15, 15 }, // 400 / 70: a third of the ad height is gone
			{ 8, 7, 3, 6, 14, 14, 14 },
			{ 9, 7, 4, 6, 10, 10, 10, 12 },
			{ 10, 8, 2, 7, 28, 28 },
			{ 18, 10, 4, 9, 22, 22, 22, 24 },
			{ 19, 11, 2, 10, 55, 55 },
			{ 22, 11, 5, 10, 28, 25, 25, 25, 7 }, // 110: last 22 -> 7, +3 each, 3 left to type 0
			{ 26, 12, 5, 11, 33, 30, 30, 30, 9 }, // 132: 26,26,26,26,28 -> 9, +4 each, 3 to type 0
			{ 60, 21, 3, 20, 140, 140, 140 }, // 20 * 20 fills the 400 exactly: the row counts
	};

	@Test
	public void columnsTypesRowsAndEggsFollowTheLevelRanges() {
		start();
		LevelManager levels = new LevelManager(430, 90);

		for (int[] p : PLAN) {
			levels.generateLevel(p[0]);
			Level level = levels.getCurrentLevel();
			String at = "level " + p[0];
			assertEquals(at, p[0], levels.getCurrentLevelId());
			assertEquals(at, p[1], level.getCols());
			assertEquals(at, p[2], level.getTypesCount());
			assertEquals(at, p[3], level.getRows());
			assertArrayEquals(at, Arrays.copyOfRange(p, 4, p.length), level.getFieldsTypesCount());
		}

		// Every level's split covers its whole board, as BoardSprite needs to lay the types out.
		for (int n = 1; n <= 60; ++n) {
			levels.generateLevel(n);
			Level level = levels.getCurrentLevel();
			int[] split = level.getFieldsTypesCount();
			assertEquals("level " + n, level.getTypesCount(), split.length);
			assertEquals("level " + n, level.getRows() * level.getCols(), Arrays.stream(split).sum());
			assertEquals("level " + n, n == 60, levels.isLastLevel());
		}
	}
}
