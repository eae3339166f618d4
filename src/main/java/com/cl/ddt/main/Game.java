/*
 * Runs a touch game on a fixed 540x960 canvas as a state machine of logo, menu, loading, level
 * map, shop and play states, with help, about, pause and result panels drawn over them. A render
 * thread calls repaint at a fixed period. Each paint advances logicTime, runs the current state's
 * logic and then its drawing into an off-screen buffer, which is copied or scaled to the real
 * screen. Touch input is scaled into the same 540x960 space and goes to an open overlay first,
 * then to the current state. setState runs the old state's exit and the new state's init, and
 * setNextState passes through a loading state whose worker thread builds images, map and board
 * while the bar fills. Images live in one shared name-keyed map, and progress is kept in a record
 * store.
 */
package com.cl.ddt.main;

import android.annotation.SuppressLint;
import android.util.DisplayMetrics;

import com.cl.ddt.ani.Animation;
import com.cl.ddt.cl.CLBtList;
import com.cl.ddt.cl.CLEffect;
import com.cl.ddt.cl.CLMenuItem;
import com.cl.ddt.cl.CLMovePoint;
import com.cl.ddt.config.Config;
import com.cl.ddt.data.GameData;
import com.cl.ddt.map.LevelMap;
import com.cl.ddt.obj.ACamera;
import com.cl.ddt.obj.AMeteor;
import com.cl.ddt.obj.AObject;
import com.cl.ddt.obj.AStar;
import com.cl.ddt.tool.Tools;
import com.ht.ad.HTAd;
import com.htgames.zombieslegend.MyMIDlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

@SuppressLint({ "ViewConstructor", "UseSparseArrays" })
public class Game extends Canvas implements Runnable{
	
	// Set by the constructor so other code can reach the running instance; the prop and timer
	// branches here also call playSound through it.
	public static Game myGame;
	// Anchor codes compared inside drawNum, and passed as the first element of the int array given
	// to Tools.drawImageNumber.
	public static final int ANCHOR_LEFT = 0;		//水平左对齐
	public static final int ANCHOR_RIGHT = 1;		//水平右对齐
	public static final int ANCHOR_CENTRE = 2;		//水平居中对齐
	// Stays true until the lesson ends. It is saved, and while true initLogo resets every prop
	// count to 3 and initGameRun starts the lesson.
	private boolean isFirstGame = true;
	// Coins spent in the shop and raised by reward on a win. 1000 is kept only when no save record
	// is read.
	public int money = 1000;
	//游戏状态
	public static final byte GST_NONE = -1;
	public static final byte GST_LOGO = 0;
	public static final byte GST_MENU = 1;
	public static final byte GST_LOAD = 2;
	public static final byte GST_SELECT_LEVEL = 3;
	public static final byte GST_SHOP = 4;
	public static final byte GST_GAMERUN = 5;
	public static final byte GST_RANK = 6;
	//游戏分辨率
	public static final int screenW = 540;
	public static final int screenH = 960;
	
	//游戏道具
	public static final int fans = 0;
	public static final int hammer = 1;
	public static final int boom = 2;
	public static final int timer = 3;
	public static final int cube = 4;
	//======================================
	public  int[] props_count ;//游戏道具数量
	// Per-prop pulse countdowns. While a slot is positive, drawGameRun draws that count enlarged,
	// lowers the slot by one each frame, and when it reaches 0 adds one to the prop's count.
	public static  int[] props_eff = new int[5];
	
	// Record store name. Record 1 holds the whole save written by saveGameData.
	private static final String DB = "game_data_base1";
	private byte preState = -1;		//前一个状态
	public byte curState = -1;
	// Set on hideNotify. While set, presses and releases are dropped, but pointerMove is still
	// handled.
	public static boolean isPause = false;	//请求暂停标志
	// The render loop in run continues while true. The constructor sets it from the package check,
	// and once false the loop ends and the app is destroyed.
	public static boolean isRunning = true;
	public static boolean isMusicOn = true;	//音乐开关
	public static boolean isSoundOn = true;	//声音开关
	// Advanced from 0 to 100 by the loader thread, one per call. Real work happens only at 0 and
	// 80. showProgress rises by 2 per frame in doLoad, and both must reach 100 before the state
	// changes.
	private int loadProgress;
	private int showProgress;
	// Target state of the current load. The loader thread has steps only for GST_GAMERUN and
	// GST_SELECT_LEVEL.
	private int nextState;
	// Quantities chosen in the shop but not yet bought, one per prop. A new array is made on every
	// initShop.
	private int[] buyNum;
	//菜单
	public CLMenuItem[] buttons;
	//背景
	private static Image imgBuffer;
	private static Graphics bufferGraphics;
	// One image map is shared by every state. Keys are file names without the folder, and shop,
	// menu and game reuse keys such as bg1 and bg2, so allClear on state exit keeps them from
	// clashing. It is synchronized: the loader thread fills it while paint reads it.
	Map<String, Image> imgmap;
	//逻辑时钟
	private int logicTime;		//当前逻辑时钟
	private static byte fps = 40;
	// Prop selected in the shop, 0 to 4.
	private int toolIndx;
	// Index into distByIndx for the loading image's bob. drawLoad cycles it 0..11.
	int effIndx;
	// Effects for the menu title and the lesson finger. allClear sets it to null, and initMenu and
	// intoLesson recreate it when needed.
	private ArrayList<CLEffect> efclist;
	// Touch ripples. Each unpaused press adds one, paint draws them over every state, and a ripple
	// is removed once isShowAct turns false.
	private ArrayList<CLEffect> touchEffs;
	// Twenty ripple frames loaded by initLogo and shared by every ripple. They are kept outside
	// imgmap, so allClear does not remove them.
	private Image[] touchImgs = new Image[20];
	//列表地图
	private CLBtList listMap = null;
	// Tracks drags on the level map. Its moveDisX and moveDisY drive the camera in pointerMove,
	// and moveDisY seeds the fling speed on release.
	private CLMovePoint movePoint = new CLMovePoint();
	public int debug_px = -1, debug_py = -1;
	private boolean isShowHelp = false;
	private boolean isShowAbout = false;
	//游戏关卡地图===================================================================================
	public static final int[][] lvPoints = { { 235, 3718 }, { 115, 3632 }, { 120, 3475 }, { 235, 3378 }, { 397, 3400 }, { 500, 3308 }, { 406, 3190 },
			{ 252, 3157 }, { 190, 3062 }, { 300, 2970 }, { 440, 2936 }, { 500, 2818 }, { 408, 2718 }, { 300, 2796 },
			{ 132, 2816 }, { 40, 2716 }, { 117, 2578 }, { 272, 2535 }, { 430, 2518 }, { 498, 2410 }, { 396, 2308 },
			{ 247, 2304 }, { 190, 2184 }, { 318, 2087 }, { 463, 2027 }, { 498, 1876 }, { 343, 1870 }, { 248, 1968 },
			{ 100, 1980 }, { 50, 1860 }, { 166, 1757 }, { 318, 1738 }, { 460, 1708 }, { 457, 1564 }, { 315, 1505 },
			{ 162, 1470 }, { 75, 1368 }, { 86, 1214 }, { 205, 1104 }, { 360, 1041 }, { 485, 970 }, { 495, 812 },
			{ 390, 695 }, { 228, 672 }, { 75, 610 }, { 60, 450 }, { 210, 379 }, { 315, 486 }, { 472, 510 },
			{ 500, 368 }, { 422, 244 }, { 285, 256 }, { 145, 214 }, { 72, 110 }, };
	// Three dots drawn between node i and node i+1. drawSelectLevel reads entry i only for nodes
	// before the last one.
	private final int[][][] lvPathPoints = { { { 190, 3699 }, { 165, 3686 }, { 140, 3670 } }, { { 106, 3575 }, { 104, 3545 }, { 106, 3515 } }, { { 158, 3437 }, { 184, 3422 }, { 202, 3410 } }, { { 285, 3394 }, { 317, 3395 }, { 345, 3400 } }, { { 446, 3385 }, { 474, 3382 }, { 490, 3360 } }, { { 485, 3260 }, { 472, 3235 }, { 451, 3218 } }, { { 360, 3184 }, { 332, 3180 }, { 298, 3176 } },
			{ { 205, 3148 }, { 190, 3130 }, { 183, 3107 } }, { { 208, 3020 }, { 233, 3003 }, { 258, 2994 } }, { { 345, 2980 }, { 375, 2973 }, { 400, 2965 } }, { { 480, 2915 }, { 498, 2894 }, { 505, 2868 } }, { { 489, 2768 }, { 473, 2745 }, { 449, 2728 } }, { { 375, 2754 }, { 362, 2777 }, { 337, 2794 } }, { { 246, 2830 }, { 216, 2840 }, { 184, 2834 } },
			{ { 90, 2798 }, { 67, 2782 }, { 51, 2756 } }, { { 46, 2663 }, { 57, 2633 }, { 82, 2610 } }, { { 156, 2567 }, { 184, 2556 }, { 214, 2552 } }, { { 315, 2540 }, { 350, 2545 }, { 384, 2541 } }, { { 472, 2514 }, { 498, 2489 }, { 502, 2456 } }, { { 480, 2363 }, { 463, 2346 }, { 438, 2332 } }, { { 345, 2326 }, { 318, 2330 }, { 292, 2335 } },
			{ { 208, 2282 }, { 190, 2263 }, { 185, 2232 } }, { { 215, 2148 }, { 238, 2127 }, { 269, 2115 } }, { { 366, 2085 }, { 395, 2078 }, { 424, 2064 } }, { { 494, 1992 }, { 505, 1962 }, { 508, 1925 } }, { { 456, 1853 }, { 422, 1850 }, { 390, 1864 } }, { { 327, 1915 }, { 317, 1942 }, { 297, 1965 } }, { { 215, 2005 }, { 177, 2015 }, { 142, 2005 } },
			{ { 63, 1959 }, { 40, 1936 }, { 37, 1905 } }, { { 75, 1820 }, { 98, 1795 }, { 130, 1780 } }, { { 212, 1762 }, { 242, 1762 }, { 272, 1758 } }, { { 360, 1765 }, { 396, 1765 }, { 430, 1750 } }, { { 493, 1670 }, { 503, 1640 }, { 496, 1610 } }, { { 426, 1530 }, { 394, 1518 }, { 358, 1515 } }, { { 262, 1505 }, { 231, 1506 }, { 200, 1498 } },
			{ { 118, 1461 }, { 94, 1438 }, { 80, 1415 } }, { { 61, 1325 }, { 59, 1292 }, { 69, 1262 } }, { { 116, 1182 }, { 136, 1159 }, { 164, 1138 } }, { { 245, 1085 }, { 274, 1068 }, { 308, 1062 } }, { { 406, 1044 }, { 438, 1032 }, { 462, 1012 } }, { { 507, 924 }, { 510, 890 }, { 510, 855 } }, { { 476, 764 }, { 453, 740 }, { 426, 723 } },
			{ { 350, 688 }, { 315, 680 }, { 277, 682 } }, { { 172, 678 }, { 135, 670 }, { 104, 650 } }, { { 45, 568 }, { 35, 536 }, { 40, 502 } }, { { 88, 419 }, { 115, 392 }, { 153, 385 } }, { { 249, 415 }, { 255, 447 }, { 275, 470 } }, { { 356, 519 }, { 393, 533 }, { 426, 534 } }, { { 502, 474 }, { 518, 446 }, { 520, 416 } },
			{ { 495, 314 }, { 480, 289 }, { 460, 274 } }, { { 385, 270 }, { 360, 275 }, { 335, 270 } }, { { 235, 262 }, { 205, 260 }, { 180, 248 } }, { { 110, 192 }, { 95, 172 }, { 80, 152 } }, };
	// Best star count per level, 0 to 3. It is saved, and intoGrade only ever raises it.
	private int[] lvStarNum = new int[lvPoints.length];
	
	// Vertical offset of the pause panel. It starts at -180 and drawGamePause adds 50 per frame:
	// -130, -80, -30, then 20 for one frame, then it is clamped to 0.
	private int pauseDist;
	// Level-start countdown. -1 means idle. A release on the pressed node sets it to that index,
	// drawSelectLevel draws that node enlarged once and sets -4, and logicSelectLevel steps -3,
	// -2, -1, starting the load into play on the third step.
	int pointIndx = -1;
	// Fling speed on the level map. It is taken from the last drag, and logicSelectLevel moves it
	// 5 per frame toward 0.
	private int moveSpeed;
	
