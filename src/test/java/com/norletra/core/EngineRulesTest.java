/*
 * Checks the engine's core rules on the running game: the state stack's lifecycle and input
 * routing, modifiers over time, menu layout and menu touches. Rec states write each call to shared
 * lists that took() drains between assertions. GameDriver supplies start, idle, touch and key, and
 * idling the main looper is what advances both the frame loop and the clock the modifiers read.
 */
package com.norletra.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;

import com.norletra.core.scene.ModifierAlpha;
import com.norletra.core.scene.ModifierInterpolator.AnimationType;
import com.norletra.core.scene.ModifierPosition;
import com.norletra.core.scene.SceneNode;
import com.norletra.core.scene.Sprite;
import com.norletra.core.scene.Text;
import com.norletra.core.scene.Vector3d;
import com.norletra.eastereggs.GameDriver;

public class EngineRulesTest extends GameDriver {

	/**
	 * Lifecycle and input calls as "name what"; took() empties it.
	 */
	private final List<String> log = new ArrayList<String>();
	/**
	 * State names in the order their onUpdate ran, frame after frame; took() leaves it alone.
	 */
	private final List<String> updates = new ArrayList<String>();

	/**
	 * Records every lifecycle, input and update call under its name, returning 0 each time.
	 */
	private class Rec extends GameState {
		private final String n;

		Rec(String name) {
			n = name;
		}

		@Override
		public int onInit() {
			return log(" init");
		}

		@Override
		public int onTerm() {
			return log(" term");
		}

		@Override
		public int onPause() {
			return log(" pause");
		}

		@Override
		public int onResume() {
			return log(" resume");
		}

		@Override
		public int onUpdate() {
			updates.add(n);
			return 0;
		}

		@Override
		public int onRender() {
			return 0;
		}

		@Override
		public boolean onTouchEvent(InputEvent event) {
			// log returns 0, so every touch and key is reported as handled.
			return log(" touch " + event.getAction()) == 0;
		}

		@Override
		public boolean onKeyDown(InputEvent event) {
			return log(" down " + event.getKeyCode()) == 0;
		}

		@Override
		public boolean onKeyUp(InputEvent event) {
			return log(" up " + event.getKeyCode()) == 0;
		}

		private int log(String what) {
			log.add(n + what);
			return 0;
		}
	}

	/**
	 * Returns the calls so far and clears them, so each assertion sees only what happened since
	 * the last one.
	 */
	private List<String> took() {
		List<String> taken = new ArrayList<String>(log);
		log.clear();
		return taken;
	}

	@Test
	public void theStackStartsPausesEndsAndUpdatesItsStates() {
		start();
		Rec a = new Rec("a");
		assertEquals(0, Core.changeState(a));
		assertEquals(0, Core.pushState(new Rec("b")));
		// Each call returns 0, and pushing pauses the covered state before the new one is
		// initialised.
		assertEquals(Arrays.asList("a init", "a pause", "b init"), took());

		// Every state is updated each frame, bottom up; only the top gets input.
		idle(100);
		assertTrue(updates.size() >= 4);
		// Only the first two frames are checked, so the exact number of frames in 100 ms does not
		// matter.
		assertEquals(Arrays.asList("a", "b", "a", "b"), updates.subList(0, 4));
		touch(MotionEvent.ACTION_DOWN, 10, 20);
		touch(MotionEvent.ACTION_UP, 10, 20);
		key(KeyEvent.KEYCODE_A);
		// Touch down and up reach the state as actions 3 and 5, and KEYCODE_A as 29, a key giving
		// a down then an up.
		assertEquals(Arrays.asList("b touch 3", "b touch 5", "b down 29", "b up 29"), took());

		assertEquals(0, Core.popState());
		// Popping ends the top state before the one below resumes; states() reads the stack by
		// reflection.
		assertEquals(Arrays.asList("b term", "a resume"), took());
		assertEquals(Arrays.asList(a), states());

		// changeState ends every state, covered ones too.
		Core.pushState(new Rec("c"));
		took();
		Core.changeState(new Rec("d"));
		List<String> changed = took();
		// Which covered state ends first is left open; only the new state's init coming last is
		// fixed.
		assertTrue(changed.containsAll(Arrays.asList("a term", "c term")));
		assertEquals(3, changed.size());
		assertEquals("d init", changed.get(2));

		// A dialog holds every update until it is hidden.
		updates.clear();
		Core.showDlg(0, null);
		idle(200);
		// An update during those 200 ms would have added to the list that was just cleared.
		assertTrue(updates.isEmpty());
		Core.hideDlg();
		idle(100);
		assertFalse(updates.isEmpty());

		assertEquals(0, Core.popState());
		assertEquals(Arrays.asList("d term"), took());
		// With d gone the stack is empty, and popping an empty stack returns non-zero.
		assertNotEquals(0, Core.popState());
	}

