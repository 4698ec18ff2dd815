/*
 * Scans barcodes by driving android.hardware.Camera directly and passing preview frames to an
 * ImageScanner on background AsyncTasks. The first non-empty decode is returned as the activity
 * result under "result". The surface callbacks own the camera: surfaceCreated opens camera 0,
 * surfaceChanged configures the preview and starts a repeating autofocus loop, and
 * surfaceDestroyed releases the camera. A frame starts a new ScanTask only when the previous task
 * has finished its onPostExecute, so frames are decoded one at a time on the UI-driven cycle. The
 * scanned flag stops any later result from being delivered. An intent type of 19 shows a coupon
 * button.
 */
package com.soldania.shop.ui.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.ui.act.member.CheckCouponActivity;
import com.soldania.shop.ui.act.view.FinderView;
import com.soldania.shop.util.LogUtil;
import com.sunmi.scan.Image;
import com.sunmi.scan.ImageScanner;
import com.sunmi.scan.Symbol;

public class SunmiScanActivity extends BaseOrderTipActivity implements SurfaceHolder.Callback, View.OnClickListener {

    /**
     * Stays null if opening fails; the try blocks in surfaceChanged absorb the exceptions that
     * follow from that.
     */
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    private SurfaceView surfaceView;
    private Button couponButton;
    private ImageScanner imageScanner;
    private Handler handler;
    /**
     * The first instance is never executed; its running flag starts as true, which lets the first
     * frame through.
     */
    private ScanTask scanTask;
    /**
     * Set once a result is delivered; tasks that finish later ignore their results.
     */
    private boolean scanned;

    private FinderView finderView;

    private SoundPool soundPool;
    private int soundId;

    /**
     * 调用系统震动
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

	@Override
	protected void initViews() {
		 Intent intent = getIntent();
		 // Reads the "intentType" key, the same key that createIntent in this class writes.
		 intentType = intent.getIntExtra("intentType", -1);
	}

	@Override
	protected void initListeners() {
		 surfaceView = (SurfaceView) findViewById(R.id.main_surfaceView);
	        finderView = (FinderView) findViewById(R.id.main_finderView);
	        couponButton = (Button) findViewById(R.id.butn_coupon);
	        couponButton.setVisibility(View.GONE);
	       
	        // The camera lifecycle follows these surface callbacks, not onResume or onPause.
	        surfaceHolder = surfaceView.getHolder();
	        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	        surfaceHolder.addCallback(this);

	        // scanner options, applied to all symbol types (0)
	        imageScanner = new ImageScanner();
	        imageScanner.setConfig(0, 256, 2);
	        imageScanner.setConfig(0, 257, 2);
	        imageScanner.setConfig(0, 512, 0);
	        imageScanner.setConfig(0, 513, 0);
	        // Created on the UI thread and used only to delay the autofocus retries.
	        handler = new Handler();
	        scanTask = new ScanTask();
	        initBeepSound();
	    
	}
	private int intentType;
	
	@Override
	protected void onAfterCreate() {
		couponButton.setOnClickListener(this);
	}
	
	@Override
	public String getTitleText() {
		return getResources().getString(R.string.scan_code);
	}
	
	
	 public void initBeepSound() {
	        // Allows up to 5 streams on the system stream; the load runs asynchronously and
	        // returns the id that playBeep uses.
	        soundPool = new SoundPool(5, AudioManager.STREAM_SYSTEM, 5);
	        soundId = soundPool.load(this, R.raw.beep, 1);
	    }

	    public void playBeep() {
	        if (soundPool != null) {
	            // Plays at full left and right volume with priority 1, no loop and normal rate.
	            soundPool.play(soundId, 1, 1, 1, 0, 1);
	        }
	    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.butn_coupon:
			// 点击查询优惠券
			startActivity(CheckCouponActivity.createIntent(context));
			ActivityStack.getInstance().removeActivity(this);
			break;

		}

	}

	
	 @Override
	    protected void onDestroy() {
	        if (soundPool != null) {
	            soundPool.release();
	            soundPool = null;
	        }
	        super.onDestroy();
	    }

	
	  @Override
	    protected void onResume() {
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
	
	  @Override
	    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	        // The surfaceHolder field is the same holder that was registered in initListeners.
	        if (surfaceHolder.getSurface() == null) {
	            return;
	        }
	        //停止预览效果
	        try {
	            // Wrapped in a try because no preview may be running yet, or the camera may be
	            // null.
	            camera.stopPreview();
	        } catch (Exception ignore) {
	        }
	        //重新设置预览效果
	        try {
	            Camera.Parameters parameters = camera.getParameters();
	            // The fixed 800x480 size is what onPreviewFrame later reads back to size each
	            // Image.
	            parameters.setPreviewSize(800, 480);
	            camera.setParameters(parameters);
	            camera.setDisplayOrientation(90);
	            camera.setPreviewDisplay(surfaceHolder);
	            camera.setPreviewCallback(previewCallback);
	            camera.startPreview();
	            // Starts the autofocus loop that autoFocusCallback and autoFocusRunnable keep
	            // going.
	            camera.autoFocus(autoFocusCallback);
	        } catch (Exception e) {
	            Log.d("DBG", "Error starting camera preview: " + e.getMessage());
	        }
	    }

	    @Override
	    public void surfaceCreated(SurfaceHolder holder) {
	        try {
	            // Camera id 0; any failure leaves the field null.
	            camera = Camera.open(0);
	        } catch (Exception e) {
	            camera = null;
	        }
	    }

	    @Override
	    public void surfaceDestroyed(SurfaceHolder holder) {
	        if (camera != null) {
	            // The preview callback is cleared before release so that no frame is delivered for
	            // a released camera.
	            camera.setPreviewCallback(null);
	            camera.release();
	            camera = null;
	        }
	    }

	    private class ScanTask extends AsyncTask<Image, Void, Void> {

	        private String result;

	        /**
	         * True means idle; the field is volatile because doInBackground runs on another
	         * thread.
	         */
	        private volatile boolean running = true;

