/*
 * Checks the main menu and what a launch brings with it. Items are reached by index: 0 opens the
 * level chooser, 1 sends a VIEW intent, 2 slides to the settings, 3 shows help and 4 finishes the
 * activity, while the back key asks first. Preferences written in a test outlive restart(), which
 * destroys the activity and starts the game again. The promotion count, the cookies answer and the
 * sound settings therefore carry over from one start to the next. Tests about the cookies notice
 * store a promotion count before every start so that no promotion dialog comes in between.
 */
package com.norletra.eastereggs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.norletra.core.GameState;
import com.norletra.core.Menu;
import com.norletra.core.MenuItem;
import com.norletra.core.Renderer;
import com.norletra.core.SoundManager;
import com.norletra.core.Timer;

public class MainMenuTest extends GameDriver {

	/** The next start is not one that shows the promotion. */
	private static void noPromo() {
		prefs().edit().putInt("promoCount_", 1).commit();
	}

	private static void simCountry(String iso) {
		// The cookies notice depends on this SIM country; "de" serves as an EU country.
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso(iso);
	}

	private void restart() {
		// The whole lifecycle is wound down before start() builds a new activity on the same
		// stored preferences.
		controller.pause().stop().destroy();
		start();
	}

	private void tapItem(int index) {
		tap(item(menu(top()), index));
	}

	private static void click(int button) {
		dialog().getButton(button).performClick();
		// The 100 ms idle lets the button's handler run on the main looper before the test checks
		// its effect.
		idle(100);
	}

	private static String title() {
		return String.valueOf(shadowOf(dialog()).getTitle());
	}

	private void assertView(String uriPattern) {
		Intent intent = nextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The data string is the failure message, so a mismatch shows the URI that was actually
		// sent.
		assertTrue(intent.getDataString(), intent.getDataString().matches(uriPattern));
	}

	@Test
	public void newGameOpensTheLevelChooser() {
		start();
		tapItem(0);
		assertTrue(top() instanceof StateChooseLevel);
	}

	@Test
	public void homepageOpensTheStudioSite() {
		start();
		tapItem(1);
		assertView("https?://studio\\.example/.*");
	}