	private static ModifierPosition move(AnimationType type) {
		// Each call makes a new modifier, so the three nodes never share one.
		return new ModifierPosition(type, new Vector3d(0, 0, 0), new Vector3d(200, 100, 0), 100, 400);
	}

	private static void assertAt(float x, float y, SceneNode node) {
		// Positions are interpolated floats, hence the 0.01 tolerance.
		assertEquals(x, node.getCoordsX(), 0.01f);
		assertEquals(y, node.getCoordsY(), 0.01f);
	}

	/**
	 * Moves over 100..500 ms on three easings; the linear node also fades over 0..300 ms and that
	 * modifier, ending first, takes itself off while the node is being updated.
	 */
	@Test
	public void modifiersRunOnTheClockThenLeaveTheNodeOnce() {
		// No drawable is loaded, so only coordinates and alpha matter.
		Sprite[] nodes = { new Sprite(7, 7), new Sprite(7, 7), new Sprite(7, 7) };
		AnimationType[] types = { AnimationType.LINEAR, AnimationType.QUADRATICIN, AnimationType.QUADRATICOUT };
		// Finish counts: slots 0 to 2 for the moves, slot 3 for the fade.
		int[] finished = new int[4];
		ModifierAlpha fade = new ModifierAlpha(AnimationType.LINEAR, 0, 200, 0, 300);
		fade.addListener(() -> ++finished[3]);
		nodes[0].addModifier(fade);
		for (int i = 0; i < 3; ++i) {
			final int n = i;
			ModifierPosition move = move(types[i]);
			move.addListener(() -> ++finished[n]);
			nodes[i].addModifier(move);
		}

		idle(90);
		update(nodes);
		for (Sprite node : nodes)
			assertAt(7, 7, node);
		// The fade runs from 0: 200 × 90 / 300 = 60, while the moves are still in their 100 ms
		// delay and leave the sprites at (7,7).
		assertEquals(60, nodes[0].getAlpha());

		idle(210);
		update(nodes);
		assertEquals(200, nodes[0].getAlpha());
		// At 300 ms the linear move is (300 − 100) / 400 = 0.5 of the way, so (100,50); the
		// quadratic-in lags behind and the quadratic-out leads.
		assertAt(100, 50, nodes[0]);
		assertTrue(nodes[1].getCoordsX() < 100 && nodes[2].getCoordsX() > 100);
		assertEquals(1, finished[3]);
		// The fade finished once and left during update, yet the move is still on the node.
		assertTrue(nodes[0].hasModifiers());

		// At 500 ms the moves end; the extra update at 600 ms shows they neither move further nor
		// report finishing twice.
		idle(200);
		update(nodes);
		idle(100);
		update(nodes);
		for (Sprite node : nodes) {
			assertAt(200, 100, node);
			assertFalse(node.hasModifiers());
		}
		// With the fade gone, alpha stays at its last value.
		assertEquals(200, nodes[0].getAlpha());
		assertEquals("[1, 1, 1, 1]", Arrays.toString(finished));
	}

	/**
	 * Updates nodes outside any Scene, so nothing is dropped.
	 */
	private static void update(SceneNode... nodes) {
		for (SceneNode node : nodes)
			node.update();
	}

	/** The game shares one fade by a row of eggs: the first to finish must not stop the rest. */
	@Test
	public void aSharedModifierLeavingOneNodeGoesOnForTheOthers() {
		com.norletra.eastereggs.ModifierAlpha shared = new com.norletra.eastereggs.ModifierAlpha(20);
		Sprite first = new Sprite(0, 0);
		Sprite second = new Sprite(0, 0);
		first.setAlpha(200);
		second.setAlpha(0);
		first.addModifier(shared);
		second.addModifier(shared);
		for (int i = 0; i < 20; ++i)
			update(first, second);
		// Both nodes end done, and the node starting at alpha 0 still reaches 255.
		assertTrue(first.isDone() && second.isDone() && !second.hasModifiers());
		assertEquals(255, second.getAlpha());
	}

	/**
	 * Builds an item from three logging Texts, suffixed n, h and a; a stroke widens only the
	 * normal one, and the handler logs down, move and up.
	 */
	private MenuItem item(String label, int stroke) {
		Text normal = text(label + " n");
		if (stroke > 0) {
			normal.setStrokeEnable(true);
			normal.setStrokeWidth(stroke);
		}
		return new MenuItem(normal, text(label + " h"), text(label + " a"), new MenuHandler() {
			@Override
			public void onDown() {
				log.add(label + " down");
			}

			@Override
			public void onMove() {
				log.add(label + " move");
			}

			@Override
			public void onUp() {
				log.add(label + " up");
			}
		});
	}

	/** A Text that logs when it is drawn. */
	private Text text(String label) {
		// Size 20, opaque white; the override skips the Renderer and only logs.
		return new Text(label, 0, 0, 20, 0xffffffff) {
			@Override
			public int onRender() {
				log.add(label);
				return 0;
			}
		};
	}

