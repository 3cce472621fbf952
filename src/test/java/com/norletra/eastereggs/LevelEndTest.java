/*
 * Drives levels to their end through the GameDriver helpers and checks what follows: which state
 * lies on top of the StatePlay, which sound played, what is stored in the preferences for the
 * level, and where each choice on the end menu leads. Each test starts the game and opens a level
 * with play(n). It then either clears a board of one type with a single tap or sets a board with
 * no group left. Finally it waits long enough for the end overlay and its menu to come up before
 * choosing.
 */
package com.norletra.eastereggs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Test;

public class LevelEndTest extends GameDriver {

	/**
	 * Missing keys read as -1, so a result that was never stored fails the equality checks instead
	 * of passing for zero.
	 */
	private static int pref(String key) {
		return prefs().getInt(key, -1);
	}

	/** A board of the current level's size with every egg of the given type. */
	private static int[][] filled(int type) {
		int[][] types = new int[board().getRows()][board().getCols()];
		for (int[] row : types)
			Arrays.fill(row, type);
		return types;
	}

	/** Sets the board, taps the group at the top left, waits for the overlay and its menu. */
	private void clear(int[][] types) {
		setBoard(types);
		// A board of one type is a single group, so this one tap clears it in one move; the 3000
		// ms cover the break and the overlay coming up.
		tap(fields()[0][0]);
		idle(3000);
	}

	private void choose(int item) {
		tap(item(menu(top()), item));
		idle(1500);
	}

	@Test
	public void finishedLevelStoresTheResultAndNextLevelFollows() {
		start();
		play(1);
		// Clearing the recorded sounds first lets soundPlayed see only what the level's end plays.
		shadowOf(soundPool()).clearPlayed();

		clear(filled(1));
		assertEquals(2, states().size());
		assertTrue(states().get(0) instanceof StatePlay && top() instanceof StateNextLevel);
		assertTrue(soundPlayed(R.raw.level_finished));
		// A full clear with one tap stores 3 eggs and 1 move under the level-1 keys.
		assertEquals(3, pref("eggsCount_1"));
		assertEquals(1, pref("moves_1"));

		// Item 0 takes the next level: the overlay leaves, only StatePlay stays, and 2 is stored
		// as the highest level reached.
		choose(0);
		assertEquals(1, states().size());
		assertTrue(top() instanceof StatePlay);
		assertEquals(2, GameManager.getInstance().getPlayer().getLevel());
		assertEquals(2, pref("maxLevel"));
	}

	@Test
	public void mainMenuFromTheFinishedLevel() {
		start();
		play(1);
		clear(filled(1));

		choose(1);
		assertEquals(1, states().size());
		assertTrue(top() instanceof StateMainMenu);
	}

	/** With 1 or 2 eggs left and no move the level is finished too; fewer left earn more eggs. */
	@Test
	public void eggsEarnedByTheEggsLeft() {
		start();
		for (int left = 2; left >= 0; --left) {
			play(1);
			int[][] types = filled(1);
			int rows = types.length, cols = types[0].length;
			// With 1 left, a type-2 egg at the bottom left survives the tap and 3 - 1 = 2 eggs are
			// earned; 2 left adds a type-3 egg at the bottom right and earns 1; 0 left earns 3.
			if (left > 0)
				types[rows - 1][0] = 2;
			if (left > 1)
				types[rows - 1][cols - 1] = 3;
			clear(types);
			assertTrue("left " + left, top() instanceof StateNextLevel);
			assertEquals(3 - left, GameManager.getInstance().getPlayer().getEggs());
			assertEquals(3 - left, pref("eggsCount_1"));
		}
	}

	@Test
	public void failedLevelOffersTheSameOrANewBoard() {
		start();
		play(10);
		int[][] start = types();
		int[][] stuck = new int[board().getRows()][board().getCols()];
		// Types (i + j) % 2 + 1 alternate 1 and 2, so no egg shares a type with the one beside or
		// below it, and no move is left.
		for (int i = 0; i < stuck.length; ++i)
			for (int j = 0; j < stuck[i].length; ++j)
				stuck[i][j] = (i + j) % 2 + 1;
		shadowOf(soundPool()).clearPlayed();

		setBoard(stuck);
		idle(1500);
		assertTrue(top() instanceof StateTryAgain);
		assertTrue(soundPlayed(R.raw.level_failed));
		choose(0);
		assertTrue(top() instanceof StatePlay);
		// Item 0 brings back the board the level opened with.
		assertArrayEquals(start, types());

		setBoard(stuck);
		idle(1500);
		choose(1);
		assertTrue(top() instanceof StatePlay);
		int[][] dealt = types();
		assertFalse(Arrays.deepEquals(start, dealt));
		// Sorted flattened types match when the new board deals the same count of each type,
		// wherever they lie.
		int[] a = Arrays.stream(start).flatMapToInt(Arrays::stream).sorted().toArray();
		assertArrayEquals(a, Arrays.stream(dealt).flatMapToInt(Arrays::stream).sorted().toArray());
	}

	@Test
	public void lastLevelEndsTheGame() {
		start();
		play(60);

		clear(filled(1));
		assertTrue(top() instanceof StateLevelsDone);
		choose(0);
		assertEquals(1, states().size());
		assertTrue(top() instanceof StateMainMenu);
	}
}
