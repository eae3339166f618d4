package com.cl.ddt.main;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;

import com.htgames.zombieslegend.MyMIDlet;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.htgames.zombieslegend.J2meTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Runs the app as its host does: MyMIDlet launched by Robolectric on a 540x960 screen, the Game
 * view drawn once a frame and touched with motion events.
 */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w540dp-h960dp-mdpi")
public abstract class GameHost {
	/** Kind 0 only at (0,0), (0,1), (0,2) and (1,1). */
	protected static final int[][] BOARD = board("000121", "102121", "212121", "121212", "212121", "121212");
	protected ActivityController<MyMIDlet> controller;
	protected Game game;
	protected final Bitmap screen = Bitmap.createBitmap(540, 960, Bitmap.Config.ARGB_8888);

	@Before
	public void newProcess() {
		// A new app process: the host knows the media files and Game's statics start fresh.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));
		Game.isRunning = true;
		Game.isPause = false;
		Game.isMusicOn = true;
		Game.isSoundOn = true;
		Arrays.fill(Game.props_eff, 0);
		MusicSound.curMusic = null;
	}

	@After
	public void endProcess() throws InterruptedException {
		Game.isRunning = false;
		Thread.sleep(60);
	}

	/** Starts the app and draws its first frame (logo to menu). */
	protected void start() {
		controller = Robolectric.buildActivity(MyMIDlet.class).setup();
		game = Game.myGame;
		frames(1);
	}

	protected void frames(int n) {
		for (int i = 0; i < n; i++) {
			game.draw(new Canvas(screen));
		}
	}

	/** Draws frames until the condition holds (at most 10 s). */
	protected void until(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
			frames(1);
			Thread.sleep(5);
		}
		if (!condition.getAsBoolean()) {
			throw new AssertionError("condition not reached");
		}
	}

	/** Moves the host's clock on (Tools.timer's seconds). */
	protected void passTime(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected void touch(int action, int x, int y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		game.dispatchTouchEvent(event);
		event.recycle();
	}

	protected void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	protected void tapCell(int row, int col) {
		int[] c = cell(row, col);
		tap(c[0], c[1]);
	}

	/** Presses the first point, moves through the rest and releases on the last. */
	protected void swipe(int... xy) {
		touch(MotionEvent.ACTION_DOWN, xy[0], xy[1]);
		for (int i = 2; i < xy.length; i += 2) {
			touch(MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
		}
		touch(MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
	}

	/** Centre of a board cell. */
	protected static int[] cell(int row, int col) {
		return Cell.getCentreXY(row, col);
	}

	/** Whether the game played the sound file (res/raw) since the last clear. */
	protected static boolean played(int rawId) throws ReflectiveOperationException {
		return shadowOf(soundPool()).wasResourcePlayed(rawId);
	}

	protected static void clearPlayed() throws ReflectiveOperationException {
		shadowOf(soundPool()).clearPlayed();
	}

	private static SoundPool soundPool() throws ReflectiveOperationException {
		Field field = MusicSound.class.getDeclaredField("soundPool");
		field.setAccessible(true);
		return (SoundPool) field.get(null);
	}

	/** The sound file of the music that plays now. */
	protected static DataSource music() {
		return shadowOf(MusicSound.curMusic).getDataSource();
	}

	protected static DataSource raw(int rawId) {
		return DataSource.toDataSource("android.resource://com.htgames.zombieslegend/" + rawId);
	}

	/** Whether the ad stand-in was asked for this ad or dialog. */
	protected static boolean asked(String call) {
		return ShadowLog.getLogsForTag("HTAd").stream().anyMatch(log -> log.msg.equals(call));
	}

	protected <T> T get(String name) {
		return field(game, name);
	}

	/** A field of the object or of its superclasses, private ones too. */
	@SuppressWarnings("unchecked")
	protected static <T> T field(Object target, String name) {
		try {
			return (T) declared(target.getClass(), name).get(target);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	protected void set(String name, Object value) {
		try {
			declared(Game.class, name).set(game, value);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	private static Field declared(Class<?> c, String name) {
		for (;; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.getName().equals(name)) {
					field.setAccessible(true);
					return field;
				}
			}
		}
	}

	/** Menu start, through the loading screen, to the level map. */
	protected void toLevelMap() throws InterruptedException {
		tap(445, 880);
		until(() -> game.curState == Game.GST_SELECT_LEVEL);
	}

	/** From the level map, taps the level's point and waits for the level's board. */
	protected void toLevel(int level) throws InterruptedException {
		tap(Game.lvPoints[level][0] - game.camera.getX(), Game.lvPoints[level][1] - game.camera.getY());
		until(() -> game.curState == Game.GST_GAMERUN);
		settle();
	}

	/** Draws until the board is full and still (and the buttons have slid in). */
	protected void settle() throws InterruptedException {
		frames(12);
		until(() -> !game.gameMap.isFlush && !game.gameMap.isTriming && game.getLogicTime() > game.gameMap.bloomTime);
	}

	/** Plays the level after the first run, through the level map. */
	protected void playLevel(int level) throws Exception {
		start();
		set("isFirstGame", false);
		set("unlock_counts", level + 1);
		toLevelMap();
		toLevel(level);
	}

	/** Lays out the board and lets it settle. */
	protected void lay(int[][] board) throws InterruptedException {
		game.gameMap.reFresh(board);
		settle();
	}

	/** Swipes through the centres of the cells given as row, column pairs. */
	protected void chain(int... cells) {
		int[] xy = new int[cells.length];
		for (int i = 0; i < cells.length; i += 2) {
			int[] c = cell(cells[i], cells[i + 1]);
			xy[i] = c[0];
			xy[i + 1] = c[1];
		}
		swipe(xy);
	}

	/** A board given as one string of six egg kinds per row, top row first (reFresh stacks matrix row 0 lowest). */
	protected static int[][] board(String... rows) {
		int[][] matrix = new int[6][6];
		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < 6; j++) {
				matrix[5 - i][j] = rows[i].charAt(j) - '0';
			}
		}
		return matrix;
	}
}
