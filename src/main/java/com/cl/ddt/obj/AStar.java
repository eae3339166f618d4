package com.cl.ddt.obj;

import com.cl.ddt.main.Game;
import com.cl.ddt.tool.Tools;

import javax.microedition.lcdui.Graphics;

/**
 * 星星：在视野内随机出现，闪烁一阵后自行移除
 */
public class AStar extends AObject {
	// Ticks of action() it lives, and the ticks lived so far.
	private int life, time;

	public AStar(int aniId, int action, int x, int y, int param) {
		super(aniId, action, x, y, param);
		isLogic = true;
	}

	// rect = {x, y, w, h} in map coordinates.
	public void randomPropertyInRect(int[] rect) {
		x = rect[0] + Tools.getRandomInt(rect[2]);
		y = rect[1] + Tools.getRandomInt(rect[3]);
		zoom = Tools.getRandomIntInRegion(5, 15) / 10.0f;
		life = Tools.getRandomIntInRegion(20, 60);
		time = 0;
	}

	public void action() {
		time++;
		if (time >= life) {
			Game.myGame.getObjectList().remove(this);
		}
	}

	// Brightens over the first half of its life and fades over the second.
	public void paint(Graphics g) {
		g.setAlpha(255 - 255 * Math.abs(2 * time - life) / life);
		super.paint(g);
		g.setAlpha(255);
	}
}
