package com.cl.ddt.tool;

import android.os.SystemClock;

import com.cl.ddt.main.Game;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 工具类: images, numbers drawn from glyph strips, hit tests, random numbers and the one-second
 * timer.
 */
public class Tools {
	private static final Random random = new Random();
	private static long timerTime;

	/** The asset image at path; a name without an extension is a PNG. */
	public static Image loadImage(String path) {
		if (path.lastIndexOf('.') <= path.lastIndexOf('/')) {
			path += ".png";
		}
		try {
			return Image.createImage(path);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void drawImage(Graphics g, Image img, int x, int y, int anchor, float zoom) {
		drawImage(g, img, x, y, anchor, zoom, 0);
	}

	/** Scaled by zoom and turned by angle degrees about the anchor point. */
	public static void drawImage(Graphics g, Image img, int x, int y, int anchor, float zoom, float angle) {
		g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), 0, x, y, anchor, zoom, angle);
	}

	public static void drawImage(Graphics g, Image img, int sx, int sy, int sw, int sh, int x, int y, int anchor, int transform) {
		g.drawRegion(img, sx, sy, sw, sh, transform, x, y, anchor, 1.0f, 0);
	}

	/**
	 * Draws text with glyphs cut from a strip of `glyphs` equal columns: digits 0-9, then (with
	 * 0x0B) one glyph for any other character. pos = {anchor, x, y, ...} with Game's ANCHOR_LEFT,
	 * ANCHOR_RIGHT or ANCHOR_CENTRE, the text centred on y; step is the distance from one glyph to
	 * the next, 0 for the glyph's own width.
	 */
	public static void drawImageNumber(Graphics g, Image strip, String text, int[] pos, int step, int glyphs) {
		int w = strip.getWidth() / glyphs;
		int h = strip.getHeight();
		int advance = step == 0 ? w : step;
		int width = advance * (text.length() - 1) + w;
		int x = pos[1];
		if (pos[0] == Game.ANCHOR_RIGHT) {
			x -= width;
		} else if (pos[0] == Game.ANCHOR_CENTRE) {
			x -= width / 2;
		}
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			int glyph = c >= '0' && c <= '9' ? c - '0' : 10;
			if (glyph < glyphs) {
				drawImage(g, strip, glyph * w, 0, w, h, x + i * advance, pos[2] - h / 2, 0, 0);
			}
		}
	}

	/** The time left as m:ss, ':' being the 11th glyph of the strip. */
	public static void drawTime(Graphics g, Image strip, int x, int y, int seconds) {
		String text = seconds / 60 + ":" + (seconds % 60 < 10 ? "0" : "") + seconds % 60;
		drawImageNumber(g, strip, text, new int[] { Game.ANCHOR_CENTRE, x, y }, 0, 0x0B);
	}

	/** Fills the rectangle with a colour that carries its alpha (0xAARRGGBB). */
	public static void fillPolygon(Graphics g, int x, int y, int w, int h, int argb) {
		g.setAlpha(argb >>> 24);
		g.setColor(argb & 0xffffff);
		g.fillRect(x, y, w, h);
		g.setAlpha(0xff);
	}

	public static Image createZoomImage(Image img, float zoom) {
		int w = Math.round(img.getWidth() * zoom);
		int h = Math.round(img.getHeight() * zoom);
		Image result = Image.createImage(w, h);
		result.getGraphics().drawImageRect(img, 0, 0, w, h);
		return result;
	}

	/** Corners inclusive. */
	public static boolean isPointInRect(int x, int y, int x1, int y1, int x2, int y2) {
		return x >= x1 && x <= x2 && y >= y1 && y <= y2;
	}

	/** rect = {x, y, w, h}. */
	public static boolean isPointInRectWH(int x, int y, short[] rect) {
		return isPointInRect(x, y, rect[0], rect[1], rect[0] + rect[2], rect[1] + rect[3]);
	}

	/** In [0, n). */
	public static int getRandomInt(int n) {
		return random.nextInt(n);
	}

	/** In [a, b]. */
	public static int getRandomIntInRegion(int a, int b) {
		return a + random.nextInt(b - a + 1);
	}

	/** True p% of the time. */
	public static boolean getPercentRate(int p) {
		return random.nextInt(100) < p;
	}

	/** True a times in b. */
	public static boolean isHappened(int a, int b) {
		return random.nextInt(b) < a;
	}

	public static void initTimer() {
		timerTime = SystemClock.uptimeMillis();
	}

	/**
	 * True once for each second since initTimer(). A longer gap between calls (the pause menu)
	 * counts as one second, keeping the rest of the second that runs.
	 */
	public static boolean timer() {
		long passed = SystemClock.uptimeMillis() - timerTime;
		if (passed < 1000) {
			return false;
		}
		timerTime += passed - passed % 1000;
		return true;
	}
}
