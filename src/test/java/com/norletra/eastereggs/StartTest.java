package com.norletra.eastereggs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.norletra.core.SoundManager;

public class StartTest extends GameDriver {

	@Test
	public void launchBringsUpTheMainMenuWithMusic() {
		start();

		assertEquals(1, states().size());
		assertTrue(top() instanceof StateMainMenu);
		assertTrue(menu(top()).getSize() == 5 && !menu(top()).areModifiersActive());
		android.media.MediaPlayer music = get(SoundManager.class, null, "mMusic");
		assertTrue(music.isPlaying());
	}
}
