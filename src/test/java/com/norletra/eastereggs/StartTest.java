package com.norletra.eastereggs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import android.view.View;

import com.norletra.core.Core;
import com.norletra.core.Timer;

public class StartTest extends GameDriver {

	/** The ad strip is laid out at the bottom, getAdHeight() tall, and plays its animation. */
	@Test
	public void launchBringsUpTheMainMenuWithMusicAndTheAdStrip() {
		start();

		assertEquals(1, states().size());
		assertTrue(top() instanceof StateMainMenu);
		assertTrue(menu(top()).getSize() == 5 && !menu(top()).areModifiersActive());
		assertTrue(music().isPlaying());

		View ad = get(Core.class, null, "mAdBanner");
		assertEquals(View.VISIBLE, ad.getVisibility());
		assertTrue(ad.getAnimation() != null && ad.getHeight() == Core.getAdHeight());
		assertEquals(view.getHeight(), ad.getBottom());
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