	/**
	 * Expects each node centred across 320 px and stacked down from a top that centres the menu in
	 * 470 px plus offsetY, each node below the last by its height and the gap.
	 */
	private static void assertStacked(Menu menu, int gap, float offsetY) {
		float y = (470 - menu.getMenuHeight()) / 2 + offsetY;
		for (SceneNode node : menu.getNodes()) {
			assertAt((320 - node.getWidth()) / 2, y, node);
			y += node.getHeight() + gap;
		}
	}

	@Test
	public void menuType4CentresAndStacksItsItemsAndTitle() {
		start();
		Menu menu = new Menu();
		// Type 4 centres and stacks; with type 9 below, items stay where they were put.
		menu.setPositionType(4);
		menu.setVerticalItemsOffset(10);
		MenuItem[] items = { item("a", 0), item("bbbbbb", 0), item("cccc", 0) };
		for (MenuItem item : items)
			menu.addItem(item);
		Text title = new Text("title", 0, 0, 20, 0);
		menu.setTitle(title);
		menu.setTitleOffset(0, 12);
		int height = items[0].getHeight();
		// Items of one text size share a height, so three heights plus two 10 px gaps; the title
		// is not counted.
		assertEquals(3 * height + 2 * 10, menu.getMenuHeight());
		assertStacked(menu, 10, 0);
		menu.setOffset(0, 30);
		assertStacked(menu, 10, 30);
		float titleBottom = items[0].getCoordsY() - 12;
		// Without a stroke, a Text's height is minus its bounds top, so the expected baseline is
		// exactly 12 px above the first item.
		assertAt((320 - title.getWidth()) / 2, titleBottom - title.getHeight() - title.getBounds().top, title);

		MenuItem tall = item("dd", 6);
		menu.replaceItem(1, tall);
		// A 6 px outline grows the normal text's bounds by 6 on each side, so this item is taller
		// and everything below it moves down while the offset of 30 is kept.
		assertEquals(2 * height + tall.getHeight() + 2 * 10, menu.getMenuHeight());
		assertTrue(tall.getHeight() > height);
		assertStacked(menu, 10, 30);

		Menu free = new Menu();
		free.setPositionType(9);
		items[0].setCoordsXY(5, 6);
		free.addItem(items[0]);
		free.setVerticalItemsOffset(10);
		free.setOffset(0, 30);
		// Neither the gap nor the offset moves an item that type 9 holds.
		assertAt(5, 6, items[0]);
	}

	private boolean touchMenu(Menu menu, int action, float x, float y) {
		// Sends an engine input event straight to the menu, bypassing the view.
		return menu.onTouchEvent(new InputEvent(action, x, y, 0));
	}

	/** Touches go to the item under the finger; the item shows its hover node while pressed. */
	@Test
	public void menuTouchesPressAndReleaseOnTheSameItem() {
		Menu menu = new Menu();
		MenuItem a = item("a", 0);
		MenuItem b = item("b", 0);
		a.setCoordsXY(10, 100);
		b.setCoordsXY(10, 200);
		menu.addItem(a);
		menu.addItem(b);
		// x is 1 px inside both items' left edge, and ya and yb are their mid-heights.
		float x = 11, ya = 100 + a.getHeight() / 2, yb = 200 + b.getHeight() / 2;

		assertTrue(touchMenu(menu, 3, x, ya));
		menu.render();
		assertTrue(touchMenu(menu, 4, x, ya + 50));
		assertTrue(touchMenu(menu, 5, x, ya));
		menu.render();
		// The move 50 px below a still goes to a, the pressed item; while pressed a draws its h
		// text, and after the up both draw n again.
		assertEquals(Arrays.asList("a down", "a h", "b n", "a move", "a up", "a n", "b n"), took());

		touchMenu(menu, 3, x, yb);
		assertFalse(touchMenu(menu, 5, x, ya));
		menu.render();
		// Released over a different item, the press counts for nothing: no up, and b is drawn
		// normal again.
		assertEquals(Arrays.asList("b down", "a n", "b n"), took());

		touchMenu(menu, 3, x, ya);
		menu.off();
		assertFalse(touchMenu(menu, 5, x, ya));
		menu.hide();
		assertFalse(touchMenu(menu, 3, x, ya));
		assertFalse(touchMenu(menu, 5, x, ya));
		menu.render();
		// After off the release is ignored, and once hidden the menu takes no touches and draws
		// nothing.
		assertEquals(Arrays.asList("a down"), took());

		// The touch area moves 10 px left of the item and shrinks to 5 px wide.
		menu.show();
		a.setCollisionBounds(-10, 0, 5, a.getHeight());
		assertFalse(touchMenu(menu, 3, x, ya));
		assertTrue(touchMenu(menu, 3, 2, ya));
		assertTrue(touchMenu(menu, 5, 4, ya + 10));
		// With the item at x 10, the area spans x 0 to 5, so x 11 misses while x 2 and 4 hit; the
		// up at ya + 10 stays within the item's height.
		assertEquals(Arrays.asList("a down", "a up"), took());
	}
}
