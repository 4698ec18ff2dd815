/*
 * Plays the bundled sound_kitchen resource through one MediaPlayer shared by play and release.
 * play rebuilds the player if release left none, and startPlayback resets and reconfigures it each
 * time, so a new call during playback restarts the sound from the start.
 */
package com.soldania.shop.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.soldania.shop.R;

import java.io.IOException;

public class ResourceAudioPlayer {

    private MediaPlayer player;

    public ResourceAudioPlayer() {
        player = new MediaPlayer();
    }

    /**
     * Rebuilds the player if release() left none; on an IOException the player is released and
     * playback is tried once more with a fresh one.
     */
    public void play(Context context, MediaPlayer.OnCompletionListener listener) {

        if (player == null) {
            player = new MediaPlayer();
        }

        try {
            startPlayback(context, listener);
        } catch (IOException exception) {
            exception.printStackTrace();
            release();
            player = new MediaPlayer();
            try {
                startPlayback(context, listener);
            } catch (IOException retryException) {
                retryException.printStackTrace();
                release();
            }
        }
    }

    /**
     * reset must come first so that setDataSource is allowed on a used player. prepare blocks the
     * calling thread until the resource is loaded.
     */
    private void startPlayback(Context context, MediaPlayer.OnCompletionListener listener) throws IOException {
        player.reset();
        String path = AudioUtils.buildResourceUri(context.getPackageName(), R.raw.sound_kitchen);
        player.setDataSource(context, Uri.parse(path));
        player.setOnCompletionListener(listener);
        player.setVolume(1f, 1f);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.prepare();
        player.start();
    }

    /**
     * If reset or stop throws, the catch still releases the player when one exists. Either way the
     * field ends null, so play recreates it.
     */
    public void release() {
        try {
            if (player != null) {
                player.reset();
                player.stop();
                player.release();
            }
            player = null;
        } catch (Exception er) {
            if (player != null) {
                player.release();
            }
            player = null;
        }
    }
}
