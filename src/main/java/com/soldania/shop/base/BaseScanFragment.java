/*
 * Fragment counterpart of the order scan activity. After a camera permission check through
 * ScanFragmentPermissions, openCamera starts a scanner picked by device checks with request code 2
 * and always plays the new-order clip. The clip player is created in initData, reloaded on each
 * play and released in onDestroyView. Sound is on only if the ringer was in normal mode when
 * initData ran. A denied camera permission leads to a dialog that can open the app's system
 * settings page.
 */
package com.soldania.shop.base;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.soldania.shop.R;
import com.soldania.shop.audio.AudioUtils;
import com.soldania.shop.listener.BackInterceptor;
import com.soldania.shop.ui.act.ScanActivity;
import com.soldania.shop.ui.act.SunmiScanActivity;
import com.soldania.shop.util.ReceiptBuilder;

import java.io.IOException;

public abstract class BaseScanFragment extends BaseFragment implements BackInterceptor, BaseView {
    /**
     * Any ringer mode other than normal leaves this false.
     */
    private boolean soundEnabled;//手机响铃状态,默认是有声音的
    private MediaPlayer newOrderPlayer;

    void resetVisibilityState() {

    }

    /**
     * 初始化新订单播放器
     */
    private void initNewOrderPlayer() {
        newOrderPlayer = new MediaPlayer();
        newOrderPlayer.setVolume(1, 1);
        newOrderPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // After each clip the player is reset and released, so the next play fails on reset and
        // goes through the rebuild path in playNewOrderSound.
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


    /**
     * 播放新订单的录音
     */
    private void playNewOrderSound() {
        playNewOrderSound(true);
    }

    private void playNewOrderSound(boolean retry) {
        if (soundEnabled) {
            try {
                // On any failure the old player is released and a new one built, whether or not
                // retry is set. Only the first call then tries once more, so a second failure ends
                // quietly with a fresh player ready.
                newOrderPlayer.reset();
                newOrderPlayer.setDataSource(context, Uri.parse(AudioUtils.buildResourceUri(context.getPackageName(), R.raw.scan_order_new)));
                newOrderPlayer.prepare();
                newOrderPlayer.start();
            } catch (IOException | IllegalArgumentException | SecurityException | IllegalStateException e) {
                newOrderPlayer.release();
                initNewOrderPlayer();
                if (retry) {
                    playNewOrderSound(false);
                }
            }
        }
    }

    /**
     * Not cancelable, so only a button closes it. The negative button does nothing beyond the
     * dialog's own dismissal.
     */
    protected void showPermissionDialog(String message) {
        new AlertDialog.Builder(context)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        openAppSettings();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {

                    }
                })
                .setTitle("权限申请")
                .setMessage(message)
                .setCancelable(false)
                .show();
    }

    @Override
    protected void initData() {

        //判断手机响铃是否为静音，为了设置提示音
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        switch (am.getRingerMode()) {   //获取系统响铃模式
            case AudioManager.RINGER_MODE_NORMAL://正常
                soundEnabled = true;
                break;
            case AudioManager.RINGER_MODE_VIBRATE://震动
            case AudioManager.RINGER_MODE_SILENT:     //静音模式
                soundEnabled = false;
                break;
        }

        initNewOrderPlayer();
    }

    void showCameraPermissionRationale() {
        showPermissionDialog("在设置-应用-捷账宝-权限中开启相机权限，以正常使用扫描二维码，验券，扫描付款码收款等功能。");
    }

    void openCamera() {
        // When isMode1209Printer() is true, an activity in another package is tried, and any
        // exception, such as ActivityNotFoundException, falls back to ScanActivity. Every branch
        // uses request code 2.
        if (ReceiptBuilder.isSunmi()) {
            startActivityForResult(SunmiScanActivity.createIntent(context, scanRequestCode), 2);
        } else if (ReceiptBuilder.isMode1209Printer()) {
            try {
                ComponentName componentName = new ComponentName("com.fuyousf.android.fuious",
                        "com.fuyousf.android.fuious.NewSetScanCodeActivity");
                Intent intent = new Intent();
                intent.setComponent(componentName);
                intent.putExtra("flag", "true");
                startActivityForResult(intent, 2);
            } catch (Exception e) {
                startActivityForResult(ScanActivity.createIntent(context, scanRequestCode), 2);
            }
        } else {
            startActivityForResult(ScanActivity.createIntent(context, scanRequestCode), 2);
        }

        playNewOrderSound();
    }

    /**
     * Opens this app's details page in system settings. The package: URI selects the app, and
     * FLAG_ACTIVITY_NEW_TASK starts the page in a new task.
     */
    protected void openAppSettings() {
        final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + context.getPackageName());
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        // stop() can throw when the player is idle or already released, so the exception is
        // swallowed and release still runs.
        if (newOrderPlayer != null) {
            try {
                newOrderPlayer.stop();
            } catch (Exception e) {

            }
            newOrderPlayer.release();
        }
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean isPermissionGranted = false;
        // Set when any result equals -1, PackageManager.PERMISSION_DENIED. The settings dialog
        // then shows only if the first permission is CAMERA.
        if (grantResults != null && grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == -1) {
                    isPermissionGranted = true;
                    break;
                }
            }
        }
        if (isPermissionGranted) {
            if (permissions != null && permissions.length > 0) {
                if ("android.permission.CAMERA".equals(permissions[0])) {
                    showPermissionDialog("在设置-应用-捷账宝-权限中开启相机权限，以正常使用扫描二维码，验券，扫描付款码收款等功能。");
                }
            }
        }
        ScanFragmentPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Saved by requestCameraPermission and passed into the scanner intent by openCamera, so it
     * must be set before the permission flow reaches openCamera.
     */
    private int scanRequestCode;

    protected void requestCameraPermission(int scanRequestCode) {
        this.scanRequestCode = scanRequestCode;
        ScanFragmentPermissions.requestCameraPermission(this);
    }
}
