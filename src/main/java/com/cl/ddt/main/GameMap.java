/*
 * Runs a 6 by 6 grid of eggs for a link-and-clear puzzle. Touch input builds a chain of same-kind
 * neighbouring eggs in uplist, or a tool queues cells there, and logic() clears them one step per
 * tick until bloomTime. After that it lets the eggs above fall and refills the board. uplist,
 * isTriming, isFlush and curColor are shared by the input and tick code, and together they block
 * new input while a clear or refill runs. pointReleased, clearCell or randomSixCell must set
 * releasedTime and bloomTime before logic() can clear anything. paint() also advances the grade
 * banner and the state overlays, so their timing follows paint calls.
 */
package com.cl.ddt.main;

import android.annotation.SuppressLint;

import com.cl.ddt.cl.CLEffect;
import com.cl.ddt.obj.AObject;
import com.cl.ddt.tool.Alg;
import com.cl.ddt.tool.Tools;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;

@SuppressLint("UseSparseArrays")
public class GameMap {

    /**
     * The board is 540 by 540 px, six 90 px cells each way, with its top-left corner at (topX,
     * topY); paint clips to this area and input outside it is ignored.
     */
    private static final int W = 90 * 6;
    private static final int H = 90 * 6;
    public static final int topX = 0;
    public static final int topY = 220;
    public static final byte COL_NUM = 6;
    public static final byte ROW_NUM = 6;
    public static final int CELL_W = 90;
    public static final int CELL_H = 90;
    /**
     * Kind of the egg that started the current chain, or -1 when there is none; pointPressed
     * refuses presses while it is set, and after a successful release it stays set until eggsLogic
     * finds the board full again.
     */
    public int curColor = -1;
    public static final byte STATE_NORMAL = 0;
    public static final byte STATE_TIME_ADDER = 1;
    public static final byte STATE_CUBE = 2;
    public static final byte STATE_SHOW_GRADE = 3;
    public static final byte STATE_SHOW_COUNTDOWN = 4;
    /**
     * Chooses which overlay paintLogic plays; setState restarts the overlay's frame counter.
     */
    public int state = STATE_NORMAL;

    /***
     * 计数器
     */
    private int logicTime = 0;
    /**
     * -1 while no grade banner shows; logic sets it to 0 when the last chain egg blooms, and
     * paintGrade counts it up to 20 before setting it back.
     */
    private int gradeTime = -1;
    /**
     * Banner tier 0 to 4 chosen by chain length in pointReleased, used to build the "grade" image
     * key.
     */
    private int gradeType = -1;
    /**
     * Value drawn in STATE_SHOW_COUNTDOWN; 0 closes that overlay at once and -1 means none.
     */
    public int countdown = -1;

    /**
     * Indexed [row][column]: the input code takes the first index from y and the second from x.
     */
    public Cell[][] cells;
    /**
     * Every egg object, including falling ones not yet held by a cell; paint draws this list only
     * while isFlush is true.
     */
    public ArrayList<Egg> eggs;
    /**
     * Ordered [row, column] pairs to clear: either the drag chain from first to last touched, or
     * the cells chosen by a tool. logic always takes the head, while getTouch_I/J read the tail.
     */
    public ArrayList<int[]> uplist;
    /**
     * Cell平面的效果
     */
    private ArrayList<AObject> cables;
    /**
     * 飞行工具的效果
     */
    private ArrayList<FlyToolEff> flyEffs;
    /**
     * 牙签 风车的效果
     */
    private ArrayList<CLEffect> toolEff;

    /**
     * Controls how flushAllEggs and flushTopEggs pick the kind of each new egg.
     */
    public int kindNum = 3;
    // 判定 消除 对其他计算影响
    public boolean isTriming = false;
    /**
     * True while eggs fall and the board refills; trim and reFresh set it, and eggsLogic clears it
     * only when every cell holds an egg.
     */
    public boolean isFlush = false;

    /**
     * Logic tick at which the current clear ends and trim runs; -1 when no clear is pending.
     */
    public int bloomTime = -1;
    /**
     * Logic tick of the release or tool use; logic paces each clear by the ticks elapsed since it.
     */
    private int releasedTime = -1;
    /**
     * 1、炸弹 2、锤子 3、风车
     */
    private byte skillType = -1;

    /**
     *  连线数 >=8:0  >=12:1  >=16:2  >=20:3
     */
    public int effType = -1;

    /**
     * Values of skillType; -1 means a plain chain clear.
     */
    public static final byte SKILL_BOMB = 1;
    public static final byte SKILL_HAMMER = 2;
    public static final byte SKILL_FAN = 3;

