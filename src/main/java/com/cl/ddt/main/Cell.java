/*
 * Represents one square of the board: it turns its row and column into pixel coordinates, holds at
 * most one Egg, and runs a small state machine over that egg. paint is called once per frame. It
 * paints the egg first. When the egg reaches Egg.STATE_DIE, the cell switches to a rising score
 * number. After that it passes the egg to Game.myGame.afterClearEgg, drops it and hides.
 * setState's NORMAL and SELECTED branches call into the egg, so those states need egg set.
 */
package com.cl.ddt.main;

import com.cl.ddt.cl.CLEffect;
import com.cl.ddt.tool.Tools;

import javax.microedition.lcdui.Graphics;

/**
 * 该类是游戏中游戏格子
 * 
 */
public class Cell {
	/** 格子的宽 */
	public static final byte CELL_W = 90;
	/** 格子的高 */
	public static final byte CELL_H = 90;
	/** 格子的状态 -- 正常 */
	public static final byte STATE_NORMAL = 0;
	/** 格子的状态 -- 选中 */
	public static final byte STATE_SELECTED = 1;
	/** 格子的状态 -- 显示消除后的分数 */
	public static final byte STATE_SHOW_SCORE = 2;
	/** 格子的状态 -- 隐藏(球已被消除) */
	public static final byte STATE_HIDE = 3;
	/** 消除的球的分数显示的时间 */
	public static final byte SHOW_NUM_TIME = 5;

	public Cell() {
	}

	/**
	 * 构造函数
	 * 
	 * @param row_
	 * @param col_
	 */
	public Cell(int row_, int col_) {
		this.row = row_;
		this.col = col_;
	}

	public void setEgg(Egg e) {
		this.egg = e;
	}

	/**
	 * Sets state directly rather than through setState, since setState's NORMAL branch would call
	 * into the egg cleared here; row, col and effs are kept.
	 */
	public void reset() {
		state = STATE_NORMAL;
		this.logicTime = 0;
		this.limit_time = 0;
		this.egg = null;
	}

	/**
	 * 计算得到两个相邻的格子的中心点坐标
	 * 
	 * @return 返回一个数组，其中0-> x, 1-> y,2-> 箭头方向(0-7)
	 */
	public static int[] getCentreCoordByTwoCell(int row0, int col0, int row1,
			int col1) {
		// Example: cells (0,0) and (0,1) have centre x 45 and 135, so the midpoint x is 90, and
		// same row with col0 < col1 gives direction 6.
		int[] point0 = Cell.getCentreXY(row0, col0);
		int[] point1 = Cell.getCentreXY(row1, col1);
		int[] centreXY = new int[3];
		centreXY[0] = (point0[0] + point1[0]) / 2;
		centreXY[1] = (point0[1] + point1[1]) / 2;
		// 1. 在一条竖直的直线上
		if (col0 == col1) {
			if (row0 >= row1) {
				centreXY[2] = 0;
			} else {
				centreXY[2] = 4;
			}
			// 2. 在一条水平线上 row0 == row1
		} else if (row0 == row1) {
			if (col0 >= col1) {
				centreXY[2] = 2;
			} else {
				centreXY[2] = 6;
			}
			// 3. 在一条斜线上
		} else if (row0 > row1 && col0 > col1) {
			centreXY[2] = 1;
		} else if (row0 < row1 && col0 < col1) {
			centreXY[2] = 5;
		} else if (row0 < row1 && col0 > col1) {
			centreXY[2] = 3;
		} else if (row0 > row1 && col0 < col1) {
			centreXY[2] = 7;
		}
		return centreXY;
	}

	/** 此格子的状态 */
	public int state = STATE_NORMAL;
	/** 此格子的在cells[][]数组中的行数 */
	public int row;
	/** 此格子的在cells[][]数组中的列数 */
	public int col;
	/** 存储于本格子中的EGG */
	public Egg egg;
	/** 格子的逻辑计时器 */
	private int logicTime = 0;
	/** 泡泡的闪烁间隔时间 */
	public int limit_time = Tools.getRandomInt(50);
	/** 格子的特效 */
	public CLEffect effs = new CLEffect();

	/**
	 * @param x
	 *            要判断的点的X坐标
	 * @param y
	 *            要判断的点的Y坐标
	 * @return 若点在格子所占的矩形范围内，返回true，否则返回false
	 */
	public boolean isPointInCell(int x, int y) {
		// Tests the 78-pixel work area inset 6 pixels from the cell corner (6 + 78 + 6 = 90), so a
		// point in the outer 6-pixel band misses the cell.
		int x1 = getWorkLeftTopX();
		int y1 = getWorkLeftTopY();
		int x2 = x1 + Egg.WORK_W;
		int y2 = y1 + Egg.WORK_H;
		return Tools.isPointInRect(x, y, x1, y1, x2, y2);
	}

	/** @return 像素坐标系中该格子包括工作区的左上角X坐标 */
	public int getLeftTopX() {
		return col * CELL_W;
	}

	/** @return 像素坐标系中该格子包括工作区的左上角Y坐标（地图顶部偏移220） */
	public int getLeftTopY() {
		return row * CELL_H + GameMap.topY;
	}

