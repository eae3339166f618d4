/*
 * Stand-in for J2ME's javax.microedition.lcdui.Graphics on Android: draws on an
 * android.graphics.Canvas. Only the members this game calls, plus the zoom, rotation, alpha and
 * clipping extras that its J2ME-on-Android layer offered.
 */
package javax.microedition.lcdui;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

public class Graphics {
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;

	private final android.graphics.Canvas canvas;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private int color;
	private int alpha = 0xff;
	private int translateX, translateY;
	private int saveCount;

	Graphics(android.graphics.Canvas canvas) {
		this.canvas = canvas;
		saveCount = canvas.save();
	}

	public void setColor(int rgb) {
		color = rgb & 0xffffff;
	}

	public void setColor(int r, int g, int b) {
		setColor((r << 16) | (g << 8) | b);
	}

	public void setFont(Font font) {
		paint.setTextSize(font.getPixelSize());
	}

	/** Applies to everything drawn after it, images and fills alike. */
	public void setAlpha(int alpha) {
		this.alpha = alpha;
		imagePaint.setAlpha(alpha);
	}

	/** Replaces the clip, as J2ME does (an Android clip can only shrink, so the canvas state is restored first). */
	public void setClip(int x, int y, int w, int h) {
		canvas.restoreToCount(saveCount);
		saveCount = canvas.save();
		canvas.translate(translateX, translateY);
		canvas.clipRect(x, y, x + w, y + h);
	}

	/** Clips to all of the current clip but the circle. */
	public void clipCircleXOR(int x, int y, int r) {
		Path circle = new Path();
		circle.addCircle(x, y, r, Path.Direction.CW);
		canvas.clipOutPath(circle);
	}

	public void translate(int x, int y) {
		translateX += x;
		translateY += y;
		canvas.translate(x, y);
	}

	public void fillRect(int x, int y, int w, int h) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor((alpha << 24) | color);
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	public void drawRect(int x, int y, int w, int h) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor((alpha << 24) | color);
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		paint.setColor((alpha << 24) | color);
		canvas.drawLine(x1, y1, x2, y2, paint);
	}

	public void drawString(String str, int x, int y, int anchor) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor((alpha << 24) | color);
		paint.setTextAlign((anchor & HCENTER) != 0 ? Paint.Align.CENTER : (anchor & RIGHT) != 0 ? Paint.Align.RIGHT : Paint.Align.LEFT);
		Paint.FontMetrics metrics = paint.getFontMetrics();
		canvas.drawText(str, x, (anchor & BOTTOM) != 0 ? y - metrics.descent : y - metrics.ascent, paint);
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		canvas.drawBitmap(img.bitmap, anchorX(x, img.getWidth(), anchor), anchorY(y, img.getHeight(), anchor), imagePaint);
	}

	/**
	 * Draws the region (sx, sy, sw, sh) of img scaled by zoom and turned by angle degrees
	 * (clockwise on screen) about the anchor point (x, y). Only TRANS_NONE (0) is drawn, the one
	 * transform the game passes.
	 */
	public void drawRegion(Image img, int sx, int sy, int sw, int sh, int transform, int x, int y, int anchor, float zoom, float angle) {
		float w = sw * zoom;
		float h = sh * zoom;
		float left = anchorX(x, w, anchor);
		float top = anchorY(y, h, anchor);
		canvas.save();
		canvas.rotate(angle, x, y);
		canvas.drawBitmap(img.bitmap, new Rect(sx, sy, sx + sw, sy + sh), new RectF(left, top, left + w, top + h), imagePaint);
		canvas.restore();
	}

	/** Draws the whole image scaled into the rectangle. */
	public void drawImageRect(Image img, int x, int y, int w, int h) {
		canvas.drawBitmap(img.bitmap, null, new Rect(x, y, x + w, y + h), imagePaint);
	}

	private static float anchorX(float x, float w, int anchor) {
		return (anchor & HCENTER) != 0 ? x - w / 2 : (anchor & RIGHT) != 0 ? x - w : x;
	}

	private static float anchorY(float y, float h, int anchor) {
		return (anchor & VCENTER) != 0 ? y - h / 2 : (anchor & BOTTOM) != 0 ? y - h : y;
	}
}
