package com.norletra.eastereggs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

/** Level 1's board: 3 rows of 4 eggs. */
public class BoardRulesTest extends GameDriver {

	/** An L of 1s at the left; a diagonal 1 and a separate group of 1s must stay. */
	private static final int[][] BOARD = { { 1, 3, 1, 2 }, { 1, 2, 1, 1 }, { 1, 1, 2, 1 } };
	/** The L broken: column 1's 3 and 2 fall in order, then columns 1-3 shift left. */
	private static final int[][] AFTER_L = { { 0, 1, 2, 0 }, { 3, 1, 1, 0 }, { 2, 2, 1, 0 } };
	/** Then the 1s broken: column 2's top 2 falls two rows. */
	private static final int[][] AFTER_TWO = { { 0, 0, 0, 0 }, { 3, 0, 0, 0 }, { 2, 2, 2, 0 } };

	private void breakAt(int row, int col) {
		tap(fields()[row][col]);
		idle(1500);
	}

	@Test
	public void aBreakTakesTheTouchingGroupThenEggsFallAndColumnsCloseUp() {
		start();
		play(1);
		setBoard(BOARD);

		breakAt(2, 0);
		assertArrayEquals(AFTER_L, types());
		assertEquals(8, GameManager.getInstance().getPlayer().getRemainedFields());

		// A lone egg is no group.
		breakAt(1, 0);
		assertArrayEquals(AFTER_L, types());

		// A pair with a same egg on each of its four diagonals: only the pair goes.
		setBoard(new int[][] { { 1, 2, 3, 1 }, { 2, 1, 1, 2 }, { 1, 3, 2, 1 } });
		breakAt(1, 1);
		assertArrayEquals(new int[][] { { 1, 0, 0, 1 }, { 2, 2, 3, 2 }, { 1, 3, 2, 1 } }, types());

		// Two emptied columns in the middle: the last one moves over both.
		setBoard(new int[][] { { 3, 1, 1, 2 }, { 3, 1, 1, 2 }, { 2, 1, 1, 3 } });
		breakAt(0, 1);
		assertArrayEquals(new int[][] { { 3, 2, 0, 0 }, { 3, 2, 0, 0 }, { 2, 3, 0, 0 } }, types());

		// A move along both axes: the axis that arrives first stays at its destination.
		FieldSprite egg = new FieldSprite(0, 0);
		egg.setFieldType(1);
		egg.setDestCoords(egg.getWidth(), 3 * egg.getHeight());
		egg.calcSteps();
		for (int i = 0; i < 12; ++i)
			egg.onUpdate();
		assertEquals(egg.getWidth(), egg.getCoordsX(), 0.01f);
		assertEquals(3 * egg.getHeight(), egg.getCoordsY(), 0.01f);
	}

	@Test
	public void undoGoesBackOneMoveResetToTheGeneratedBoardAndMovesNeedAPair() {
		start();
		play(1);
		int[][] generated = types();
		BoardSprite board = board();
		setBoard(BOARD);
		breakAt(2, 0);
		breakAt(2, 2);
		assertArrayEquals(AFTER_TWO, types());

		assertTrue(board.isUndoAvailable());
		GameManager.getInstance().undoMove();
		assertArrayEquals(AFTER_L, types());
		assertFalse(board.isUndoAvailable());

		breakAt(2, 2);
		board.reset();
		assertArrayEquals(generated, types());
		assertFalse(board.isUndoAvailable());

		// Diagonal neighbours and touching empty cells make no move; one touching pair does.
		setBoard(new int[][] { { 0, 0, 1, 2 }, { 2, 1, 2, 1 }, { 1, 2, 1, 2 } });
		assertFalse(board.isMovePossible());
		setBoard(new int[][] { { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 3, 3, 0 } });
		assertTrue(board.isMovePossible());
		setBoard(new int[][] { { 0, 0, 0, 0 }, { 0, 0, 0, 3 }, { 0, 0, 0, 3 } });
		assertTrue(board.isMovePossible());
	}

	/** The reveal: six effects in turn; no taps until every egg has faded in. */
	@Test
	public void transitionsTakeTurnsAndHoldTapsUntilEveryEggHasFadedIn() {
		start();
		play(1);
		TransitionManager transitions = get(board(), "mTransitionManager");
		List<Class<?>> order = new ArrayList<Class<?>>();
		for (int i = 0; i < 7; ++i) {
			board().startFieldsTransition();
			Transition[] all = get(transitions, "mTransitions");
			order.add(all[GameDriver.<Integer>get(transitions, "mCurrent")].getClass());
		}
		assertEquals(6, new HashSet<Class<?>>(order.subList(0, 6)).size());
		assertEquals(order.get(0), order.get(6));

		setBoard(BOARD);
		idle(300);
		tap(fields()[2][0]);
		assertTrue(transitions.isActive());
		assertArrayEquals(BOARD, types());

		idle(1500);
		assertFalse(transitions.isActive());
		for (FieldSprite[] row : fields())
			for (FieldSprite field : row)
				assertEquals(255, field.getAlpha());
		breakAt(2, 0);
		assertArrayEquals(AFTER_L, types());
	}
}
