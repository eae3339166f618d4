package com.cl.ddt.data;

/**
 * Level and lesson data read by Game.
 */
public class GameData {

	/**
	 * One row per point of the level map (Game.lvPoints), as {type, limit, goal, targets}.
	 * type: 0-4 are timed and limit is seconds, 5-9 are step-limited and limit is steps. type % 5
	 * is the goal: 0 a score of at least goal, 1 clear goal eggs, 2 one chain of at least goal,
	 * 3 clear goal eggs of each target colour, 4 the same but an unfinished target changes colour
	 * after each partial clear. targets is the number of target colours for types 3, 4, 8 and 9,
	 * 0 otherwise. A level has (level + 5) / 10 + 3 colours, at most 6 of them used, and
	 * proDifferentColor needs a free colour, so targets stays below that count for types 4 and 9
	 * and at most that count for types 3 and 8.
	 */
	public static final int[][] levelMission = {
		// levels 0-4: 3 colours
		{ 0, 60, 1000, 0 },		// 0
		{ 5, 12, 900, 0 },		// 1
		{ 1, 60, 40, 0 },		// 2
		{ 6, 11, 40, 0 },		// 3
		{ 2, 60, 5, 0 },		// 4
		// levels 5-14: 4 colours
		{ 3, 60, 10, 1 },		// 5
		{ 8, 16, 12, 1 },		// 6
		{ 7, 10, 5, 0 },		// 7
		{ 0, 60, 1100, 0 },		// 8
		{ 4, 60, 10, 1 },		// 9
		{ 5, 13, 1000, 0 },		// 10
		{ 9, 10, 12, 1 },		// 11
		{ 1, 60, 45, 0 },		// 12
		{ 6, 12, 50, 0 },		// 13
		{ 3, 60, 14, 1 },		// 14
		// levels 15-24: 5 colours
		{ 2, 60, 5, 0 },		// 15
		{ 0, 65, 1200, 0 },		// 16
		{ 8, 26, 16, 1 },		// 17
		{ 4, 60, 14, 1 },		// 18
		{ 7, 14, 6, 0 },		// 19
		{ 5, 19, 1200, 0 },		// 20
		{ 1, 60, 55, 0 },		// 21
		{ 9, 16, 16, 1 },		// 22
		{ 3, 85, 14, 2 },		// 23
		{ 6, 15, 55, 0 },		// 24
		// levels 25-34: 6 colours
		{ 0, 70, 1300, 0 },		// 25
		{ 2, 70, 6, 0 },		// 26
		{ 8, 39, 16, 2 },		// 27
		{ 4, 75, 14, 2 },		// 28
		{ 5, 22, 1300, 0 },		// 29
		{ 7, 22, 6, 0 },		// 30
		{ 1, 60, 60, 0 },		// 31
		{ 9, 27, 16, 2 },		// 32
		{ 6, 20, 60, 0 },		// 33
		{ 3, 120, 16, 2 },		// 34
		// levels 35-44: 7 colours, 6 used
		{ 0, 80, 1400, 0 },		// 35
		{ 8, 43, 18, 2 },		// 36
		{ 2, 80, 6, 0 },		// 37
		{ 4, 85, 16, 2 },		// 38
		{ 5, 24, 1400, 0 },		// 39
		{ 6, 21, 65, 0 },		// 40
		{ 9, 29, 18, 2 },		// 41
		{ 1, 60, 65, 0 },		// 42
		{ 7, 22, 6, 0 },		// 43
		{ 3, 130, 18, 2 },		// 44
		// levels 45-53: 8 colours, 6 used
		{ 0, 80, 1500, 0 },		// 45
		{ 8, 45, 18, 3 },		// 46
		{ 2, 85, 6, 0 },		// 47
		{ 9, 33, 18, 3 },		// 48
		{ 5, 27, 1600, 0 },		// 49
		{ 4, 95, 16, 3 },		// 50
		{ 6, 22, 70, 0 },		// 51
		{ 7, 46, 7, 0 },		// 52
		{ 1, 65, 70, 0 },		// 53
	};

	/**
	 * The lesson's three boards of egg kinds (0-2, the colours of level 0), one per step: 1 the
	 * finger's swipe, 2 the bomb on cell (2,2), 3 the fan on cell (3,3). Each is [row][column] as
	 * gameMap.reFresh reads it, but flushAllEggs stacks row 0 lowest, so row i lands on board row
	 * 5 - i: the rows are listed bottom row first. On board 1 the only red (0) eggs are the swipe
	 * (1,3), (2,2), (3,1), (3,2), (3,3), (3,4) in board coordinates, a chain of 6.
	 */
	public static final int[][][] lesson_array = {
		{
			{ 2, 1, 2, 1, 2, 1 },	// board row 5
			{ 1, 2, 1, 2, 1, 2 },	// board row 4
			{ 2, 0, 0, 0, 0, 1 },	// board row 3
			{ 1, 2, 0, 1, 2, 1 },	// board row 2
			{ 2, 1, 2, 0, 1, 2 },	// board row 1
			{ 1, 2, 2, 1, 2, 1 },	// board row 0
		},
		{
			{ 0, 1, 2, 1, 0, 2 },	// board row 5
			{ 1, 0, 0, 2, 2, 1 },	// board row 4
			{ 2, 2, 1, 0, 1, 0 },	// board row 3
			{ 0, 1, 2, 0, 1, 2 },	// board row 2
			{ 1, 2, 0, 2, 0, 1 },	// board row 1
			{ 2, 0, 1, 1, 2, 0 },	// board row 0
		},
		{
			{ 0, 2, 1, 0, 2, 0 },	// board row 5
			{ 2, 1, 0, 2, 1, 1 },	// board row 4
			{ 1, 0, 2, 1, 0, 2 },	// board row 3
			{ 2, 1, 0, 1, 2, 0 },	// board row 2
			{ 0, 2, 1, 0, 1, 2 },	// board row 1
			{ 1, 0, 2, 2, 0, 1 },	// board row 0
		},
	};
}
