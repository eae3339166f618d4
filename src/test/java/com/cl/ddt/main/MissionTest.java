/*
 * Checks level missions as GameData.levelMission defines them and as checkMission judges them. It
 * covers the clock for timed levels and the step budget for step levels. It also covers score,
 * clear-count, combo and colour goals, played by laying BOARD or a made board and chaining.
 * grade() turns run_grade and game_success into one word, so a single assertion covers playing,
 * won or lost.
 */
package com.cl.ddt.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.cl.ddt.data.GameData;
import com.htgames.zombieslegend.R;

import org.junit.Test;

/** Missions from GameData.levelMission, the clock, the steps, and checkMission's verdict. */
public class MissionTest extends GameHost {
	private String grade() throws ReflectiveOperationException {
		return (Boolean) get("run_grade") ? ((Boolean) get("game_success") ? "won" : "lost") : "playing";
	}

	@Test
	public void everyLevelHasAWinnableMission() {
		// Row layout of levelMission as these checks use it: m[0] % 5 picks the mission kind, m[1]
		// and m[2] must be positive, and m[3] is a colour count only for kinds 3 and 4.
		assertEquals(Game.lvPoints.length, GameData.levelMission.length);
		for (int level = 0; level < GameData.levelMission.length; level++) {
			int[] m = GameData.levelMission[level];
			// The colours on the board grow with the level, capped at 6. Level 0 gives 3, level 5
			// gives 4, and level 25 and beyond give 6.
			int colours = Math.min((level + 5) / 10 + 3, 6);
			assertTrue(m[1] > 0 && m[2] > 0);
			if (m[0] % 5 >= 3) {
				// Kind 3 may ask for every colour on the board, while kind 4 must ask for fewer.
				// At level 12, with 4 colours, kind 3 allows up to 4 and kind 4 up to 3.
				assertTrue("level " + level, m[3] > 0 && (m[0] % 5 == 3 ? m[3] <= colours : m[3] < colours));
			} else {
				assertEquals(0, m[3]);
			}
		}
	}

	@Test
	public void theClockRunsOneSecondPerSecondAndShowsTheLastFive() throws Exception {
		playLevel(0);
		passTime(1000);
		frames(1);
		assertEquals(59, game.game_time);
		// Only 1500 ms have passed, half a second short of the next tick, so the clock still reads
		// 59.
		passTime(500);
		frames(1);
		assertEquals(59, game.game_time);
		game.game_time = 6;
		clearPlayed();
		// This brings the total to 2000 ms, which is the second tick, from 6 to 5. At 5 the map
		// enters its countdown state and plays sound55.
		passTime(500);
		frames(1);
		assertEquals(5, game.game_time);
		assertEquals(GameMap.STATE_SHOW_COUNTDOWN, game.gameMap.state);
		assertTrue(played(R.raw.sound55));
		game.game_time = 1;
		passTime(1000);
		frames(1);
		assertEquals(0, game.game_time);
		assertEquals("score goal missed", "lost", grade());
	}

	@Test
	public void aScoreGoalIsWonWhenReached() throws Exception {
		playLevel(0);
		set("missionNum", 45);
		lay(BOARD);
		chain(0, 0, 1, 1, 0, 2);
		settle();
		assertEquals("won", grade());
	}

	@Test
	public void stepsAreSpentPerClearAndTheLastEndsTheLevel() throws Exception {
		playLevel(1);
		// For step levels, column 1 of levelMission is the step budget that canMoveStep starts
		// from.
		int steps = GameData.levelMission[1][1];
		assertEquals(steps, (int) get("canMoveStep"));
		lay(BOARD);
		chain(0, 0, 1, 1, 0, 2);
		settle();
		assertEquals(steps - 1, (int) get("canMoveStep"));
		set("canMoveStep", 1);
		lay(BOARD);
		chain(0, 0, 1, 1, 0, 2);
		settle();
		frames(1);
		assertEquals("score goal not reached", "lost", grade());
	}

	@Test
	public void aTapOnTheBoardWhileAChainPopsStillSpendsItsStep() throws Exception {
		playLevel(3);
		lay(BOARD);
		chain(0, 0, 1, 1, 0, 2);
		// The tap lands while the chain is still popping. It must not cost a second step or add to
		// the clear count.
		tapCell(3, 3);
		settle();
		assertEquals(GameData.levelMission[3][1] - 1, (int) get("canMoveStep"));
		assertEquals(GameData.levelMission[3][2] - 3, (int) get("missionNum"));
	}

	@Test
	public void clearCountAndComboGoals() throws Exception {
		playLevel(2);
		lay(BOARD);
		chain(0, 0, 1, 1, 0, 2);
		settle();
		// Level 2's goal counts cleared eggs, so the chain of three lowers missionNum by 3.
		assertEquals(GameData.levelMission[2][2] - 3, (int) get("missionNum"));
		set("cur_level", 4);
		set("missionNum", 4);
		lay(BOARD);
		chain(0, 0, 1, 1, 0, 2);
		settle();
		assertEquals("a chain of 3 is under the combo goal", "playing", grade());
		lay(BOARD);
		// The fourth kind-0 cell of BOARD, (0,1), makes a chain of four, which meets the goal.
		chain(0, 0, 1, 1, 0, 1, 0, 2);
		settle();
		assertEquals("won", grade());
	}

	@Test
	public void aColourTargetChangesColourAfterAPartialClear() throws Exception {
		// Level 9 has a colour mission. missColors[0] is the target colour and missClrNums[0] the
		// number still to clear.
		playLevel(9);
		int[] colours = get("missColors");
		int[] counts = get("missClrNums");
		int target = colours[0];
		// (target + 1) % 4 always differs from target, so the board's other eggs never count
		// toward the goal.
		int other = (target + 1) % 4;
		String t = "" + target, o = "" + other;
		lay(board(t + t + t + o + o + o, o.repeat(6), t + o + t + o + t + o, o.repeat(6), t + o + t + o + t + o, o.repeat(6)));
		// Clears the three target eggs at the start of the top row, fewer than the goal, so the
		// count falls by 3 and a new target colour is drawn.
		chain(0, 0, 0, 1, 0, 2);
		settle();
		assertEquals(GameData.levelMission[9][2] - 3, counts[0]);
		assertNotEquals(target, colours[0]);
	}
}