	@Test
	public void exitFinishesTheActivity() {
		start();
		tapItem(4);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backAsksBeforeQuitting() {
		start();
		key(KeyEvent.KEYCODE_BACK);
		assertEquals("Are you sure you want to quit?", shadowOf(dialog()).getMessage().toString());
		// Negative keeps the activity running; a second back followed by Positive finishes it.
		click(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		key(KeyEvent.KEYCODE_BACK);
		click(AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	/** The help dialog holds the frame updates (the background's clock stands) until OK. */
	@Test
	public void helpShowsTheRulesAndHoldsTheGameUntilOk() {
		start();
		tapItem(3);
		String help = ((TextView) dialog().findViewById(R.id.helpTxtMain)).getText().toString();
		assertTrue(help.contains(activity.getString(R.string.IDS_HELP_1)));
		assertTrue(help.contains(activity.getString(R.string.IDS_HELP_END_1)));
		// The clock moves only in frames, so if it stands still through 500 ms of idle, the frame
		// loop is held.
		Timer clock = get(Background.class, null, "mTimer");
		long held = clock.getTimeElapsedMillis();
		idle(500);
		assertEquals(held, clock.getTimeElapsedMillis());
		click(AlertDialog.BUTTON_POSITIVE);
		// After Ok, 400 ms of idle lets the frames run again and move the clock past the held
		// value.
		idle(400);
		assertFalse(dialog().isShowing());
		assertTrue(clock.getTimeElapsedMillis() > held);
	}

	@Test
	public void settingsSwitchMusicAndSoundThenBackSlidesToTheMainMenu() {
		start();
		GameState main = top();
		tapItem(2);
		// The 2500 ms let the main menu slide off to the right, which the x of its first item
		// confirms.
		idle(2500);
		assertTrue(states().size() == 2 && states().get(0) == main && top() instanceof StateSettings);
		assertTrue(item(menu(main), 0).getCoordsX() >= Renderer.getWidth());
		Menu settings = menu(top());

		tap(item(settings, 0));
		// Item 0 toggles music: off leaves no player and stores false, and on again starts one
		// playing.
		assertNull(music());
		assertFalse(prefs().getBoolean("musicEnabled", true));
		tap(item(settings, 0));
		assertTrue(music().isPlaying() && GameConfig.getInstance().isMusicEnabled());

		tap(item(settings, 1));
		assertFalse(prefs().getBoolean("soundEnabled", true));
		// The tap that turns sound off still plays menu_up. The next tap, on item 2, plays nothing
		// and leads back to the main menu.
		assertTrue(soundPlayed(R.raw.menu_up));
		shadowOf(soundPool()).clearPlayed();
		tap(item(settings, 2));
		assertFalse(soundPlayed(R.raw.menu_up));

		idle(2500);
		assertTrue(states().size() == 1 && top() == main);
		Menu menu = menu(main);
		MenuItem first = item(menu, 0);
		// Back on the main menu, its slide has finished, it is not hidden, and its first item lies
		// fully on screen.
		assertFalse(menu.areModifiersActive() || GameDriver.<Boolean>get(menu, "mHidden"));
		assertTrue(first.getCoordsX() >= 0 && first.getCoordsX() + first.getWidth() <= Renderer.getWidth());
	}

	/** The engine's switches are set on first, so only the stored settings can turn them off. */
	@Test
	public void storedSettingsApplyAtTheNextLaunch() {
		// The stored false values must win over the engine's switches, which are set to true here
		// as they are at first.
		prefs().edit().putBoolean("musicEnabled", false).putBoolean("soundEnabled", false).commit();
		SoundManager.setEnabledMusic(true);
		SoundManager.setEnabledSound(true);
		start();
		assertNull(music());
		tapItem(1);
		assertFalse(soundPlayed(R.raw.menu_up));
	}

	@Test
	public void promotionOnTheFirstAndEveryThirdStartLeadsToTheStore() {
		start();
		AlertDialog promo = dialog();
		assertEquals("Check out new ** Easter Eggs 2! **", shadowOf(promo).getMessage().toString());
		// Positive opens the store page of the package named in the pattern.
		click(AlertDialog.BUTTON_POSITIVE);
		assertView("(market|https)://.*id=com\\.norletra\\.eastereggs2");
		restart();
		// At starts 2 and 3 dialog() still returns the first promotion, so neither start showed
		// one; start 4 shows a new dialog with the same message.
		restart();
		assertSame(promo, dialog());
		restart();
		assertNotSame(promo, dialog());
		assertEquals(shadowOf(promo).getMessage(), shadowOf(dialog()).getMessage());
	}

	/** Details leaves the notice for the next start; Ok ends it. */
	@Test
	public void cookiesNoticeForEuUsersUntilOk() {
		simCountry("de");
		noPromo();
		start();
		assertEquals("Cookies", title());
		// Details opens the privacy policy and leaves the notice to come back at the next start.
		click(AlertDialog.BUTTON_NEGATIVE);
		assertView("https?://.*privacypolicy.*");
		AlertDialog first = dialog();
		noPromo();
		restart();
		assertNotSame(first, dialog());
		assertEquals("Cookies", title());
		click(AlertDialog.BUTTON_POSITIVE);
		AlertDialog second = dialog();
		noPromo();
		restart();
		// After Ok the next start shows no new dialog, so dialog() still returns the last notice.
		assertSame(second, dialog());
	}

	@Test
	public void noCookiesNoticeOutsideTheEuNorOnceLevelTwoIsReached() {
		noPromo();
		start();
		// No SIM country is set at this point, so the notice does not show.
		assertNull(dialog());
		simCountry("de");
		prefs().edit().putInt("maxLevel", 2).commit();
		noPromo();
		// With the EU country set but maxLevel 2 stored, no notice shows either.
		restart();
		assertNull(dialog());
	}
}
