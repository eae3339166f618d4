/*
 * Models one egg: its colour kind, centre position, score, effect overlay and a state machine that
 * picks which animation is drawn. setState resets the egg's frame counter and sets face, fall
 * speed and blink countdown. paint advances that counter and draws frames from Game.myGame.imgmap,
 * keyed by colour name plus frame index. logic moves a falling egg. BLOOM, BOMB, flap and beaten
 * end by setting STATE_DIE themselves; DIE draws nothing and is the state Cell.paint waits for.
 */
package com.cl.ddt.main;

import com.cl.ddt.tool.Tools;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 游戏中的EGG类
 * 
 */
public class Egg {
	/** EGG颜色种类 8种 */
	public static final byte KIND_RED = 0;
	public static final byte KIND_GREEN = 1;
	public static final byte KIND_BLUE = 2;
	public static final byte KIND_YELLOW = 3;
	public static final byte KIND_ORANGE = 4;
	public static final byte KIND_PURPLE = 5;
	public static final byte KIND_PINK = 6;
	public static final byte KIND_BLACK = 7;
	/** EGG状态 静止状态 */
	public static final byte STATE_STOP = 0;
	/** EGG状态 惊恐状态 */
	public static final byte STATE_Fright = 1;
	/** EGG状态 开花状态 */
	public static final byte STATE_BLOOM = 2;
	/** EGG状态 爆炸状态 */
	public static final byte STATE_BOMB = 3;
	/** EGG状态 掉落状态 */
	public static final byte STATE_DROP = 4;
	/** EGG状态 消失状态 */
	public static final byte STATE_DIE = 5;
	/** EGG状态 鼓掌状态 */
	public static final byte STATE_flap = 6;
	/** EGG状态 挨打（统计蛋击中炸弹的次数）状态 */
	public static final byte STATE_beaten = 7;
	/** EGG表情请况 */
	public static final byte FACE_Normal = 0;
	public static final byte FACE_Frightened = 1;
	// 特效类型 -- 速度类
	public static final byte EFF_eff0 = 0;
	public static final byte EFF_eff1 = 1;
	// 特效类型 -- 炸弹类
	public static final byte EFF_eff2 = 2;
	public static final byte EFF_eff3 = 3;

	public static final byte EFF_eff4 = 4;
	/** 工作区的宽 */
	public static final byte WORK_W = 78;
	/** 工作区的高 */
	public static final byte WORK_H = 78;
	/** EGG表情 */
	private int face;
	/** 眨眼的间隔时间 */
	private int limit_time;
	/** EGG的状态 */
	private int state = STATE_STOP;
	/** EGG的特效 */
	private int effType = -1;
	/** EGG的移动速度 */
	private int ySpeed, aSpeed;
	/** EGG的球类Kind */
	private int kind;
	/** EGG的中心坐标x */
	private int x;
	/** EGG的中心坐标y */
	private int y;
	/** 该球的分数 */
	public int score = 10;
	/** 逻辑计数器 */
	private int logicTime = 0;
	/** 统计此蛋击中炸弹的次数 */
	public int collisionTimes;

	public Egg() {
	}

	public Egg(int x_, int y_, int kind_) {
		this.x = x_;
		this.y = y_;
		this.kind = kind_;
	}

	/** 留作处理初始化设置 */
	public void setState(int state_) {
		this.logicTime = 0;
		this.state = state_;
		// BLOOM, BOMB and DIE match no case and only get the reset counter and new state.
		switch (state_) {
		case STATE_STOP:
			this.limit_time = Tools.getRandomInt(50);
		// STOP has no break and falls through here, so both STOP and DROP get the normal face,
		// fall speed 30 and a zeroed hit count.
		case STATE_DROP:
			this.face = Egg.FACE_Normal;
			this.ySpeed = 30;
			this.collisionTimes = 0;
			break;
		case STATE_Fright:
		case STATE_flap:
		case STATE_beaten:
			this.face = Egg.FACE_Frightened;
			break;
		}
	}

	public int getState() {
		return this.state;
	}

