package com.cl.ddt.tool;

/** 算法类 */
public class Alg {
	/**
	 * The angle in degrees of the line from (x1, y1) to (x2, y2), clockwise on screen from the x
	 * axis, the sense in which Graphics turns images.
	 */
	public static int lineAngle(int x1, int y1, int x2, int y2) {
		return (int) Math.round(Math.toDegrees(Math.atan2(y2 - y1, x2 - x1)));
	}
}