	// Play board. The loader thread creates it at loadProgress 80 and exitGameRun drops it.
	public GameMap gameMap;
	// Bob offsets for the loading image, one per effIndx value 0..11, rising then falling.
	int[] distByIndx = { 0, 2, 5, 8, 11, 14, 11, 8, 5, 2, -1, -3 };
	// Slide-in offsets of the play HUD. distBottomX falls from 540 by 54 per frame and reaches 0
	// after 10 frames; distTopY rises from -200 by 40 and reaches 0 after 5.
	int distBottomX ;
	int distTopY;
	// Menu counters. doLogicMenu brings dist1 from 400 and dist2 from -200 to 0 in four frames
	// each.
	int dist1, dist2;
	// Zero-based index into lvPoints and GameData.levelMission. A press on a level node sets it,
	// and a win advances it.
	private int cur_level = 1;
	// Target or remaining amount for missions without colours. Clear missions count it down, while
	// score and combo missions compare against it.
	private int missionNum;
	// Seconds left on timed levels. It drops once per Tools.timer() tick while gameMap is not in
	// STATE_TIME_ADDER.
	public int game_time;
	public int game_score;
	// Number of playable levels, indices 0 to unlock_counts-1. It is saved, grows on winning the
	// newest level, and is capped at lvPoints.length.
	private int unlock_counts = 1;
	//消除需要完成的关卡目标		
	private int[] missColors;
	// Eggs still needed per target colour, parallel to missColors and clamped at 0.
	private int[] missClrNums;
	// Colour of the previous qualifying clear. With sameColorTimes it spots three clears of one
	// colour in a row: the first sets preColor with times 0, the second makes 1, the third makes
	// 2, which resets both and sets gameMap.effType.
	private int preColor;
	private int sameColorTimes;
	//路径游戏
	private int canMoveStep;
	//状态转换参数		
	private boolean run_pause = false;
	private boolean run_grade = false;
	private boolean game_success;
	// Largest single clear in the level. It is used by combo missions and by reward.
	private int maxCombo;
	// Running total of eggs cleared by chains of three or more.
	private int clearTotal;
	// Size of the last qualifying clear. It is used on the bloom frame and then reset to 0, and
	// afterClearEgg counts single eggs only while it is below 3.
	private int clearNum;
	// Time left, used only for the star rating. It stops at 0 while game_time keeps counting down.
	private int useTime;
	private int star;
	// Example: 40 eggs cleared, 3 stars and a best chain of 8 give 80+15+16 = 111. It is added
	// with += and reset to 0 in exitGrade.
	private int reward; //奖励=消除数*2+星数*5+最大连消数*2
	// Horizontal scroll of the play background. It runs 0, 2, ... 538 and wraps to 0 when it
	// reaches 540.
	int bgDist = 0;	
	
	// Buttons of the open pause panel (6) or result panel (2), else null.
	private CLMenuItem[] panelButtons = null;
	// Back button shared by help and about. Each of them creates a new one when opened.
	private CLMenuItem backButton;
	//
	private int step_num;
	// Result-panel frame counter that drives the star pop-in and the light rotation.
	private int effIdx;
	// Number of egg colours on the current level. loadLevel computes it and also stores it in
	// gameMap.kindNum.
	private int colorKind;
	// Set when a move is used up. drawGameRun draws the moves count once at 1.5x and clears it.
	boolean isMoveOver;
	// True while the lesson runs. Input and drawing then go through the lesson handlers, and
	// mission and timer logic is skipped.
	private boolean isShowTeach;
	// Level map and camera exist only in the level-select state, from createObject until
	// exitSelectLevel.
	public LevelMap map;
	public ACamera camera;
	// Frame rate used by run: 1000/30 ms is 33,333,333 ns per frame.
	Double DEFAULT_FPS = 30.0;
	// Animations by id. Ids 0, 1 and 2 are the level map buildings, meteor and star, and id 5 is
	// the cable loaded for play. destroyAnimation clears them all.
	public HashMap<Integer, Animation> animations = new HashMap<Integer, Animation>();
	// Objects on the level map. logicObject runs them each frame and exitSelectLevel empties the
	// list.
	public ArrayList<AObject> objList = new ArrayList<AObject>();
	// Coin price per prop, in prop index order.
	private static final int[] props_price = { 100, 350, 500, 700, 300 };
	// The save is read before setState(GST_LOGO), so initLogo sees the saved isFirstGame. The
	// buffer is created before the render thread starts, because paint draws into it at once.
	public Game(){
		myGame = this;
		setFullScreenMode(true);
		//读档
		readGameData();
		//游戏初始化
		setState(GST_LOGO);
		createBuffer();
		//游戏画面刷新线程
		new Thread(this).start();
		setFPS();
		isRunning = MyMIDlet.midlet.checkPackageName();
	}
	// Picks fps from screen density: up to 320 dpi gives 40, up to 400 gives 30, and above that
	// 20, so a 480 dpi screen gets 20.
	public void setFPS(){
		DisplayMetrics metric = new DisplayMetrics();
        MyMIDlet.midlet.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int densityDpi = metric.densityDpi;
        if (densityDpi <= 320) {  // MDPI = 160DPI HDPI = 240DPI
			fps = 40;
		} else if (densityDpi <= 400) {
			fps = 30;
		} else {  // XXHDPI = 480DPI
			fps = 20;
		}
	}
	/**
	 * 获得当前的逻辑时钟
	 * @return
	 */
	public int getLogicTime() {
		return logicTime;
	}
	
	/**
	 * 设置下一个state
	 * @param nextState
	 */
	public void setNextState(int nextState) {
		this.nextState = nextState;
		setState(GST_LOAD);
	}
	
	/**
	 * 设置游戏状态
	 * @param newState 新状态
	 */
	public void setState(final byte newState){
		logicTime = 0;//逻辑时钟重置
		preState = curState;
		switch (preState) {
			case GST_LOGO:					exitLogo();				break;
			case GST_MENU:					exitMenu();				break;
			case GST_LOAD:					exitLoad();				break;
			case GST_SELECT_LEVEL:			exitSelectLevel();		break;				
			case GST_SHOP:					exitShop();				break;
			case GST_GAMERUN:				exitGameRun();			break;
		}
		curState = newState;
		switch (curState) {
			case GST_LOGO:					initLogo();				break;
			case GST_MENU:					initMenu();				break;
			case GST_LOAD:					initLoad();				break;
			case GST_SELECT_LEVEL:			initSelectLevel();		break;		
			case GST_SHOP:					initShop();				break;		
			case GST_GAMERUN:				initGameRun();			break;
		}
	}
	
	// Scales device coordinates to 540x960 using the canvas's own screenWidth and screenHeight: on
	// a 720x1280 screen, a press at (360,640) becomes (270,480). A ripple is added for every
	// unpaused press, even over an overlay.
	protected void pointerPressed(int x, int y) {
		if (!isPause) {
			x = (x * screenW / screenWidth);
			y = (y * screenH / screenHeight);
			debug_px = x; 
			debug_py = y; 
			CLEffect eff = new CLEffect(touchImgs);
			eff.setActStart();
			eff.setXY(x, y);
			eff.setActionCountNum(1);
			touchEffs.add(eff);
			// Help and about sit above every state, so they take the press before the state does.
			if (isShowHelp) { helpPressed(x, y); }
			else if (isShowAbout) { aboutPressed(x, y); }
			else {
				switch (curState) {
				case GST_MENU: 					menuPressed(x, y); 	break;
				case GST_SELECT_LEVEL:					
						movePoint.pointPressed(x, y);						
						selectLevelPressed(x, y); 				
					break;
				case GST_SHOP: 					shopPressed(x, y); break;
				case GST_GAMERUN: 
					// Within play, the pause panel comes first, then the result panel, then the
					// board.
					if (run_pause) { gamePausePressed(x, y); }
					else if(run_grade){ gradePressed(x, y);}
					else{ gameRunPressed(x, y);}
					break;
				}
			}
		}
	}
	
	// Same scaling and routing as pointerPressed, with no ripple.
	protected void pointerReleased(int x, int y) {
		if (!isPause) {
			x = (x * screenW / screenWidth);
			y = (y * screenH / screenHeight);
			if (isShowHelp) { helpReleased(x, y); }
			else if (isShowAbout) { aboutReleased(x, y); }
			else {
				switch (curState) {
				case GST_MENU: 						menuReleased(x, y); break;
				case GST_SELECT_LEVEL: 						selectLevelReleased(x, y); break;
				case GST_SHOP: 						shopReleased(x, y); break;
				case GST_GAMERUN:
					if (run_pause) { gamePauseReleased(x, y); }
					else if(run_grade){ gradeReleased(x, y);}
					else{ gameRunReleased(x, y);}
				break;
				}
			}
		}
	}
	
	// Unlike press and release, moves are handled while paused. On the level map the camera moves
	// by the negated drag, and the map is told the new camera position.
	protected void pointerMove(int x, int y){
		x = (x * screenW / screenWidth);
		y = (y * screenH / screenHeight);
		debug_px = x; 
		debug_py = y; 
		if (isShowHelp) { helpMove(x, y); }
		else if (isShowAbout) { aboutMove(x, y); }
		else {
			switch (curState) {
				case GST_SELECT_LEVEL:
								movePoint.pointMove(x, y);
								camera.updateCamera(-movePoint.moveDisX, -movePoint.moveDisY);
								map.updateMapXY(camera.getX(), camera.getY());
								break;	
				case GST_GAMERUN: gameRunMove(x, y);
								break;
			
			}
		}
	}

	// Logic runs before drawing. The curState check after each logic call skips drawing a state
	// that its own logic has just left, because its images may already be cleared. Any exception
	// is printed, and the buffer is still copied to the screen in finally.
	protected void paint(Graphics sg) {
		logicTime++;
		Graphics g = bufferGraphics;
		try {
			switch (curState) {
				case GST_LOGO:				doLogicLogo();			if (curState == GST_LOGO) 				drawLogo(g);					break;
				case GST_MENU:				doLogicMenu();			if (curState == GST_MENU)				drawMenu(g);					break;
				case GST_LOAD:				doLoad();				if (curState == GST_LOAD)				drawLoad(g);					break;
				case GST_SELECT_LEVEL:		logicSelectLevel();		if (curState == GST_SELECT_LEVEL)		drawSelectLevel(g); 			break;
				case GST_GAMERUN:			logicGameRun();			if (curState == GST_GAMERUN)			drawGameRun(g);					break;
				case GST_SHOP:				logicShop();			if (curState == GST_SHOP)				drawShop(g);					break;
	
				}
			if (touchEffs != null) {
				// Walks backwards so removing a finished ripple does not skip the next one.
				for (int i = touchEffs.size()-1; i >=0; i--) {
					touchEffs.get(i).paintEffect(g);
					if (!touchEffs.get(i).isShowAct) {
						touchEffs.remove(i);
					}
				}
			}
		} catch (Exception e) { e.printStackTrace();
		} finally {
			drawBufferToScreen(sg);
		}
	}	

	
	/****
	 *         ************
	 *        **          **
	 *       **            **
	 *      **              **
	 *      **              **
	 *       **            **
	 *        **          **
	 *         ************
	 *         
	********************************************************************************************** Common*/ 
	public void hideNotify(){ intoPause();}
	public void showNotify(){ outPause(); }

	// Opens the in-game pause panel only during normal play, not over the result panel, an open
	// pause panel or the lesson. Music is paused in every state.
	public void intoPause() { 
		isPause = true;
		if (curState == GST_GAMERUN && !run_grade && !run_pause && !isShowTeach) {
			intoGamePause();
		}
		stopMusic();
	}
	// Restarts the current track only when music is on. It does not close the pause panel; the
	// player does that.
	public void outPause() { 
		isPause = false; 
		if(isMusicOn){ MusicSound.playMusic(MusicSound.curMusic, -1); }
	}
	// Always stops the current track first, so when music is off this only silences it. The menu
	// and pause toggles call it after flipping isMusicOn.
	private void playMusic(int musicID) {
		MusicSound.stopMusic(MusicSound.curMusic);
		if (isMusicOn) {
			MusicSound.curMusic = MusicSound.loadMusic(MusicSound.MUSIC_NAME[musicID]);
			MusicSound.playMusic(MusicSound.curMusic, -1);
		}
	}
	
	private void stopMusic() { MusicSound.pauseMusic(); }
	
	public void playSound(int soundID) {
		if (isSoundOn) { MusicSound.playSound(soundID); }
		
	}
	/**
	 * 清屏，
	 * @param g
	 */
	private void cls(Graphics g){ cls(g, 0x040404); }
	// Also resets the font and a full-screen clip, so clips left by earlier drawing do not carry
	// into the next frame.
	private void cls(Graphics g, int c){
		g.setColor(c);
		g.setFont(Config.F_LARGE);
		g.setClip(0, 0, screenW, screenH);
		g.fillRect(0, 0, screenW, screenH);
	}
	
	// Empties imgmap but keeps the map object, and drops efclist and buttons. Ripples,
	// panelButtons and board objects are not touched.
	private void allClear() {
		if (imgmap != null) {
			imgmap.clear();
		}
		if (efclist != null) {
			efclist = null;
		}
		if (buttons != null) {
			buttons = null;
		}
	}

	// Returns null when the map is missing or empty, or when the key is absent.
	public final Image getImage(final String name) { return imgmap == null || imgmap.isEmpty()? null : imgmap.get(name); }
		