    /**
     * Creates all 36 cells once; the egg list stays empty until reFresh or flushAllEggs fills it.
     */
    public GameMap() {
        cells = new Cell[COL_NUM][ROW_NUM];
        for (byte i = 0; i < COL_NUM; i++)
            for (byte j = 0; j < ROW_NUM; j++) {
                cells[i][j] = new Cell(i, j);
            }
        eggs = new ArrayList<Egg>(COL_NUM * ROW_NUM);
        uplist = new ArrayList<int[]>();
        cables = new ArrayList<AObject>();
        flyEffs = new ArrayList<FlyToolEff>();
        toolEff = new ArrayList<CLEffect>();
    }

    /**
     * Zeroing logicTime makes the new state's overlay start from its first frame on the next
     * paint.
     */
    public void setState(int state) {
        logicTime = 0;
        this.state = state;
    }

    /**
     * Reads the head of uplist, so it must run before that entry is removed. An egg whose effect
     * type is 0 to 3 sends a flight from its cell to a fixed point below the board at x = eff *
     * 100 + 70; type 2, for example, flies to (270, 815).
     */
    public void addEff() {
        int i = uplist.get(0)[0];
        int j = uplist.get(0)[1];
        int eff = cells[i][j].egg.getEffType();
        if (eff > -1 && eff < 4) {
            FlyToolEff fly = new FlyToolEff(eff, cells[i][j].getCentreX(), cells[i][j].getCentreY(), eff * 100 + 70, 815, 6);
            flyEffs.add(fly);
        }
    }

    /**
     * When a chain has earned an effect, sends a flight of type effType + 10 from the head egg of
     * uplist to a random egg that has no effect yet, drawing cells until one qualifies.
     */
    public void addEff2() {
        if(effType != -1){
            int i2 = uplist.get(0)[0];//蛋的位置
            int j2 = uplist.get(0)[1];
            while (true){
                int rowI = Tools.getRandomInt(ROW_NUM);
                int colJ = Tools.getRandomInt(COL_NUM);
                if(cells[rowI][colJ].egg != null && cells[rowI][colJ].egg.getEffType() == -1){
                    FlyToolEff  eff = new FlyToolEff(effType + 10,cells[i2][j2].getCentreX(),cells[i2][j2].getCentreY(),cells[rowI][colJ].getCentreX(), cells[rowI][colJ].getCentreY(),8);
                    flyEffs.add(eff);
                    break;
                }
            }
        }
    }

