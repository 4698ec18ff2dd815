/*
 * Shows a QR code for binding a WeChat account, counts down to its expiry, and lets the user save
 * the code as an image or confirm that binding is finished. The code comes from the launching
 * Intent or, when that is absent, from WechatBindingPresenter, which reports back through the
 * WechatBindView methods here. Every new code goes through showQrcode, which draws the bitmap and
 * restarts the single CountDownTimer. The qrcodeExpired flag, set when that timer ends, turns the
 * save button into a reload button. Brightness is forced to full while the page is open and handed
 * back to the system setting in onDestroy.
 */
package com.soldania.shop.ui.act.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.cache3.StaffInfoStore;
import com.soldania.shop.cache3.WxChatSkipStore;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.entity.BindWechatQrcodeResult;
import com.soldania.shop.models.entity.BindWechatResult;
import com.soldania.shop.models.entity.StaffInfoResult;
import com.soldania.shop.models.event.EvenWechatBind;
import com.soldania.shop.models.event.EvenWechatDisBind;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.ui.act.login.LoginActivityV3;
import com.soldania.shop.ui.act.main.MainActivity;
import com.soldania.shop.util.DateUtils;
import com.soldania.shop.util.LogUtil;
import com.zxing.encoding.EncodingUtils;
import com.soldania.shop.util.ScreenshotUtils;
import com.soldania.shop.util.ShareImageSaver;

public class BindWechatActivityV2 extends BaseOrderTipActivity implements WechatBindView {

    @BindView(R.id.mTvTitle)
    TextView mTvTitle;//标题

    @BindView(R.id.iv_qrcode)
    ImageView iv_qrcode;
    @BindView(R.id.tv_expired_time)
    TextView tv_expired_time;
    @BindView(R.id.btn_save_qrcode)
    Button btn_save_qrcode;
    @BindView(R.id.btn_bind_finish)
    Button btn_bind_finish;

    /**
     * Created in initListeners. initViews and both click handlers call it, so it must exist before
     * any of them runs.
     */
    private WechatBindingPresenter bindPresenter;
    private BindWechatQrcodeResult qrcodeResult;
    /**
     * Becomes true when the countdown ends, which makes doMakePicture request a new code instead
     * of capturing the image. onQrcodeSuccess sets it back to false.
     */
    private boolean qrcodeExpired;
    /**
     * Milliseconds from now until the code's expiry time, recomputed each time a code is shown. It
     * is zero or negative if that time has already passed.
     */
    private long remainingMillis;
    /**
     * Only one timer runs at a time: showQrcode cancels the previous one before creating another,
     * and onDestroy cancels it so no tick touches the views afterwards.
     */
    public CountDownTimer countDownTimer;

    @Override
    public int getLayoutResId() {
        // Full brightness (1.0) is applied as soon as the layout is requested and lasts until
        // onDestroy passes -1.
        setWindowBrightness(activity, 1.0f);
        return R.layout.wxc_activity_bind_wechat_v2;
    }

    @Override
    public String getTitleText() {
        return "微信绑定流程";
    }

    @Override
    protected void initViews() {
        // The extra key must match the one newIntent writes. With no extra, the code is requested
        // through the presenter and is expected back in onQrcodeSuccess.
        qrcodeResult = (BindWechatQrcodeResult) getIntent().getSerializableExtra("bindQrcodeResult");
        if (qrcodeResult != null) {
            showQrcode();
        } else {
            bindPresenter.loadWechatQrcode();
        }
    }

