/*
 * Guides WeChat binding: shows a QR code passed in the Intent with a countdown to its expiry, and
 * saves the QR area as an image. Once the code expires, the button instead requests a new code.
 * initListeners creates the presenter, and initViews reads qrcodeResult, shows it and sizes the
 * tip image. qrcodeExpired switches the button between saving and refetching, and bound switches a
 * tap on tv_bind_state between unbinding and querying. Presenter callbacks update these flags and
 * the labels and post EventBus events for other screens.
 */
package com.soldania.shop.ui.act.more;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.entity.BindWechatQrcodeResult;
import com.soldania.shop.models.entity.BindWechatResult;
import com.soldania.shop.models.event.EvenWechatBind;
import com.soldania.shop.models.event.EvenWechatDisBind;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.util.DateUtils;
import com.zxing.encoding.EncodingUtils;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.ScreenshotUtils;
import com.soldania.shop.util.ShareImageSaver;
import com.soldania.shop.util.StringUtils;

public class BindWechatActivity extends BaseOrderTipActivity implements View.OnClickListener, WechatBindView {
    @BindView(R.id.ll_qrcode)
    LinearLayout ll_qrcode;
    @BindView(R.id.iv_qrcode)
    ImageView iv_qrcode;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_wechat_name)
    TextView tv_wechat_name;
    @BindView(R.id.tv_bind_state)
    TextView tv_bind_state;
    @BindView(R.id.tv_expired_time)
    TextView tv_expired_time;
    @BindView(R.id.iv_bind_wechat_tip)
    ImageView iv_bind_wechat_tip;
    @BindView(R.id.btn_make_picture)
    Button btn_make_picture;

    private BindWechatQrcodeResult qrcodeResult;
    private WechatBindingPresenter presenter;
    /**
     * At most one timer runs: showQrcode cancels the previous one before creating another, and
     * onDestroy cancels the last.
     */
    public CountDownTimer countDownTimer;
    private boolean qrcodeExpired;
    private boolean bound;
    /**
     * Milliseconds from now until the code's expiry. It can be negative when the expiry has
     * already passed.
     */
    private long remainingMillis;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_bind_wechat;
    }

    @Override
    protected void onAfterCreate() {

    }

    @Override
    public String getTitleText() {
        return "\u5fae\u4fe1\u7ed1\u5b9a\u6d41\u7a0b";
    }

    private void showQrcode() {
        Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_scan_title_logo);
        // Encodes the QR text as a 150dp square bitmap with the logo drawn in.
        Bitmap qrcodeBitmap = EncodingUtils.generateBitmap(qrcodeResult.getQrCode(), CmppApp.dpToPx(150.0F), CmppApp.dpToPx(150.0F), false, logoBitmap);
        iv_qrcode.setVisibility(View.VISIBLE);
        iv_qrcode.setImageBitmap(qrcodeBitmap);
        // For example, an expiry five minutes away gives 300000 ms, and with the 1000 ms interval
        // below the label then counts down once a second.
        remainingMillis = DateUtils.parseToMillis(qrcodeResult.getExpiredTime()) - System.currentTimeMillis();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(remainingMillis, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                tv_expired_time.setText(String.format("\u6709\u6548\u65f6\u95f4\uff1a%s", DateUtils.formatMinutesSeconds(millisUntilFinished)));
            }

            @Override
            public void onFinish() {
                // On expiry the code is hidden and the flag is set, so the next button tap
                // requests a fresh code instead of saving.
                qrcodeExpired = true;
                iv_qrcode.setVisibility(View.GONE);
                tv_expired_time.setText("\u4e8c\u7ef4\u7801\u5df2\u7ecf\u8fc7\u671f");
                btn_make_picture.setText("\u91cd\u65b0\u83b7\u53d6\u4e8c\u7ef4\u7801");
            }
        };
        // The label is filled before the timer starts, so it shows the remaining time at once.
        tv_expired_time.setText(String.format("\u6709\u6548\u65f6\u95f4\uff1a%s", DateUtils.formatMinutesSeconds(remainingMillis)));
        countDownTimer.start();
    }

    @Override
    public void showBindInfoError(String errorMsg) {
        showTipDialog(errorMsg);
    }

    @Override
    protected void initViews() {
        qrcodeResult = (BindWechatQrcodeResult) getIntent().getSerializableExtra("bindQrcodeResult");
        // With no extra, only a message is shown: no QR code and no tip image sizing.
        if (qrcodeResult == null) {
            showMsg("bindQrcodeResult is null");
            return;
        }
        showQrcode();
        int screenWidth = CmppApp.screenWidth;
        // The height keeps a 3252:720 ratio to the screen width; for example, a width of 1080
        // gives 1080 / 720 * 3252 = 4878.
        int screenHeight = (int) (screenWidth / 720f * 3252f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, screenHeight);
        iv_bind_wechat_tip.setLayoutParams(params);
    }

    @Override
    protected void initListeners() {

        presenter = new WechatBindingPresenter(context);
        presenter.setView(this);
        // Shows the device brand, model and OS version reported by ReceiptBuilder.
        tv_phone.setText(String.format("%s(%s)\u3010%s\u3011", ReceiptBuilder.getBrand(), ReceiptBuilder.getModel(), ReceiptBuilder.getOsVersion()));

    }

    @OnClick(R.id.btn_make_picture)
    public void doMakePicture(View view) {
        if (qrcodeExpired) {
            presenter.loadWechatQrcode();
        } else {
            // Captures the ll_qrcode view as a bitmap and hands it to saveQrcodeImage.
            Bitmap result = ScreenshotUtils.captureView(ll_qrcode);
            saveQrcodeImage(result);
        }
    }

    @OnClick(R.id.tv_bind_state)
    public void doUnbind(View view) {
        // When bound, the tap unbinds; otherwise it queries the bind info, whose result arrives in
        // onBindWechatSuccess or onWechatNotBound.
        if (bound) {
            presenter.unbindWechat();
        } else {
            presenter.loadWechatBindInfo();
        }
    }

    @Override
    public void onWechatNotBound() {
        showMsg("\u8fd8\u672a\u7ed1\u5b9a\u5fae\u4fe1\u54e6");
    }

    @Override
    public void onUnbindWechatSuccess() {
        // Clearing bound makes the next tap on tv_bind_state query again instead of unbinding.
        bound = false;
        tv_wechat_name.setText("\u8fd8\u672a\u7ed1\u5b9a\u5fae\u4fe1");
        tv_bind_state.setText("\u67e5\u8be2");
        EventBusHelper.getInstance().post(new EvenWechatDisBind());
    }

    @Override
    public void loadMandatoryUpdate(String url) {
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    @Override
    public void onClick(View v) {
        if (ReceiptBuilder.isRapidRepeat()) {
            return;
        }

        switch (v.getId()) {

        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void showWechatUnbindError(String errorMsg) {
        showTipDialog(errorMsg);
    }

    @Override
    public void showQrcodeError(String errorMsg) {
        showTipDialog(errorMsg);
    }


    private void saveQrcodeImage(Bitmap bitmap) {
        // ShareImageSaver reports through this callback, which shows a toast for success or
        // failure.
        ShareImageSaver.saveImage(context, bitmap, new ShareImageSaver.SaveCallback() {
            @Override
            public void onSuccess() {
                String dirName = "sharejoy";
                String text = String.format("\u56fe\u7247\u5df2\u4fdd\u5b58\u81f3%s \u6587\u4ef6\u5939", dirName);
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure() {
                Toast.makeText(context, "\u4fdd\u5b58\u5931\u8d25", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBindWechatSuccess(BindWechatResult result) {
        if (result == null) {
            return;
        }
        showMsg("\u5fae\u4fe1\u7ed1\u5b9a\u6210\u529f");
        // The event carries the result so subscribers receive the bound account's data.
        EventBusHelper.getInstance().post(new EvenWechatBind(result));
        String nickName = result.getNickname();
        // Setting bound makes the next tap on tv_bind_state unbind.
        bound = true;

        if (StringUtils.isNotBlank(nickName)) {
            tv_wechat_name.setText(nickName);
        } else {
            tv_wechat_name.setText("");
        }
        tv_bind_state.setText("\u89e3\u7ed1");
        // Removes this activity from ActivityStack's list; this method itself does not call
        // finish.
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void onQrcodeSuccess(BindWechatQrcodeResult result) {
        if (result == null) {
            showMsg("bindQrcodeResult is null");
            return;
        }
        qrcodeResult = result;
        // The remaining time is computed here for the label and again inside showQrcode when the
        // new timer is created.
        remainingMillis = DateUtils.parseToMillis(qrcodeResult.getExpiredTime()) - System.currentTimeMillis();
        tv_expired_time.setText(String.format("\u6709\u6548\u65f6\u95f4\uff1a%s", DateUtils.formatMinutesSeconds(remainingMillis)));
        btn_make_picture.setText("\u4fdd\u5b58\u4e8c\u7ef4\u7801");
        // qrcodeExpired is cleared before showQrcode. That way, a code already past its
        // expiry is marked expired again by the immediate onFinish.
        qrcodeExpired = false;
        showQrcode();
    }


}