    /**
     * Called once per logic tick. Before bloomTime, while cells are queued, it clears them at a
     * pace set by skillType. At bloomTime it hands out the earned effect and calls trim. It then
     * drops finished effects and, during a refill, moves the eggs and tops up the spawn row.
     */
    public void logic() {
        // Ticks left until bloomTime; t below counts ticks since the release.
        int time = bloomTime - Game.myGame.getLogicTime();
        if (time > 0 && !uplist.isEmpty()) {
            int t = Game.myGame.getLogicTime() - releasedTime;
            // For n chain eggs bloomTime lies 2n + 20 ticks after release, so the last bloom at t
            // = 2n - 1 leaves 21 ticks spare; 5 eggs bloom at t = 1, 3, 5, 7 and 9.
            if (skillType == -1) {
                // On a line clear, one egg and its leading connector go on every odd tick. When
                // the last goes, gradeTime = 0 starts the grade banner in paintGrade.
                if (t % 2 == 1) {
                    cells[uplist.get(0)[0]][uplist.get(0)[1]].egg.setState(Egg.STATE_BLOOM);
                    addEff();
                    uplist.remove(0);
                    if (uplist.isEmpty()) {
                        gradeTime = 0;
                        Game.myGame.playSound(64);
                    }
                    // cables holds one fewer entry than the chain, so it is already empty when the
                    // final egg blooms.
                    if (!cables.isEmpty()) {
                        cables.remove(0);
                        cables.trimToSize();
                    }
                }
            } else if (skillType == SKILL_BOMB) {
                // clearCell queues the bomb's centre first and then cells in order of distance.
                // One cell goes on each tick up to t = 1, then up to four on each even tick, so an
                // 11-cell cross is gone by about t = 6.
                if (t <= 1) {
                    cells[uplist.get(0)[0]][uplist.get(0)[1]].egg.setState(Egg.STATE_BOMB);
                    addEff();
                    uplist.remove(0);
                } else {
                    if (t % 2 == 0) {
                        for (int i = 0; i < 4 && !uplist.isEmpty(); i++) {
                            cells[uplist.get(0)[0]][uplist.get(0)[1]].egg.setState(Egg.STATE_BOMB);
                            addEff();
                            uplist.remove(0);
                        }
                    }
                }
            } else if (skillType == SKILL_HAMMER) {
                // randomSixCell allows 6 * 5 + 20 ticks, so time counts down from 49 and hits this
                // test at 46, 41, 36, 31, 26 and 21: six strikes, with 20 ticks left over.
                if (time % 5 == 1) {
                    int i = uplist.get(0)[0];
                    int j = uplist.get(0)[1];
                    cells[i][j].egg.setState(Egg.STATE_beaten);
                    // The hammer flight falls from 180 px above the cell centre onto it.
                    FlyToolEff eff = new FlyToolEff(100, cells[i][j].getCentreX(), cells[i][j].getCentreY() - 180, cells[i][j].getCentreX(), cells[i][j].getCentreY(), 6);
                    flyEffs.add(eff);
                    addEff();
                    uplist.remove(0);
                }
            } else if (skillType == SKILL_FAN) {
                // The fan clears one cell per tick and plays a one-shot wind animation at the cell
                // centre.
                int i = uplist.get(0)[0];
                int j = uplist.get(0)[1];
                cells[i][j].egg.setState(Egg.STATE_flap);
                CLEffect eff = new CLEffect(Game.myGame.getImages("wind", 10));
                eff.setXY(cells[i][j].getCentreX(), cells[i][j].getCentreY());
                eff.setActionCountNum(1);
                eff.setActStart();
                toolEff.add(eff);
                addEff();
                uplist.remove(0);
            }
            uplist.trimToSize();
        }
        // The earned effect goes to one random egg that has none, and effType is reset so only
        // that egg gets it; skillType returns to -1 so the next clear uses chain pacing.
        if (Game.myGame.getLogicTime() == bloomTime) {
            if(effType != -1){
                while (true){
                    int rowI = Tools.getRandomInt(ROW_NUM);
                    int colJ = Tools.getRandomInt(COL_NUM);
                    if(cells[rowI][colJ].egg != null && cells[rowI][colJ].egg.getEffType() == -1){
                        cells[rowI][colJ].egg.setEffType(effType);//设置显示效果
                        break;
                    }
                }
                effType = -1;
            }
            skillType = -1;
            trim();
        }
        // 工具的动画
        if (!toolEff.isEmpty()) {
            // Steps back after each removal so the element shifted into the freed slot isn't
            // skipped.
            for (int i = 0; i < toolEff.size(); i++) {
                if (toolEff.get(i).isActionOver()) {
                    toolEff.remove(i);
                    i--;
                }
            }
            toolEff.trimToSize();
        }
        // 飞行效果 判定移除
        if (!flyEffs.isEmpty()) {
            for (int i = 0; i < flyEffs.size(); i++) {
                // Flights whose effType reads -1 count as finished and are dropped.
                if (flyEffs.get(i).effType == -1) {
                    flyEffs.remove(i);
                    i--;
                }
            }
            flyEffs.trimToSize();
        }
        // Eggs move before the spawn row is checked, so flushTopEggs sees this tick's positions.
        if (isFlush) {
            eggsLogic();
            flushTopEggs();
        }
    }

    /**
     * 移除已消失的蛋，空位上方的蛋开始下落
     */
    public void trim() {
        // Setting isFlush makes logic run eggsLogic and flushTopEggs on every tick until the board
        // is full.
        isFlush = true;
        // Dead eggs leave the list, so they are no longer drawn or counted as obstacles by
        // checkCollision.
        for (int i = 0; i < eggs.size(); i++) {
            Egg egg = eggs.get(i);
            if (egg.getState() == Egg.STATE_DIE) {
                eggs.remove(egg);
                i--;
            }
        }
        // Scans rows from the bottom up to row 1, since row 0 has nothing above it. For each empty
        // cell, every egg above it in that column is set falling and its cell emptied, so all of
        // them settle again through eggsLogic; a gap in row 4 frees rows 0 to 3 of that column.
        for (int i = COL_NUM - 1; i > 0; i--)
            for (int j = 0; j < ROW_NUM; j++) {
                // 每列查找空位
                if (cells[i][j].egg == null) {
                    for (int ii = i - 1; ii >= 0; ii--) {
                        if (cells[ii][j].egg != null) {
                            cells[ii][j].egg.setState(Egg.STATE_DROP);
                            cells[ii][j].egg = null;
                        }
                    }
                }
            }
    }

