/*
 * Base for order screens that scan codes. It checks camera permission through CameraPermissions,
 * opens a scanner chosen by device checks, and plays one of three prompt clips picked by the scan
 * request code. requestCameraPermission stores that code before asking and openCamera reads it, so
 * the code must be set first. Each clip has its own MediaPlayer, created in onCreate, released
 * after every playback and rebuilt on the next play. Sound plays only when the ringer was in
 * normal mode at creation.
 */
package com.soldania.shop.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.soldania.shop.R;
import com.soldania.shop.audio.AudioUtils;
import com.soldania.shop.ui.act.ScanActivity;
import com.soldania.shop.ui.act.SunmiScanActivity;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.ReceiptBuilder;

import java.io.IOException;

public abstract class BaseOrderTipScanActivity extends BaseOrderTipActivity {
    /**
     * Set once in onCreate from the ringer mode; vibrate and silent turn it off, and any other
     * mode leaves it at false.
     */
    private boolean soundEnabled;//手机响铃状态,默认是有声音的
    private MediaPlayer newOrderPlayer;
    private MediaPlayer secondaryPlayer;
    private MediaPlayer tertiaryPlayer;

    /**
     * 启动扫码
     */
    private void startScanner() {
        // SunmiScanActivity is used when ReceiptBuilder.isSunmi() is true; when
        // isMode1209Printer() is true, an activity in another package is tried first. Every branch
        // uses request code 1 and passes scanRequestCode into the scanner intent.
        if (ReceiptBuilder.isSunmi()) {
            startActivityForResult(SunmiScanActivity.createIntent(context, scanRequestCode), 1);
        } else if (ReceiptBuilder.isMode1209Printer()) {
            try {
                ComponentName componentName = new ComponentName("com.fuyousf.android.fuious",
                        "com.fuyousf.android.fuious.NewSetScanCodeActivity");
                Intent intent = new Intent();
                intent.setComponent(componentName);
                intent.putExtra("flag", "true");
                startActivityForResult(intent, 1);
            } catch (Exception e) {
                // startActivityForResult throws ActivityNotFoundException when that external
                // activity is absent, so the in-app ScanActivity is used instead.
                startActivityForResult(ScanActivity.createIntent(context, scanRequestCode), 1);
            }
        } else {
            startActivityForResult(ScanActivity.createIntent(context, scanRequestCode), 1);
        }
    }

