/*
 * Plays level 0 through GameHost's helpers: each test lays a board, swipes chains of coordinate
 * pairs, settles, then checks score, refills or effect eggs.
 */
package com.cl.ddt.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Chains of same-coloured eggs and what they earn. */
public class ChainTest extends GameHost {
	/**
	 * Counts board eggs of one effect type; every cell must hold an egg.
	 */
	private int eggsWithEffect(int effect) {
		int n = 0;
		for (Cell[] row : game.gameMap.cells) {
			for (Cell c : row) {
				n += c.egg.getEffType() == effect ? 1 : 0;
			}
		}
		return n;
	}

	@Test
	public void aChainOfThreeClearsScoresAndRefills() throws Exception {
		playLevel(0);
		lay(BOARD);
		chain(0, 0, 1, 1, 0, 2);
		assertEquals("grade banner of a short chain", 0, (int) field(game.gameMap, "gradeType"));
		settle();
		// Three links score 10 + 15 + 20 = 45.
		assertEquals(10 + 15 + 20, game.game_score);
		for (Cell[] row : game.gameMap.cells) {
			for (Cell c : row) {
				assertNotNull("refilled", c.egg);
			}
		}
	}

	@Test
	public void backingUpDropsTheLastEggAndShortChainsClearNothing() throws Exception {
		playLevel(0);
		lay(BOARD);
		// Stepping back onto the second egg drops the third, leaving two eggs, too few to clear.
		chain(0, 0, 0, 1, 0, 2, 0, 1);
		settle();
		assertEquals(0, game.game_score);
		assertTrue(game.gameMap.uplist.isEmpty());
		assertEquals(Egg.STATE_STOP, game.gameMap.cells[0][0].egg.getState());
		chain(0, 0, 1, 2);
		assertTrue("not a neighbour", game.gameMap.uplist.isEmpty());
		chain(0, 0, 1, 0);
		assertTrue("not the same colour", game.gameMap.uplist.isEmpty());
	}

	@Test
	public void eightLinksGiveAnEffectEggAndItsClearGivesAProp() throws Exception {
		playLevel(0);
		lay(board("000000", "121200", "212121", "121212", "212121", "121212"));
		// Six eggs along row 0, then two in row 1, make eight links.
		chain(0, 0, 0, 1, 0, 2, 0, 3, 0, 4, 0, 5, 1, 5, 1, 4);
		settle();
		assertEquals(1, eggsWithEffect(0));
		lay(BOARD);
		game.gameMap.cells[0][0].egg.setEffType(Egg.EFF_eff1);
		chain(0, 0, 0, 1, 0, 2);
		settle();
		frames(20);
		// Twenty frames give the prop time to reach the bar.
		assertEquals("the hammer flew to the bar", 4, game.props_count[Game.hammer]);
	}

	@Test
	public void threeClearsOfOneColourMakeARainbowEggThatJoinsButCannotStart() throws Exception {
		playLevel(0);
		for (int i = 0; i < 3; i++) {
			lay(BOARD);
			chain(0, 0, 0, 1, 0, 2);
			settle();
		}
		assertEquals(1, eggsWithEffect(Egg.EFF_eff4));
		lay(BOARD);
		game.gameMap.cells[0][1].egg.setEffType(Egg.EFF_eff4);
		// A chain started on the rainbow egg is refused.
		chain(0, 1, 0, 0);
		assertTrue(game.gameMap.uplist.isEmpty());
		int score = game.game_score;
		chain(0, 0, 0, 1, 0, 2);
		settle();
		// The rainbow egg, joined as second link, scores like any other: 45 more.
		assertEquals(score + 45, game.game_score);
	}
}