	// Returns null when the map is empty. Otherwise it returns num entries keyed name0, name1 and
	// so on, with null wherever a key is absent.
	public final Image[] getImages(final String name, final int num) {
		final Image[] imgs = new Image[num];
		if (imgmap == null || imgmap.isEmpty()) { return null; }
		for (int i = 0; i < imgs.length; i++) { imgs[i] = imgmap.get(name + i); }
		return imgs;
	}
	
	public void loadNumImage(String image) {
		loadNumImage(image, 10);
	}
	
	// Cuts a horizontal strip into num_length equal cells and stores each under the file name
	// without its folder plus the index. A 220 px wide "num2" with 11 cells gives 20 px cells
	// keyed num20 to num210.
	public void loadNumImage(String path, int num_length) {
		Image image = Tools.loadImage(path);
			for (int i = 0; i < num_length; i++) {
				Image num = Image.createImage(image, (image.getWidth() / num_length) * i, 0,
							image.getWidth() / num_length, image.getHeight(), 0);
				imgmap.put(path.substring(path.lastIndexOf('/') + 1) + i, num);
			}
	}

	// Loads path0 to path(num-1), each keyed by the file name without its folder: "Effect/red"
	// with 26 gives red0 to red25.
	public void loadImages(String path, int num) {
		for (int i = 0; i < num; i++) {
			imgmap.put(path.substring(path.lastIndexOf('/') + 1) + i, Tools.loadImage(path + i));
		}
	}

 // Draws nothing for negative numbers. Digit images are found as str_type plus the digit
 // character, and every digit is spaced by the width of the "1" image. Centred, "123" at x 270
 // with 20 px digits lands at 250, 270 and 290; anchor 3 centres each image on its point.
 public void drawNum(Graphics g, String str_type, int num, int x, int y, int anchor, float zoom){
	 if(num >= 0){
		 String str_num = "" + num;//数字字符串
			int length = str_num.length();
			int width = imgmap.get(str_type + "1").getWidth();
			int height = imgmap.get(str_type + "1").getHeight();
			for (int i = 0; i < length; i++){
				if (anchor == ANCHOR_LEFT) {
					if (zoom == 1.0f) {
						g.drawImage(imgmap.get(str_type + str_num.charAt(i)), width * i + x, y, 3);
					} else {
						CLEffect.drawImage(g, imgmap.get(str_type + str_num.charAt(i)), 0, 0, width, height,	x + (int) (width * i * zoom), y, 3, 0, zoom, 0.0f);
					}
				} else if (anchor == ANCHOR_RIGHT) {
					if (zoom == 1.0f) {
						// Right-aligned numbers are walked from the last digit leftwards, so the
						// last digit sits at x.
						g.drawImage(imgmap.get(str_type + str_num.charAt(length - 1 - i)), x - width * i, y, 3);
					} else {
						CLEffect.drawImage(g, imgmap.get(str_type + str_num.charAt(length - 1 - i)), 0, 0, width, height, x - (int) (width * i * zoom),	y, 3, 0, zoom, 0.0f);
					}
				}else if (anchor == ANCHOR_CENTRE) {
					if (zoom == 1.0f) {
						g.drawImage(imgmap.get(str_type + str_num.charAt(i)),
									(int) (x + (i - (length - 1) / 2.0) * width),
									y, 3);
					} else {
						CLEffect.drawImage(g, imgmap.get(str_type + str_num.charAt(i)), 0, 0, width, height,
									(int) (x + (i - (length - 1) / 2.0) * width * zoom), y, 3, 0, zoom, 0.0f);
					}
				}
		}
	}
 }
	public void drawNum(Graphics g, String str_type, int num, int x, int y, int anchor){
		drawNum(g, str_type, num, x, y, anchor, 1.0f);
	}
	/**	
	********************************************************************************************** Shop */	
	private void initShop(){

		toolIndx = 0;
		buyNum = new int[5];
		String[] names = { "gold", "bg1", "bg2", "num"};
		for (int i = 0; i < names.length; i++) {
			imgmap.put(names[i], Tools.loadImage("Shop/" + names[i]));
		}
		imgmap.put("shop_bg", Tools.loadImage("Shop/bg.jpg"));
		imgmap.put("num2", Tools.loadImage("num2"));
		loadImages("Shop/tool", 10);
		loadImages("language" + MyMIDlet.getLanguageEx() + "/synopsis", 5);
		loadImages("Game/eff_light", 6);
		buttons = new CLMenuItem[4];
		buttons[0] = CLMenuItem.initWithImg(Tools.loadImage("Shop/bt_x"));
		buttons[0].setPosition(410, 180);
		
		buttons[1] = CLMenuItem.initWithImg(Tools.loadImage("Shop/bt_plus"));
		buttons[1].setPosition(390, 476);
		
		buttons[2] = CLMenuItem.initWithImg(Tools.loadImage("Shop/bt_minus"));
		buttons[2].setPosition(150, 476);
		
		buttons[3] = CLMenuItem.initWithImg(Tools.loadImage("Shop/bt_buy"));
		buttons[3].setPosition(270, 540);
	}
	
	private void exitShop(){ allClear(); }
	
	private void logicShop(){}
	
	private void drawShop(Graphics g) {		
		cls(g);
		// Anchor 0x14 is top-left in MIDP, so full-screen backgrounds are placed at their corner.
		g.drawImage(imgmap.get("shop_bg"), 0, 0, 0x14);
		
		g.drawImage(imgmap.get("bg1"), 270, 380, 3);
		g.drawImage(imgmap.get("gold"), 90, 40, 3);
		//当前拥有金币数量
		Tools.drawImageNumber(g, imgmap.get("num"), String.valueOf(money), new int[]{ANCHOR_CENTRE, 110, 40, 0, 0}, 20, 0x0A);
		//当前选中道具
		g.drawImage(imgmap.get("tool" + (toolIndx + 5)), 270, 300, 3);
		//当前道具价格
		Tools.drawImageNumber(g, imgmap.get("num"), String.valueOf(props_price[toolIndx]), new int[]{ANCHOR_CENTRE, 280, 390, 0, 0}, 20, 0x0A);
		//当前选择购买数量
		Tools.drawImageNumber(g, imgmap.get("num"), String.valueOf(buyNum[toolIndx]), new int[]{ANCHOR_CENTRE, 270, 480, 0, 0}, 20, 0x0A);
		//道具列表
		g.drawImage(imgmap.get("bg2"), 270, 750, 3);
		// List icons sit 107 px apart, at x 55, 162, 269, 376 and 483, each with its owned count
		// and price below it.
		for (int i = 0; i < 5; i++) {
			g.drawImage(imgmap.get("tool" + i), 55 + i * 107, 722, 3);
			Tools.drawImageNumber(g, imgmap.get("num2"), "-" + props_count[i], new int[]{ANCHOR_CENTRE, 55  + i * 107 + 30, 752, 0, 0}, 15, 0x0B);
			Tools.drawImageNumber(g, imgmap.get("num2"), String.valueOf(props_price[i]), new int[]{ANCHOR_CENTRE, 70  + i * 107, 803, 0, 0}, 15, 0x0B);
		}
		//工具边框光效
		g.drawImage(imgmap.get("eff_light" + logicTime % 6), 55 + toolIndx * 107, 722, 3);
		g.drawImage(imgmap.get("synopsis" + toolIndx), 270, 900, 3);
		//按钮
		CLMenuItem.paint(g, buttons);
	}
	
	// Picks a list column from x: a press at x 300 gives (300-12)/107 = 2, the boom prop. Only
	// presses in the band 672 <= y < 752 count.
	private void shopPressed(int x, int y) {	
		CLMenuItem.pointPressed(buttons, x, y);
		int t = (x - 12) / 107;
		if (y >= 672 && y < 752 && t < 5) {
			toolIndx = t;
		}
	}
	
	// Close plays sound 52 and the other buttons play 51; no hit (-1) plays nothing and changes
	// nothing.
	private void shopReleased(int x, int y) {
		int result = CLMenuItem.pointReleased(buttons, x, y);
		if (result != -1) {
			if (result == 0) {
				playSound(52);
			}else {
				playSound(51);
			}
		}
		switch (result) {
			// Close goes back to the level map through the loader, which rebuilds the map, camera
			// and objects.
			case 0:				
				setNextState(GST_SELECT_LEVEL);
				break;
			case 1:
				buyNum[toolIndx]++;
				break;
			case 2:
				if (buyNum[toolIndx] > 0) {
					buyNum[toolIndx] --;
				}
				break;
			case 3:
				// Buying happens only if the whole cost fits: 3 hammers cost 3*350 = 1050, more
				// than the starting 1000, so nothing changes. On success the pending quantity
				// moves into the owned count.
				int consume = buyNum[toolIndx] * props_price[toolIndx];
				if (consume <= money) {
					money -= consume;
					props_count[toolIndx] += buyNum[toolIndx];
					buyNum[toolIndx] = 0;
				}
				break;
		}
	}
	/**	
	********************************************************************************************** Help */	
	public void intoHelp() {
		isShowHelp = true;
		String[] names = { "helpbg" };
		for (int i = 0; i < names.length; i++) {
			imgmap.put(names[i], Tools.loadImage(names[i]));
		}
		imgmap.put("help0", Tools.loadImage("language" + MyMIDlet.getLanguageEx() + "/help0.jpg"));
		imgmap.put("help1", Tools.loadImage("language" + MyMIDlet.getLanguageEx() + "/help1.jpg"));
		// A two-item pager of full-screen pages, with items spaced one screen apart so each drag
		// settles on page 0 or page 1.
		listMap = CLBtList.initBtList(2, new short[] { 0, 0, screenW, screenH }, 2, 1, 1);
		listMap.setFirstItemPosition(0, 0);
		listMap.setItemSpace(screenW, screenH);
		listMap.setPointRect(screenW, screenH);
		backButton = CLMenuItem.initWithImg(Tools.loadImage("bt_back"));
		backButton.setPosition(40,  40);
	}

	// Removes only the help images, so the underlying state's images stay loaded.
	private void exitHelp() {
		isShowHelp = false;
		imgmap.remove("helpbg");
		imgmap.remove("help0");
		imgmap.remove("help1");
		listMap = null;
		backButton.destroy();
	}
	
	private void helpPressed(int x, int y) {
		backButton.pointPressed(x, y);
		listMap.pointPressed(x, y);
	}
	
	private void helpMove(int x , int y) { 
		listMap.pointMove(x, y);
	}
	
	// The pager gets the release before the back button is checked, so the drag ends first.
	private void helpReleased(int x, int y) {
		listMap.pointReleased(x, y);
		if (backButton.pointRelease(x, y)) {
			exitHelp();
			playSound(52);
		}
	}
	
	public void doLogicHelp() { }
	
	// Darkens whatever is behind the pages with a translucent black fill (alpha 0x90).
	public void drawHelp(Graphics g) {
		cls(g);
		g.drawImage(imgmap.get("helpbg"), 0, 0, 0);
		Tools.fillPolygon(g, 0, 0, screenW, screenH, 0x90000000);
		paintHelpPages(g, listMap);
		backButton.paint(g);
	}
	
    // Each item array holds x, y, width, height and page index. Pages are centred in their item 10
    // px above centre, clipped to the list's edge block, and the clip is reset to full screen
    // afterwards.
    private void paintHelpPages(Graphics g, CLBtList btlist){
    	g.setClip(btlist.edgBlock[0], btlist.edgBlock[1], btlist.edgBlock[2], btlist.edgBlock[3]);
    	Vector<int[]> vItemsPos = btlist.getPaintItems();
    	for(int i = 0; i<vItemsPos.size(); i++){
    		int[] itemInfo =vItemsPos.elementAt(i);
    		if (itemInfo[4] == 0) {
    			g.drawImage(getImage("help0"), itemInfo[0] + itemInfo[2]/2, itemInfo[1] + itemInfo[3]/2 - 10, 0x03);
    		}else if (itemInfo[4] == 1) {
    			g.drawImage(getImage("help1"), itemInfo[0] + itemInfo[2]/2, itemInfo[1] + itemInfo[3]/2 - 10, 0x03);
    		}
    	}
    	g.setClip(0, 0, screenW, screenH);
    }
	/**	
	********************************************************************************************** About */
	private void intoAbout() {
		isShowAbout = true;
		imgmap.put("aboutbg", Tools.loadImage("helpbg"));
		backButton = CLMenuItem.initWithImg(Tools.loadImage("bt_back"));
		backButton.setPosition(40,  40);
	}
	
	private void exitAbout() {
		isShowAbout = false;
		imgmap.remove("aboutbg");
		backButton.destroy();
	}
	
	// Does not clear the screen: it is drawn on top of the state already painted.
	private void drawAbout(Graphics g) {
		g.drawImage(imgmap.get("aboutbg"), 0, 0, 0x14);
		backButton.paint(g);
	}
	
	private void aboutPressed(int x, int y) {
		backButton.pointPressed(x, y);
	}
	
	private void aboutMove(int x, int y) { }
	