    /**
     * 初始化新订单播放器
     */
    private void initNewOrderPlayer() {
        newOrderPlayer = new MediaPlayer();
        newOrderPlayer.setVolume(1, 1);
        newOrderPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Each finished clip resets and releases this player, so the next play finds it released.
        // Its reset then throws IllegalStateException, which the retry path in playNewOrderSound
        // answers by building a new player.
        newOrderPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (newOrderPlayer != null) {
                    try {
                        newOrderPlayer.reset();
                    } catch (Exception e) {

                    }
                    newOrderPlayer.release();
                }
            }
        });
    }

    private void initSecondaryPlayer() {
        secondaryPlayer = new MediaPlayer();
        secondaryPlayer.setVolume(1, 1);
        secondaryPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Same release-after-playback cycle as the new-order player.
        secondaryPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (secondaryPlayer != null) {
                    try {
                        secondaryPlayer.reset();
                    } catch (Exception e) {

                    }
                    secondaryPlayer.release();
                }
            }
        });
    }

    private void initTertiaryPlayer() {
        tertiaryPlayer = new MediaPlayer();
        tertiaryPlayer.setVolume(1, 1);
        tertiaryPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        tertiaryPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (tertiaryPlayer != null) {
                    try {
                        tertiaryPlayer.reset();
                    } catch (Exception e) {

                    }
                    tertiaryPlayer.release();
                }
            }
        });
    }


    /**
     * 播放新订单的录音
     */
    private void playNewOrderSound() {
        playNewOrderSound(true);
    }

    private void playNewOrderSound(boolean retry) {
        if (soundEnabled) {
            try {
                // The raw clip is reloaded on every play because the previous playback left the
                // player reset or released. On a failure with retry true, a fresh player is built
                // and one more attempt is made; retry false stops there, so it cannot loop.
                newOrderPlayer.reset();
                newOrderPlayer.setDataSource(context, Uri.parse(AudioUtils.buildResourceUri(context.getPackageName(), R.raw.scan_order_new)));
                newOrderPlayer.prepare();
                newOrderPlayer.start();
            } catch (IOException | IllegalArgumentException | SecurityException | IllegalStateException e) {
                if (retry) {
                    initNewOrderPlayer();
                    playNewOrderSound(false);
                }
            }
        }
    }

    private void playSecondarySound() {
        playSecondarySound(true);
    }

    /**
     * Same reload-and-retry-once scheme as playNewOrderSound(boolean), here for the secondary
     * clip.
     */
    private void playSecondarySound(boolean retry) {
        if (soundEnabled) {
            try {
                secondaryPlayer.reset();
                secondaryPlayer.setDataSource(context, Uri.parse(AudioUtils.buildResourceUri(context.getPackageName(), R.raw.scan_order_secondary)));
                secondaryPlayer.prepare();
                secondaryPlayer.start();
            } catch (IOException | IllegalArgumentException | SecurityException | IllegalStateException e) {
                if (retry) {
                    initSecondaryPlayer();
                    playSecondarySound(false);
                }
            }
        }
    }

    private void playTertiarySound() {
        playTertiarySound(true);
    }

    private void playTertiarySound(boolean retry) {
        if (soundEnabled) {
            try {
                tertiaryPlayer.reset();
                tertiaryPlayer.setDataSource(context, Uri.parse(AudioUtils.buildResourceUri(context.getPackageName(), R.raw.scan_order_tert)));
                tertiaryPlayer.prepare();
                tertiaryPlayer.start();
            } catch (IOException | IllegalArgumentException | SecurityException | IllegalStateException e) {
                if (retry) {
                    initTertiaryPlayer();
                    playTertiarySound(false);
                }
            }
        }
    }

    /**
     * Called by CameraPermissions for a granted request code 21. If a refresh was pending, it
     * clears that flag and hides the progress dialog after showing the settings dialog.
     */
    void showCameraPermissionRationale() {
        showSettingsPermissionDialog("在设置-应用-捷账宝-权限中开启相机权限，以正常使用扫描二维码，验券，扫描付款码收款等功能。");
        if (hasPendingRefresh) {
            hasPendingRefresh = false;
            hideProgressDialog();
        }
    }

    void openCamera() {
        LogUtil.logError("TEST","BaseScanActivity","showCamera","");

        // The scanner starts first, then the clip. Codes 18 and 19 play the new-order clip, 20 the
        // secondary one and 21 the tertiary one; any other code plays nothing. Example:
        // requestCameraPermission(20) with the camera already granted opens the scanner and plays
        // the secondary clip.
        startScanner();
        switch (scanRequestCode) {
            case 18:
            case 19:
                playNewOrderSound();
                break;

            case 20:
                playSecondarySound();
                break;

            case 21:
                playTertiarySound();
                break;
        }
    }
    /**
     * 设置提示音类型（响铃，静音）
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //判断手机响铃是否为静音，为了设置提示音
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        switch (am.getRingerMode()) {   //获取系统响铃模式
            case AudioManager.RINGER_MODE_NORMAL://正常
                soundEnabled = true;
                break;
            case AudioManager.RINGER_MODE_VIBRATE://震动
            case AudioManager.RINGER_MODE_SILENT:     //静音模式
                soundEnabled = false;
                break;
        }

        // All three players must exist before any play call, since the play methods call reset on
        // them without a null check.
        initSecondaryPlayer();
        initNewOrderPlayer();
        initTertiaryPlayer();
    }

    @Override
    protected void onDestroy() {
        // stop() throws IllegalStateException when the player is idle or already released after a
        // clip, so the exception is swallowed and release still runs.
        if (secondaryPlayer != null) {
            try {
                secondaryPlayer.stop();
            } catch (Exception e) {

            }
            secondaryPlayer.release();
        }
        if (newOrderPlayer != null) {
            try {
                newOrderPlayer.stop();
            } catch (Exception e) {

            }
            newOrderPlayer.release();
        }
        if (tertiaryPlayer != null) {
            try {
                tertiaryPlayer.stop();
            } catch (Exception e) {

            }
            tertiaryPlayer.release();
        }

        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The flag becomes true when any result equals -1, PackageManager.PERMISSION_DENIED. Only
        // then, and only if the first permission is CAMERA, the settings dialog is shown.
        boolean isPermissionGranted = false;
        if (grantResults != null && grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                if(grantResults[i] == -1){
                    isPermissionGranted = true;
                    break;
                }
            }
        }
        if (isPermissionGranted) {
            if (permissions != null && permissions.length > 0) {
                if ("android.permission.CAMERA".equals(permissions[0])) {
                    showSettingsPermissionDialog("在设置-应用-捷账宝-权限中开启相机权限，以正常使用扫描二维码，验券，扫描付款码收款等功能。");
                    if (hasPendingRefresh) {
                        hasPendingRefresh = false;
                        hideProgressDialog();
                    }
                }
            }
        }
        // Forwarded in every case, so CameraPermissions can open the camera when request 22 comes
        // back granted.
        CameraPermissions.handleCameraPermissionResult(this, requestCode, grantResults);
    }

    /**
     * Kept between the permission request and openCamera; it selects both the scanner intent extra
     * and the prompt clip.
     */
    private int scanRequestCode;

    /**
     * Stores the code before asking, because CameraPermissions calls openCamera straight away when
     * the permission is already held.
     */
    protected void requestCameraPermission(int scanRequestCode) {
        this.scanRequestCode = scanRequestCode;
        CameraPermissions.requestCameraPermission(this);
    }

    /**
     * Called by CameraPermissions for a granted request code 20; it does nothing here.
     */
    void initTitleLayout() {

    }
}