	public void logic() {
		switch (this.state) {
		case STATE_STOP:
			break;
		case STATE_DROP:
			// Falls 30 pixels per call at the speed setState(STATE_DROP) gives; x is not changed.
			this.y += this.ySpeed;
			break;
		case STATE_BOMB:
			break;
		}
	}

	/**
	 * 绘制球 分为几个状态绘制
	 * 
	 * @param g
	 *            系统用于绘制的Graphics对象
	 */
	public void paint(Graphics g) {
		// Counted before drawing, so the first frame after setState sees 1, and the draw methods
		// subtract 1 to start at image 0.
		this.logicTime++;
		switch (this.state) {
		case STATE_STOP:
			paintNormal(g);
			paintEff(g);
			break;
		case STATE_Fright:
			paintFrightened(g);
			paintEff(g);
			break;
		case STATE_DROP:
			paintNormal(g);
			paintEff(g);
			break;
		case STATE_BLOOM:
			drawBloom(g);
			break;
		case STATE_BOMB:
			drawBoomFire(g);
			break;
		case STATE_flap:
			drawFlap(g);
			break;
		case STATE_beaten:
			drawBeaten(g);
			break;
		default:
			break;
		}
	}

	/** 静止逻辑 */
	private void paintNormal(Graphics g) {
		// Colour-cycling effect: plays every frame of the current colour on the global clock. On
		// the last frame it picks a random kind, redrawing until it differs from the current one.
		if (effType == EFF_eff4) {
			int idx = Game.myGame.getLogicTime() % getAniLength(kind);
			g.drawImage(Game.myGame.imgmap.get(getColourString() + idx), getX(), getY(), Graphics.VCENTER
					| Graphics.HCENTER);
			if (idx == getAniLength(kind) - 1) {
				byte color;
				do {
					color = (byte) Tools.getRandomInt(8);// 8为颜色数量
				} while (kind == color);
				kind = color;
			}
		} else {
			// The blink countdown drops only on even global frames, so a countdown of 60 lasts
			// about 120 frames.
			if (Game.myGame.getLogicTime() % 2 == 0) {
				limit_time--;
			}
			if (limit_time > 0) {
				g.drawImage(Game.myGame.imgmap.get(getColourString()
						+ 0), getX(), getY(), Graphics.VCENTER
						| Graphics.HCENTER);
			} else {
				// The blink plays at half speed from whatever frame the global clock points to,
				// and reaching the last frame sets a new countdown of 50 plus
				// Tools.getRandomInt(50).
				int idx = Game.myGame.getLogicTime() / 2 % getAniLength(kind);
				g.drawImage(Game.myGame.imgmap.get(getColourString()
						+ idx), getX(), getY(), Graphics.VCENTER
						| Graphics.HCENTER);
				if (idx == getAniLength(kind) - 1) {
					limit_time = Tools.getRandomInt(50) + 50;
				}
			}
		}

	}

	/** 惊恐逻辑 */
	private void paintFrightened(Graphics g) {
		// Keyed to the egg's own counter, so after setState the fright animation starts at frame
		// 1.
		int idx = logicTime % getAniLength(kind);
		g.drawImage(Game.myGame.imgmap.get(getColourString() + idx), getX(), getY(), Graphics.VCENTER
				| Graphics.HCENTER);
	}

	/** 绘制特效 */
	private void paintEff(Graphics g) {
		// Loops drawn over the body: eff0 and eff1 have 12 frames, eff2 and eff3 have 15; EFF_eff4
		// and -1 draw nothing here.
		switch (this.effType) {
		case Egg.EFF_eff0:
			g.drawImage(Game.myGame.imgmap.get("eff0_" + logicTime % 12), getX(), getY(), Graphics.VCENTER
					| Graphics.HCENTER);
			break;
		case Egg.EFF_eff1:
			g.drawImage(Game.myGame.imgmap.get("eff1_" + logicTime % 12), getX(), getY(), Graphics.VCENTER
					| Graphics.HCENTER);
			break;
		case Egg.EFF_eff2:
			g.drawImage(Game.myGame.imgmap.get("eff2_" + logicTime % 15), getX(), getY(), Graphics.VCENTER
					| Graphics.HCENTER);
			break;
		case Egg.EFF_eff3:
			g.drawImage(Game.myGame.imgmap.get("eff3_" + logicTime % 15), getX(), getY(), Graphics.VCENTER
					| Graphics.HCENTER);
			break;
		}
	}