	private void aboutReleased(int x, int y) {
		if (backButton.pointRelease(x, y)) {
			playSound(52);
			exitAbout();
		}
	}
	/**	
	********************************************************************************************** GST_SELECT_LEVEL */	
	private void initSelectLevel(){
		moveSpeed = 0;
		String[] names = { "lv_on_off", "star", "point"};
		for (int i = 0; i < names.length; i++) {
			imgmap.put(names[i], Tools.loadImage("Level/" + names[i]));
		}
		imgmap.put("number2", Tools.loadImage("Grade/number2"));
		buttons = new CLMenuItem[2];
		Image img = Tools.loadImage("bt_home");
		buttons[0] = CLMenuItem.initWithImg(img);
		buttons[0].setPosition(img.getWidth()/4, img.getHeight()/2);
		img = Tools.loadImage("bt_shop");
		buttons[1] = CLMenuItem.initWithImg(img);
		buttons[1].setPosition(screenW - img.getWidth()/4, img.getHeight()/2);
	}
	
	// Runs on the loader thread: animations at step 0 and the map scene at step 80.
	private void loadLevelSel(){
		if (loadProgress == 0) {
			loadLevelAni();
		}
		if(loadProgress == 80){ createObject(); }
		loadProgress ++;
	}
	
	// Builds a 540x3920 map from five copies of one scene image. The camera starts with the
	// current node centred vertically: for level 1, 3632 - 480 = 3152.
	private void createObject(){
		Image[] imgs = new Image[5];
		for (int i = 0; i < imgs.length; i++) {
			imgs[i] = Tools.loadImage("Level/scene0.jpg");
		}
		
		setMap(createMap(imgs, 540, 3920));
		int cameraY = lvPoints[cur_level][1] - screenH / 2;
		setCamera(createCamera(0, cameraY, screenW, screenH));
		map.updateMapXY(camera.getX(), camera.getY());
		// The first constructor argument of these objects matches the animation ids loadLevelAni
		// registers: 0 for the six buildings here, 1 for the meteors, 2 for the stars.
		objList.add(new AObject(0, 2, 520, 3640, 0));
		objList.add(new AObject(0, 2, 0, 3145, 0));
		objList.add(new AObject(0, 1, 30, 2315, 0));
		objList.add(new AObject(0, 1, 520, 1270, 0));
		objList.add(new AObject(0, 0, 85, 850, 0));
		objList.add(new AObject(0, 0, 285, 25, 0));
		// Four meteors, each given a path from off the right edge to off the left edge that spans
		// one screen height, so together they cover four screens of the map, with a random speed
		// between 30 and 60.
		for (int i = 0; i < 4; i++) {
			AMeteor obj = new AMeteor(1, 0, 740, i*screenH, 10);
			obj.setPosition(screenW + 210, i*screenH, -210, (i+1)*screenH);
			obj.setSpeed(Tools.getRandomIntInRegion(30, 60));
			objList.add(obj);
		}
		createStars(1);
	}
	// Each star gets random properties inside the current camera rectangle, so new stars appear
	// where the player is looking.
	private void createStars(int num) {
		for (int i = 0; i < num; i++) {
			AStar star = new AStar(2, 0, 0, 0, 0);
			star.randomPropertyInRect(new int[]{camera.x, camera.y, screenW, screenH});
			objList.add(star);
		}
	}
	// Id 0 gets three single-frame buildings, id 1 splits the meteor sheet into 7 frames each one
	// seventh of its height, and id 2 gets one star frame.
	private void loadLevelAni(){	
		Image[][] imgs;
		imgs = new Image[3][1];
		for (int j = 0; j < imgs.length; j++) {
			imgs[j][0] = Tools.loadImage("Level/build" + j);
		}
		addAnimation(0, imgs);
		imgs = new Image[1][7];
		Image img = Tools.loadImage("Level/meteor");
		for (int j = 0; j < imgs[0].length; j++) {
			imgs[0][j] = Image.createImage(img, 0, img.getHeight() * j / 7, img.getWidth(), img.getHeight() / 7, 0);
		}
		addAnimation(1, imgs);
		imgs = new Image[1][1];
		for (int j = 0; j < imgs[0].length; j++) {
			imgs[0][0] = Tools.loadImage("Level/xing");
		}
		addAnimation(2, imgs);
	}

	// Animations, map, camera and objects live outside imgmap, so they are released here as well
	// as by allClear.
	private void exitSelectLevel(){
		allClear();
		destroyAnimation();
		destroyMap();
		destroyCamera();
		objList.clear();
	}
	private void logicSelectLevel(){
		// A new star every 5 frames, about 6 per second at 30 fps.
		if(logicTime%5 == 0){ createStars(1); }
		// Counts pointIndx from -4 up to -1; reaching -1 loads play for cur_level.
		if (pointIndx < -1 ) { 			
			pointIndx ++;
			if (pointIndx == -1) {
				setNextState(GST_GAMERUN);
			}
		}
		// Fling decay: a speed of 23 moves the camera by 18, 13, 8 and 3 on later frames and then
		// stops. The same amount is applied to both camera axes.
		if(moveSpeed > 0){
			moveSpeed -= 5; 
			if (moveSpeed <0) { moveSpeed = 0; }
			camera.updateCamera(-moveSpeed, -moveSpeed);
			map.updateMapXY(camera.getX(), camera.getY());
		}else if(moveSpeed < 0){
			moveSpeed += 5; 
			if(moveSpeed > 0){ moveSpeed = 0; }
			camera.updateCamera(-moveSpeed, -moveSpeed);
			map.updateMapXY(camera.getX(), camera.getY());
		}
		logicObject();
	}
	
	// Nodes more than 50 px outside the screen vertically are skipped. Unlocked nodes use the left
	// half of lv_on_off and locked ones the right half.
	private void drawSelectLevel(Graphics g){
		cls(g);
		map.paint(g);
		Image img = imgmap.get("lv_on_off");
		Image img2 =imgmap.get("star");
		for (int i = 0; i < lvPoints.length; i++) {
			int x = lvPoints[i][0] - camera.getX();
			int y = lvPoints[i][1] - camera.getY();
			if ( y < -50 || y > 1010 ) {
				continue;
			}
			//画点
			if (i < lvPoints.length -1) {
				for (int j = 0; j < lvPathPoints[i].length; j++) {
					int x2 = lvPathPoints[i][j][0] - camera.getX();
					int y2 = lvPathPoints[i][j][1] - camera.getY();
					g.drawImage(imgmap.get("point"), x2, y2, 3);
				}				
			}
				if(i < unlock_counts){
				// The left-half image is cut again for each unlocked node on every frame.
				Image img_half = Image.createImage(img, 0, 0, img.getWidth() /2, img.getHeight(), 0);
				//当前选中关卡关数
				if (pointIndx == i) {
					Tools.drawImage(g, img_half, x, y, 3, 1.2f);
					pointIndx = -4;
				} else {
					g.drawImage(img_half, x, y, 3);			
				}
				Tools.drawImageNumber(g, imgmap.get("number2"), String.valueOf(i + 1), new int[]{ANCHOR_CENTRE, x, y - 15, 0, 0}, 18, 0x0A);
				// Star sprite halves: left is a filled star, right an empty one. The three stars
				// sit at x-28, x and x+28, the middle one raised 10 px, and are turned to 340, 360
				// and 380.
				for (int n = 0; n < 3; n++) {
					if (n < lvStarNum[i]) {
						g.drawRegion(img2, 0, 0, img2.getWidth()/2, img2.getHeight(), 0, (n - 1) * 28 + x, y - 50 - (n % 2) * 10, 3, 1.0f, 360 - (1 - n) * 20);
					}else {
						g.drawRegion(img2, img2.getWidth()/2, 0, img2.getWidth()/2, img2.getHeight(), 0, (n - 1) * 28 + x, y - 50 - (n % 2) * 10, 3, 1.0f, 360 - (1 - n) * 20);
					}
				}
			}else{
				Tools.drawImage(g, img, img.getWidth() /2, 0, img.getWidth()/2, img.getHeight(), x, y, 3, 0);
			}
		}
		CLMenuItem.paint(g, buttons);
	}
	
	// The hit box is 80x80, starting 44 px left of and 38 px above the node. The first visible
	// unlocked node hit becomes cur_level, even if the finger is later released elsewhere.
	private void selectLevelPressed(int x, int y){
		CLMenuItem.pointPressed(buttons, x, y);
		for (int i = 0; i < unlock_counts; i++) {
			int px = lvPoints[i][0] - camera.getX();
			int py = lvPoints[i][1] - camera.getY();
			if ( py < -50 || py > 1010 ) {
				continue;
			}
			if (Tools.isPointInRectWH(x, y, new short[]{(short) (px - 44), (short) (py - 38), 80, 80})) {
				cur_level = i;
				break;
			}
		}
	}
	
	// A release on the same node that was pressed starts the level countdown and returns at once.
	// Any other release goes to the buttons, and a release on no button turns the last vertical
	// drag into a fling.
	private void selectLevelReleased(int x, int y){
		for (int i = 0; i < unlock_counts; i++) {
			int px = lvPoints[i][0] - camera.getX();
			int py = lvPoints[i][1] - camera.getY();
			if ( py < -50 || py > 1010 ) {
				continue;
			}
			if (Tools.isPointInRectWH(x, y, new short[]{(short) (px - 44), (short) (py - 38), 80, 80})) {
				if (cur_level == i) {
					pointIndx = i;
					return;
				}
			}
		}
		
		int result = CLMenuItem.pointReleased(buttons, x, y);
		if (result != -1) {
			if (result == 0) {
				playSound(52);
			}else {
				playSound(51);
			}
		} else {
			moveSpeed = movePoint.moveDisY;
		}
		
		switch (result) {
		case 0:					
			// Home and shop switch state directly, not through the loader; exitSelectLevel frees
			// the map first.
			setState(GST_MENU);
			break;
		case 1:
			setState(GST_SHOP);
			break;
		}
	}
	
	
	/**	
	********************************************************************************************** GST_LOAD */	
	private void initLoad(){
		loadProgress = 0;
		showProgress = 0;
		effIndx = 0;
		imgmap.put("load_bg", Tools.loadImage("Load/load_bg.jpg"));
		imgmap.put("load_num", Tools.loadImage("Load/num"));
		loadImages("Load/load_obj", 21);
		new Thread() {
			@Override
			public void run() {
				while (loadProgress < 100) {
					switch (nextState) {
					case GST_GAMERUN: 		loadGameRun(); 			break;
					case GST_SELECT_LEVEL:	loadLevelSel();			break;
					}
				}
			}
		}.start();
	}

	// Removes only the loader's own images. Everything the worker loaded stays for the state that
	// follows, because this exit runs instead of allClear.
	private void exitLoad(){
		imgmap.remove("load_bg");
		imgmap.remove("load_num");
		for (int i = 0; i < 21; i++) {
			imgmap.remove("load_obj" + i);
		}
	}
	
	// At 2 per frame the bar needs 50 frames, about 1.7 s at 30 fps, even when the worker has
	// already finished.
	private void doLoad(){
		if(showProgress < 100){ showProgress += 2; }
		if (showProgress == 100 && loadProgress == 100) {
			if(nextState == GST_SELECT_LEVEL){ setState(GST_SELECT_LEVEL); }
			if(nextState == GST_GAMERUN){ setState(GST_GAMERUN); }
		}
	}
	
	private void drawLoad(Graphics g){
		cls(g);
		g.drawImage(imgmap.get("load_bg"), 0, 0, 0x14);
		Tools.drawImageNumber(g, imgmap.get("load_num"), showProgress + "%", new int[]{ANCHOR_CENTRE, 270, 510, 0, 0}, 30, 0x0B);
		g.drawImage(imgmap.get("load_obj" + logicTime % 21), 280, distByIndx[effIndx] + 480 - 60, 3);
		if (effIndx < 12) {
			effIndx++;
			if (effIndx == 12) {
				effIndx = 0;
			}
		}
	}
	
	/**	
	********************************************************************************************** Game Lesson */
	private void intoLesson(){
		isShowTeach = true;		
		String[] strs = {"zi_ti_1", "zi_ti_2", "zi_ti_3", "zi_ti_4", "zi_ti_5"};
		for (int i = 0; i < strs.length; i++) {
			imgmap.put(strs[i], Tools.loadImage("language" + MyMIDlet.getLanguageEx() + "/" + strs[i]));
		}
		imgmap.put("shadow", Tools.loadImage("Game/shadow"));
		if (efclist == null) {
			efclist = new ArrayList<CLEffect>();
		}
		efclist.clear();
		CLEffect effect = new CLEffect(Tools.loadImage("Game/finger1"), 1);
		effect.setXY(Cell.getCentreXY(3, 1)[0] + 30, Cell.getCentreXY(3, 1)[1] + 50, Cell.getCentreXY(1, 3)[0] + 30, Cell.getCentreXY(1, 3)[1] + 50, 30);
		effect.setZoom(1.5f, 1.5f, 1);
		effect.setActionCountNum(0xFFFFFFFF);
		effect.setActStart();
		efclist.add(effect);
		step_num = 1;
		gameMap.reFresh(GameData.lesson_array[step_num - 1]);	
		game_time = 300;
	}

