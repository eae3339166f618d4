package com.cl.ddt.cl;

import java.util.Vector;

/**
 * A list of items (pages) lying side by side inside a rectangle, dragged sideways with the finger.
 */
public class CLBtList {
	/** The list's rectangle {x, y, w, h} */
	public short[] edgBlock;
	/** Number of items */
	private int count;
	/** First item's position relative to the list's corner */
	private int firstX, firstY;
	/** Distance from one item to the next */
	private int spaceX, spaceY;
	/** An item's size */
	private int itemW, itemH;
	/** Sideways scroll offset, from 0 to -(count - 1) * spaceX */
	private int offsetX;
	/** Previous x of a drag, and whether a drag is going on */
	private int lastX;
	private boolean dragging;

	private CLBtList() {
	}

	/**
	 * @param count  number of items
	 * @param rect   the list's rectangle {x, y, w, h}
	 * @param cols   columns (the pages lie side by side)
	 * @param rows   rows
	 * @param layout layout
	 */
	public static CLBtList initBtList(int count, short[] rect, int cols, int rows, int layout) {
		CLBtList list = new CLBtList();
		list.count = count;
		list.edgBlock = rect;
		return list;
	}

	/** Position of the first item relative to the list's corner */
	public void setFirstItemPosition(int x, int y) {
		firstX = x;
		firstY = y;
	}

	/** Distance from one item to the next */
	public void setItemSpace(int x, int y) {
		spaceX = x;
		spaceY = y;
	}

	/** An item's size */
	public void setPointRect(int w, int h) {
		itemW = w;
		itemH = h;
	}

	/** @return int[]{x, y, w, h, index} of each item that overlaps the list's rectangle */
	public Vector<int[]> getPaintItems() {
		Vector<int[]> v = new Vector<int[]>();
		int ex = edgBlock[0], ey = edgBlock[1], ew = edgBlock[2], eh = edgBlock[3];
		for (int i = 0; i < count; i++) {
			int ix = ex + firstX + i * spaceX + offsetX;
			int iy = ey + firstY;
			if (ix < ex + ew && ix + itemW > ex && iy < ey + eh && iy + itemH > ey) {
				v.addElement(new int[] { ix, iy, itemW, itemH, i });
			}
		}
		return v;
	}

	/** Starts a drag when the press is inside the list */
	public void pointPressed(int x, int y) {
		dragging = x >= edgBlock[0] && x < edgBlock[0] + edgBlock[2]
				&& y >= edgBlock[1] && y < edgBlock[1] + edgBlock[3];
		lastX = x;
	}

	/** Moves the items with the finger, within the list's ends */
	public void pointMove(int x, int y) {
		if (dragging) {
			setOffset(offsetX + x - lastX);
			lastX = x;
		}
	}

	/** Ends a drag, settling on the nearer item */
	public void pointReleased(int x, int y) {
		if (dragging) {
			dragging = false;
			setOffset(-Math.round((float) -offsetX / spaceX) * spaceX);
		}
	}

	/** Sets the scroll offset, kept within 0 .. -(count - 1) * spaceX */
	private void setOffset(int offset) {
		offsetX = Math.max(-(count - 1) * spaceX, Math.min(0, offset));
	}
}
