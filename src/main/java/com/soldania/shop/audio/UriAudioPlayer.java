/*
 * Plays audio from a URI string through one reusable MediaPlayer shared by play and release.
 * Unlike TableOrderPlayer, it parses the path into a Uri and opens it through a Context, so
 * android.resource strings such as those from AudioUtils.resourceUriForStatus can be passed.
 * release nulls the field and play rebuilds it.
 */
package com.soldania.shop.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.StringUtils;

import java.io.IOException;

public class UriAudioPlayer {

    private MediaPlayer player;

    public UriAudioPlayer() {
        player = new MediaPlayer();
    }

    /**
     * Blank paths are only logged, so nothing plays and the listener is never called.
     */
    public void play(final Context context, final String path, final MediaPlayer.OnCompletionListener listener) {
        if (StringUtils.isNotBlank(path)) {
            if (player == null) {
                player = new MediaPlayer();
            }

            try {
                startPlayback(context, path, listener);
            } catch (IOException exception) {
                exception.printStackTrace();
                // An IOException discards the player and tries once more with a new
                // one.
                release();
                player = new MediaPlayer();
                try {
                    startPlayback(context, path, listener);
                } catch (IOException retryException) {
                    retryException.printStackTrace();
                    release();
                }
            }

        } else {
            LogUtil.logMessage("NewOrderPlayer---音频路径错误");
        }
    }

    /**
     * reset first so that setDataSource is allowed on a used player; prepare blocks the calling
     * thread until the source is ready.
     */
    private void startPlayback(Context context, String path, MediaPlayer.OnCompletionListener listener) throws IOException {
        player.reset();
        player.setDataSource(context, Uri.parse(path));
        player.setOnCompletionListener(listener);
        player.setVolume(1f, 1f);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.prepare();
        player.start();
    }

    /**
     * Leaves the field null so the next play creates a new player.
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