	// Every prop count is set to 3 when the lesson ends.
	private void exitLesson(){
		isShowTeach = false;
		step_num = 0;
		imgmap.remove("shadow");
		imgmap.remove("zi_ti_1");
		imgmap.remove("zi_ti_2");
		imgmap.remove("zi_ti_3");
		imgmap.remove("zi_ti_4");
		imgmap.remove("zi_ti_5");
		efclist.clear();
		for (int i = 0; i < props_count.length; i++ ) { props_count[i] = 3;}// 新手教学道具数量为3
	}
	
	// Called from drawLesson, so it runs during the draw pass after logicGameRun has already
	// advanced the board that frame. A step ends on the frame when logicTime equals
	// gameMap.bloomTime.
	private void logicLesson(){
		gameMap.logic();
		switch (step_num) {
		case 1:
			// When a finger move ends, it restarts on one of two paths depending on whether its
			// action count is a multiple of 60.
			if(efclist.get(0).isMoveEnd()){
				if(efclist.get(0).getActionCount()%60 == 0){  
					efclist.get(0).setXY(Cell.getCentreXY(3, 1)[0] + 30, Cell.getCentreXY(3, 1)[1] + 50, Cell.getCentreXY(1, 3)[0] + 30, Cell.getCentreXY(1, 3)[1] +50,  30);
				}else{
					efclist.get(0).setXY(Cell.getCentreXY(3, 4)[0] + 30, Cell.getCentreXY(3, 4)[1] +55,Cell.getCentreXY(3, 1)[0] + 30, Cell.getCentreXY(3, 1)[1] +55, 30);
				}
			}
			if (getLogicTime() ==  gameMap.bloomTime) {
				step_num ++;
				gameMap.reFresh(GameData.lesson_array[step_num - 1]);
				//按钮状态转换
				for (int i = 0; i < buttons.length; i++) {
					if (buttons[i] != null) {
						if (i != 3) {
							buttons[i].setLockImg(buttons[i].imgNormal);
							buttons[i].setLock(true);
						}
					}
				}
				
				buttons[3].setLockImg(buttons[3].imgSelected);
				buttons[3].setLock(false);
				
				efclist.clear();
				CLEffect effect = new CLEffect(new Image[]{Tools.loadImage("Game/finger1"), Tools.loadImage("Game/finger0")});
				effect.setXY(buttons[3].getX() + 30, buttons[3].getY() + 50);
				effect.setZoom(1.5f, 1.5f, 1);
				effect.setFrameDelay(5);
				effect.setActionCountNum(0xFFFFFFFF);
				effect.setActStart();
				efclist.add(effect);
			}
			break;
		case 2:
			if (getLogicTime() ==  gameMap.bloomTime) {
				step_num ++;
				gameMap.reFresh(GameData.lesson_array[step_num - 1]);
				//按钮状态转换
				for (int i = 0; i < buttons.length; i++) {
					if (buttons[i] != null) {
						if (i != 1) {
							buttons[i].setLockImg(buttons[i].imgNormal);
							buttons[i].setLock(true);
						}
					}
				}
				buttons[1].setLockImg(buttons[1].imgSelected);
				buttons[1].setLock(false);
				
				efclist.get(0).setXY(buttons[1].getX() + 30, buttons[1].getY() + 50);
			}
			break;
		case 3:
			if (getLogicTime() ==  gameMap.bloomTime) {
				//教学完毕、按钮状态转换
				for (int i = 0; i < buttons.length; i++) {
					// Step 3's bloom unlocks every button. The lesson ends here only on the first
					// game, which also clears isFirstGame.
					buttons[i].setLock(false);
				}
				if(isFirstGame) { isFirstGame = false; exitLesson();}
			}
			break;
		}
	}

	// Each step shows its hint only while the player still has something to do. In steps 2 and 3
	// the highlight first cuts a 60 px hole around the prop button, then, once the button is
	// locked and selected, around the target cell, darkening everything else.
	private void drawLesson(Graphics g){
		logicLesson();
		switch (step_num) {
		case 1:
			if (!gameMap.isTriming) {
				g.drawImage(getImage("shadow"), 0, 0, 0);
				g.drawImage(getImage("zi_ti_1"), 270, 666, 3);
				efclist.get(0).paintEffect(g);
			}
			break;
		case 2:
			
			if (!buttons[3].isLock() && !buttons[3].isSelected()) {
				g.clipCircleXOR(buttons[3].getX(), buttons[3].getY(), 60);
				Tools.fillPolygon(g, 0, 0, screenW, screenH, 0xe2222222);
				g.setClip(0, 0, screenW, screenH);
				g.drawImage(getImage("zi_ti_2"), 270, 554, 3);
				efclist.get(0).paintEffect(g);
			}else if (buttons[3].isLock() && buttons[3].isSelected()) {
				g.clipCircleXOR(Cell.getCentreXY(2, 2)[0], Cell.getCentreXY(2, 2)[1], 60);
				Tools.fillPolygon(g, 0, 0, screenW, screenH, 0xe2222222);
				g.setClip(0, 0, screenW, screenH);
				g.drawImage(getImage("zi_ti_3"), 270, 602, 3);
				efclist.get(0).paintEffect(g);
			}
			break;
		case 3:						
			if (!buttons[1].isLock() && !buttons[1].isSelected()) {
				g.clipCircleXOR(buttons[1].getX(), buttons[1].getY(), 60);
				Tools.fillPolygon(g, 0, 0, screenW, screenH, 0xe2222222);
				g.setClip(0, 0, screenW, screenH);
				g.drawImage(getImage("zi_ti_4"), 270, 868, 3);
				efclist.get(0).paintEffect(g);
			}else if (buttons[1].isLock() && buttons[1].isSelected()) {
				g.clipCircleXOR(Cell.getCentreXY(3, 3)[0], Cell.getCentreXY(3, 3)[1], 60);
				Tools.fillPolygon(g, 0, 0, screenW, screenH, 0xe2222222);
				g.setClip(0, 0, screenW, screenH);
				g.drawImage(getImage("zi_ti_5"), 270, 378, 3);
				efclist.get(0).paintEffect(g);
			}
			break;
		}
	}
	
	// In step 1 the press always goes to the board. In steps 2 and 3 it reaches the board only
	// when a prop is armed (curColor -1) and the press is inside the target cell.
	private void pressedLesson(int x, int y) {
		switch (step_num) {
		case 1:
			gameMap.pointPressed(x, y);
			if (gameMap.curColor != 0) {
				MusicSound.stopSound(0);
			}
			break;
		case 2:
			CLMenuItem.pointPressed(buttons, x, y);
			if (gameMap.curColor == -1 && gameMap.cells[2][2].isPointInCell(x, y)) {
				gameMap.pointPressed(x, y);
			}
			break;
		case 3:
			CLMenuItem.pointPressed(buttons, x, y);
			if (gameMap.curColor == -1 && gameMap.cells[3][3].isPointInCell(x, y)) {
				gameMap.pointPressed(x, y);
			}
			break;
		}
	}
	
	// Dragging is allowed only in step 1, and only after a chain of colour 0 has started.
	private void moveLesson(int x , int y) {
		switch (step_num) {
		case 1:
			if (gameMap.curColor == 0 && gameMap.uplist.size() >= 1) {
				gameMap.pointMove(x, y);
			}
		}
	}
	
	private void releasedLesson(int x, int y) {
		switch (step_num) {
		case 1:
			// A chain shorter than 6 is thrown away and every cell goes back to normal, so step 1
			// needs a chain of six or more.
			if (gameMap.pointReleased(x, y) < 6) {
				gameMap.cleanParam();
				for (int i = 0; i < GameMap.ROW_NUM; i++) {
					for (int j = 0; j < GameMap.COL_NUM; j++) {
						gameMap.cells[i][j].setState(Cell.STATE_NORMAL);
					}
				}
			}
			break;
		case 2:
			int result = CLMenuItem.pointReleased(buttons, x, y);
			// Tapping button 3 adds one boom before arming it. The finger then moves to cell
			// (2,2), the only cell that accepts the press.
			if (result == 3) {
				props_count[boom]++;
				efclist.get(0).setXY(Cell.getCentreXY(2, 2)[0] + 30, Cell.getCentreXY(2, 2)[1] + 50);
				buttons[3].setSelected(true);
				buttons[3].setLock(true);
				gameMap.curColor = -1;
			}
			break;
		case 3:
			// Unlike step 2, no prop is added here; the fans prop uses one of the counts the
			// player already has.
			int result2 = CLMenuItem.pointReleased(buttons, x, y);
			if (result2 == 1) {
				efclist.get(0).setXY(Cell.getCentreXY(3, 3)[0] + 30, Cell.getCentreXY(3, 3)[1] + 50);
				buttons[1].setSelected(true);
				buttons[1].setLock(true);
				gameMap.curColor = -1;
			}
			break;
		}		
	}
	/**	
	********************************************************************************************** Logo */
	public void initLogo() {
		MusicSound.initSound();
		if (imgmap == null) {
			imgmap = Collections.synchronizedMap(new HashMap<String, Image>());
		}
		for (int i = 0; i < touchImgs.length; i++) {
			touchImgs[i]= Tools.loadImage("Eff/touch_eff" + i);
		}
		if (touchEffs == null) {
			touchEffs = new ArrayList<CLEffect>();
		}
		imgmap.put("logo", Tools.loadImage("logo"));
		//道具数量初始化三个
		if (isFirstGame) {
			props_count = new int[]{3,3,3,3,3};
		}
	}
	
	// Clears the logo image and shows ad slot 0.
	public void exitLogo(){ 
		allClear();
		HTAd.showAd(0);
	}
	
	// Moves straight on to the menu on the first logic frame of this state.
	public void doLogicLogo(){ 
		setState(GST_MENU);
	}
	
	public void drawLogo(Graphics g){
		cls(g);
		if (logicTime <= 5) {
			Tools.drawImage(g, imgmap.get("logo"), 270, 480, 3, 0.2f + logicTime * 0.2f);
		} else if (logicTime <= 35) {
			Tools.drawImage(g, imgmap.get("logo"), 270, 480, 3, 1.2f);
		} else {
			Tools.drawImage(g, imgmap.get("logo"), 270 - (logicTime - 35) * 80, 480, 3, 1.2f - (logicTime - 35) * 0.2f);
		}
	}
	/**	
	********************************************************************************************** Menu */
	public void initMenu(){ 
		dist1 = 400;
		dist2 = -200;
		String[] names = { "bg1", "bg2"};
		for (int i = 0; i < names.length; i++) {
			imgmap.put(names[i], Tools.loadImage("Cover/" + names[i]));
		}
		imgmap.put("cover_bg",Tools.loadImage("Cover/bg.jpg"));
		if (efclist == null) {
			efclist = new ArrayList<CLEffect>();
		}
		CLEffect effect = new CLEffect(Tools.loadImage("language" + MyMIDlet.getLanguageEx() + "/title"));
		effect.setXY(270, 160, 270, -370, 7);
		effect.setZoom(1.3f, 1.0f, 5);
		effect.setActionCountNum(0xFFFFFFFF);
		effect.setActStart();
		efclist.add(effect);
		
		buttons = new CLMenuItem[7];
		buttons[0] = CLMenuItem.initWithImg(Tools.loadImage("Cover/bt_start"));
		buttons[0].setEffectNormal(0.85f, 20);
		
		buttons[1] = CLMenuItem.initWithImg(Tools.loadImage("bt_help"));
		buttons[3] = CLMenuItem.initWithImg(Tools.loadImage("bt_back"));
		buttons[4] = CLMenuItem.initWithImg(Tools.loadImage("bt_music"));
		buttons[5] = CLMenuItem.initWithImg(Tools.loadImage("bt_sound"));
		buttons[6] = CLMenuItem.initWithImg(Tools.loadImage("Cover/bt_rank"));
		buttons[0].setPosition(445, 880);
		buttons[6].setPosition(130, 880);
		buttons[3].setPosition(50,880);
		buttons[1].setPosition(210,  880);
		buttons[4].setPosition(400, 780);
		buttons[4].setSelected(!isMusicOn);
		buttons[5].setPosition(490, 770);
		buttons[5].setSelected(!isSoundOn);
		playMusic(0);
	}
	
	// Starts track 1, which plays through the shop, loading and level map until play starts track
	// 2.
	public void exitMenu(){
		allClear();
		playMusic(1);
	}
	
	public void doLogicMenu(){ 
		if (dist2 < 0) {
			dist2 += 50;
		}
		if (dist1 > 0) {
			dist1 -=100;
		}
	}
	
