package com.cl.ddt.obj;

import com.cl.ddt.ani.Animation;
import com.cl.ddt.main.Game;
import com.cl.ddt.tool.Tools;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 地图上的动画物体，以 (x, y) 为中心绘制
 */
public class AObject {
	// Game.logicObject calls action() only on objects with isLogic set.
	public boolean isLogic;
	// Degrees the object is drawn turned by, clockwise on screen.
	public int objAngle;
	// The last constructor argument: the meteors pass 10, everything else 0.
	public int param;
	protected int x, y;
	protected float zoom = 1.0f;
	protected Animation ani;
	protected int action;
	protected int frame;
	// Paints per frame for each action, and the paints counted on the current frame.
	protected int[] delays;
	protected int delayCount;

	public AObject(int aniId, int action, int x, int y, int param) {
		ani = Game.myGame.animations.get(aniId);
		this.action = action;
		this.x = x;
		this.y = y;
		this.param = param;
		delays = new int[ani.getActionCount()];
		for (int i = 0; i < delays.length; i++) {
			delays[i] = 1;
		}
	}

	public AObject(int aniId, int x, int y, int param) {
		this(aniId, 0, x, y, param);
	}

	public void setActionDelay(int action, int paints) {
		delays[action] = paints;
	}

	public void action() {
	}

	// Draws the current frame and steps to the next one every delays[action] paints.
	public void paint(Graphics g) {
		Image img = ani.getFrame(action, frame);
		Tools.drawImage(g, img, x, y, Graphics.HCENTER | Graphics.VCENTER, zoom, objAngle);
		if (++delayCount >= delays[action]) {
			delayCount = 0;
			frame = (frame + 1) % ani.getFrameCount(action);
		}
	}
}
