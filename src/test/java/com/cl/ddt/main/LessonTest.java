/*
 * Plays the first-game lesson through from a fresh start, in the order the lesson expects. The
 * steps are a six-cell chain, then the bomb on one cell, then the fan, each counted by step_num
 * and waited out with settle before the next. It also checks what the lesson refuses: the pause
 * button, a short chain, a prop or cell other than the step's own. At the end the lesson leaves
 * three of each prop and normal play goes on.
 */
package com.cl.ddt.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The first game's lesson, played by following the finger. */
public class LessonTest extends GameHost {

	@Test
	public void theLessonIsPlayedThroughAndEndsWithThreeOfEachProp() throws Exception {
		start();
		toLevelMap();
		toLevel(0);
		assertTrue((Boolean) get("isShowTeach"));
		tap(510, 30);
		assertFalse("the pause button is not for the lesson", (Boolean) get("run_pause"));
		// The first five of the six guided cells: a partial path is refused, so step_num stays at
		// 1.
		chain(1, 3, 2, 2, 3, 1, 3, 2, 3, 3);
		settle();
		assertEquals("a chain of five is undone", 1, (int) get("step_num"));
		// The full path ends at (3,4). It is accepted, and the board refilling is the sign that
		// the step moved on.
		chain(1, 3, 2, 2, 3, 1, 3, 2, 3, 3, 3, 4);
		until(() -> game.gameMap.isFlush);
		assertEquals(2, (int) get("step_num"));
		settle();
		// (70, 855) is the fan. It stays unarmed because this step only opens the bomb at (270,
		// 855).
		tap(70, 855);
		assertFalse("only the bomb is open", game.buttons[1].isSelected());
		tap(270, 855);
		assertTrue(game.buttons[3].isSelected());
		tapCell(0, 0);
		assertTrue("only cell (2,2) takes the bomb", game.gameMap.uplist.isEmpty());
		tapCell(2, 2);
		assertEquals(11, game.gameMap.uplist.size());
		until(() -> game.gameMap.isFlush);
		assertEquals(3, (int) get("step_num"));
		settle();
		tap(70, 855);
		tapCell(3, 3);
		assertEquals(1, game.gameMap.uplist.size());
		until(() -> !(Boolean) get("isShowTeach"));
		assertFalse((Boolean) get("isFirstGame"));
		assertArrayEquals(new int[] { 3, 3, 3, 3, 3 }, game.props_count);
		settle();
		tap(170, 855);
		assertEquals("the level goes on: the hammer works", 2, game.props_count[Game.hammer]);
	}
}
