package com.cl.ddt.cl;

/**
 * Tracks a drag: the distance the finger moved since the previous point.
 */
public class CLMovePoint {
	/** Distance from the previous point */
	public int moveDisX, moveDisY;
	/** Previous point */
	private int lastX, lastY;

	/** Starts a drag at (x, y) */
	public void pointPressed(int x, int y) {
		moveDisX = 0;
		moveDisY = 0;
		lastX = x;
		lastY = y;
	}

	/** Sets moveDisX/moveDisY to the distance from the previous point */
	public void pointMove(int x, int y) {
		moveDisX = x - lastX;
		moveDisY = y - lastY;
		lastX = x;
		lastY = y;
	}
}