	/** 绘制开花逻辑 */
	private void drawBloom(Graphics g) {
		// Images bloom0 to bloom10 for logicTime 1 to 11, then DIE at 12.
		if (this.logicTime < 12) {
			g.drawImage(Game.myGame.imgmap.get("bloom" + (logicTime - 1)), getX(), getY(),
					Graphics.VCENTER | Graphics.HCENTER);
			if (logicTime == 1) {

				// Sound index from the score: 10 gives 25, 260 gives 50, and higher scores stay at
				// 50.
				int index = score / 10 + 25 - 1;
				if (index > 50) {
					index = 50;
				}
				Game.myGame.playSound(index);
			}
		} else {
			setState(Egg.STATE_DIE);
		}
	}

	/**
	 * 绘制爆炸逻辑
	 * 
	 * @param g
	 */
	private void drawBoomFire(Graphics g) {
		// Images egg_boom0 to egg_boom15 for logicTime 1 to 16, then DIE at 17.
		if (this.logicTime < 17) {
			g.drawImage(Game.myGame.imgmap.get("egg_boom" + (logicTime - 1)), getX(), getY(),
					Graphics.VCENTER | Graphics.HCENTER);
		} else {
			setState(Egg.STATE_DIE);
		}
	}

	/** 绘制掉落时掌声逻辑 */
	private void drawFlap(Graphics g) {
		// Frames 1 to 5 each move the image 50 pixels left and 10 down from the egg, and the last
		// argument to Tools.drawImage falls from 6/7 to 2/7.
		if (this.logicTime < 6) {
			Image image = Game.myGame.imgmap
					.get(getColourString() + (logicTime - 1));
			Tools.drawImage(
					g,
					image,
					getX() - 50 * this.logicTime,
					getY() + 10 * this.logicTime,
					Graphics.VCENTER | Graphics.HCENTER,
					1 - this.logicTime / 7.0f);
		} else {
			setState(Egg.STATE_DIE);
		}
	}

	/** 绘制"挨打" */
	private void drawBeaten(Graphics g) {
		// The same five colour frames as the flap, drawn in place, then DIE.
		if (this.logicTime < 6) {
			Tools.drawImage(g,
					Game.myGame.imgmap.get(getColourString() + (logicTime - 1)),
					getX(), getY(), Graphics.VCENTER | Graphics.HCENTER, 1.0f);
		} else {
			setState(Egg.STATE_DIE);
		}
	}

	/** 返回随机生成的一个球类kind */
	public static byte getRandomColour(int type_num) {
		return (byte) Tools.getRandomInt(type_num);
	}

	/** 获得球的图片 */
	public Image getColourImage(int num) {
		// Same kind-to-name mapping as getColourString, but an unknown kind returns null instead
		// of a lookup.
		String colour_str;
		switch (kind) {
		case KIND_ORANGE:
			colour_str = "orange";
			break;
		case KIND_RED:
			colour_str = "red";
			break;
		case KIND_BLUE:
			colour_str = "blue";
			break;
		case KIND_YELLOW:
			colour_str = "yellow";
			break;
		case KIND_PURPLE:
			colour_str = "purple";
			break;
		case KIND_GREEN:
			colour_str = "green";
			break;
		case KIND_PINK:
			colour_str = "pink";
			break;
		case KIND_BLACK:
			colour_str = "black";
			break;
		default:
			return null;
		}
		return Game.myGame.imgmap.get(colour_str + num);
	}

