package com.norletra.eastereggs;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.norletra.core.Core;
import com.norletra.core.CoreView;
import com.norletra.core.GameState;
import com.norletra.core.Menu;
import com.norletra.core.MenuItem;
import com.norletra.core.SoundManager;
import com.norletra.core.scene.SceneNode;

/**
 * Drives the game as a user does: starts MainActivity, runs the frame loop by idling the main
 * looper, touches the CoreView where the game draws things and sends keys through the activity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameDriver {

	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;
	protected CoreView view;

	@Before
	public void allowMusic() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300000, 0));
	}

	/** Starts the game and waits until the main menu has slid in. */
	protected void start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		view = activity.findViewById(R.id.id_norletra_view);
		idle(1500);
	}

	protected static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	protected void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	protected void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		idle(100);
	}

	/** Taps the middle of a node's box. */
	protected void tap(SceneNode node) {
		tap(node.getCoordsX() + node.getWidth() / 2.0f, node.getCoordsY() + node.getHeight() / 2.0f);
	}

	protected void key(int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		idle(100);
	}

	protected static List<GameState> states() {
		return new ArrayList<GameState>(GameDriver.<List<GameState>>get(Core.class, null, "mStates"));
	}

	protected static GameState top() {
		List<GameState> states = states();
		return states.get(states.size() - 1);
	}

	protected static Menu menu(Object state) {
		return get(state, "mMenu");
	}

	protected static MenuItem item(Menu menu, int index) {
		return (MenuItem) menu.getNodes().get(index);
	}

	/**
	 * Starts a level (1-based) as the level chooser does and waits for the board to show. A deal
	 * with no move at all, which the game fails at once (rare), is dealt again.
	 */
	protected void play(int level) {
		do {
			synchronized (Core.getLock()) {
				Core.changeState(new StatePlay(level - 1));
			}
			idle(2000);
		} while (states().size() > 1);
	}

	protected static FieldSprite[][] fields() {
		return get(board(), "mFields");
	}

	protected static BoardSprite board() {
		return get(GameManager.getInstance(), "mBoard");
	}

	/** Sets the board's types, row by row, without animation. */
	protected static void setBoard(int[][] types) {
		FieldSprite[][] fields = fields();
		for (int i = 0; i < types.length; ++i)
			for (int j = 0; j < types[i].length; ++j)
				fields[i][j].setFieldType(types[i][j]);
		GameManager.getInstance().getPlayer().setRemainedBlocks(board().getRemainedBlocks());
	}

	protected static int[][] types() {
		FieldSprite[][] fields = fields();
		int[][] types = new int[fields.length][fields[0].length];
		for (int i = 0; i < fields.length; ++i)
			for (int j = 0; j < fields[i].length; ++j)
				types[i][j] = fields[i][j].getFieldType();
		return types;
	}

	/** The game's stored settings and records. */
	protected static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("EASTEREGGS_PREFS", 0);
	}

	protected static MediaPlayer music() {
		return get(SoundManager.class, null, "mMusic");
	}

	protected static SoundPool soundPool() {
		return get(SoundManager.class, null, "mPool");
	}

	protected static boolean soundPlayed(int rawId) {
		return shadowOf(soundPool()).wasResourcePlayed(rawId);
	}

	protected static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	protected Intent nextStartedActivity() {
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static <T> T get(Object owner, String name) {
		return get(owner.getClass(), owner, name);
	}

	@SuppressWarnings("unchecked")
	protected static <T> T get(Class<?> type, Object owner, String name) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
