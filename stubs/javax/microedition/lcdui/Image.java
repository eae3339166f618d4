/*
 * Stand-in for J2ME's javax.microedition.lcdui.Image on Android, over an android.graphics.Bitmap.
 * Images are loaded by name from the app's assets.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.midlet.MIDlet;

public class Image {
	final Bitmap bitmap;

	private Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** A mutable, transparent image to draw on with getGraphics(). */
	public static Image createImage(int width, int height) {
		return new Image(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
	}

	/** A cut of the source image; only TRANS_NONE (0) is used. */
	public static Image createImage(Image src, int x, int y, int width, int height, int transform) {
		return new Image(Bitmap.createBitmap(src.bitmap, x, y, width, height));
	}

	public static Image createImage(String name) throws IOException {
		try (InputStream in = MIDlet.getContext().getAssets().open(name.startsWith("/") ? name.substring(1) : name)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap == null) {
				throw new IOException("not an image: " + name);
			}
			return new Image(bitmap);
		}
	}

	public Graphics getGraphics() {
		return new Graphics(new android.graphics.Canvas(bitmap));
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}
}