    /**
     * Builds a full board of 36 eggs stacked above the grid so that they fall into place. Column
     * j's x is that column's centre, and row i starts (1 + 2i) * 45 px above topY, mirrored so row
     * 0 sits lowest; i = 0, j = 2 gives (225, 175). A given matrix supplies each kind by
     * [row][column], otherwise the kinds are random.
     */
    public void flushAllEggs(int[][] matrix) {
        for (int i = 0; i < COL_NUM; i++)
            for (int j = 0; j < ROW_NUM; j++) {
                // With more than six kinds only six are drawn, offset by kindNum - 6; kindNum 8
                // gives 2 plus Tools.getRandomInt(6).
                int k = 0;
                if (matrix != null)
                    k = matrix[i][j];
                else if (kindNum <= 6)
                    k = Tools.getRandomInt(kindNum);
                else
                    k = kindNum - 6 + Tools.getRandomInt(6);
                Egg egg = new Egg(topX + (1 + 2 * j) * CELL_W / 2, topY - (1 + 2 * i) * CELL_H / 2, k);
                egg.setState(Egg.STATE_DROP);
                eggs.add(egg);
            }
    }

    /**
     * Fills the spawn slot above each column. A column already holding an egg whose
     * getRelativeY(topY) lies in (-45, 45] is skipped, and every other column gets a new falling
     * egg centred 45 px above topY. Called on every refill tick.
     */
    public void flushTopEggs() {
        int k = 0;
        // Column indexes of the eggs found in that band; k counts them.
        int exist[] = new int[ROW_NUM];
        for (int i = 0; i < eggs.size(); i++) {
            Egg egg = eggs.get(i);
            if (egg.getRelativeY(topY) <= CELL_H / 2 && egg.getRelativeY(topY) > -CELL_H / 2)
                exist[k++] = egg.getRelativeX(topX) / CELL_W;
        }
        for (int j = 0; j < ROW_NUM; j++) {
            boolean flag = false;
            for (int i = 0; i < k; i++) {
                if (j == exist[i]) {
                    flag = true;
                    break;
                }
            }
            if (flag)
                continue;
            int kind = 0;
            if (kindNum <= 6)
                kind = Tools.getRandomInt(kindNum);
            else
                kind = kindNum - 6 + Tools.getRandomInt(6);
            // Column 3, for example, spawns at x = 3 * 90 + 45 = 315, y = 175.
            Egg egg = new Egg(topX + j * CELL_W + CELL_W / 2, topY - CELL_H / 2, kind);
            egg.setState(Egg.STATE_DROP);
            eggs.add(egg);
        }
    }

    /**
     * Advances every egg. A falling egg that hits something moves up 10 px, and on the second hit
     * it settles in STATE_STOP in the cell found from its position. isFlush stays true until every
     * cell holds an egg.
     */
    public void eggsLogic() {
        for (int i = 0; i < eggs.size(); i++) {
            Egg egg = eggs.get(i);
            egg.logic();
            if (egg.getState() != Egg.STATE_DROP)
                continue;
            if (checkCollision(egg)) {
                egg.collisionTimes += 1;
                if (egg.collisionTimes == 1) {
                    egg.setXY(egg.getX(), egg.getY() - 10);
                } else {
                    egg.setState(Egg.STATE_STOP);
                    // After snapping, the relative y divided by CELL_H gives the row and the
                    // relative x divided by CELL_W gives the column.
                    cells[egg.getRelativeY(topY) / CELL_H][egg.getRelativeX(topX) / CELL_W].setEgg(egg);
                }
            }
        }
        // The break leaves only the inner loop, but a single empty cell is already enough to make
        // isFull false.
        boolean isFull = true;
        for (int i = 0; i < COL_NUM; i++)
            for (int j = 0; j < ROW_NUM; j++) {
                if (cells[i][j].egg == null) {
                    isFull = false;
                    break;
                }
            }
        isFlush = !isFull;
        // A full board ends the released chain, after its colour was settled at bloomTime.
        if (isFull) {
            curColor = -1;
        }
        // isTriming clears on the first refill tick after trim, while input still waits on isFlush
        // until the board is full.
        if (isTriming) {
            isTriming = false;
        }
    }

    /**
     * Returns true when a falling egg must stop, and snaps it to a row centre. An egg beyond the
     * bottom row's centre, at relative y over 495, goes to that centre. Otherwise it stops on an
     * egg at the same x lying less than one cell below it and snaps to the centre of its current
     * row; relative y 200 gives 200 / 90 = 2 and y = topY + 225. Falling eggs that have never
     * collided are ignored, so an egg stops only on one that has landed or hit once.
     */
    public boolean checkCollision(Egg egg) {
        if (egg.getRelativeY(topY) <= H - CELL_H / 2) {
            for (int i = 0; i < eggs.size(); i++) {
                Egg obj = eggs.get(i);
                if (obj.equals(egg))
                    continue;
                if (obj.getX() == egg.getX()
                        && !(obj.getState() == Egg.STATE_DROP && obj.collisionTimes == 0)
                        && obj.getY() > egg.getY() && obj.getY() < egg.getY() + CELL_H) {
                    egg.setXY(egg.getX(), topY + egg.getRelativeY(topY) / CELL_H * CELL_H + CELL_H / 2);
                    return true;
                }
            }
        } else {
            egg.setXY(egg.getX(), topY + H - CELL_H / 2);
            return true;
        }
        return false;
    }

