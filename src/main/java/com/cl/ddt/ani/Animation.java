/*
 * Holds an animation's images as frames[action][frame]; init must run first, as every getter reads
 * the arrays directly.
 */
package com.cl.ddt.ani;

import javax.microedition.lcdui.Image;

/**
 * 动画帧组：frames[action][frame]
 */
public class Animation {
	private Image[][] frames;

	public void init(Image[][] frames) {
		this.frames = frames;
	}

	public int getActionCount() {
		return frames.length;
	}

	public int getFrameCount(int action) {
		return frames[action].length;
	}

	public Image getFrame(int action, int frame) {
		return frames[action][frame];
	}
}
