/*
 * Checks how Tools draws numbers from a strip of glyph images. Digits take glyphs 0 to 9, and any
 * other character takes the eleventh. The text is laid out around an anchor point. Each glyph of
 * the test strip has its own blue value, so reading one pixel of the output tells which glyph was
 * drawn there, and 0 means nothing was.
 */
package com.cl.ddt.tool;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.cl.ddt.main.Game;
import com.htgames.zombieslegend.J2meTestRunner;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** Numbers drawn from glyph strips: which glyph each character takes, and where. */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsTest {
	/** A strip of 11 glyphs 10 px wide, glyph i filled with blue value i + 1. */
	private static Image strip() {
		// Eleven glyphs at 10 px each fill a 110 × 10 strip.
		Image strip = Image.createImage(110, 10);
		Graphics g = strip.getGraphics();
		for (int i = 0; i < 11; i++) {
			g.setColor(i + 1);
			g.fillRect(i * 10, 0, 10, 10);
		}
		return strip;
	}

	private static int glyphAt(Image img, int x, int y) throws ReflectiveOperationException {
		Field bitmap = Image.class.getDeclaredField("bitmap");
		bitmap.setAccessible(true);
		// The low byte of an ARGB pixel is blue, which is the glyph's number plus one.
		return ((Bitmap) bitmap.get(img)).getPixel(x, y) & 0xff;
	}

	@Test
	public void theOtherCharacterTakesTheEleventhGlyphAndTextIsCentred() throws Exception {
		Image out = Image.createImage(100, 20);
		// Two glyphs of 10 px centred on x 50 span x 40 to 60, so x 38 and 61 fall outside them.
		// '-' takes glyph 10, read as 11, and '3' takes glyph 3, read as 4.
		Tools.drawImageNumber(out.getGraphics(), strip(), "-3", new int[] { Game.ANCHOR_CENTRE, 50, 10, 0, 0 }, 0, 0x0B);
		assertEquals(0, glyphAt(out, 38, 10));
		assertEquals("'-'", 11, glyphAt(out, 45, 10));
		assertEquals("'3'", 4, glyphAt(out, 55, 10));
		assertEquals(0, glyphAt(out, 61, 10));
	}

	@Test
	public void timeIsMinutesAndTwoDigitSeconds() throws Exception {
		Image out = Image.createImage(100, 20);
		// 65 seconds is one minute and 5 seconds. The seconds are padded to two digits, and ':'
		// takes the eleventh glyph like any other non-digit.
		Tools.drawTime(out.getGraphics(), strip(), 50, 10, 65);
		// "1:05", 40 px wide from x 30.
		int[] glyphs = { glyphAt(out, 35, 10), glyphAt(out, 45, 10), glyphAt(out, 55, 10), glyphAt(out, 65, 10) };
		assertEquals("[2, 11, 1, 6]", java.util.Arrays.toString(glyphs));
	}
}