    /**
     * Clears the chain, tool, grade and overlay state and both queues, but leaves eggs, cells,
     * effects, effType and isFlush as they are.
     */
    public void cleanParam() {
        skillType = -1;
        gradeType = -1;
        isTriming = false;
        countdown = -1;
        gradeTime = -1;
        state = STATE_NORMAL;
        releasedTime = -1;
        curColor = -1;
        bloomTime = -1;
        uplist.clear();
        cables.clear();
    }


    /**
     * isFlush is set so that logic starts moving the new eggs, and cleanParam runs last so that no
     * queued clear from before survives.
     */
    public void reFresh(int[][] matrix) {
        isFlush = true;
        for (int i = 0; i < COL_NUM; i++)
            for (int j = 0; j < ROW_NUM; j++)
                cells[i][j].reset();
        eggs.clear();
        flushAllEggs(matrix);
        cleanParam();
    }

    public void paint(Graphics g) {
        // The clip keeps connectors and eggs still above the grid from being drawn outside the
        // board.
        g.setClip(topX, topY, W, H);
        //连线效果
        if(!cables.isEmpty()) {
            for (int i = 0; i < cables.size(); i++) {
                cables.get(i).paint(g);
            }
        }
        if (isFlush) {
            for (int i = 0; i < eggs.size(); i++) {
                eggs.get(i).paint(g);
            }
        }
        for (int i = 0; i < COL_NUM; i++) {
            for (int j = 0; j < ROW_NUM; j++) {
                cells[i][j].paint(g);
            }
        }
        // The clip returns to full screen because flight targets can lie outside the board; y 815
        // is below its bottom edge at 760.
        g.setClip(0, 0, Game.screenW, Game.screenH);
        if (!toolEff.isEmpty()) {
            for (int i = 0; i < toolEff.size(); i++) {
                toolEff.get(i).paintEffect(g);
            }
        }
        if (!flyEffs.isEmpty()) {
            for (int i = 0; i < flyEffs.size(); i++) {
                flyEffs.get(i).paint(g);
            }
        }
        // Both advance their own counters, so banner and overlay timing follows paint calls, not
        // logic ticks.
        paintGrade(g);
        paintLogic(g);
    }

    /**
     * Plays the banner over 20 paints. Frames 1 to 5 rise from y 378 to 290 while the last
     * drawImage argument grows from 0.4 to 1.2. Frames 6 to 16 hold at y 310 over text-eff frames
     * 0 to 10. Frames 17 to 19 rise to 288, 266 and 244 with 0.8, 0.6 and 0.4, and frame 20 resets
     * both fields.
     */
    private void paintGrade(Graphics g) {
        if (gradeTime == -1)
            return;
        gradeTime++;
        if (gradeTime < 6) {
            Tools.drawImage(g, Game.myGame.imgmap.get("grade" + gradeType), 270, 400 - 22 * gradeTime, 3, 0.2f + 0.2f * gradeTime);
        } else if (gradeTime < 17) {
            g.drawImage(Game.myGame.imgmap.get("text-eff" + ((gradeTime - 6) % 11)), 270, 325, 3);
            g.drawImage(Game.myGame.imgmap.get("grade" + gradeType), 270, 310, 3);
        } else if (gradeTime < 20) {
            Tools.drawImage(g, Game.myGame.imgmap.get("grade" + gradeType), 270, 310 - 22 * (gradeTime - 16), 3, 1 - 0.2f * (gradeTime - 16));
        } else {
            gradeTime = -1;
            gradeType = -1;
        }
    }

