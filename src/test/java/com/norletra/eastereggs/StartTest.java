package com.norletra.eastereggs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.norletra.core.Timer;

public class StartTest extends GameDriver {

	@Test
	public void launchBringsUpTheMainMenuWithMusic() {
		start();

		assertEquals(1, states().size());
		assertTrue(top() instanceof StateMainMenu);
		assertTrue(menu(top()).getSize() == 5 && !menu(top()).areModifiersActive());
		assertTrue(music().isPlaying());
	}

	/** The background's clock advances only in frames, which stop while the app is away. */
	@Test
	public void pauseStopsFramesAndMusicAndResumeStartsThemAgain() {
		start();
		Timer clock = get(Background.class, null, "mTimer");

		controller.pause();
		long paused = clock.getTimeElapsedMillis();
		idle(500);
		assertEquals(paused, clock.getTimeElapsedMillis());
		assertFalse(music().isPlaying());

		controller.resume();
		idle(500);
		assertTrue(clock.getTimeElapsedMillis() > paused);
		assertTrue(music().isPlaying());
	}
}
