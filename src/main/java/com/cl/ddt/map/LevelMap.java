package com.cl.ddt.map;

import com.cl.ddt.main.Game;
import com.cl.ddt.obj.AObject;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 选关地图：图块自上而下拼接，再画地图上的物体
 */
public class LevelMap {
	public int mapW, mapH;
	private Image[] tiles;
	// Top-left of the view in map coordinates.
	private int mapX, mapY;

	public LevelMap(Image[] tiles, int w, int h) {
		this.tiles = tiles;
		mapW = w;
		mapH = h;
	}

	public void updateMapXY(int x, int y) {
		mapX = x;
		mapY = y;
	}

	public void paint(Graphics g) {
		int tileH = mapH / tiles.length;
		for (int i = 0; i < tiles.length; i++) {
			int ty = i * tileH - mapY;
			// Only tiles overlapping the screen are drawn.
			if (ty < Game.screenH && ty + tileH > 0) {
				g.drawImage(tiles[i], -mapX, ty, 0);
			}
		}
		// Objects draw at their map positions, so shift the origin by the view.
		g.translate(-mapX, -mapY);
		ArrayList<AObject> list = Game.myGame.getObjectList();
		for (int i = 0; i < list.size(); i++) {
			list.get(i).paint(g);
		}
		g.translate(mapX, mapY);
	}

	public void destroy() {
		tiles = null;
	}
}
