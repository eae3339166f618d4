/*
 * Covers the level map reached from the menu: loading, camera scrolling by drag and fling with
 * clamping at both ends, animated map objects, and choosing a level. Taps land in screen
 * coordinates, so a level point's map Y minus the camera Y gives where to tap. Each test starts
 * the app and goes through toLevelMap first.
 */
package com.cl.ddt.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.cl.ddt.obj.AMeteor;
import com.cl.ddt.obj.AObject;
import com.cl.ddt.obj.AStar;
import com.htgames.zombieslegend.R;

import org.junit.Test;

/** Loading, the level map's scrolling and objects, choosing a level, home and shop. */
public class MapTest extends GameHost {

	@Test
	public void startLoadsTheLevelMap() throws Exception {
		start();
		tap(445, 880);
		assertEquals(Game.GST_LOAD, game.curState);
		frames(3);
		assertEquals(6, (int) get("showProgress"));
		toLevelMap();
		assertEquals(raw(R.raw.music1), music());
		// 2960 is the camera's largest Y, as the upward swipes below confirm.
		assertEquals("the camera starts inside the map", 3920 - 960, game.camera.getY());
	}

	@Test
	public void dragAndFlingScrollWithinTheMap() throws Exception {
		start();
		toLevelMap();
		// The finger moves 200 px down in total (300 to 500), so the camera Y drops from 2960 to
		// 2760.
		swipe(270, 300, 270, 400, 270, 500);
		assertEquals("moved with the finger", 2760, game.camera.getY());
		frames(25);
		assertEquals("glided on, slowing by 5 a frame", 2760 - 950, game.camera.getY());
		// Each drag is 800 px, so three of them (2400) cover the 1810 left above and hold the
		// camera at 0.
		for (int i = 0; i < 3; i++) {
			swipe(270, 100, 270, 900);
		}
		assertEquals(0, game.camera.getY());
		// Five 800 px upward drags (4000) exceed 2960, so the camera stops at its largest Y.
		for (int i = 0; i < 5; i++) {
			swipe(270, 900, 270, 100);
		}
		assertEquals(3920 - 960, game.camera.getY());
		assertEquals(0, game.camera.getX());
	}

	@Test
	public void meteorsMoveAndStarsDoNotPileUp() throws Exception {
		start();
		toLevelMap();
		AMeteor meteor = null;
		for (AObject o : game.getObjectList()) {
			if (o instanceof AMeteor) {
				meteor = (AMeteor) o;
			}
		}
		// x and y are read through field, which also finds fields declared in a superclass.
		int x = field(meteor, "x");
		int y = field(meteor, "y");
		frames(2);
		assertNotEquals(x, (int) field(meteor, "x"));
		assertNotEquals(y, (int) field(meteor, "y"));
		frames(600);
		// After 600 frames some stars exist, yet never more than 13.
		long stars = game.getObjectList().stream().filter(o -> o instanceof AStar).count();
		assertTrue(stars > 0 && stars <= 13);
	}

	@Test
	public void onlyAnUnlockedLevelStarts() throws Exception {
		start();
		toLevelMap();
		// Map Y 3632 minus camera Y 2960 gives screen Y 672 for level 1's point.
		tap(115, 3632 - 2960);
		frames(5);
		assertEquals("level 1 is locked", Game.GST_SELECT_LEVEL, game.curState);
		// Level 0's point at map Y 3718 lies at screen Y 758.
		tap(235, 3718 - 2960);
		frames(1);
		assertEquals("drawn enlarged first", -4, game.pointIndx);
		until(() -> game.curState == Game.GST_GAMERUN);
		assertEquals(0, (int) get("cur_level"));
		assertEquals(raw(R.raw.music2), music());
	}

	@Test
	public void homeAndShopButtons() throws Exception {
		start();
		toLevelMap();
		tap(23, 40);
		assertEquals(Game.GST_MENU, game.curState);
		toLevelMap();
		tap(510, 40);
		assertEquals(Game.GST_SHOP, game.curState);
	}
}
