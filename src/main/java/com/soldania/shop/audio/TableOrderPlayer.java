/*
 * Plays an audio file named by a path through one MediaPlayer shared by play, getPlayer and
 * release. play skips blank paths; otherwise startPlayback resets, configures and starts the
 * player. release nulls the field, and play and getPlayer both rebuild it on demand.
 */
package com.soldania.shop.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.StringUtils;

import java.io.IOException;

public class TableOrderPlayer {

    private MediaPlayer player;

    public TableOrderPlayer() {
        player = new MediaPlayer();
    }

    /**
     * Creates the player on demand, so it returns non-null even right after release.
     */
    public MediaPlayer getPlayer() {
        if (player == null) {
            player = new MediaPlayer();
        }
        return player;
    }

    /**
     * The path goes to setDataSource(String) without a Context, so it has to be a file path or URL
     * rather than an android.resource URI.
     */
    public void play(String path, MediaPlayer.OnCompletionListener listener) {
        LogUtil.logDebug("TableOrderPlayer---音频路径---" + path);
        if (StringUtils.isNotBlank(path)) {
            if (player == null) {
                player = new MediaPlayer();
            }

            try {
                startPlayback(path, listener);
            } catch (IOException exception) {
                exception.printStackTrace();
                release();
                // After an IOException the player is released and playback is tried once more
                // on a new one.
                try {
                    // Called for its side effect: release left the field null, and this recreates
                    // it before the retry.
                    getPlayer();
                    startPlayback(path, listener);
                } catch (IOException retryException) {
                    retryException.printStackTrace();
                    release();
                }
            }

        } else {
            LogUtil.logMessage("TableOrderPlayer---音频路径错误");
        }
    }

    /**
     * reset first so that setDataSource is allowed; prepare blocks the calling thread until the
     * file is ready.
     */
    private void startPlayback(String path, MediaPlayer.OnCompletionListener listener) throws IOException {
        player.reset();
        player.setDataSource(path);
        player.setOnCompletionListener(listener);
        player.setVolume(1f, 1f);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.prepare();
        player.start();
    }

    /**
     * Nulls the field so that the next play or getPlayer builds a new player.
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
            player.release();
            player = null;
        }
    }
}
