/*
 * Exercises the start-up path and the main menu's buttons. It covers the Activity hosting the Game
 * view, the ad call on start, the menu music, and the title animation checked through screen
 * pixels. Other tests cover the game thread's own redraw requests, scaling to other screen sizes,
 * the Chinese art, the music and sound toggles, help paging, exit with its save, and the rank
 * button. The menu's buttons all lie on row y 880 except the music and sound toggles near y 775.
 * Taps work only once the menu frame has been drawn by start.
 */
package com.cl.ddt.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.cl.ddt.cl.CLBtList;
import com.cl.ddt.cl.CLEffect;
import com.htgames.zombieslegend.MyMIDlet;
import com.htgames.zombieslegend.R;

import java.util.ArrayList;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Start, and the menu's buttons: music, sound, help, exit, rank. */
public class MenuTest extends GameHost {

	@Test
	public void startShowsTheMenuWithItsMusic() throws Exception {
		start();
		MyMIDlet midlet = controller.get();
		assertSame(midlet, MyMIDlet.midlet);
		// The Game view is the only child placed in the Activity's content frame.
		assertSame(game, ((ViewGroup) midlet.findViewById(android.R.id.content)).getChildAt(0));
		assertTrue(midlet.checkPackageName());
		assertEquals(Game.GST_MENU, game.curState);
		assertTrue(asked("showAd(0)"));
		assertEquals(raw(R.raw.music0), music());
		assertTrue(MusicSound.curMusic.isPlaying());
		frames(10);
		ArrayList<CLEffect> effects = get("efclist");
		assertTrue("the title has dropped in", effects.get(0).isMoveEnd());
		// Pixel (270, 160) lies under the dropped title and (270, 500) on the bare cover, so
		// differing colours show the title was drawn.
		assertNotEquals("the title over the cover", screen.getPixel(270, 500), screen.getPixel(270, 160));
		// The game thread asks for frames by itself.
		shadowOf(game).clearWasInvalidated();
		// The sleep gives the game thread time to ask for a redraw. passTime then runs the main
		// looper, so the view records the invalidation.
		Thread.sleep(100);
		passTime(1);
		assertTrue(shadowOf(game).wasInvalidated());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void theDesignScreenIsScaledToTheView() throws Exception {
		start();
		// 360 dp at xhdpi, a density of 2, is 720 px, so taps are scaled by 720 / 540.
		assertEquals(720, Game.screenWidth);
		// The start button at (445, 880) of the 540x960 design lies at 1.333 times that.
		tap(593, 1173);
		assertEquals(Game.GST_LOAD, game.curState);
	}

	@Test
	@Config(qualifiers = "zh-rCN-w540dp-h960dp-mdpi")
	public void aChineseDeviceGetsItsOwnArt() throws Exception {
		// The language suffix comes from the configured locale, before the app is started.
		assertEquals("_zh", MyMIDlet.getLanguageEx());
		start();
		frames(10);
		assertNotEquals("the title over the cover", screen.getPixel(270, 500), screen.getPixel(270, 160));
	}

	@Test
	public void musicAndSoundButtonsSwitchOff() throws Exception {
		start();
		// (400, 780) toggles music and (490, 770) toggles sound. Turning music off releases
		// curMusic to null.
		tap(400, 780);
		assertFalse(Game.isMusicOn);
		assertTrue(game.buttons[4].isSelected());
		assertNull(MusicSound.curMusic);
		tap(490, 770);
		assertFalse(Game.isSoundOn);
		assertTrue(game.buttons[5].isSelected());
		clearPlayed();
		// The second music tap turns music back on. Its click sound, sound51, stays silent because
		// sound is still off.
		tap(400, 780);
		assertFalse("no sound while sound is off", played(R.raw.sound51));
		assertTrue(Game.isMusicOn);
		assertTrue(MusicSound.curMusic.isPlaying());
	}

	@Test
	public void helpPagesSwipeAndBackCloses() throws Exception {
		start();
		tap(210, 880);
		assertTrue((Boolean) get("isShowHelp"));
		frames(1);
		CLBtList pages = get("listMap");
		// Element 4 of the first paint item follows the page shown. Element 0 returns to 0 once
		// the list has settled.
		assertEquals(0, pages.getPaintItems().get(0)[4]);
		// A leftward drag of 400 px turns to the next page. The further drag left on the last page
		// has no page to turn to.
		swipe(500, 500, 300, 500, 100, 500);
		assertEquals("settled on the second page", 1, pages.getPaintItems().get(0)[4]);
		assertEquals(0, pages.getPaintItems().get(0)[0]);
		swipe(100, 500, 0, 500);
		assertEquals("no page past the last", 1, pages.getPaintItems().get(0)[4]);
		frames(1);
		// (40, 40) is the help close button.
		tap(40, 40);
		assertFalse((Boolean) get("isShowHelp"));
		assertEquals(Game.GST_MENU, game.curState);
	}

	@Test
	public void exitSavesAndEndsTheApp() throws Exception {
		start();
		game.money = 1234;
		tap(50, 880);
		passTime(1);
		assertTrue(controller.get().isFinishing());
		assertFalse(Game.isRunning);
		// Progress is saved in record 1 of store game_data_base1. Money is the 4-byte int at
		// offset 7, read big-endian as ByteBuffer does by default.
		RecordStore store = RecordStore.openRecordStore("game_data_base1", false);
		assertEquals(1234, java.nio.ByteBuffer.wrap(store.getRecord(1), 7, 4).getInt());
	}

	@Test
	public void rankAsksTheAdServiceAndAReleaseOffTheButtonDoesNothing() throws Exception {
		start();
		// A press on start released over help: the release alone triggers neither button.
		touch(android.view.MotionEvent.ACTION_DOWN, 445, 880);
		touch(android.view.MotionEvent.ACTION_UP, 210, 880);
		assertEquals(Game.GST_MENU, game.curState);
		assertFalse((Boolean) get("isShowHelp"));
		tap(130, 880);
		assertTrue(asked("showAd(3)"));
		assertEquals(Game.GST_MENU, game.curState);
	}
}
