package com.cl.ddt.main;

import com.cl.ddt.tool.Alg;
import com.cl.ddt.tool.Tools;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 矢量道具的飞行效果
 * 
 */
public class FlyToolEff {
	public FlyToolEff() {
	}

	/**
	 * 
	 * @param type
	 *            特效类型，小于10为道具，10以上为球的特效，100为火箭
	 * @param startX
	 *            初始位置的像素坐标x
	 * @param startY
	 *            初始位置的像素坐标y
	 * @param endX
	 *            结束位置的像素坐标x
	 * @param endY
	 *            结束位置的像素坐标y
	 * @param moveStep
	 *            飞行时间（完成效果的逻辑帧数）
	 */
	public FlyToolEff(int type, int startX, int startY, int endX, int endY,
			int moveStep) {
		logicTime = 0;
		effType = type;
		x = startX;
		y = startY;
		this.endX = endX;
		this.endY = endY;
		// Integer division drops the remainder: 100px over 3 steps moves 33 per step. moveStep
		// must be non-zero. The rocket's last step lands on the end point.
		xSpeed = (endX - startX) / moveStep;
		ySpeed = (endY - startY) / moveStep;
		alg = Alg.lineAngle(startX, startY, endX, endY);
	}

	int logicTime;
	// 特效开始坐标
	int x, y;
	// 特效结束坐标
	int endX, endY;
	// 特效每帧移动的像素
	int xSpeed, ySpeed;
	// 特效类型 -1--无特效
	public int effType;
	// 特效移动角度
	int alg;

	// 特效逻辑
	public void paint(Graphics g) {
		// The rocket skips this counter; its logicTime advances only after it arrives.
		if (effType == 100) {
			this.paintRocket(g);
		} else {
			this.logicTime++;
			if (effType < 10) {
				// Frames 1 to 6 grow to scale 1.2, and frames 7 to 12 move six steps and shrink.
				// At 13 the tool slot is set to 3 and effType -1 ends the effect.
				if (logicTime < 7) {
					Tools.drawImage(g, Game.myGame.imgmap.get("ic_tool" + effType), x,
							y, Graphics.VCENTER | Graphics.HCENTER,
							0.2f * logicTime, 0.0f);
				} else if (logicTime < 13) {
					Image image = Game.myGame.imgmap.get("ic_tool" + effType);
					Tools.drawImage(g, image, x + xSpeed * (logicTime - 6), y
							+ ySpeed * (logicTime - 6), Graphics.VCENTER
							| Graphics.HCENTER, 0.2f * (13 - logicTime), 0.0f);
				} else {
					//道具还原
					logicTime = 0;
					Game.props_eff[effType] =3;
					effType = -1;
				}
			} else {
				if (logicTime < 9) {
					// 绘制
					Image image = Game.myGame.imgmap.get("eff_fly"
							+ (logicTime - 1));
					// 计算
					int cX = x + xSpeed * (logicTime - 2); // 此特效移动后的坐标
					int cY = y + ySpeed * (logicTime - 2);
					Tools.drawImage(g, image, cX, cY, Graphics.VCENTER
							| Graphics.HCENTER, 1.0f, alg);
				} else if (logicTime < 23) {
					// 绘制
					g.drawImage(Game.myGame.imgmap
							.get("eff_appear" + (logicTime - 9)), endX, endY,
							Graphics.VCENTER | Graphics.HCENTER);
				} else {
					// (endY - topY) / CELL_H and endX / CELL_W give the cell, so end (135,355) is
					// row 1, col 1. That cell must hold an egg. effType 10 to 14 maps to EFF_eff0
					// to EFF_eff4.
					Game.myGame.gameMap.cells[(endY-GameMap.topY)/Cell.CELL_H][endX/Cell.CELL_W].egg
							.setEffType(effType - 10); //格子数 =（像素坐标 - 地图偏移量） / 格子尺寸
					logicTime = 0;
					effType = -1;
				}
			}
		}
	}

	public void paintRocket(Graphics g) {
		logic();
		if (this.y != this.endY) {
			g.drawImage(Game.myGame.imgmap.get("rocket"), x, y,
					Graphics.VCENTER | Graphics.HCENTER);
		} else {
			g.drawImage(Game.myGame.imgmap.get("rocket_boom" + logicTime), x, y,
					Graphics.VCENTER | Graphics.HCENTER);
			if(logicTime == 15){
				logicTime = 0;
				effType = -1;
			}
		}
	}

	private void logic() {
		if (x == endX && y == endY) {
			logicTime++;
		}
		// 移动
		// A step that would reach or pass the end point (or a zero step) lands on it.
		if (x != endX) {
			x = (endX - x - xSpeed) * xSpeed <= 0 ? endX : x + xSpeed;
		}
		if (y != endY) {
			y = (endY - y - ySpeed) * ySpeed <= 0 ? endY : y + ySpeed;
		}
	}

}
