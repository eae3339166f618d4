/*
 * Stand-in for J2ME's javax.microedition.lcdui.Font on Android: the system font at one of
 * J2ME's three sizes.
 */
package javax.microedition.lcdui;

public class Font {
	public static final int FACE_SYSTEM = 0;
	public static final int STYLE_PLAIN = 0;
	public static final int SIZE_MEDIUM = 0;
	public static final int SIZE_SMALL = 8;
	public static final int SIZE_LARGE = 16;

	private final int size;

	private Font(int size) {
		this.size = size;
	}

	public static Font getFont(int face, int style, int size) {
		return new Font(size);
	}

	float getPixelSize() {
		return size == SIZE_LARGE ? 28 : size == SIZE_SMALL ? 16 : 22;
	}
}
