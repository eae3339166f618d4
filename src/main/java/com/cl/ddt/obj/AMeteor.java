/*
 * Moves an object along a straight line at speed pixels per action() tick, wrapping to the start
 * once past the end.
 */
package com.cl.ddt.obj;

/**
 * 流星：沿直线从起点飞到终点，过了终点回到起点
 */
public class AMeteor extends AObject {
	private int startX, startY, endX, endY;
	private int speed;
	// Pixels travelled from the start.
	private double dist;

	public AMeteor(int aniId, int action, int x, int y, int param) {
		super(aniId, action, x, y, param);
		isLogic = true;
	}

	public void setPosition(int startX, int startY, int endX, int endY) {
		this.startX = startX;
		this.startY = startY;
		this.endX = endX;
		this.endY = endY;
		dist = 0;
		x = startX;
		y = startY;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public void action() {
		double len = Math.hypot(endX - startX, endY - startY);
		dist += speed;
		// Past the end the meteor restarts at the start, e.g. length 100 and speed 30 gives 30,
		// 60, 90, then 0.
		if (dist > len) {
			dist = 0;
		}
		x = startX + (int) ((endX - startX) * dist / len);
		y = startY + (int) ((endY - startY) * dist / len);
	}
}
