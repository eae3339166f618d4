/*
 * Checks that progress survives a full restart. The test sets progress fields and toggles music
 * and sound off, then takes the Activity through pause, stop and destroy. It resets Game's statics
 * as a new process would, starts again and reads every value back, so what it reads can only come
 * from the saved store.
 */
package com.cl.ddt.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** Progress saved in the RecordStore when the Activity pauses, and read at the next start. */
public class SaveTest extends GameHost {

	@Test
	public void progressOutlivesTheActivity() throws Exception {
		start();
		set("isFirstGame", false);
		set("unlock_counts", 7);
		controller.pause().resume();
		game.money = 4321;
		game.props_count = new int[] { 1, 2, 3, 4, 5 };
		((int[]) get("lvStarNum"))[5] = 2;
		// These taps turn music and sound off, and those settings are saved with the rest.
		tap(400, 780);
		tap(490, 770);
		controller.pause().stop().destroy();
		// endProcess and newProcess set isMusicOn and isSoundOn back to true. So the false values
		// read after the restart come from the save.
		endProcess();
		newProcess();
		start();
		assertFalse((Boolean) get("isFirstGame"));
		assertFalse(Game.isMusicOn);
		assertFalse(Game.isSoundOn);
		assertEquals(7, (int) get("unlock_counts"));
		assertEquals(4321, game.money);
		assertArrayEquals(new int[] { 1, 2, 3, 4, 5 }, game.props_count);
		assertEquals(2, ((int[]) get("lvStarNum"))[5]);
	}
}