	public void drawMenu(Graphics g){
		cls(g);
		g.drawImage(imgmap.get("cover_bg"), 0, 0, 0);
		// The bg2 overlay cycles through alpha 0, 0x33, 0x66, 0x99, 0xCC and 0xFF every six
		// frames. Anchor 40 places bg1 and bg2 by their bottom-right corner at the screen corner.
		g.setAlpha(logicTime%6*0x33);
		g.drawImage(imgmap.get("bg2"), screenW, screenH, 40);
		g.setAlpha(0xff);
		g.drawImage(imgmap.get("bg1"), screenW, screenH, 40);
		if(efclist != null){
			for(int i = 0; i < efclist.size(); i++){
				efclist.get(i).paintEffect(g);
			}
		}

		CLMenuItem.paint(g, buttons);
		if (isShowHelp) { drawHelp(g); }
		if (isShowAbout) { drawAbout(g); }
	}
	
	private void menuPressed(int x, int y) {
		CLMenuItem.pointPressed(buttons, x, y);
	}
	
	// Exit (button 3) plays sound 52, the others 51. Music off is applied by playMusic(0) stopping
	// the track.
	private void menuReleased(int x, int y) {
		int result = CLMenuItem.pointReleased(buttons, x, y);
		if (result != -1) {
			if (result == 3) {
				playSound(52);
			}else {
				playSound(51);
			}
		}
		switch (result) {
		case 0:					
			setNextState(GST_SELECT_LEVEL);
			break;
		case 1:
			intoHelp();
			break;
		case 2:
			intoAbout();
			break;
		case 3:
			MyMIDlet.midlet.exitGame(); 
			break;
		case 4:
			buttons[result].setSelected(!buttons[result].isSelected());
			isMusicOn = !isMusicOn;
			playMusic(0);
			break;
		case 5:
			buttons[result].setSelected(!buttons[result].isSelected());
			isSoundOn = !isSoundOn;
			break;
		case 6:
			HTAd.showAd(3);
			break;
		}
	}
	/**	
	********************************************************************************************** GST_GAMERUN */
	private void loadGameRun(){
		if (loadProgress == 0) {
			loadGameAni();
		}
		if (loadProgress == 80) {
			gameMap =  new GameMap();
		}
		loadProgress ++;
	}
	
	// Each sequence is keyed by its file name without folder plus frame index, for example red0 to
	// red25 and lightning0 to lightning28, which drawGameRun reads with logicTime modulo the frame
	// count.
	private void loadGameAni(){								
		loadImages("Effect/red",           26);					//0	
	   	loadImages("Effect/green",         25);					//1
	   	loadImages("Effect/blue",          21);					//2
	   	loadImages("Effect/yellow",        20);					//3
	   	loadImages("Effect/orange",        20);					//4
	   	loadImages("Effect/pink",          24);					//5
	   	loadImages("Effect/black",         31);					//6
	   	loadImages("Effect/purple",        18);					//7
	   	loadImages("Effect/selected",      13);					//8
	   	loadImages("Effect/bloom",         11);					//9
	   	loadImages("Effect/egg_boom",      16);					//10
	   	loadImages("Effect/wind",          10);					//11
	   	loadImages("Effect/rocket_boom",   16);					//12
	   	loadImages("Effect/lightning",     29);					//13
	   	loadImages("Effect/lightning_",    5);					//14
	   	loadImages("Effect/text-eff",      11);
		loadImages("Eff/eff0_",            12);					//0
	   	loadImages("Eff/eff1_",            12);					//1
	   	loadImages("Eff/eff2_",            15);					//2
	   	loadImages("Eff/eff3_",            15);					//3
	    loadImages("Eff/clock",            25);
	    loadImages("Eff/smoke",            19);
	    loadImages("Eff/stars",            25);
	    loadImages("Eff/star_boom",        20);
	   	loadImages("Game/grade",           5);				
	   	loadNumImage("num2", 11);
	   	loadNumImage("num3");
	   	loadNumImage("num_time", 6);
	   	Image[][] imgs = new Image[1][6];
		for (int i = 0; i < imgs[0].length; i++) {
			imgs[0][i] = Tools.loadImage("Effect/cable" + i);
		}
		addAnimation(5, imgs);
	}
	
	// Colour count grows every ten levels: levels 0-4 get 3, 5-14 get 4, 15-24 get 5. levelMission
	// columns: 0 is the mission type, 1 the time or move limit, 2 the target, 3 the number of
	// target colours.
	public void loadLevel(int level_num){			
		colorKind = (level_num + 5)/10 + 3;
		gameMap.kindNum = colorKind;
		switch (GameData.levelMission[level_num][0]) {
		default:
			missColors = null;
			missClrNums = null;
			missionNum = GameData.levelMission[level_num][2];
			break;
		case 3:
		case 4:
		case 8:
		case 9:
			missColors = new int[GameData.levelMission[level_num][3]];
			missClrNums = new int[GameData.levelMission[level_num][3]];
			for (int i = 0; i < missColors.length; i++) { missColors[i] = -1; }
			for (int i = 0; i < missColors.length; i++) {
				if (i > 0) {
					missColors[i] = proDifferentColor(missColors, colorKind);
				} else {				
					// With more than six colours the first target is drawn from the top six: with
					// 8 colours it is 2 to 7.
					missColors[i] = colorKind <= 6 ? Tools.getRandomInt(colorKind): colorKind - 6 + Tools.getRandomInt(6);
				}
				missClrNums[i] = GameData.levelMission[level_num][2];
			}
			break;
		}
		// Types above 4 are move-limited. The others are timed, and both useTime and game_time
		// start from the same limit.
		if (GameData.levelMission[level_num][0] > 4) {
			canMoveStep = GameData.levelMission[level_num][1];
		} else {
			useTime =game_time = GameData.levelMission[level_num][1];
		}
		// Also clears score, chain records and the colour streak and gives the board a fresh
		// random fill, which is why restart and next level can reuse this in place.
		Tools.initTimer();
		logicTime = 0;
		game_score = 0;
		maxCombo = clearTotal = 0;
		preColor = -1;
		gameMap.reFresh(null);
	}
	
	// loadLevel runs before the lesson check because intoLesson replaces the board that loadLevel
	// prepared. Button i controls prop i-1 in prop index order.
	private void initGameRun(){
		distTopY = -200;
		distBottomX = screenW;
		loadLevel(cur_level);
		if(isFirstGame){ intoLesson(); }
		String[] names = { "bg2", "light2", "num1", "num2","num3", "prop3", "rocket"};
		for (int i = 0; i < names.length; i++) {
			imgmap.put(names[i], Tools.loadImage("Game/" + names[i]));
		}
		imgmap.put("factor0", Tools.loadImage("language" + MyMIDlet.getLanguageEx() + "/factor0"));
		imgmap.put("factor1", Tools.loadImage("language" + MyMIDlet.getLanguageEx() + "/factor1"));
		imgmap.put("bg1",Tools.loadImage("Game/bg1"));
		imgmap.put("di0",Tools.loadImage("Game/di0"));
		imgmap.put("di1",Tools.loadImage("language" + MyMIDlet.getLanguageEx() + "/di1"));
		loadImages("Game/ic_tool", 5);
		loadImages("Game/egg", 8);
		loadImages("language" + MyMIDlet.getLanguageEx() + "/mission", 5);
		loadImages("Game/eff_light", 6);
		buttons = new CLMenuItem[6];
		buttons[0] = CLMenuItem.initWithImg(Tools.loadImage("Game/bt_pause"));
		buttons[1] = CLMenuItem.initWithImg(Tools.loadImage("Game/ic_tool0"),Tools.loadImage("Game/ic_tool0"));
		buttons[2] = CLMenuItem.initWithImg(Tools.loadImage("Game/ic_tool1"),Tools.loadImage("Game/ic_tool1"));
		buttons[3] = CLMenuItem.initWithImg(Tools.loadImage("Game/ic_tool2"),Tools.loadImage("Game/ic_tool2"));
		buttons[4] = CLMenuItem.initWithImg(Tools.loadImage("Game/ic_tool3"),Tools.loadImage("Game/ic_tool3"));
		buttons[5] = CLMenuItem.initWithImg(Tools.loadImage("Game/ic_tool4"),Tools.loadImage("Game/ic_tool4"));
		buttons[0].setPosition(510, 30, 510, -170, 5);
		buttons[1].setPosition(70, 855, 610, 855, 10);
		buttons[2].setPosition(170, 855,  710, 855, 10);
		buttons[3].setPosition(270,  855, 810, 855, 10);
		buttons[4].setPosition(370,  855, 910, 855, 10);
		buttons[5].setPosition(470,  855, 1010, 855, 10);	
		playMusic(2);
		playSound(54);
	}
	
	// Drops the board as well as the images; the next play load builds a new one.
	private void exitGameRun(){
		allClear();
		gameMap = null;
	}
		
	private void gameRunMove(int x, int y ){
		if (!run_pause && !run_grade) {
			if (isShowTeach) {				
				moveLesson(x, y);
			} else {
				gameMap.pointMove(x, y);
			}
		}
	}
	
	// During the lesson only pressedLesson sees the press, so buttons outside the current step
	// stay inactive.
	private void gameRunPressed(int x, int y){
		if (isShowTeach) {
			pressedLesson(x, y);
		} else {
			CLMenuItem.pointPressed(buttons, x, y);
			gameMap.pointPressed(x, y);
		}
	}
	
	// The hammer button plays sound 52, the rest 51. Fans and boom only mark their button
	// selected; their count is not lowered here. Those two cases fall through to the board
	// release, while every other button returns.
	private void gameRunReleased(int x, int y ){
		
		if (isShowTeach) {
			releasedLesson(x, y);
		}else {
			int result = CLMenuItem.pointReleased(buttons, x, y);
			if (result != -1) {
				if (result == 2) {
					playSound(52);
				} else {
					playSound(51);
				}
			}
			switch (result) {
				case 0:
					intoGamePause();
					return;
				case 1:
					if (props_count[fans] > 0) {
						buttons[result].setSelected(true);
					}else {
						playSound(53);
					}
					break;
				case 2:
					if (props_count[hammer] > 0) { 
						props_count[hammer]--;
						// The hammer is used up at once: one count is removed and six cells are
						// shuffled.
						gameMap.randomSixCell();
						myGame.playSound(60);
					}else {
						playSound(53);
					}
					return;
				case 3:
					if (props_count[boom] > 0) {  
						buttons[result].setSelected(true);
					}else {
						playSound(53);
					}
					break;
				case 4:
					// The timer prop only works on timed levels (types below 5) and only while
					// gameMap is not already in STATE_TIME_ADDER. logicGameRun holds the clock
					// in that state.
					if (GameData.levelMission[cur_level][0] < 5) {
						if (props_count[timer] > 0 && gameMap.state != GameMap.STATE_TIME_ADDER) {
							props_count[timer]--; 					
							gameMap.setState(GameMap.STATE_TIME_ADDER);
							myGame.playSound(57);
							MusicSound.stopSound(55);
						}else {
							playSound(53);
						}						
					}else {				
						playSound(53);				
						return;
					}
					return;
				case 5:
					// The cube refills the whole board with a random layout and puts the board
					// into STATE_CUBE.
					if (props_count[cube] > 0) {
						gameMap.reFresh(null);
						props_count[cube]--;
						gameMap.setState(GameMap.STATE_CUBE);				
						myGame.playSound(59);
						return;
					}else {
						playSound(53);
					}
					return;
			}
			int released = gameMap.pointReleased(x, y);
			// Only clears of three or more set clearNum, totals, colour streaks and maxCombo. A
			// release ignored during a bloom (0) or a dropped chain (1) leaves them as they are.
			if (released >= 3) {
				clearNum = released;
				clearTotal += clearNum;
				if (preColor == gameMap.curColor) {
					sameColorTimes++;
					if (sameColorTimes == 2) {
						sameColorTimes = 0;
						preColor = -1;
						gameMap.effType	= Egg.EFF_eff4;
					}
				}else {
					preColor = gameMap.curColor;
					sameColorTimes = 0;
				}
				maxCombo = clearNum > maxCombo ? clearNum: maxCombo;
			}
		}
	}

