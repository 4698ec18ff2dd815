/*
 * A full-size dialog that shows a phone number and asks for the verification code sent to it, with
 * links to change the number or skip. A single caller-supplied listener receives clicks on the
 * change-number link, the send-code text, the submit button and the skip link.
 * onCanShowUpdatePhone toggles the change-number link. onSendCode disables the send-code text for
 * a sixty-second countdown that relabels it each second and enables it again at the end. The
 * keyboard starts hidden and the window resizes for it, while show and showKeyBoard keep the data
 * layout above it with a layout listener. Setting a dismiss listener cancels the countdown, clears
 * the code and hides the keyboard.
 */
package com.soldania.shop.ui.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldania.shop.R;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.base.ScaledDialog;
import com.soldania.shop.util.KeyboardUtils;

public class PhoneValidateDialog extends ScaledDialog implements View.OnClickListener {
    @BindView(R.id.ll_bind_phone)
    LinearLayout mLlBindPhone;
    @BindView(R.id.ll_bind_phone_data)
    LinearLayout mLlBindPhoneData;
    @BindView(R.id.iv_close_dialog)
    ImageView mIvCloseDialog;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.tv_update_phone)
    TextView mTvUpdatePhone;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.tv_send_code)
    TextView mTvSendCode;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;
    @BindView(R.id.tv_skip)
    TextView mTvSkip;

    private int scrollToPosition = 0;
    private ViewTreeObserver.OnGlobalLayoutListener mScrollListener;
    private View.OnClickListener mSendCodeListener;
    private CountDownTimer mCountDownTimer;

    public PhoneValidateDialog(Context context, View.OnClickListener sendCodeListener) {
        super(context, R.style.MaterialStyleDialog, R.layout.layout_phone_validate_dialog, 1.0, 1.0);
        // Resize mode lets the window shrink when the keyboard opens; the hidden state keeps it
        // closed on first display.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        ButterKnife.bind(this);
        // Must be set before setListener, which hands this one listener to four views.
        this.mSendCodeListener = sendCodeListener;
        setListener();
        // setFlags replaces all paint flags with the underline flag, which is why anti-aliasing is
        // turned back on on the next line.
        mTvUpdatePhone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        mTvUpdatePhone.getPaint().setAntiAlias(true);//抗锯齿
        mTvSkip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        mTvSkip.getPaint().setAntiAlias(true);//抗锯齿
        // A 60000 ms timer ticking every 1000 ms, created once and reused by each onSendCode.
        mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds by integer division: 42900 ms left shows 42.
                long second = millisUntilFinished / 1000;
                mTvSendCode.setText(String.format("重新发送(%d)", second));
            }

            @Override
            public void onFinish() {
                // The final label has no count, and the enabled background matches the text
                // becoming clickable again.
                mTvSendCode.setText("重新发送");
                mTvSendCode.setEnabled(true);
                mTvSendCode.setBackgroundResource(R.drawable.bg_send_code_enabled);
            }
        };
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    /**
     * Scrolls root so the bottom of scrollToView sits at the bottom of the visible frame whenever
     * more than a quarter of CmppApp.screenHeight is hidden below it. Example: screenHeight 1600
     * and frame bottom 900 hide 700, above 400; with scrollToView ending at 1000 in the window,
     * root scrolls to 100. When 400 or less is hidden, root returns to 0.
     */
    protected void autoScrollView(final View root, final View scrollToView) {
        // Dropping the previous listener keeps only one scroll handler per dialog across repeated
        // show and showKeyBoard calls.
        if (mScrollListener != null) {
            root.getViewTreeObserver().removeOnGlobalLayoutListener(mScrollListener);
        }
        mScrollListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                // 获取root在窗体的可视区域
                root.getWindowVisibleDisplayFrame(rect);
                // 获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
                int rootInvisibleHeight = CmppApp.screenHeight - rect.bottom;
                // 若不可视区域高度大于屏幕高度1/4，则说明键盘显示

                if (rootInvisibleHeight > CmppApp.screenHeight / 4) {
                    // 获取View的原始位置

                    int[] location = new int[2];
                    // 获取scrollToView在窗体的坐标
                    scrollToView.getLocationInWindow(location);
                    // 计算root滚动高度，使scrollToView在可见区域
                    int srollHeight = (location[1] + scrollToView.getHeight()) - rect.bottom;
                    // A bottom already inside the frame gives zero or less, and the current scroll
                    // is then left as it is.
                    if (srollHeight > 0) {
                        root.scrollTo(0, srollHeight);
                    }
                } else {
                    // 键盘隐藏
                    root.scrollTo(0, 0);
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(mScrollListener);

    }

    public EditText getEtCode() {
        return mEtCode;
    }

    /**
     * GONE instead of INVISIBLE, so the hidden link also gives up its space in the layout.
     */
    public void onCanShowUpdatePhone(boolean showUpdatePhone) {
        if (showUpdatePhone) {
            mTvUpdatePhone.setVisibility(View.VISIBLE);
        } else {
            mTvUpdatePhone.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close_dialog) {
            // Clearing the code first leaves the field empty on the next show.
            mEtCode.setText(null);
            KeyboardUtils.hideKeyboard(PhoneValidateDialog.this);
            dismiss();
        }
    }

    /**
     * Disabling the text stops further send taps until onFinish enables it again.
     */
    public void onSendCode() {
        mTvSendCode.setBackgroundResource(R.drawable.bg_send_code_disabled);
        mTvSendCode.setEnabled(false);
        mCountDownTimer.start();
    }

    public void setData(String phone) {
        mTvPhone.setText(phone);
    }

    @Override
    protected void setListener() {
        mIvCloseDialog.setOnClickListener(this);
        // The caller's listener gets clicks from four different views and receives each view as
        // the argument.
        mTvUpdatePhone.setOnClickListener(mSendCodeListener);
        mTvSendCode.setOnClickListener(mSendCodeListener);
        mTvSendCode.setOnClickListener(mSendCodeListener);
        mBtnSubmit.setOnClickListener(mSendCodeListener);
        mTvSkip.setOnClickListener(mSendCodeListener);
    }

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        // Cancelling stops the countdown from relabelling the send-code text after the listener is
        // replaced.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mEtCode.setText(null);
        KeyboardUtils.hideKeyboard(PhoneValidateDialog.this);
        super.setOnDismissListener(listener);
    }

    @Override
    public void show() {
        super.show();
        autoScrollView(mLlBindPhone, mLlBindPhoneData);
    }

    public void showKeyBoard() {
        mEtCode.setHorizontallyScrolling(false);
        autoScrollView(mLlBindPhone, mLlBindPhoneData);
    }
}
