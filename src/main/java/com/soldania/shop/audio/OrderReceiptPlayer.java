/*
 * Plays one bundled raw sound for each short Chinese key, such as a payment method, a digit, a
 * unit or the p1000 tag, so a caller can voice a receipt piece by piece. play resolves the key in
 * resourceIdFor, and startPlayback builds an android.resource URI through AudioUtils and loads it
 * into the single MediaPlayer held in player. release nulls that field and play recreates it, so
 * the object stays usable after release. Calling play again before a sound completes resets the
 * player and cuts that sound off, so a sequence has to be chained from the completion listener.
 */
package com.soldania.shop.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.soldania.shop.R;
import com.soldania.shop.util.LogUtil;

import java.io.IOException;

public class OrderReceiptPlayer {

    /**
     * Supplies the package name and opens the resource URI on each playback.
     */
    private Context context;
    private MediaPlayer player;

    public OrderReceiptPlayer(Context context) {
        this.context = context;
        player = new MediaPlayer();
    }

    /**
     * An unknown key gives -1 and is only logged, so nothing plays and the listener is never
     * called.
     */
    public void play(String fileName, MediaPlayer.OnCompletionListener listener) {
        int resourceId = resourceIdFor(fileName);
        if (resourceId != -1) {

            // release() leaves the field null, so a player is created here before use.
            if (player == null) {
                player = new MediaPlayer();
            }

            try {
                startPlayback(resourceId, listener);
            } catch (IOException exception) {
                exception.printStackTrace();
                // On an IOException the player is released and the same key is played once more with a
                // new player.
                release();
                player = new MediaPlayer();
                try {
                    startPlayback(resourceId, listener);
                } catch (IOException retryException) {
                    retryException.printStackTrace();
                    release();
                }
            }
        } else {
            LogUtil.logMessage("OrderReceiptPlayer---音频路径错误");
        }
    }

    /**
     * reset puts the player back in the idle state that setDataSource requires, even if it was
     * playing. prepare is synchronous and blocks the caller until the resource is loaded, and only
     * then may start run.
     */
    private void startPlayback(int resourceId, MediaPlayer.OnCompletionListener listener) throws IOException {
        player.reset();
        player.setDataSource(context, Uri.parse(AudioUtils.buildResourceUri(context.getPackageName(), resourceId)));
        player.setOnCompletionListener(listener);
        player.setVolume(1f, 1f);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.prepare();
        player.start();
    }

    /**
     * Both paths end with the field null, and if reset or stop throws, the catch still releases
     * the native player.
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

    /**
     * Keys must match exactly, each maps to one raw resource, and anything else gives -1; a null
     * key throws NullPointerException. An amount such as 12.5 could be voiced as 拾, 贰, 点, 伍, 元 in
     * turn.
     */
    private int resourceIdFor(String fileName) {
        int soundId = -1;
        switch (fileName) {
            // This is the same literal that AudioUtils.buildAnnouncement puts in front of finish
            // announcements.
            case "p1000":
                soundId = R.raw.p1000;
                break;
            case "交易完成":
                soundId = R.raw.finish;
                break;
            case "微信":
                soundId = R.raw.pay_wx;
                break;
            case "支付宝":
                soundId = R.raw.pay_ali;
                break;
            case "刷卡":
                soundId = R.raw.pay_card;
                break;
            case "现金":
                soundId = R.raw.pay_cash;
                break;
            case "实收":
                soundId = R.raw.actually_received;
                break;
            case "充值卡支付":
                soundId = R.raw.pay_recharge;
                break;
            case "元":
                soundId = R.raw.yuan;
                break;
            case "点":
                soundId = R.raw.dot;
                break;
            case "壹":
                soundId = R.raw.yi;
                break;
            case "贰":
                soundId = R.raw.er;
                break;
            case "叁":
                soundId = R.raw.san;
                break;
            case "肆":
                soundId = R.raw.si;
                break;
            case "伍":
                soundId = R.raw.wu;
                break;
            case "陆":
                soundId = R.raw.liu;
                break;
            case "柒":
                soundId = R.raw.qi;
                break;
            case "捌":
                soundId = R.raw.ba;
                break;
            case "玖":
                soundId = R.raw.jiu;
                break;
            case "拾":
                soundId = R.raw.shi;
                break;
            case "佰":
                soundId = R.raw.bai;
                break;
            case "仟":
                soundId = R.raw.qian;
                break;
            case "万":
                soundId = R.raw.wan;
                break;
            case "零":
                soundId = R.raw.ling;
                break;
        }
        return soundId;
    }
}
