package com.norletra.eastereggs;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the game on Robolectric, its host here, as the launcher does, and lets the frame loop run
 * for run.seconds seconds (5 by default) with the log on the console. Not part of the test run:
 * mvn -q test -Dtest=GameStart [-Drun.seconds=N]
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

	@Test
	public void start() {
		ShadowLog.stream = System.out;
		// Robolectric's MediaPlayer plays only media it is told about.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300000, 0));
		Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Integer.getInteger("run.seconds", 5)));
	}
}
