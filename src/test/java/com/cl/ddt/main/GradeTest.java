/*
 * Checks the grade board that follows a level, driving real levels through GameHost. Each test
 * plays a level and ends it by setting Game fields reflectively: a win by shrinking the score goal
 * and chaining kind-0 eggs of BOARD, a loss by running the clock out. It then reads the star,
 * reward, money, unlock and per-level star fields, and taps the board's buttons.
 */
package com.cl.ddt.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The grade board after a level: stars, reward, unlocking, and where its buttons lead. */
public class GradeTest extends GameHost {
	/**
	 * missionNum 45 is a goal that the chain of three kind-0 cells (0,0), (1,1), (0,2) meets on
	 * level 0. useTime is set before the chain, because stars are judged against it when the level
	 * ends.
	 */
	private void winWithTimeLeft(int seconds) throws InterruptedException {
		set("missionNum", 45);
		set("useTime", seconds);
		lay(BOARD);
		chain(0, 0, 1, 1, 0, 2);
		settle();
		assertTrue((Boolean) get("game_success"));
	}

	@Test
	public void aWinGivesStarsRewardAndTheNextLevel() throws Exception {
		playLevel(0);
		winWithTimeLeft(60);
		assertEquals(3, (int) get("star"));
		assertEquals("3 cleared * 2 + 3 stars * 5 + combo 3 * 2", 27, (int) get("reward"));
		assertEquals(1000 + 27, game.money);
		assertEquals(2, (int) get("unlock_counts"));
		assertEquals(3, ((int[]) get("lvStarNum"))[0]);
		frames(1);
		// The frame before the tap draws the grade board. (400, 810) is its continue button.
		tap(400, 810);
		assertEquals("continue plays the next level", 1, (int) get("cur_level"));
		assertFalse((Boolean) get("run_grade"));
	}

	@Test
	public void starsFollowTheShareOfTimeLeftAndTheBestIsKept() throws Exception {
		playLevel(0);
		winWithTimeLeft(10);
		assertEquals("10 of 60 s", 2, (int) get("star"));
		frames(1);
		// (140, 810) leads back to the level map, from which level 0 is replayed. The second,
		// worse result must not lower the 3 stars from the first win below 2.
		tap(140, 810);
		until(() -> game.curState == Game.GST_SELECT_LEVEL);
		toLevel(0);
		winWithTimeLeft(6);
		assertEquals("6 of 60 s", 1, (int) get("star"));
		assertEquals("this level's own 3 cleared * 2 + 1 star * 5 + combo 3 * 2", 17, (int) get("reward"));
		assertEquals(2, ((int[]) get("lvStarNum"))[0]);
		assertEquals("level 0 is no longer the highest unlocked", 2, (int) get("unlock_counts"));
	}

	@Test
	public void aLossChangesNothingAndContinueRetries() throws Exception {
		playLevel(2);
		// With one second left, moving the host clock on by 1000 ms runs the time out, so the
		// level is lost without a single clear.
		game.game_time = 1;
		passTime(1000);
		frames(1);
		assertFalse((Boolean) get("game_success"));
		assertTrue((Boolean) get("run_grade"));
		assertEquals(1000, game.money);
		assertEquals(3, (int) get("unlock_counts"));
		assertTrue("the rate dialog after level 1", asked("showRateDialog()"));
		frames(1);
		// Continue after a loss replays the same level, with cur_level still 2 and the clock back
		// at 60.
		tap(400, 810);
		assertEquals(2, (int) get("cur_level"));
		assertEquals(60, game.game_time);
	}
}
