/*
 * Plays inside a level: taps on groups and on lone eggs, the options dialog that the menu key or
 * the top menu item opens, and the question the back key asks. Boards are put in place with
 * setBoard. The options dialog is a plain item list whose entries options() reads as strings and
 * choose() clicks, waiting 1500 ms for the result. As the two lists checked here show, Undo heads
 * the list after a move and pushes the other entries down by one.
 */
package com.norletra.eastereggs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import android.app.AlertDialog;
import android.view.KeyEvent;

import org.junit.Test;

import com.norletra.core.MenuItem;

public class PlayTest extends GameDriver {

	private static Player player() {
		return GameManager.getInstance().getPlayer();
	}

	private static String[] options() {
		CharSequence[] items = shadowOf(dialog()).getItems();
		String[] names = new String[items.length];
		for (int i = 0; i < items.length; ++i)
			names[i] = items[i].toString();
		return names;
	}

	private static void choose(int item) {
		shadowOf(dialog()).clickOnItem(item);
		idle(1500);
	}

	/** Sorted egg types: equal for boards that deal the same count of each type. */
	private static int[] counts(int[][] types) {
		// Flattening and sorting drops the positions, so two boards give equal arrays exactly when
		// each type occurs equally often.
		int[] all = Arrays.stream(types).flatMapToInt(Arrays::stream).toArray();
		Arrays.sort(all);
		return all;
	}

	@Test
	public void tapBreaksAGroupButNotALoneEgg() {
		start();
		play(1);
		int[][] board = { { 1, 2, 1, 2 }, { 2, 1, 2, 1 }, { 1, 1, 2, 1 } };
		setBoard(board);
		shadowOf(soundPool()).clearPlayed();

		// Field [0][0] holds type 1 with type 2 to its right and below it, so it stands alone: the
		// board, the move count and the sounds stay as they were.
		tap(fields()[0][0]);
		idle(1500);
		assertArrayEquals(board, types());
		assertEquals(0, player().getMoves());
		assertFalse(soundPlayed(R.raw.balls_break));

		// Field [2][1] joins [2][0] and [1][1], all of type 1, into a group of 3, so 12 - 3 = 9
		// fields remain and one move is counted.
		tap(fields()[2][1]);
		idle(1500);
		assertEquals(1, player().getMoves());
		assertEquals(9, board().getRemainedBlocks());
		assertEquals(9, player().getRemainedFields());
		assertTrue(soundPlayed(R.raw.balls_break));
	}

	@Test
	public void optionsUndoRestartDealAndLeave() {
		start();
		play(10);
		int[][] start = types();
		int rows = board().getRows(), cols = board().getCols();
		int[][] board = new int[rows][cols];
		for (int i = 0; i < rows; ++i)
			for (int j = 0; j < cols; ++j)
				board[i][j] = (i + j) % 2 + 1;
		// The alternating types leave no pair; copying the bottom-left type into the next field
		// gives the board a group to break there.
		board[rows - 1][1] = board[rows - 1][0];
		setBoard(board);

		key(KeyEvent.KEYCODE_MENU);
		assertArrayEquals(new String[] { "Restart board", "New board", "Main menu" }, options());
		choose(1);
		int[][] dealt = types();
		assertFalse(Arrays.deepEquals(start, dealt));
		// New board deals a different layout with the same count of each type.
		assertArrayEquals(counts(start), counts(dealt));

		setBoard(board);
		tap(fields()[rows - 1][1]);
		assertEquals(1, player().getMoves());
		// The top menu item opens the same options as the menu key, now with Undo first because a
		// move was made.
		tap(GameDriver.<MenuItem>get(GameManager.getInstance(), "mTopMenuItem"));
		idle(1500);
		assertTrue("the game is held under the dialog", board().areParticlesActive());
		assertArrayEquals(new String[] { "Undo move", "Restart board", "New board", "Main menu" }, options());
		choose(0);
		// Undo brings back the board from before the tap.
		assertArrayEquals(board, types());

		key(KeyEvent.KEYCODE_MENU);
		choose(0);
		// Restart board returns to the board New board dealt, not the one setBoard put in place,
		// and resets the moves to 0.
		assertArrayEquals(dealt, types());
		assertEquals(0, player().getMoves());

		key(KeyEvent.KEYCODE_MENU);
		// Main menu is index 2 in the list without Undo, and it leaves a lone main menu state.
		choose(2);
		assertEquals(1, states().size());
		assertTrue(top() instanceof StateMainMenu);
	}

	@Test
	public void backAsksBeforeLeavingTheLevel() {
		start();
		play(1);

		key(KeyEvent.KEYCODE_BACK);
		assertTrue(shadowOf(dialog()).getMessage().toString().startsWith("Are you sure you want to stop the game"));
		// Negative keeps the level open; a second back followed by Positive returns to the main
		// menu alone.
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(500);
		assertTrue(top() instanceof StatePlay);

		key(KeyEvent.KEYCODE_BACK);
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(500);
		assertEquals(1, states().size());
		assertTrue(top() instanceof StateMainMenu);
	}
}