	// HUD slide-in and board logic run every frame. Mission, move and timer checks run only in
	// normal play, and the bloom frame (logicTime equals bloomTime) is where the last clear is
	// counted.
	private void logicGameRun(){
		if(distTopY < 0){ distTopY += 40; }
		if(distBottomX > 0){ distBottomX -= 54; }
		gameMap.logic();
		if (!isShowTeach && !run_pause && !run_grade) {
			if(getLogicTime() ==  gameMap.bloomTime){ 
				if (clearNum > 0 && canMoveStep > 0) {
					canMoveStep --;
					isMoveOver = true;
				}
				// Colour missions lower the matching colour by the clear size: needing 10 red and
				// clearing 4 leaves 6. On types 4 and 9 an unfinished target then switches to
				// another colour not already a target, keeping the remaining count.
				if (missColors != null) {
					int indx = inListIdx(gameMap.curColor, missColors);
					if (indx != -1) {
						missClrNums[indx] -= clearNum;
						if (missClrNums[indx] <= 0) {
							missClrNums[indx] = 0;
						}else {
							if (GameData.levelMission[cur_level][0] == 4 || GameData.levelMission[cur_level][0] == 9) {
								missColors[indx] = proDifferentColor(missColors, colorKind);
							}
						}
					}
				}else {
					if (GameData.levelMission[cur_level][0] == 1 || GameData.levelMission[cur_level][0] == 6) {
						missionNum -= clearNum;
						if (missionNum < 0) {
							missionNum = 0;
						}
					}
				}
				clearNum = 0;
				// A win is graded immediately on the bloom frame; a loss waits for the move or
				// time limit.
				if (checkMission()) {
					MusicSound.stopSound(55);
					intoGrade(true);
					return;
				}
			}
			// For types 0 to 9, % 10 > 4 picks the move-limited types 5 to 9. Out of moves,
			// grading waits until the board stops flushing and trimming.
			if (GameData.levelMission[cur_level][0] % 10 > 4) {
				if (canMoveStep == 0) {
					MusicSound.stopSound(55);
					if (!gameMap.isFlush && !gameMap.isTriming) {
						intoGrade(checkMission());
					}
				}
			}else {
				// The clock is held in STATE_TIME_ADDER. Below 6 the countdown is shown, the
				// warning sound starts at 5, and at 0 the level is graded once the board has
				// settled.
				if (Tools.timer()) {
					if (gameMap.state != GameMap.STATE_TIME_ADDER) {					
						if (useTime > 0) { useTime --; }
						game_time --;
						if (game_time < 6) {						
							if (game_time == 5) {
								playSound(55);	
							}
							gameMap.countdown = game_time;
							gameMap.setState(GameMap.STATE_SHOW_COUNTDOWN);
							if (game_time <= 0 ) {
								MusicSound.stopSound(55);
								game_time = 0;
								if (!gameMap.isFlush && !gameMap.isTriming) {
									intoGrade(checkMission());
								}
							}
						}
					}
				}
			}
		}else {
			// Behind the result panel, once the board has settled, a pending bloom is cleared from
			// the board.
			if (run_grade) {
				if (!gameMap.isFlush && !gameMap.isTriming) {
					if (gameMap.bloomTime != -1) {
					gameMap.cleanParam();
					}
				}
			}else {
				return;
			}
		}
	}
	
	// Counts eggs removed one at a time, for example by a prop, while clearNum is below 3, so eggs
	// from a chain already counted on the bloom frame are not counted twice.
	public void afterClearEgg(Egg egg){
		if (clearNum < 3) {
			if (missColors != null) {
				int indx = inListIdx(egg.getKind(), missColors);
				if (indx != -1) {
					missClrNums[indx] -= 1;
					if (missClrNums[indx] <= 0) {
						missClrNums[indx] = 0;
					}else {
						if (GameData.levelMission[cur_level][0] == 4 || GameData.levelMission[cur_level][0] == 9) {
							missColors[indx] = proDifferentColor(missColors, colorKind);
						}
					}
				}
			}else {
				if (GameData.levelMission[cur_level][0] == 1 || GameData.levelMission[cur_level][0] == 6) {
					missionNum -= 1;
					if (missionNum < 0) {
						missionNum = 0;
					}
				}
			}
		}
	}
	
	// Draws colours from the same range as loadLevel until one is not already in the list. Entries
	// of -1 never match. The list must leave at least one colour of the range free, or the loop
	// never ends.
	private int proDifferentColor(int[] colors, int kind) {
		int result = -1;
		do {
			result = kind <= 6 ? Tools.getRandomInt(kind): kind - 6 + Tools.getRandomInt(6);
		} while (inListIdx(result, colors) != -1);
		return result;
	}
	
	// Returns the first index holding token, or -1 when it is absent or the array is empty.
	private int inListIdx(int token, int[] colors) {
		int indx = -1;
		for (int i = 0; i < colors.length; i++) {
			if (token == colors[i]) {
				indx = i;
				break;
			}
		}
		return indx;
	}
	
	/**判断目标是否完成
	 */
	private boolean checkMission() {
		boolean isSuccess = false;
		switch (GameData.levelMission[cur_level][0]) {
			case 0:
			case 5:
				//分数
				if (game_score >= missionNum) {
					isSuccess = true;
				}else {
					isSuccess = false;
				}
				break;
			case 1:
			case 6:
				//清除
				if (missionNum == 0) {
					isSuccess = true;
				}else {
					isSuccess = false;
				}
				break;
			case 2:
			case 7:
				//达到
				if (maxCombo >= missionNum) {
					isSuccess = true;
				}else {
					isSuccess = false;
				}
				break;
			case 3:
			case 4:
			case 8:
			case 9:
				//指定颜色数量
				for (int i = 0; i < missClrNums.length; i++) {
					if (missClrNums[i] != 0) {
						return isSuccess;
					}
				}
				isSuccess = true;
				break;
			default: break;
		}
		return isSuccess;
	}

	private void drawGameRun(Graphics g){
		cls(g);
		if (bgDist < screenW) {
			bgDist+=2;
			if (bgDist == screenW) {
				bgDist = 0;
			}
		}
		// Two copies one screen apart scroll right by 2 px per frame, so together they always fill
		// the width.
		g.drawImage(imgmap.get("bg1"), bgDist - screenW, 0, 0x14);
		g.drawImage(imgmap.get("bg1"), bgDist , 0, 0x14);
		
		g.drawImage(imgmap.get("bg2"), 0, screenH, 0x24);
		g.drawImage(imgmap.get("lightning" + logicTime % 29), 325, 155, 3);
		g.drawImage(imgmap.get("lightning_" + (logicTime + 2) % 5), 285, 165, 3);
		g.drawImage(imgmap.get("lightning_" + logicTime % 5), 360, 165, 3);
		g.drawImage(imgmap.get("di1"), 270, distTopY, 0x11);
		//当前分数
		Tools.drawImageNumber(g, imgmap.get("num1"), String.valueOf(game_score), new int[]{ANCHOR_CENTRE, 115, distTopY + 46, 0, 0}, 0, 0x0B);
		//剩余时间或剩余步数
		if (GameData.levelMission[cur_level][0] < 5) {
			g.drawImage(imgmap.get("factor0"), 115,  distTopY + 80, 0x03);
			Tools.drawTime(g, imgmap.get("num1"), 115, distTopY + 110, game_time);
		} else {
			g.drawImage(imgmap.get("factor1"), 115,  distTopY + 80, 0x03);
			if(isMoveOver){
				isMoveOver = false;
				Image img = Tools.createZoomImage(imgmap.get("num1"), 1.5f);
				Tools.drawImageNumber(g, img, String.valueOf(canMoveStep), new int[]{ANCHOR_CENTRE, 115, distTopY + 110, 0, 0}, 0, 0x0B);
			}else {
				Tools.drawImageNumber(g, imgmap.get("num1"), String.valueOf(canMoveStep), new int[]{ANCHOR_CENTRE, 115, distTopY + 110, 0, 0}, 0, 0x0B);
			}			
		}
		// The mission icon index is type % 5, so a timed mission and its move-limited pair share
		// one icon.
		g.drawImage(imgmap.get("mission" + (GameData.levelMission[cur_level][0] % 5)), 395, distTopY + 33, 0x03);
		switch (GameData.levelMission[cur_level][0]) {
			case 3:
			case 4:
			case 8:
			case 9:
				for (int i = 0; i < missClrNums.length; i++) {
					// Colour targets share a 210 px band starting at x 245: with two targets the
					// step is 70, putting them at 315 and 385.
					int x = 245 + 210 / (missClrNums.length + 1) * (i + 1);
					int y = distTopY + 75;
					g.drawImage(imgmap.get("egg" + missColors[i]), x , y , 0x03);
					Tools.drawImageNumber(g, imgmap.get("num1"), String.valueOf(missClrNums[i]), new int[]{ANCHOR_CENTRE, x, y + 25, 0, 0}, 13, 0x0B);
				}
				break;
			default:
				Tools.drawImageNumber(g, imgmap.get("num3"), String.valueOf(missionNum), new int[]{ANCHOR_CENTRE, 365, distTopY + 75, 0, 0}, 0, 0x0A);
				break;
		}
		
		for (int i = 0; i < 5; i++) {
			g.drawImage(imgmap.get("di0"), 73 + i * 100 + distBottomX, 842, 0x03);
		}

		CLMenuItem.paint(g, buttons);
		for (int i = 1; i < 6; i++) {
			if (props_eff[i-1] > 0) {
				// While pulsing, odd countdown values draw the count at 1.2x and even values at
				// 1.5x, against a normal size of 0.9x.
				float zoom = props_eff[i-1] % 2 == 1 ? 0.3f : 0.6f;
				drawNum(g, "num2", props_count[i-1], buttons[i].getX() + 23, buttons[i].getY() - 25, ANCHOR_CENTRE, 0.9f + zoom);
				if (--props_eff[i-1] == 0) {
					props_count[i-1]++;
				}
			} else {
				drawNum(g, "num2", props_count[i-1], buttons[i].getX() + 23, buttons[i].getY() - 25, ANCHOR_CENTRE, 0.9f);
			}
			if (buttons[i].isSelected()) {
				g.drawImage(imgmap.get("eff_light" + logicTime % 6), 73 + (i-1) * 100, 855, 3);
			}
		}
		// The board is drawn after the HUD, then the lesson, pause and result overlays on top in
		// that order. An open help or about ends the frame without the pause panel.
		gameMap.paint(g);
		//新手教学
		if (isShowTeach) {
			drawLesson(g);
		}
		if (run_pause ) {
			if (isShowHelp) {
				drawHelp(g);
				return;
			}else if(isShowAbout){
				drawAbout(g);
				return;
			}
			drawGamePause(g);
		}
		if (run_grade) {
			drawGrade(g);
		}
	}
	
	// Pauses sound 55, the countdown warning, and shows ad slot 1. The panel starts 180 px high
	// and slides down in drawGamePause.
	public void intoGamePause(){
		pauseDist = -180;
		run_pause = true;
		panelButtons = new CLMenuItem[6];
		panelButtons[0] = CLMenuItem.initWithImg(Tools.loadImage("Pause/bt_continue"));
		panelButtons[0].setPosition(170, 370);
		panelButtons[1] = CLMenuItem.initWithImg(Tools.loadImage("Pause/bt_restart"));
		panelButtons[1].setPosition(270, 370);
		panelButtons[2] = CLMenuItem.initWithImg(Tools.loadImage("bt_home"));
		panelButtons[2].setPosition(370, 370);
		panelButtons[3] = CLMenuItem.initWithImg(Tools.loadImage("bt_help"));
		panelButtons[3].setPosition(170, 480);
		panelButtons[4] = CLMenuItem.initWithImg(Tools.loadImage("bt_sound"));
		panelButtons[4].setPosition(270, 480);
		panelButtons[5] = CLMenuItem.initWithImg(Tools.loadImage("bt_music"));
		panelButtons[5].setPosition(370, 480);
		panelButtons[4].setSelected(!isSoundOn);
		panelButtons[5].setSelected(!isMusicOn);
		imgmap.put("pausebg", Tools.loadImage("Pause/bg"));
		MusicSound.pauseSound(55);
		HTAd.showAd(1);
	}
	
	// Resumes sound 55, which was paused on entry.
	private void exitGamePause(){
		run_pause = false;		
		panelButtons = null;
		imgmap.remove("pausebg");
		MusicSound.resumeSound(55);

	}
	
	// Each button is placed at its end y plus the slide offset on every frame, so panel and
	// buttons move together until the offset reaches 0.
	private void drawGamePause(Graphics g){
		Tools.fillPolygon(g, 0, 0, screenW, screenH, 0xa0000000);
		g.drawImage(imgmap.get("pausebg"), 270, pauseDist + 430,  0x03);
		for(int i = 0; i < panelButtons.length; i++){ 
			panelButtons[i].setXY(panelButtons[i].getX(), panelButtons[i].getEndY() + pauseDist);
		}
		CLMenuItem.paint(g, panelButtons);
		if (pauseDist < 0) {
			pauseDist += 50;
		} else {
			pauseDist = 0;
		}
	}
	
	// The sound and music settings flip on press. The matching release then updates the button's
	// look from the new setting.
	private void gamePausePressed(int x, int y){
		int indx = CLMenuItem.pointPressed(panelButtons, x, y);
		if (indx > -1) { playSound(51); }
		if (indx == 4) {
			isSoundOn = !isSoundOn;
		}
		if (indx == 5) {
			isMusicOn = !isMusicOn;
			playMusic(2);
		}
	}
	