	/** 返回当前Egg颜色的字符串 */
	public final String getColourString() {
		String colour_str;
		switch (kind) {
		case KIND_ORANGE:
			colour_str = "orange";
			break;
		case KIND_RED:
			colour_str = "red";
			break;
		case KIND_BLUE:
			colour_str = "blue";
			break;
		case KIND_YELLOW:
			colour_str = "yellow";
			break;
		case KIND_PURPLE:
			colour_str = "purple";
			break;
		case KIND_GREEN:
			colour_str = "green";
			break;
		case KIND_PINK:
			colour_str = "pink";
			break;
		case KIND_BLACK:
			colour_str = "black";
			break;
		default:
			colour_str = null;
			break;
		}
		return colour_str;
	}

	/** 返回指定颜色的Egg其图片动画逻辑一共有多少帧 */
	private int getAniLength(int kind) {
		// A kind outside 0 to 7 gives 0, and the % by it in paintNormal and paintFrightened would
		// then throw ArithmeticException.
		int length = 0;
		switch (kind) {
		case KIND_RED:
			length = 26;
			break;
		case KIND_GREEN:
			length = 25;
			break;
		case KIND_BLUE:
			length = 21;
			break;
		case KIND_YELLOW:
			length = 20;
			break;
		case KIND_ORANGE:// 橙
			length = 20;
			break;
		case KIND_PURPLE:
			length = 18;
			break;
		case KIND_PINK:
			length = 24;
			break;
		case KIND_BLACK:
			length = 31;
			break;
		}
		return length;
	}

	/** 获取此颜色的球的声音编号 */
	public int getColorSound() {
		int index;
		switch (kind) {
		case KIND_RED:
			index = 71;
			break;
		case KIND_GREEN:
			index = 69;
			break;
		case KIND_BLUE:
			index = 66;
			break;
		case KIND_YELLOW:
			index = 72;
			break;
		case KIND_ORANGE:
			index = 67;
			break;
		case KIND_PURPLE:
			index = 70;
			break;
		case KIND_PINK:
			index = 68;
			break;
		case KIND_BLACK:
			index = 65;
			break;
		// An unknown kind falls back to 70, the purple value.
		default:
			index = 70;
			break;
		}
		return index;
	}

	public int getKind() {
		return this.kind;
	}

	public void setKind(int color) {
		this.kind = color;
	}

	/**
	 * Same effect as setKind.
	 */
	public void setColor(int color) {
		this.kind = color;
	}

	public int getScore() {
		return this.score;
	}

	public void setScore(int score_) {
		this.score = score_;
	}

	public int getX() {
		return this.x;
	}

	/** @param mapx 当前地图的X坐标 */
	public int getRelativeX(int mapx) {
		// Position relative to a map origin: x 300 with mapx 120 gives 180.
		return this.x - mapx;
	}

	/** @param mapy 当前地图的Y坐标 */
	public int getRelativeY(int mapy) {
		return this.y - mapy;
	}

	public int getY() {
		return this.y;
	}

	public void setXY(int x_, int y_) {
		this.x = x_;
		this.y = y_;
	}

	public int getEffType() {
		return effType;
	}

	/**
	 * 设置当前球的特效类型
	 * @param kindEff
	 *            将要设置的效果
	 */
	public void setEffType(int kindEff) {
		this.effType = kindEff;
	}

	/** 获得Egg的工作区 */
	public int[] getBox() {
		// Returns {left, top, width, height} around the centre x, y: x 100 gives left 61.
		return new int[] { x - Egg.WORK_W / 2, y - Egg.WORK_H / 2,
				Egg.WORK_W, Egg.WORK_H };
	}

	/**
	 * 绘制出Egg的工作区，以X坐标和Y坐标为中心
	 * 
	 * @param g
	 *            系统用于绘制的Graphics对象
	 */
	private void drawBox(Graphics g) {
		// Outlines the same rectangle getBox returns, in red.
		g.setColor(255, 0, 0);
		g.drawRect(x - Egg.WORK_W / 2, y - Egg.WORK_H / 2, Egg.WORK_W,
				Egg.WORK_H);
	}
}
