/*
 * Keeps a view rectangle inside the level map, clamping each move against Game.myGame.map, which
 * must exist before construction.
 */
package com.cl.ddt.obj;

import com.cl.ddt.main.Game;
import com.cl.ddt.map.LevelMap;

/**
 * 镜头：地图上的视野，始终不超出地图
 */
public class ACamera {
	public int x, y;
	private int w, h;

	public ACamera(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		clamp();
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void updateCamera(int dx, int dy) {
		x += dx;
		y += dy;
		clamp();
	}

	// Keeps 0 <= x <= mapW - w and 0 <= y <= mapH - h.
	private void clamp() {
		LevelMap map = Game.myGame.map;
		// A view wider than the map gives a negative bound; max then pins x to 0.
		x = Math.max(0, Math.min(x, map.mapW - w));
		y = Math.max(0, Math.min(y, map.mapH - h));
	}
}
