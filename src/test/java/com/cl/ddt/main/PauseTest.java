/*
 * Tests the pause menu, whether opened by its button or by the Activity pausing. It checks that
 * the clock stops while paused and that the panel's controls work. The panel has two rows of
 * buttons: continue, restart and home at y 370, and help, sound and music at y 480. Input while
 * the Activity is paused is ignored until it resumes.
 */
package com.cl.ddt.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.htgames.zombieslegend.R;

import org.junit.Test;

/** The pause menu, from its button or from the Activity pausing. */
public class PauseTest extends GameHost {

	/**
	 * (510, 30) is the pause button. The six frames draw the panel in before its buttons are
	 * tapped.
	 */
	private void pause() throws InterruptedException {
		tap(510, 30);
		assertTrue((Boolean) get("run_pause"));
		frames(6);
	}

	@Test
	public void pauseButtonOpensTheMenuAndContinueCloses() throws Exception {
		playLevel(0);
		pause();
		assertTrue(asked("showAd(1)"));
		// Three seconds pass on the host clock while paused.
		passTime(3000);
		frames(1);
		assertEquals("the clock holds", 60, game.game_time);
		tap(270, 480);
		assertFalse(Game.isSoundOn);
		tap(370, 480);
		assertFalse(Game.isMusicOn);
		// Element 5 of panelButtons shows the music toggle as off.
		assertTrue(((com.cl.ddt.cl.CLMenuItem[]) get("panelButtons"))[5].isSelected());
		tap(370, 480);
		assertEquals("music back on plays the level's track", raw(R.raw.music2), music());
		tap(170, 480);
		assertTrue((Boolean) get("isShowHelp"));
		frames(1);
		// Closing help returns to the pause panel, not to play.
		tap(40, 40);
		assertTrue((Boolean) get("run_pause"));
		tap(170, 370);
		assertFalse((Boolean) get("run_pause"));
		frames(1);
		assertEquals("the paused seconds count as one", 59, game.game_time);
	}

	@Test
	public void restartAndHome() throws Exception {
		playLevel(0);
		game.game_score = 300;
		pause();
		// Restart resets the score. Home at (370, 370) goes back to the level map.
		tap(270, 370);
		assertEquals(0, game.game_score);
		assertFalse((Boolean) get("run_pause"));
		pause();
		tap(370, 370);
		until(() -> game.curState == Game.GST_SELECT_LEVEL);
	}

	@Test
	public void theActivityPausingPausesTheLevelAndItsMusic() throws Exception {
		playLevel(0);
		assertEquals(raw(R.raw.music2), music());
		controller.pause();
		assertTrue(Game.isPause);
		assertTrue((Boolean) get("run_pause"));
		assertFalse(MusicSound.curMusic.isPlaying());
		// The continue tap is ignored while the Activity is paused.
		tap(170, 370);
		assertTrue("no input while paused", (Boolean) get("run_pause"));
		controller.resume();
		assertFalse(Game.isPause);
		assertTrue(MusicSound.curMusic.isPlaying());
	}
}
