/*
 * Stand-in for J2ME's javax.microedition.lcdui.Canvas on Android: an android.view.View whose
 * onDraw hands paint() a Graphics on the view's canvas and whose touches reach the pointer
 * callbacks in the view's pixels.
 */
package javax.microedition.lcdui;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import javax.microedition.midlet.MIDlet;

public abstract class Canvas extends View {
	/** The view's size in pixels. */
	public static int screenWidth;
	public static int screenHeight;

	protected Canvas() {
		super(MIDlet.getContext());
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}

	public void setFullScreenMode(boolean mode) {
		if (mode) {
			((Activity) getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	/** Asks for a redraw; safe from any thread. */
	public void repaint() {
		postInvalidate();
	}

	protected abstract void paint(Graphics g);

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}

	protected void pointerMove(int x, int y) {
	}

	protected void hideNotify() {
	}

	protected void showNotify() {
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		screenWidth = w;
		screenHeight = h;
	}

	@Override
	protected void onDraw(android.graphics.Canvas canvas) {
		paint(new Graphics(canvas));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			pointerPressed(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			pointerMove(x, y);
			break;
		case MotionEvent.ACTION_UP:
			pointerReleased(x, y);
			break;
		}
		return true;
	}
}