    /**
     * Counts paints in logicTime, plays the overlay for state, and returns to STATE_NORMAL when
     * the overlay ends.
     */
    private void paintLogic(Graphics g) {
        logicTime++;
        switch (state) {
            // Time bonus over 76 paints. The clock slides in from x 620 to 270 in frames 1 to 6,
            // then sits with smoke frames 0 to 18 in frames 7 to 25 and star frames 0 to 24 in
            // frames 26 to 50. At frame 51 it adds 20 to game_time exactly once while star_boom
            // plays, and it slides out left in frames 71 to 76. The clock image cycles through 25
            // frames.
            case STATE_TIME_ADDER:
                if (logicTime < 7) {
                    Tools.drawImage(g, Game.myGame.imgmap.get("clock" + logicTime % 25), 690 - 70 * logicTime, 490, 3, 2.0f - 0.2f * logicTime, 0);
                } else if (logicTime < 26) {
                    g.drawImage(Game.myGame.imgmap.get("smoke" + (logicTime - 7)), 270, 490, 3);
                    Tools.drawImage(g, Game.myGame.imgmap.get("clock" + logicTime % 25), 270, 490, 3, 1, 0);
                } else if (logicTime < 51) {
                    Tools.drawImage(g, Game.myGame.imgmap.get("clock" + logicTime % 25), 270, 490, 3, 1, 0);
                    // Both points are fixed, so the star angle is the same on every call.
                    int angle = Alg.lineAngle(140 - 30, 140 - 30, 270, 490);
                    Tools.drawImage(g, Game.myGame.imgmap.get("stars" + (logicTime - 26)), 190, 300, 3, 1, angle);
                } else if (logicTime < 71) {
                    if (logicTime == 51) {
                        Game.myGame.game_time += 20;
                    }
                    Tools.drawImage(g, Game.myGame.imgmap.get("clock" + logicTime % 25), 270, 490, 3, 1, 0);
                    g.drawImage(Game.myGame.imgmap.get("star_boom" + (logicTime - 51)), 140, 110, 3);
                } else if (logicTime < 77) {
                    Tools.drawImage(g, Game.myGame.imgmap.get("clock" + logicTime % 25), 280 - 60 * (logicTime - 71), 490, 3, 1, 0);
                }
                if (logicTime >= 77) {
                    logicTime = 0;
                    setState(STATE_NORMAL);
                }
                break;
            // Waits 30 paints without drawing anything here, then returns to normal.
            case STATE_CUBE:
                if (logicTime >= 30) {
                    logicTime = 0;
                    setState(STATE_NORMAL);
                }
                break;
            // A positive countdown enters from the right at 0.9, 0.8, 0.7 and 0.6 of screenW in
            // frames 1 to 4, holds at x 270 in frames 5 to 11, then moves 54 px left per frame
            // while shrinking in frames 12 to 15, and ends at 16. A negative value leaves the
            // state running with nothing drawn.
            case STATE_SHOW_COUNTDOWN:
                if (countdown > 0) {
                    if (logicTime < 5)
                        Game.myGame.drawNum(g, "num_time", countdown, (int) ((1 - logicTime / 10.0) * Game.screenW), 490, Game.ANCHOR_CENTRE, 0.5f + 0.15f * (logicTime - 1));
                    else if (logicTime < 12) {
                        Game.myGame.drawNum(g, "num_time", countdown, 270, 490, Game.ANCHOR_CENTRE, 1.1f);
                    } else if (logicTime < 16) {
                        Game.myGame.drawNum(g, "num_time", countdown, 270 - 9 * 6 * (logicTime - 11), 490, Game.ANCHOR_CENTRE, 1.2f - 0.15f * (logicTime - 11));
                    } else {
                        countdown = -1;
                        setState(STATE_NORMAL);
                    }
                } else if (countdown == 0) {
                    countdown = -1;
                    setState(STATE_NORMAL);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Row of the last chain cell, or 0 when there is no chain; pointMove measures adjacency from
     * it.
     */
    public int getTouch_I() {
        if (uplist == null || uplist.isEmpty())
            return 0;
        return uplist.get(uplist.size() - 1)[0];
    }

    public int getTouch_J() {
        if (uplist == null || uplist.isEmpty())
            return 0;
        return uplist.get(uplist.size() - 1)[1];
    }

    /**
     * A linear scan that keeps a chain from visiting a cell twice and keeps randomSixCell from
     * picking one twice.
     */
    private boolean isInMyList(int I_, int J_) {
        if (uplist == null || uplist.isEmpty())
            return false;
        for (int i_j[] : uplist)
            if (i_j[0] == I_ && i_j[1] == J_)
                return true;
        return false;
    }

    /**
     * @param cell_num 道具：1 牙签，10 炸弹
     */
    public void clearCell(int cell_num, int i_index, int j_index) {
        // Refused while a clear or refill runs. Value 1 queues only the touched cell at the fan
        // pace.
        if (isFlush || isTriming)
            return;
        isTriming = true;
        if (cell_num == 1) {//牙签
            skillType = SKILL_FAN;
            uplist.add(new int[]{i_index, j_index});
        } else if (cell_num == 10) {//炸弹
            // Queues the touched cell, then its row and column outward, checking up, right, down
            // and left at each distance. A cell anywhere yields 11 cells on this 6 by 6 board, and
            // each of them must hold an egg.
            skillType = SKILL_BOMB;
            cells[i_index][j_index].egg.setState(Egg.STATE_Fright);
            uplist.add(new int[]{i_index, j_index});
            for(int i = 1;i <6;i++){
                if(i_index - i >= 0){
                    cells[i_index-i][j_index].egg.setState(Egg.STATE_Fright);
                    uplist.add(new int[]{i_index-i,j_index});
                }
                if(j_index + i < COL_NUM){
                    cells[i_index][j_index+i].egg.setState(Egg.STATE_Fright);
                    uplist.add(new int[]{i_index,j_index+i});
                }
                if(i_index + i < ROW_NUM){
                    cells[i_index+i][j_index].egg.setState(Egg.STATE_Fright);
                    uplist.add(new int[]{i_index+i,j_index});
                }
                if(j_index - i >= 0){
                    cells[i_index][j_index-i].egg.setState(Egg.STATE_Fright);
                    uplist.add(new int[]{i_index,j_index-i});
                }
            }
        }
        uplist.trimToSize();
        releasedTime = Game.myGame.getLogicTime();
        // Queue length plus cell_num plus 15: a bomb gets 11 + 10 + 10 + 5 = 36 ticks, and a fan
        // on one cell gets 1 + 10 + 1 + 5 = 17.
        bloomTime = releasedTime + uplist.size() + 10 + cell_num + 5;//动画结束后时长
    }

    /**
     * Picks six distinct random cells for the hammer and returns false while busy. Draws repeat
     * until an unqueued cell comes up, and bloomTime lies 6 * 5 + 20 = 50 ticks after the call.
     */
    public boolean randomSixCell() {
        if (isTriming || isFlush)
            return false;
        isTriming = true;
        for (int i = 0; i < 6; i++) {
            while (true) {
                int rowI = Tools.getRandomInt(ROW_NUM);
                int colJ = Tools.getRandomInt(COL_NUM);
                if (!isInMyList(rowI, colJ)) {
                    uplist.add(new int[]{rowI, colJ});
                    break;
                }
            }
        }
        releasedTime = Game.myGame.getLogicTime();// 技能使用时间
        bloomTime = releasedTime + uplist.size() * 5 + 15 + 5;
        skillType = SKILL_HAMMER;// 锤子
        return true;
    }

    /**
     * The bounds are inclusive, so x 539 is inside and 540 outside.
     */
    private boolean isPointInMap(int x, int y) {
        return Tools.isPointInRect(x, y, topX, topY, topX + W - 1, topY + H - 1);
    }

    /**
     * Ignored outside the board or while a chain, clear or refill is active. A selected tool
     * button is used up on the touched cell and costs one of that prop; otherwise a chain starts
     * on the touched egg and curColor takes its kind.
     */
    public void pointPressed(int x, int y) {
        if (isTriming || curColor != -1 || !isPointInMap(x, y) || isFlush)
            return;

        if (Game.myGame.buttons[1].isSelected()) {//牙签
            Game.myGame.buttons[1].setSelected(false);
            // The row comes from y and the column from x at 90 px each; a touch at (100, 400) is
            // row 2, column 1.
            clearCell(1, (y - topY) / CELL_H, (x - topX) / CELL_W);
            Game.myGame.props_count[Game.fans]--;
            Game.myGame.playSound(56);
        } else if (Game.myGame.buttons[3].isSelected()) {//炸弹
            Game.myGame.buttons[3].setSelected(false);
            clearCell(10, (y - topY) / CELL_H, (x - topX) / CELL_W);
            Game.myGame.props_count[Game.boom]--;
            Game.myGame.playSound(58);
        } else {
            int j = (x - topX) / CELL_W;
            int i = (y - topY) / CELL_H;
            if (cells[i][j].egg == null || cells[i][j].egg.getEffType() == Egg.EFF_eff4)// 效果4的蛋不能作为起点
                return;
            cells[i][j].setState(Cell.STATE_SELECTED);
            uplist.add(new int[]{i, j});
            curColor = cells[i][j].egg.getKind();
            Game.myGame.playSound(0);
        }
    }

    /**
     * Extends the chain while dragging, and starts one like pointPressed if none exists. A cell
     * must hold curColor and touch the last cell in any of eight directions, diagonals included. A
     * new cell adds a connector between the two centres, stepping back onto the second-to-last
     * cell undoes the last link, and revisiting any other chain cell does nothing.
     */
    public void pointMove(int x, int y) {
        if (!isPointInMap(x, y) || isTriming || isFlush)
            return;
        int j = (x - topX) / CELL_W;
        int i = (y - topY) / CELL_H;
        if (cells[i][j].egg == null)
            return;
        if (uplist.isEmpty()) {
            if (cells[i][j].egg.getEffType() == Egg.EFF_eff4)
                return;
            cells[i][j].setState(Cell.STATE_SELECTED);
            uplist.add(new int[]{i, j});
            curColor = cells[i][j].egg.getKind();
            Game.myGame.playSound(0);
        } else {
            // 效果4的蛋随当前连线颜色
            if (cells[i][j].egg.getEffType() == Egg.EFF_eff4)
                cells[i][j].egg.setKind(curColor);
            // An effect-4 egg has already taken curColor above, even when this test then rejects
            // the cell.
            if (cells[i][j].egg.getKind() != curColor || Math.abs(i - getTouch_I()) > 1 || Math.abs(j - getTouch_J()) > 1)
                return;
            if (!isInMyList(i, j)) {
                int pos[] = Cell.getCentreCoordByTwoCell(getTouch_I(), getTouch_J(), i, j);
                AObject cable = new AObject(5, pos[0], pos[1], 0);
                // The third value returned sets the connector's rotation in 45-degree steps,
                // negated.
                cable.objAngle = pos[2] * -45;
                cable.setActionDelay(0, 4);
                cables.add(cable);
                cells[i][j].setState(Cell.STATE_SELECTED);
                uplist.add(new int[]{i, j});
                // The sound index equals the number of links so far, capped at 24; adding the 5th
                // egg plays 4.
                int sound_count = uplist.size() - 1;
                if (sound_count > 24)
                    sound_count = 24;
                Game.myGame.playSound(sound_count);
            } else {
                // 回退到上一个蛋时取消最后一个
                if (uplist.size() > 1 && i == uplist.get(uplist.size() - 2)[0]
                        && j == uplist.get(uplist.size() - 2)[1]) {
                    cells[getTouch_I()][getTouch_J()].setState(Cell.STATE_NORMAL);
                    uplist.remove(uplist.size() - 1);
                    // Each link adds one connector, so cables holds uplist.size() - 1 entries.
                    // After the last cell is dropped, uplist.size() - 1 is the index of the last
                    // connector. In a chain of 4 with connectors 0..2, the chain shrinks to 3 and
                    // connector 2 goes.
                    cables.remove(uplist.size() - 1);
                }
            }
        }
    }

    /**
     * Ends a drag. Returns 0 when nothing can be released, and 1 when a chain shorter than three
     * is dropped along with its selections; otherwise it returns the chain length after queuing
     * the chain for clearing.
     */
    public byte pointReleased(int x, int y) {
        if (isTriming || uplist.isEmpty() || isFlush) {
            curColor = -1;
            return 0;
        }
        int uplist_size = uplist.size();

        if (uplist_size < 3) {
            for (int i = 0; i < COL_NUM; i++)
                for (int j = 0; j < ROW_NUM; j++)
                    cells[i][j].setState(Cell.STATE_NORMAL);
            uplist.clear();
            cables.clear();
            curColor = -1;
            return 1;
        }
        isTriming = true;
        releasedTime = Game.myGame.getLogicTime();// 点选结束时间
        // Ten eggs, for example, give bloomTime = release + 40.
        bloomTime = releasedTime + uplist.size() * 2 + 15 + 5;// 每个间隔两帧

        for (int i = 0; i < uplist.size(); i++) {
            // Later eggs in the chain score more: the egg at index k gains 5k, so the fourth gains
            // 15.
            cells[uplist.get(i)[0]][uplist.get(i)[1]].egg.score += i * 5;
        }
        // <=4:0  <=8:1  <=16:2  <=30:3  其余:4
        if (uplist_size <= 4) {
            gradeType = 0;
        } else if (uplist_size <= 8) {
            gradeType = 1;
        } else if (uplist_size <= 16) {
            gradeType = 2;
        } else if (uplist_size <= 30) {
            gradeType = 3;
        } else {
            gradeType = 4;
        }
        // >=8:0  >=12:1  >=16:2  >=20:3
        effType = -1;
        // Thirteen eggs, for example, give gradeType 2 and effType 1; fewer than 8 leave effType
        // at -1, so no effect is handed out at bloomTime.
        if(uplist_size >= 20){
            effType = 3;
        }else if(uplist_size >= 16){
            effType = 2;
        }else if(uplist_size >= 12){
            effType = 1;
        }else if(uplist_size >= 8){
            effType = 0;
        }
        return (byte) uplist.size();
    }
}
