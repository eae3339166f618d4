/*
 * Holds shared settings; here only the large plain system font.
 */
package com.cl.ddt.config;

import javax.microedition.lcdui.Font;

/** 配置 */
public class Config {
	public static final Font F_LARGE = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
}
