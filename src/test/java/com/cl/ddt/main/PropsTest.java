/*
 * Tests the props on the bar below the board. The fan is at x 70, hammer 170, bomb 270, timer 370
 * and cube 470, all at y 855, and each starts with 3. Every cleared egg scores 10, so the score
 * shows how many eggs a prop removed. A fan needs arming and then a cell tap, as does the bomb.
 * The hammer, timer and cube act at once. An empty prop, or a timer on a step level, is refused
 * with sound53.
 */
package com.cl.ddt.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cl.ddt.data.GameData;
import com.htgames.zombieslegend.R;

import org.junit.Test;

/** The five props of the bar, and a bar with none left. */
public class PropsTest extends GameHost {
	@Test
	public void fanClearsTheTappedEggAfterAChain() throws Exception {
		playLevel(0);
		lay(BOARD);
		chain(0, 0, 1, 1, 0, 2);
		settle();
		int score = game.game_score;
		tap(70, 855);
		assertTrue("armed", game.buttons[1].isSelected());
		// Arming the fan and tapping cell (4,4) removes that one egg.
		tapCell(4, 4);
		settle();
		assertEquals(2, game.props_count[Game.fans]);
		assertEquals("one egg cleared", score + 10, game.game_score);
	}

	@Test
	public void hammerClearsSixEggs() throws Exception {
		playLevel(0);
		tap(170, 855);
		// The hammer picks its own six eggs, so no cell tap is needed: 6 × 10 gives 60 points.
		assertEquals(6, game.gameMap.uplist.size());
		settle();
		assertEquals(2, game.props_count[Game.hammer]);
		assertEquals(60, game.game_score);
	}

	@Test
	public void aHammerAfterADroppedPairSpendsNoStep() throws Exception {
		playLevel(1);
		lay(BOARD);
		// The chain of two is too short to clear, and the hammer follows before the board settles.
		chain(0, 0, 0, 1);
		tap(170, 855);
		settle();
		assertEquals("the dropped pair leaves the hammer's bloom nothing to spend", GameData.levelMission[1][1], (int) get("canMoveStep"));
	}

	@Test
	public void bombClearsTheRowAndColumn() throws Exception {
		playLevel(0);
		tap(270, 855);
		tapCell(2, 3);
		// A whole row and a whole column of the 6 × 6 board is 6 + 6 − 1 shared cell, so 11 eggs
		// and 110 points.
		assertEquals(11, game.gameMap.uplist.size());
		settle();
		assertEquals(2, game.props_count[Game.boom]);
		assertEquals(110, game.game_score);
	}

	@Test
	public void timerAddsTwentySeconds() throws Exception {
		playLevel(0);
		tap(370, 855);
		assertEquals(2, game.props_count[Game.timer]);
		// No host time passes, so 80 is the starting 60 plus the timer's 20.
		frames(60);
		assertEquals(60 + 20, game.game_time);
	}

	@Test
	public void cubeDealsANewBoard() throws Exception {
		playLevel(0);
		tap(470, 855);
		assertTrue(game.gameMap.isFlush);
		assertEquals(2, game.props_count[Game.cube]);
		settle();
		assertEquals(0, game.game_score);
	}

	@Test
	public void aPropWithNoneLeftIsRefused() throws Exception {
		playLevel(1);
		game.props_count[Game.fans] = 0;
		clearPlayed();
		tap(70, 855);
		assertFalse(game.buttons[1].isSelected());
		assertTrue(played(R.raw.sound53));
		clearPlayed();
		// Level 1 counts steps, not time, so the timer is refused and keeps all 3.
		tap(370, 855);
		assertTrue("no timer on a step level", played(R.raw.sound53));
		assertEquals(3, game.props_count[Game.timer]);
	}
}
