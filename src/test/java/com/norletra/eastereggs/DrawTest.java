/*
 * Renders frames of the running game onto an off-screen canvas and checks the recorded draw calls.
 * The main menu, the level board with its top bar, and the level-complete overlay must each appear
 * in a frame.
 */
package com.norletra.eastereggs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import org.junit.Test;
import org.robolectric.shadows.ShadowCanvas;

/**
 * What a frame draws. Robolectric draws no pixels here; its canvas records the images and texts.
 */
public class DrawTest extends GameDriver {

	private ShadowCanvas draw() {
		// The canvas is 320 by 470, the same size the menu tests centre on.
		Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		return shadowOf(canvas);
	}

	private static List<String> texts(ShadowCanvas canvas) {
		// Texts are collected in the order the canvas recorded them.
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < canvas.getTextHistoryCount(); ++i)
			texts.add(canvas.getDrawnTextEvent(i).text);
		return texts;
	}

	/** Every state of the stack is drawn, bottom up: a level's board stays under the overlay. */
	@Test
	public void menuBoardTopBarAndDimmingOverlayAreDrawn() {
		start();
		ShadowCanvas menu = draw();
		assertTrue(menu.getDescription().contains("drawable/main_title"));
		assertTrue(texts(menu).containsAll(Arrays.asList("NEW GAME", "HOMEPAGE", "SETTINGS", "HELP", "EXIT")));

		play(1);
		// One different egg keeps this from being a board that a single tap clears.
		setBoard(new int[][] { { 1, 1, 1, 1 }, { 1, 1, 1, 1 }, { 1, 1, 1, 2 } });
		ShadowCanvas level = draw();
		assertTrue(level.getDescription().contains("drawable/skin_field_2"));
		assertTrue(level.getDescription().contains("drawable/top_bkg"));
		// moves, cleared/total and the level number
		assertTrue(texts(level).containsAll(Arrays.asList("0", "0/12", "1")));

		// All twelve eggs alike form one group, so one tap clears the board and 1.5 s lets the
		// level end.
		setBoard(new int[][] { { 1, 1, 1, 1 }, { 1, 1, 1, 1 }, { 1, 1, 1, 1 } });
		tap(fields()[0][0]);
		idle(1500);
		ShadowCanvas overlay = draw();
		assertTrue(top() instanceof StateNextLevel);
		assertTrue(overlay.getDescription().contains("drawable/top_bkg"));
		// The last filled rect covers the whole canvas: the dimming drawn over the board, whose
		// top bar still shows beneath it.
		assertEquals(new RectF(0, 0, 320, 470), overlay.getDrawnRect(overlay.getRectPaintHistoryCount() - 1).rect);
		assertTrue(texts(overlay).containsAll(Arrays.asList("Level completed", activity.getString(R.string.menu_next_level))));
	}
}