    @Override
    protected void initListeners() {
        bindPresenter = new WechatBindingPresenter(context);
        bindPresenter.setView(this);
        // A long press on the title marks WeChat binding as skipped. After a one-second delay on
        // the main handler, it opens MainActivity, finishes the login screen and removes this
        // activity from ActivityStack.
        mTvTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WxChatSkipStore.getInstance().setSkipBindWxChat(true);
                CmppApp.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(MainActivity.newIntent(context));
                        ActivityStack.getInstance().finishActivityByClass(LoginActivityV3.class);
                        ActivityStack.getInstance().removeActivity(BindWechatActivityV2.this);
                    }
                }, 1000);
                // Returning true consumes the long press, so no normal click follows it.
                return true;
            }
        });
    }

    @Override
    protected void onAfterCreate() {

    }

    private void showQrcode() {
        // The code's text is encoded into a bitmap 150 dp on each side, converted to pixels for
        // this screen. The decoded drawable is handed to the encoder as its last argument.
        Bitmap qrCode = EncodingUtils.generateBitmap(qrcodeResult.getQrCode(), CmppApp.dpToPx(150.0F), CmppApp.dpToPx(150.0F), false, BitmapFactory.decodeResource(getResources(), R.drawable.vkxq_bg_end));
        iv_qrcode.setVisibility(View.VISIBLE);
        iv_qrcode.setImageBitmap(qrCode);
        //初始化倒计时
        remainingMillis = DateUtils.parseToMillis(qrcodeResult.getExpiredTime()) - System.currentTimeMillis();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Counts down from remainingMillis in one-second steps. For an expiry 90000 ms away, the
        // label starts at about a minute and a half and drops by one second each tick until
        // onFinish hides the code. If remainingMillis is zero or negative, CountDownTimer.start
        // calls onFinish at once, so an already expired code is never shown as valid.
        countDownTimer = new CountDownTimer(remainingMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                LogUtil.logMessage("onTick---" + millisUntilFinished);
                String format = String.format("有效时间：%s", DateUtils.formatMinutesSeconds(millisUntilFinished));
                tv_expired_time.setText(format);
            }

            @Override
            public void onFinish() {
                LogUtil.logMessage("onFinish");
                // Setting the flag here is what switches the save button to reloading a new code.
                qrcodeExpired = true;
                iv_qrcode.setVisibility(View.GONE);
                tv_expired_time.setText("二维码已经过期");
            }
        };
        // Written before start so the label shows the full remaining time immediately. It uses a
        // different prefix from the per-tick text.
        String format = String.format("二维码有效时间：%s", DateUtils.formatMinutesSeconds(remainingMillis));
        tv_expired_time.setText(format);
        countDownTimer.start();
    }

    @OnClick(R.id.btn_save_qrcode)
    public void doMakePicture(View view) {
        // An expired code is not captured. Instead the click asks the presenter for a new one,
        // which arrives through onQrcodeSuccess.
        if (qrcodeExpired) {
            bindPresenter.loadWechatQrcode();
        } else {
            // Only the QR ImageView is captured, not the whole screen, and ShareImageSaver writes
            // the result.
            Bitmap bitmap = ScreenshotUtils.captureView(iv_qrcode);
            saveBitmap(bitmap);
        }
    }

    @OnClick(R.id.btn_bind_finish)
    public void doBindFinish(View view) {
        // Asks the presenter for the current binding state. The activity then acts only on the
        // view callbacks it receives afterwards.
        bindPresenter.loadWechatBindInfo();
    }


    @Override
    public void onBindWechatSuccess(BindWechatResult bindResult) {
        // A null result is ignored with no message. Otherwise other screens are notified through
        // the event bus, the cached staff record is marked as bound and saved so later reads see
        // it, and the app moves on to MainActivity.
        if (bindResult != null) {
            showMsg("微信绑定成功");
            EventBusHelper.getInstance().post(new EvenWechatBind(bindResult));
            StaffInfoResult staffInfo = StaffInfoStore.getInstance().getStaffInfo();
            if (staffInfo != null) {
                staffInfo.setPartnerBound(true);
                StaffInfoStore.getInstance().saveStaffInfo(staffInfo);
            }
            startActivity(MainActivity.newIntent(context));
            ActivityStack.getInstance().removeActivity(this);
        }
    }

    @Override
    public void onWechatNotBound() {
        showMsg("还未绑定微信哦");
    }

    @Override
    public void onUnbindWechatSuccess() {
        // Only broadcasts the unbind; this screen's own views are left unchanged.
        EventBusHelper.getInstance().post(new EvenWechatDisBind());
    }

    @Override
    public void onQrcodeSuccess(BindWechatQrcodeResult bindQrcodeResult) {
        // A null answer is reported through showMsg and leaves the current code and timer in
        // place.
        if (bindQrcodeResult == null) {
            showMsg("bindQrcodeResult is null");
            return;
        }
        qrcodeResult = bindQrcodeResult;
        remainingMillis = DateUtils.parseToMillis(qrcodeResult.getExpiredTime()) - System.currentTimeMillis();
        String s = DateUtils.formatMinutesSeconds(remainingMillis);
        String format = String.format("二维码有效时间：%s", s);
        tv_expired_time.setText(format);
        // Clearing the flag puts the save button back into capture mode. showQrcode then
        // redraws the code and restarts the timer.
        qrcodeExpired = false;
        //重新初始化组件
        showQrcode();
    }

    @Override
    public void loadMandatoryUpdate(String appUrl) {
        // The update URL is not used here; only an event is posted.
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    @Override
    public void showQrcodeError(String msg) {
        // Each presenter error message is passed to showTipDialog unchanged.
        showTipDialog(msg);
    }

    @Override
    public void showBindInfoError(String msg) {
        showTipDialog(msg);
    }

    @Override
    public void showWechatUnbindError(String msg) {
        showTipDialog(msg);
    }

    @Override
    protected void onDestroy() {
        if (bindPresenter != null) {
            // Detaching first stops the presenter from calling back into a destroyed view. The
            // timer is cancelled for the same reason, and brightness -1 returns control to the
            // system setting.
            bindPresenter.detachView();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        setWindowBrightness(activity, -1f);
        super.onDestroy();
    }

    /**
     * Callers that already hold a code pass it here. A null result makes initViews fetch one
     * instead.
     */
    public static Intent newIntent(Context context, BindWechatQrcodeResult result) {
        Intent intent = new Intent(context, BindWechatActivityV2.class);
        intent.putExtra("bindQrcodeResult", result);
        return intent;
    }

    //设置当前Activity的屏幕亮度
    private void setWindowBrightness(Activity activity, float brightness) {
        // The change applies to this window only. A value from 0 to 1 sets an explicit level, and
        // a negative value such as -1 restores the user's own setting.
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = brightness;
        window.setAttributes(lp);
    }

    private void saveBitmap(Bitmap bitmap) {
        // The outcome arrives through the callback, and each one is announced with a short toast.
        ShareImageSaver.saveImage(context, bitmap, new ShareImageSaver.SaveCallback() {
            @Override
            public void onSuccess() {
                String message = String.format("图片已保存至%s 文件夹", "sharejoy");
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure() {
                Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
