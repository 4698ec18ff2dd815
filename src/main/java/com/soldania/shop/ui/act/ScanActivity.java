/*
 * Runs a camera barcode scanner built on the ZXing CameraManager and CaptureActivityHandler, and
 * returns the decoded text to the caller as the activity result under the key "result". The camera
 * opens only once a preview surface exists: onResume starts it directly if the surface is already
 * there, and otherwise surfaceCreated does so. onPause stops the decode handler and closes the
 * driver, so the next onResume reopens both. The handler delivers each decode to handleDecode,
 * which beeps only when the ringer is in normal mode, vibrates and closes the screen. An intent
 * type of 19 also shows a coupon button.
 */
package com.soldania.shop.ui.act;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.audio.AudioUtils;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.ui.act.member.CheckCouponActivity;
import com.soldania.shop.ui.widget.alertview.AlertView;
import com.soldania.shop.ui.widget.alertview.OnDismissListener;
import com.soldania.shop.ui.widget.alertview.OnItemClickListener;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.StringUtils;
import com.zxing.camera.CameraManager;
import com.zxing.decoding.CaptureActivityHandler;
import com.zxing.decoding.InactivityTimer;
import com.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

@SuppressLint("HandlerLeak")
public class ScanActivity extends BaseOrderTipActivity
		implements SurfaceHolder.Callback, CaptureActivityHandler.DecodeCallback, View.OnClickListener {

	/**
	 * Built in startCamera only after the driver opens, and nulled in onPause so that the next
	 * start creates a fresh one.
	 */
	private CaptureActivityHandler handler;

	// 预览框
	private ViewfinderView viewfinderView;
	private Button couponButton;
	private ImageView lightButton;

	/**
	 * Set in surfaceCreated and cleared in surfaceDestroyed; onResume reads it to choose between
	 * starting the camera now and waiting for the surface callback.
	 */
	private boolean hasSurface;
	/**
	 * Neither field is ever assigned anything but null, so the handler always receives null for
	 * both.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	/**
	 * Recomputed on every resume: true only while the ringer mode is normal.
	 */
	private boolean playBeep;

	/**
	 * 闪光灯调节器
	 */
	private boolean flashlightOn = false;
	/**
	 * Holds the "mIntentType" extra, or -1 when it is absent; only the value 19 changes the UI.
	 */
	private int intentType;
	private SurfaceView surfaceView;

	@Override
	protected void initViews() {
		intentType = getIntent().getIntExtra("mIntentType", -1);
	}

	@Override
	protected void initListeners() {
		surfaceView = (SurfaceView) findViewById(R.id.scan_surfaceView);
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		couponButton = (Button) findViewById(R.id.butn_coupon);
		couponButton.setVisibility(View.GONE);
		lightButton = (ImageView) findViewById(R.id.lightButton);

		// Must run before CameraManager.get() is used in startCamera, onPause or setFlashlight.
		CameraManager.init(getApplication());
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
		initBeepSound();
	}

	@Override
	protected void onAfterCreate() {
		couponButton.setOnClickListener(this);
		lightButton.setOnClickListener(this);
	}

	@Override
	public String getTitleText() {
		return getResources().getString(R.string.scan_card);
	}

	@Override
	public void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}

	/**
	 * Returns null while the activity is paused or before the camera has started.
	 */
	public Handler getHandler() {

		return handler;
	}

	public final boolean isFlashlightOn() {
		return flashlightOn;
	}

	/**
	 * Handles a decoded barcode: beeps, vibrates, returns the text as the
	 * activity result and closes this screen.
	 * 
	 * @param result
	 *            result
	 * @param barcode
	 *            bitmap
	 */
	@Override
	public void handleDecode(Result result, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepAndVibrate();
		String resultString = result.getText();
		LogUtil.logMessage("二维码内容---" + resultString);
		// Blank text only shows a message and sets no result, but the screen is still removed
		// below in either case.
		if (!StringUtils.isNotBlank(resultString)) {
			showMsg("Scan failed!");
		} else {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("result", resultString);
			intent.putExtras(bundle);
			this.setResult(RESULT_OK, intent);
			
			
		}
		// Both outcomes close the scanner through ActivityStack rather than calling finish() here.
		ActivityStack.getInstance().removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.butn_coupon:
			// 点击查询优惠券
			startActivity(CheckCouponActivity.createIntent(context));
			// Removed after starting the coupon screen, so the coupon screen takes this one's
			// place.
			ActivityStack.getInstance().removeActivity(this);
			break;
		case R.id.lightButton:
			// Either branch requests the opposite state, and the icon is set from the requested
			// state rather than from what setFlashlight reports.
			if (!isFlashlightOn()) {
				setFlashlight(!isFlashlightOn());
				lightButton.setBackgroundResource(R.drawable.ic_scan_open);
			} else {
				setFlashlight(!isFlashlightOn());
				lightButton.setBackgroundResource(R.drawable.ic_scan_close);
			}
			
		}

	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			// stop() throws if the player is in a state that cannot be stopped; the exception is
			// swallowed so that release() still runs.
			try {
				mediaPlayer.stop();
			} catch (Exception e) {
			}
			mediaPlayer.release();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Decoding is stopped before the driver is closed below; nulling the handler makes
		// startCamera build a new one on resume.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		// Reset so that the first toggle after resuming asks to turn the light on.
		flashlightOn = false;
		CameraManager manager = CameraManager.get();
		if (manager != null) {
			manager.closeDriver();
		}

	}

	@Override
	protected void onResume() {
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			startCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// For example, silent or vibrate mode disables the beep, but playBeepAndVibrate still
		// vibrates.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		switch (intentType) {
		// coupon check: the coupon button is offered
		case 19:
			couponButton.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
		super.onResume();
	}

	private void startCamera(SurfaceHolder surfaceHolder) {

		try {
			// If the camera cannot be opened, for example because another app holds it, an alert
			// is shown and no handler is created, so no decoding runs.
			CameraManager.get().openDriver(surfaceHolder);
		} catch (Exception e) {// 相机被其他应用占用导致无法打开
			e.printStackTrace();
			LogUtil.logMessage("Exception---" + e.getMessage());
			showCameraOccupiedAlert(e.getMessage());
			return;
		}
		if (handler == null) {
			handler = new CaptureActivityHandler(this, decodeFormats, characterSet, viewfinderView,this);

		}

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Only the first creation since the last destroy starts the camera.
		if (!hasSurface) {
			hasSurface = true;
			startCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;

	}

	/**
	 * The player gets no data source here; playBeepAndVibrate sets one before each beep. The
	 * completion listener resets and releases the player after it finishes playing.
	 */
	private void initBeepSound() {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setVolume(1.0f, 1.0f);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer player) {
				if (ScanActivity.this.mediaPlayer != null) {
					try {
						ScanActivity.this.mediaPlayer.reset();
					} catch (Exception ignored) {
					}
					ScanActivity.this.mediaPlayer.release();
				}
			}
		});
	}

	/**
	 * Plays the beep when allowed, then vibrates.
	 */
	private void playBeepAndVibrate() {
		if (playBeep) {
			try {
				// Each beep runs the player through reset, set source, prepare and start in that
				// order.
				mediaPlayer.reset();
				mediaPlayer.setDataSource(context, Uri
						.parse(AudioUtils.buildResourceUri(context.getPackageName(), R.raw.beep)));
				mediaPlayer.prepare();
				mediaPlayer.start();
			} catch (IOException e) {
				initBeepSound();
				playBeepAndVibrate();
			}
		}
		// Vibration for 200 ms happens on every decode, whether or not the beep played.
		Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(200);
	}

		/**
		 * Uses the "mIntentType" key that initViews reads.
		 */
		public static Intent createIntent(Context context, int intentType) {
		Intent intent = new Intent(context, ScanActivity.class);
		intent.putExtra("mIntentType", intentType);
		return intent;
	}
	
	
	
	/**
	 * The alert cannot be cancelled; its single button finishes every ScanActivity through
	 * ActivityStack.
	 */
	protected void showCameraOccupiedAlert(String errorMessage) {
		new AlertView(R.drawable.ic_prompt, "提示", "相机已被其他应用占用，解决方式：\n"
				+ "1.按Home键,打开占用相机的App,打开二维码扫描界面,直接关掉二维码扫描界面,然后回到示例收银,再次打开二维码扫描界面即可."
				+ "2.方式1如果无法解决，就把设备关机重启", "我知道了", null, null, context,
				AlertView.Style.Alert, new OnItemClickListener() {
					@Override
					public void onItemClick(Object o, int position) {
						ActivityStack.getInstance().finishActivityByClass(ScanActivity.class);
					}
				}).setCancelable(false).setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss(Object o) {
					}
				}).show();
	}
	
	/**
	 * Turns the flashlight on or off.
	 *
	 * @param keepFlashOn
	 *            True to turn on the flash, false to turn it off.
	 */
	protected void setFlashlight(boolean keepFlashOn) {

		// Does nothing when the state already matches or no CameraManager exists; otherwise the
		// flag takes the state that switchLight returns.
		if (keepFlashOn == isFlashlightOn()) {
			return;
		}
		CameraManager manager = CameraManager.get();
		if (null == manager) {
			return;
		}
		flashlightOn = manager.switchLight(keepFlashOn);


	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_scan;			
	}
}