	        @Override
	        protected void onPreExecute() {
	            // execute() calls this on the UI thread before returning, so the next preview
	            // frame already sees the task as busy and skips itself.
	            running = false;
	        }

			@Override
	        protected Void doInBackground(Image... params) {
	            StringBuilder builder = new StringBuilder();
	            Image code = params[0];
	            // A nonzero return means symbols were found; the text of every symbol is
	            // concatenated into one string.
	            int ret = imageScanner.scanImage(code);
	            if (ret != 0) {
	                for (Symbol symbol : imageScanner.getResults()) {
	                    builder.append(symbol.getResult());
	                }
	            }
	            result = builder.toString();
	            return null;
	        }

	        @Override
	        protected void onPostExecute(Void aVoid) {
	            super.onPostExecute(aVoid);
	            // Marks the task idle so the next preview frame can start a new one.
	            running = true;
	            if (!scanned) {
	                // An empty string is ignored and scanning continues with later frames.
	                if (result != null && !"".equals(result)) {
	                    scanned = true;
	                    
	                    playBeep();
	                    vibrate();
	                    
	                    Intent intent = new Intent();
	    	 			Bundle bundle = new Bundle();
	    	 			bundle.putString("result", result);
	    	 			intent.putExtras(bundle);
	    	 			SunmiScanActivity.this.setResult(RESULT_OK, intent);
	    	 			ActivityStack.getInstance().removeActivity(SunmiScanActivity.this);
	                }
	            }
	        }

	        public boolean isRunning() {
	            return running;
	        }
	    }

	    /**
	     * 预览获取图像数据的回调函数
	     */

	    Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
	        @Override
	        public void onPreviewFrame(byte[] data, Camera camera) {
	            // This camera is the callback's parameter, which shadows the field.
	            if (camera != null) {
	                if (scanTask.isRunning()) {
	                    Camera.Parameters parameters = camera.getParameters();
	                    if (parameters == null) {
	                    	LogUtil.logMessage("SunmiScanActivity", "onPreviewFrame", "parameters == null");
	                        return;
	                    }
	                    Camera.Size size = parameters.getPreviewSize();
	                    if (size == null) {
	                    	LogUtil.logMessage("SunmiScanActivity", "onPreviewFrame", "size == null");
	                        return;
	                    }
	                    Image image = new Image(size.width, size.height, "Y800");
	                    // The finder rectangle is requested with height and width swapped, and
	                    // setCrop takes top, left, height and width in that order.
	                    Rect rect = finderView.getNewScanImageRect(size.height, size.width);
	                    image.setCrop(rect.top, rect.left, rect.height(), rect.width());
	                    image.setData(data);
	                    // A fresh task is created for each frame because an AsyncTask can be
	                    // executed only once.
	                    scanTask = new ScanTask();
	                    scanTask.execute(image);
	                }
	            }
	        }
	    };

	    /**
	     * 自动聚焦的回调函数，延迟后再次聚焦
	     */
	    Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
	        @Override
	        public void onAutoFocus(boolean success, Camera camera) {
	            // Focuses again 1000 ms after each attempt, whether or not it succeeded.
	            handler.postDelayed(autoFocusRunnable, 1000);
	        }
	    };

	    /**
	     * 聚焦
	     */
	    private Runnable autoFocusRunnable = new Runnable() {
	        @Override
	        public void run() {
	            // Once surfaceDestroyed has nulled the camera, a pending run does nothing, which
	            // ends the loop.
	            if (camera !=null){
	                if (autoFocusCallback != null) {
	                    camera.autoFocus(autoFocusCallback);
	                }
	            }
	        }
	    };
	    
		/**
		 * Writes the "intentType" extra that initViews reads.
		 */
		public static Intent createIntent(Context context, int intentType) {
			Intent intent = new Intent(context, SunmiScanActivity.class);
			intent.putExtra("intentType", intentType);
			return intent;
		}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_sunmi_scan;
	}
}