	/** @return 该格子的中心坐标 {x, y} */
	public static int[] getCentreXY(int row, int col) {
		return new int[] { col * CELL_W + (CELL_W / 2),
				row * CELL_H + GameMap.topY + (CELL_H / 2) };
	}

	/** @return 该格子的中心X坐标 */
	public int getCentreX() {
		return getLeftTopX() + (CELL_W / 2);
	}

	/** @return 该格子的中心Y坐标 */
	public int getCentreY() {
		return getLeftTopY() + (CELL_H / 2);
	}

	/** @return 格子的工作区左上角X坐标 */
	public int getWorkLeftTopX() {
		return getLeftTopX() + 6;
	}

	/** @return 格子的工作区左上角Y坐标 */
	public int getWorkLeftTopY() {
		return getLeftTopY() + 6;
	}

	/**
	 * 打印此格子的盒子模型数据
	 * 
	 * @param g
	 */
	public void drawCellBox(Graphics g) {
		g.setColor(0x00ff00);
		g.drawRect(getLeftTopX(), getLeftTopY(), CELL_W, CELL_H);
		g.drawString("row:" + row, getCentreX(), getCentreY() - 20,
				Graphics.BOTTOM | Graphics.HCENTER);
		g.drawString("col:" + col, getCentreX(), getCentreY(), Graphics.BOTTOM | Graphics.HCENTER);
		if (egg != null) {
			g.drawString("egg:" + egg.getKind(), getCentreX(), getCentreY()+ 20, Graphics.BOTTOM | Graphics.HCENTER);
		} else {
			g.drawString("egg:"+egg, getCentreX(), getCentreY()+ 20, Graphics.BOTTOM | Graphics.HCENTER);
		}
	}

	public void setState(int new_state) {
		this.logicTime = 0;
		this.state = new_state;
		switch (state) {
		case STATE_NORMAL:
			egg.setState(Egg.STATE_STOP);
			break;
		case STATE_SELECTED:
			// Overwritten on the first bubble frame, where paintBubble sets limit_time to 1.
			this.limit_time = Game.myGame.getLogicTime();
			egg.setState(Egg.STATE_Fright);
			break;
		case STATE_HIDE:
			// 在上一个状态中已经将egg置为null，此处不能再调用egg.setState()
			break;
		default:
			break;
		}
	}

	public void paint(Graphics g) {
		this.logicTime++;
		if (egg != null) {
			egg.paint(g);
			if (state != STATE_SHOW_SCORE) {
				if (egg.getState() == Egg.STATE_DIE) {
					// setState resets logicTime after this frame's increment, so the switch below
					// runs drawShowNum with logicTime 0 in this same frame; the state check stops
					// a still-dead egg from restarting the score.
					setState(STATE_SHOW_SCORE);
				}
			}
		}
		switch (this.state) {
		case STATE_NORMAL:
			break;
		case STATE_SELECTED:
			// No selection frame while the egg blooms; a SELECTED cell here needs a non-null egg.
			if (egg.getState() != Egg.STATE_BLOOM) {
				paintBubble(g);
			}
			break;
		case STATE_SHOW_SCORE:
			drawShowNum(g);
			break;
		default:
			break;
		}
	}

	/** 在清除后显示的分数 */
	private void drawShowNum(Graphics g) {
		// Drawn for logicTime 0 to 5; at 5 the number is 25 pixels above centre at scale 1.0. The
		// score is added only at 1, so it counts once.
		if (logicTime < SHOW_NUM_TIME + 1) {
			Game.myGame.drawNum(g, "num3", egg.getScore(), getCentreX(), getCentreY()
					- logicTime * 5, Game.ANCHOR_CENTRE,
					0.5f + logicTime / 10f // 分数慢慢变大
			);
			if (this.logicTime == 1) {
				Game.myGame.game_score += egg.getScore();
			}
		} else {
			// At logicTime 6 the egg is released, and it is nulled before setState(STATE_HIDE),
			// whose branch leaves egg alone.
			Game.myGame.afterClearEgg(egg); //清除当前Egg时发生的事件，该代码只能放在egg做完自己的UI逻辑行为之后
			egg = null;
			setState(STATE_HIDE);
		}
	}
	
	/** 泡泡的逻辑 */
	private void paintBubble(Graphics g) {
		// 在选中背景上画红方框
		g.drawImage(Game.myGame.imgmap.get("selected"
				+ (Game.myGame.getLogicTime() % 13)), getCentreX(),
				getCentreY(), Graphics.VCENTER | Graphics.HCENTER);
		// Forcing limit_time to 1 makes the check below pass on the first bubble frame, rolling
		// the sound chance at once and setting the next check 45 frames plus
		// Tools.getRandomInt(35) ahead.
		if (this.logicTime == 1) {
			this.limit_time = 1;
		}
		if (limit_time <= logicTime) {
			limit_time = Tools.getRandomInt(35) + 45 + logicTime;
			if (Tools.getPercentRate(20)) {
				Game.myGame.playSound(egg.getColorSound());
			}
		}
	}

}
