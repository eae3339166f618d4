package com.htgames.zombieslegend;

import android.os.Bundle;

import com.cl.ddt.main.Game;

import java.util.Locale;

import javax.microedition.midlet.MIDlet;

/** The launcher Activity: shows the Game canvas and carries its pause, resume and exit. */
public class MyMIDlet extends MIDlet {
	public static MyMIDlet midlet;
	private Game game;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		midlet = this;
		game = new Game();
		setContentView(game);
	}

	/** True only in the app's own package. */
	public boolean checkPackageName() {
		return "com.htgames.zombieslegend".equals(getPackageName());
	}

	/** The suffix of the "language" asset folder: Chinese, or English for any other locale. */
	public static String getLanguageEx() {
		return Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage()) ? "_zh" : "_en";
	}

	public void exitGame() {
		game.saveGameData();
		destroyApp(true);
	}

	/** Stops the game thread and finishes the Activity. */
	@Override
	public void destroyApp(boolean unconditional) {
		Game.isRunning = false;
		runOnUiThread(this::finish);
	}

	@Override
	protected void onPause() {
		super.onPause();
		game.saveGameData();
		game.hideNotify();
	}

	@Override
	protected void onResume() {
		super.onResume();
		game.showNotify();
	}
}
