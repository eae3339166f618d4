package com.cl.ddt.cl;

import com.cl.ddt.tool.Tools;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A button drawn centred on its position. It can slide in to its rest position, pulse while idle,
 * be selected (an "off" switch, an armed prop) and be locked (no press, lock image shown).
 */
public class CLMenuItem {
	/** Scale of a button while it is pressed */
	private static final float PRESSED_ZOOM = 0.9f;

	/** Normal image */
	public Image imgNormal;
	/** Image of the selected state (may be null or the same as imgNormal) */
	public Image imgSelected;
	/** Image shown while locked */
	private Image imgLock;

	/** Current position (the centre) */
	private int x, y;
	/** Rest position */
	private int endX, endY;
	/** Slide start position, steps done and total steps */
	private int fromX, fromY, moveStep, moveSteps;

	/** Idle pulse: smallest scale, period in paints (0: no pulse) and paint counter */
	private float pulseZoom = 1.0f;
	private int pulsePeriod, pulseTime;

	private boolean selected, locked, pressed;

	private CLMenuItem() {
	}

	/** A button with one image */
	public static CLMenuItem initWithImg(Image img) {
		return initWithImg(img, null);
	}

	/** A button with a normal and a selected image */
	public static CLMenuItem initWithImg(Image normal, Image selected) {
		CLMenuItem item = new CLMenuItem();
		item.imgNormal = normal;
		item.imgSelected = selected;
		return item;
	}

	/** Sets the rest position and puts the button there */
	public void setPosition(int x, int y) {
		setPosition(x, y, x, y, 0);
	}

	/** Sets the rest position (x, y); the button slides there from (fromX, fromY) over steps paints */
	public void setPosition(int x, int y, int fromX, int fromY, int steps) {
		endX = x;
		endY = y;
		this.fromX = fromX;
		this.fromY = fromY;
		this.x = fromX;
		this.y = fromY;
		moveStep = 0;
		moveSteps = steps;
	}

	/** Moves the button now (ends any slide); the rest position is kept */
	public void setXY(int x, int y) {
		this.x = x;
		this.y = y;
		moveSteps = 0;
	}

	/** @return current x */
	public int getX() {
		return x;
	}

	/** @return current y */
	public int getY() {
		return y;
	}

	/** @return rest y */
	public int getEndY() {
		return endY;
	}

	/** Idle pulse between scale 1 and zoom, one cycle every period paints */
	public void setEffectNormal(float zoom, int period) {
		pulseZoom = zoom;
		pulsePeriod = period;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

	/** A locked button takes no press and shows its lock image */
	public void setLock(boolean lock) {
		locked = lock;
	}

	public boolean isLock() {
		return locked;
	}

	public void setLockImg(Image img) {
		imgLock = img;
	}

	/** Frees the images */
	public void destroy() {
		imgNormal = null;
		imgSelected = null;
		imgLock = null;
	}

	/** @return the image shown now */
	private Image getShowImg() {
		if (locked) {
			return imgLock != null ? imgLock : imgNormal;
		}
		if (selected && imgSelected != null) {
			return imgSelected;
		}
		return imgNormal;
	}

	/** Draws the button, then advances its slide and pulse */
	public void paint(Graphics g) {
		Image img = getShowImg();
		float zoom = 1.0f;
		if (pressed) {
			zoom = PRESSED_ZOOM;
		} else if (pulsePeriod > 0) {
			// Triangle wave: 1 at the start of a period, pulseZoom at its middle
			float f = 1.0f - Math.abs(2.0f * (pulseTime % pulsePeriod) / pulsePeriod - 1.0f);
			zoom = 1.0f + (pulseZoom - 1.0f) * f;
		}
		Tools.drawImage(g, img, x, y, Graphics.HCENTER | Graphics.VCENTER, zoom);
		// Selected but not shown by a distinct selected image: darken the button
		boolean hasSelImg = imgSelected != null && imgSelected != imgNormal;
		if (selected && !(hasSelImg && img == imgSelected)) {
			int w = (int) (img.getWidth() * zoom);
			int h = (int) (img.getHeight() * zoom);
			g.setAlpha(140);
			g.setColor(0x000000);
			g.fillRect(x - w / 2, y - h / 2, w, h);
			g.setAlpha(255);
		}
		if (moveStep < moveSteps) {
			moveStep++;
			x = fromX + (endX - fromX) * moveStep / moveSteps;
			y = fromY + (endY - fromY) * moveStep / moveSteps;
		}
		pulseTime++;
	}

	/** @return true if (px, py) is on the image's rectangle at the current position */
	private boolean isHit(int px, int py) {
		Image img = getShowImg();
		int x1 = x - img.getWidth() / 2;
		int y1 = y - img.getHeight() / 2;
		return Tools.isPointInRect(px, py, x1, y1, x1 + img.getWidth(), y1 + img.getHeight());
	}

	/** Presses the button if (px, py) is on it and it is not locked; @return true if pressed */
	public boolean pointPressed(int px, int py) {
		pressed = !locked && isHit(px, py);
		return pressed;
	}

	/** @return true if the release is on the button after a press on it */
	public boolean pointRelease(int px, int py) {
		boolean result = pressed && !locked && isHit(px, py);
		pressed = false;
		return result;
	}

	/** Paints every button (null entries are passed over) */
	public static void paint(Graphics g, CLMenuItem[] items) {
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null) {
				items[i].paint(g);
			}
		}
	}

	/** @return index of the button pressed, or -1 */
	public static int pointPressed(CLMenuItem[] items, int px, int py) {
		int result = -1;
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null) {
				items[i].pressed = false;
				if (result == -1 && items[i].pointPressed(px, py)) {
					result = i;
				}
			}
		}
		return result;
	}

	/** @return index of the pressed button if the release is on it, else -1; clears every press */
	public static int pointReleased(CLMenuItem[] items, int px, int py) {
		int result = -1;
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null && items[i].pointRelease(px, py) && result == -1) {
				result = i;
			}
		}
		return result;
	}
}
