package com.cl.ddt.main;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.htgames.zombieslegend.MyMIDlet;

/**
 * 声音和音乐: sounds by id on a SoundPool (res/raw/sound<id>) and the music tracks on a
 * MediaPlayer (res/raw/<MUSIC_NAME>).
 */
public class MusicSound {
	/** 0 menu, 1 level map, 2 level. */
	public static final String[] MUSIC_NAME = { "music0", "music1", "music2" };
	public static MediaPlayer curMusic;
	private static SoundPool soundPool;
	private static final int[] soundIds = new int[73];
	private static final int[] streamIds = new int[73];

	/** Loads ids 0-24 (chain links), 25-50 (blooms), 51-60 and 64 (interface, props), 65-72 (egg colours). */
	public static void initSound() {
		if (soundPool != null) {
			soundPool.release();
		}
		soundPool = new SoundPool.Builder().setMaxStreams(8).build();
		for (int id = 0; id < soundIds.length; id++) {
			if (id < 61 || id > 63) {
				soundIds[id] = soundPool.load(MyMIDlet.midlet, rawId("sound" + id), 1);
			}
		}
	}

	public static void playSound(int id) {
		streamIds[id] = soundPool.play(soundIds[id], 1, 1, 1, 0, 1);
	}

	public static void stopSound(int id) {
		soundPool.stop(streamIds[id]);
	}

	public static void pauseSound(int id) {
		soundPool.pause(streamIds[id]);
	}

	public static void resumeSound(int id) {
		soundPool.resume(streamIds[id]);
	}

	public static MediaPlayer loadMusic(String name) {
		return MediaPlayer.create(MyMIDlet.midlet, rawId(name));
	}

	/** loops -1 plays for ever. */
	public static void playMusic(MediaPlayer player, int loops) {
		if (player != null) {
			player.setLooping(loops == -1);
			player.start();
		}
	}

	/** Stops and frees the player; curMusic is empty after its stop. */
	public static void stopMusic(MediaPlayer player) {
		if (player != null) {
			player.stop();
			player.release();
			if (player == curMusic) {
				curMusic = null;
			}
		}
	}

	public static void pauseMusic() {
		if (curMusic != null && curMusic.isPlaying()) {
			curMusic.pause();
		}
	}

	private static int rawId(String name) {
		Context context = MyMIDlet.midlet;
		return context.getResources().getIdentifier(name, "raw", context.getPackageName());
	}
}
