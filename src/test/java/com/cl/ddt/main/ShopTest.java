/*
 * Walks the shop from the level map: choose a prop, adjust the amount, buy it, then buy again with
 * too little money and check the refusal. Leaving the shop goes through loading back to the level
 * map.
 */
package com.cl.ddt.main;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The shop: choose a prop, set the amount, buy it, close. */
public class ShopTest extends GameHost {

	@Test
	public void buyingSpendsMoneyAndIsRefusedWhenShort() throws Exception {
		start();
		toLevelMap();
		tap(510, 40);
		assertEquals(Game.GST_SHOP, game.curState);
		frames(1);
		// Prop tiles lie 107 px apart from x 55, so the third is the bomb. The amount buttons are
		// + at (390, 476) and − at (150, 476), and (270, 540) buys.
		tap(55 + 2 * 107, 722);
		tap(390, 476);
		tap(390, 476);
		tap(150, 476);
		tap(390, 476);
		tap(270, 540);
		// Three + and one − give 2 bombs at 500 each.
		assertEquals(1000 - 2 * 500, game.money);
		assertEquals(5, game.props_count[Game.boom]);
		tap(55, 722);
		tap(390, 476);
		tap(270, 540);
		// With no money left, a fan costs more than there is.
		assertEquals("refused", 0, game.money);
		assertEquals(3, game.props_count[Game.fans]);
		frames(1);
		// (410, 180) closes the shop.
		tap(410, 180);
		assertEquals(Game.GST_LOAD, game.curState);
		until(() -> game.curState == Game.GST_SELECT_LEVEL);
	}
}
