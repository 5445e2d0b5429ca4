package com.dalbenix.smartkeyphone.util;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one call tone at a time.
 */
public class SoundPlayer {
    private static SoundPlayer instance;
    private final Context context;
    private MediaPlayer player;

    private SoundPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SoundPlayer getInstance(Context context) {
        if (instance == null) instance = new SoundPlayer(context);
        return instance;
    }

    /** Plays a raw sound, once (loop 0) or until stopped (loop -1), in place of the one playing. */
    public synchronized void play(int rawId, int loop) {
        stop();
        player = MediaPlayer.create(context, rawId);
        if (player != null) {
            player.setLooping(loop == -1);
            player.start();
        }
    }

    public synchronized void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