	// Restart reloads the level in place without leaving the play state. Home goes through the
	// loader, which rebuilds the level map.
	private void gamePauseReleased(int x, int y){
		switch(CLMenuItem.pointReleased(panelButtons, x, y)){
			case 0:
				exitGamePause();
				//continue
				break;
			case 1:
				//restart
				exitGamePause();
				loadLevel(cur_level);
				MusicSound.stopSound(55);
				break;
			case 2:
				//home
				exitGamePause();
				setNextState(GST_SELECT_LEVEL);
				break;
			case 3:
				//help
				intoHelp();
				break;
			case 4:
				//sound
				panelButtons[4].setSelected(!isSoundOn);
				break;
			case 5:
				//music
				panelButtons[5].setSelected(!isMusicOn);
				break;
		}
	}
	
	// Stars come from the share of the limit left: 15 of 60 s is 0.25, giving 3 stars; 9 of 60 is
	// 0.15, giving 2; 5 of 60 is about 0.08, giving 1. A win on the newest unlocked level unlocks
	// the next one.
	public void intoGrade(boolean isSuccess){
		effIdx = 0;
		run_grade = true;
		game_success = isSuccess;
		if (game_success) {
			double temp = 0;
			if (GameData.levelMission[cur_level][0] > 4) {
				temp = (double)canMoveStep / GameData.levelMission[cur_level][1];
			}else {
				temp = (double)useTime / GameData.levelMission[cur_level][1];
			}
			star = 1;
			if (temp > 0.2) {
				star = 3;
			} else if(temp > 0.1) {
				star = 2;
			}
			if (star > lvStarNum[cur_level]) {
				lvStarNum[cur_level] = star;
			}
			reward += clearTotal * 2 + star * 5 + maxCombo * 2;
			money += reward;
			if (cur_level == unlock_counts - 1) {
				unlock_counts++;
				if (unlock_counts > lvPoints.length) {
					unlock_counts = lvPoints.length;
				}
			}
		}
		String[] strs = {"star1", "star2"};
		for (int i = 0; i < strs.length; i++) {
			imgmap.put(strs[i], Tools.loadImage("Grade/" + strs[i]));
		}
		imgmap.put("grade_num", Tools.loadImage("num3"));
		if (game_success) {
			imgmap.put("board", Tools.loadImage("language" + MyMIDlet.getLanguageEx() + "/win_board"));
			imgmap.put("light", Tools.loadImage("Grade/light"));
		}else {
			imgmap.put("board", Tools.loadImage("language" + MyMIDlet.getLanguageEx() + "/lose_board"));
		}
		panelButtons = new CLMenuItem[2];
		panelButtons[0] = CLMenuItem.initWithImg(Tools.loadImage("bt_back"));
		panelButtons[0].setPosition(140, 810);
		panelButtons[1] = CLMenuItem.initWithImg(Tools.loadImage("Pause/bt_continue"));
		panelButtons[1].setPosition(400,810);
		// Ad slot 2 is shown only when Tools.isHappened(70, 100) is true and HTAd.showRateOnce is
		// set; the rating dialog is requested on every result beyond level 1.
		if (Tools.isHappened(70, 100)) {
			if ( HTAd.showRateOnce) {
				HTAd.showAd(2);
			}
		}
		if (cur_level > 1) {
			HTAd.showRateDialog();
		}
	}
	
	// Resets reward, so the next win starts its reward from 0.
	private void exitGrade(){
		run_grade = false;
		reward = 0;
		imgmap.remove("board");
		imgmap.remove("grade_num");
		imgmap.remove("star1");
		imgmap.remove("star2");
		if (game_success) { imgmap.remove("light"); }
		panelButtons = null;
	}
	
	// The light turns 30 degrees per frame. Stars pop in four frames apart: star 0 is drawn at
	// 2.05x, 1.7x and 1.35x on frames 1 to 3, then stays at 1.0x from frame 4, while star 1 starts
	// on frame 4.
	private void drawGrade(Graphics g){	
		effIdx ++ ;
		Tools.fillPolygon(g, 0, 0, screenW, screenH, 0xa0000000);
		if (game_success) {
			Tools.drawImage(g, imgmap.get("light"), 270, 200, 0x03, 1.0f, effIdx % 12 * 30);
		}
		g.drawImage(imgmap.get("board"), 270, 385, 0x03);
		if (game_success) {
			for (int i = 0; i < 3; i++) {
				Tools.drawImage(g, imgmap.get("star2"), 160 + i * 100, 380 - (i % 2) * 20 - 50, 3, 1.0f, 360 - (1 - i) * 20);
			}
			for (int i = 0; i < star; i++) {
				if(i == effIdx / 4){
					Tools.drawImage(g, imgmap.get("star1"), 160 + i * 100, 380 - (i % 2) * 20 - 50, 3, 1.0f + ((((i + 1) * 4 -  effIdx)  % 4) * 0.35f),  360 - (1 - i) * 20);
				}else if (i < effIdx / 4) {
					Tools.drawImage(g, imgmap.get("star1"), 160 + i * 100, 380 - (i % 2) * 20 - 50, 3, 1.0f,  360 - (1 - i) * 20);
				}
			}
		}
		Tools.drawImageNumber(g, imgmap.get("grade_num"), String.valueOf(game_score), new int[]{ANCHOR_CENTRE, 315, 455, 0, 0}, 0, 0x0A);
		Tools.drawImageNumber(g, imgmap.get("grade_num"), String.valueOf(reward), new int[]{ANCHOR_CENTRE, 315, 538, 0, 0}, 0, 0x0A);
		Tools.drawImageNumber(g, imgmap.get("grade_num"), String.valueOf(maxCombo), new int[]{ANCHOR_CENTRE, 315, 612, 0, 0}, 0, 0x0A);
		CLMenuItem.paint(g, panelButtons);
	}
	
	private void gradePressed(int x, int y){
		int indx = CLMenuItem.pointPressed(panelButtons, x, y);
		if (indx > -1) { playSound(51); }
	}
	
	// Next loads the following level in place. After the last level in levelMission it returns to
	// the map instead. Retry reloads the same level.
	private void gradeReleased(int x, int y){
		switch(CLMenuItem.pointReleased(panelButtons, x, y)){
		case 0:
			//back
			exitGrade();
			setNextState(GST_SELECT_LEVEL);
			break;
		case 1:
			//next or retry
			exitGrade();
			if(game_success){
				cur_level ++;
				if (cur_level >= GameData.levelMission.length - 1) {
					setNextState(GST_SELECT_LEVEL);
				}else {
					loadLevel(cur_level);
				}
			}else{
				loadLevel(cur_level);
			}
			break;
		}
	}	
	
	// Each frame takes about 33.3 ms. The thread sleeps for what is left of the frame in whole ms,
	// then spins until the full period has passed. A repaint request that already used the whole
	// period skips both waits.
	public void run() {
		long oldTime;
		long timeGap = (long) ((1000/DEFAULT_FPS) * 1000000);
			while (isRunning) {
				oldTime = System.nanoTime();
				repaint();
				try {
					if (System.nanoTime() - oldTime > timeGap ) { 
						continue; 
					}
					Thread.sleep( (timeGap - (System.nanoTime() - oldTime)) / 1000000 );
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				while (System.nanoTime() - oldTime < timeGap) {	System.nanoTime(); }	
			}
			// Reached once isRunning turns false, ending the app.
			if (!isRunning) {
				MyMIDlet.midlet.destroyApp(true);
			}
	}
	
	/**	
	********************************************************************************************** Store Data  */	
	public void readGameData() {
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(DB, false);
		} catch (Exception e) { e.printStackTrace();}
		
		if (rs == null) { return; }
		try {
			            
			        byte[] load = rs.getRecord(1);
			        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(load));
			        
					isFirstGame = dis.readBoolean();
					isMusicOn = dis.readBoolean();
					isSoundOn = dis.readBoolean();
		            unlock_counts = dis.readInt();
		            money = dis.readInt();
		            props_count = new int[5];
		            for(int i = 0; i < props_count.length; i++){
		            	props_count[i] = dis.readInt();
		            }
		            for(int i =0;i<lvStarNum.length;i++){
			   			 lvStarNum[i] = dis.readInt();
			   		 }            
		            dis.close();
		} catch (Exception e) { e.printStackTrace();}
		finally { rs.closeRecordStore(); }
	}
	
	// Opens the store, creating it when it does not exist yet, and writes the same field order
	// readGameData expects. Any change to the layout has to be made in both methods.
	public void saveGameData() {
		 RecordStore rs = null;
		  try {
		   rs = RecordStore.openRecordStore(DB, false);
		     } catch (Exception e) { }
		  
		     try {
		   // 没有此记录则新建它
		   if (rs == null){rs = RecordStore.openRecordStore(DB, true);}
		 
		   ByteArrayOutputStream baos = new ByteArrayOutputStream();
		   DataOutputStream dos = new DataOutputStream(baos);
		 
		   try {
		    dos.writeBoolean(isFirstGame);
		    dos.writeBoolean(isMusicOn);
		    dos.writeBoolean(isSoundOn);
		    dos.writeInt(unlock_counts);
		    dos.writeInt(money);
		    if(props_count != null){
		    	for(int i = 0;i < props_count.length;i++){//道具数量
	            	dos.writeInt(props_count[i]);
	            }
		    }
		   	for(int i =0;i<lvStarNum.length;i++){		   	
		        dos.writeInt(lvStarNum[i]);
		   	} 
		   } catch (Exception e) { 
			   e.printStackTrace();
			   return; 
		   }
		   
		   dos.close();
		   
		   byte[] sav = baos.toByteArray();
		   // A new store has no record 1 yet: the first save adds it.
		   if (rs.getNumRecords() == 0) {
			   rs.addRecord(sav, 0, sav.length);
		   } else {
			   rs.setRecord(1, sav, 0, sav.length);
		   }
		   
		   rs.closeRecordStore();
		   baos.close();
		     } catch (Exception e){ e.printStackTrace();}
	}
	
	// Creates the 540x960 buffer and fills it black before the first frame.
	private static void createBuffer(){
		imgBuffer = Image.createImage(screenW, screenH);
		bufferGraphics = imgBuffer.getGraphics();
		bufferGraphics.setColor(0);
		bufferGraphics.setClip(0, 0, screenW, screenH);
		bufferGraphics.fillRect(0, 0, screenW, screenH);
	}
	
	public static void releaseBuffer(){
		bufferGraphics = null;
		imgBuffer = null;
	}
	
	// Copies the buffer as it is when the canvas is exactly 540x960; otherwise it is stretched to
	// the canvas size.
	private static void drawBufferToScreen(Graphics g){
		
		if (screenWidth == screenW && screenHeight == screenH) {
			g.drawImage(imgBuffer, 0, 0, 0);
		} else {
			g.drawImageRect(imgBuffer, 0, 0, screenWidth, screenHeight);
		}
	}
	
	private void paintDebug(Graphics g) {
		g.setFont(Config.F_LARGE);
		g.setColor(0xff);
		g.drawString("X: " + debug_px, debug_px + 10, debug_py + 10, 0);
		g.drawString("Y: " + debug_py, debug_px + 10, debug_py + 30, 0);
		g.drawString("X: " + debug_px, 10, 10, 0);
		g.drawString("Y: " + debug_py, 10, 30, 0);
		g.drawLine(0, debug_py, screenW, debug_py);
		g.drawLine(debug_px, 0, debug_px, screenH);
		g.fillRect(debug_px - 2, debug_py - 2, 5, 5);
		if (camera != null) {
			g.drawString("topX:" + camera.getX(), 10, 50, 0);
			g.drawString("topY:" + camera.getY(), 10, 70, 0);
		}
		g.setColor(0xff0000);
		g.drawString("=" + Runtime.getRuntime().totalMemory()/1024, 0, 90, 0);
		g.drawString("=" + Runtime.getRuntime().freeMemory()/1024, 0, 110, 0);
	}	
	
	/**	
	********************************************************************************************** Animation  */
	public void addAnimation(int id, Image[][] imgs) {
		Animation ani = new Animation();
		ani.init(imgs);
		animations.put(id, ani);
	}
	public void destroyAnimation() {
		animations.clear();
	}
	/**	
	********************************************************************************************** Objects  */
	public ArrayList<AObject> getObjectList() {
		return objList;
	}
	
	// Reads the size on every pass, so objects added while it runs are also acted on in the same
	// frame. Null or disabled objects are skipped.
	public void logicObject() {
		for (int i = 0; i < objList.size(); i++) {
			AObject obj = objList.get(i);
			if (obj != null && obj.isLogic) {
				obj.action();
			}
			
		}
	}
	
	/**	
	********************************************************************************************** Camera  */
	private ACamera createCamera(int x, int y, int w, int h) {
		return new ACamera(x, y, w, h);
	}
	
	private void setCamera(ACamera camera) {
		this.camera = camera;
	}
		
	private void destroyCamera() {
		camera = null;
	}
	/**	
	********************************************************************************************** LevelMap  */
	private LevelMap createMap(Image[] imgs, int px, int py){
		return new LevelMap(imgs, px, py);
	}
	
	private void setMap(LevelMap map) {
		this.map = map;
	}
	// Calls the map's own destroy before dropping it; the map must exist when this runs.
	private void destroyMap() {
		map.destroy();
		map = null;
	}
}
