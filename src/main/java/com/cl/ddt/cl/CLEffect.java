package com.cl.ddt.cl;

import com.cl.ddt.tool.Tools;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image or a sequence of frames drawn centred on its position, that can move, scale and play.
 */
public class CLEffect {
	/** Frames (null entries are not drawn) */
	private Image[] frames;
	/** Current position */
	private int x, y;
	/** Move: start, end, steps done and total steps */
	private int fromX, fromY, toX, toY, moveStep, moveSteps;
	/** Current scale */
	private float zoom = 1.0f;
	/** Zoom: start, end, steps done and total steps */
	private float zoomFrom, zoomTo;
	private int zoomStep, zoomSteps;
	/** Paints per frame, paints shown of the current frame, current frame */
	private int frameDelay = 1, delayCount, frameIdx;
	/** Play-throughs to show (<= 0: for ever) and play-throughs done */
	private int actionCountNum = -1, actionCount;
	/** True from setActStart() until the play-throughs are done */
	public boolean isShowAct;

	/** An effect without frames (draws nothing) */
	public CLEffect() {
		frames = new Image[0];
	}

	/** One image */
	public CLEffect(Image img) {
		frames = new Image[] { img };
	}

	/** A sequence of frames */
	public CLEffect(Image[] frames) {
		this.frames = frames;
	}

	/** An image made of n equal frames side by side */
	public CLEffect(Image img, int n) {
		frames = new Image[n];
		int w = img.getWidth() / n;
		for (int i = 0; i < n; i++) {
			frames[i] = n == 1 ? img : Image.createImage(img, i * w, 0, w, img.getHeight(), 0);
		}
	}

	/** Puts the effect at (x, y), ending any move */
	public void setXY(int x, int y) {
		setXY(x, y, x, y, 0);
	}

	/** Moves the effect from (fromX, fromY) to (x, y) over steps paints */
	public void setXY(int x, int y, int fromX, int fromY, int steps) {
		this.x = fromX;
		this.y = fromY;
		this.fromX = fromX;
		this.fromY = fromY;
		toX = x;
		toY = y;
		moveStep = 0;
		moveSteps = steps;
	}

	/** @return true once the move has reached its end */
	public boolean isMoveEnd() {
		return moveStep >= moveSteps;
	}

	/** Scales the effect from `from` to `to` over steps paints */
	public void setZoom(float from, float to, int steps) {
		zoom = from;
		zoomFrom = from;
		zoomTo = to;
		zoomStep = 0;
		zoomSteps = steps;
	}

	/** Each frame shows for d paints */
	public void setFrameDelay(int d) {
		frameDelay = d;
	}

	/** How many times the frames play through (<= 0, e.g. 0xFFFFFFFF: for ever) */
	public void setActionCountNum(int n) {
		actionCountNum = n;
	}

	/** @return play-throughs done */
	public int getActionCount() {
		return actionCount;
	}

	/** @return true once the set number of play-throughs is done */
	public boolean isActionOver() {
		return actionCountNum > 0 && actionCount >= actionCountNum;
	}

	/** Starts showing and playing from the first frame */
	public void setActStart() {
		isShowAct = true;
		frameIdx = 0;
		delayCount = 0;
		actionCount = 0;
	}

	/** Draws the current frame centred on the position at the current scale, then advances */
	public void paintEffect(Graphics g) {
		if (!isShowAct || frames.length == 0) {
			return;
		}
		if (frames[frameIdx] != null) {
			Tools.drawImage(g, frames[frameIdx], x, y, Graphics.HCENTER | Graphics.VCENTER, zoom);
		}
		if (moveStep < moveSteps) {
			moveStep++;
			x = fromX + (toX - fromX) * moveStep / moveSteps;
			y = fromY + (toY - fromY) * moveStep / moveSteps;
		}
		if (zoomStep < zoomSteps) {
			zoomStep++;
			zoom = zoomFrom + (zoomTo - zoomFrom) * zoomStep / zoomSteps;
		}
		if (++delayCount >= frameDelay) {
			delayCount = 0;
			if (++frameIdx >= frames.length) {
				frameIdx = 0;
				actionCount++;
				if (isActionOver()) {
					isShowAct = false;
				}
			}
		}
	}

	/** Draws region (sx, sy, sw, sh) of img at (x, y), scaled by zoom and turned by angle degrees */
	public static void drawImage(Graphics g, Image img, int sx, int sy, int sw, int sh, int x, int y,
			int anchor, int transform, float zoom, float angle) {
		g.drawRegion(img, sx, sy, sw, sh, transform, x, y, anchor, zoom, angle);
	}
}
