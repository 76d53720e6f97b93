/*
 * Plays one looping track at a time from the app's assets, opened through the activity stored in
 * VelriVel. The volume is remembered, so each new track starts at the last value set.
 */
package com.velrivel;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/** The engine's music: one track from the app's assets at a time, looping. */
public class PRMP3Player {
    public static final PRMP3Player instance = new PRMP3Player();

    public static PRMP3Player getInstance() {
        return instance;
    }

    private MediaPlayer player;
    private float volume = 1f;

    public void play(String name) {
        // The old track is released before the new one opens, so if opening fails nothing plays.
        if (player != null) {
            player.release();
            player = null;
        }
        // Needs VelriVel's mainActivity to be set. openFd only works for assets stored
        // uncompressed.
        try (AssetFileDescriptor fd = VelriVel.instance.mainActivity.getAssets().openFd(name)) {
            MediaPlayer next = new MediaPlayer();
            next.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            next.setLooping(true);
            next.setVolume(volume, volume);
            next.prepare();
            next.start();
            // The player is assigned only after start succeeds, so a failed track never becomes
            // the current one.
            player = next;
        } catch (IOException e) {
            Log.w("PRMP3Player", "cannot play " + name, e);
        }
    }

    public void setVolume(float v) {
        // Stored even when nothing is playing, so the next play uses it.
        volume = v;
        if (player != null) {
            player.setVolume(v, v);
        }
    }
}
