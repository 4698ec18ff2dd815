/*
 * Plays a success or failure sound, chosen by a result code, through one reusable MediaPlayer.
 * play creates the player if release left none, and startPlayback resets it, picks the resource
 * and starts it. release nulls the shared field, which play then rebuilds.
 */
package com.soldania.shop.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.soldania.shop.R;

import java.io.IOException;

public class PaymentResultPlayer {

    private MediaPlayer player;

    public PaymentResultPlayer() {
        player = new MediaPlayer();
    }

    /**
     * The context is not stored; each call uses it for the package name and to open the resource.
     */
    public void play(Context context, String resultCode, MediaPlayer.OnCompletionListener listener) {

        if (player == null) {
            player = new MediaPlayer();
        }

        try {
            startPlayback(context, resultCode, listener);
        } catch (IOException exception) {
            exception.printStackTrace();
            release();
            // After an IOException the player is released and playback is tried once more with the
            // same code.
            player = new MediaPlayer();
            try {
                startPlayback(context, resultCode, listener);
            } catch (IOException retryException) {
                retryException.printStackTrace();
                release();
            }
        }
    }

    private void startPlayback(Context context, String resultCode, MediaPlayer.OnCompletionListener listener) throws IOException {
        player.reset();
        // Only two codes map to a sound: 1000 plays sound_payment_success and 1001 plays
        // sound_payment_failed.
        if ("1000".equals(resultCode)) {
            String path = AudioUtils.buildResourceUri(context.getPackageName(), R.raw.sound_payment_success);
            player.setDataSource(context, Uri.parse(path));
        } else if ("1001".equals(resultCode)) {
            String path = AudioUtils.buildResourceUri(context.getPackageName(), R.raw.sound_payment_failed);
            player.setDataSource(context, Uri.parse(path));
        } else {
            // Any other code, null included, returns after reset without starting, so nothing
            // plays and this call's listener is never registered.
            return;
        }

        player.setOnCompletionListener(listener);
        player.setVolume(1f, 1f);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.prepare();
        player.start();
    }

    /**
     * Nulls the field so that the next play builds a fresh player.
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
