/*
 * Asks the user to confirm a phone number with a code: it shows the number, takes the code, and
 * offers change-number, send-code, submit and skip actions. Those four controls all report to the
 * listener passed to the constructor, so the caller dispatches by view id, and only the close icon
 * is handled here. After sending a code, the caller calls onSendCode, which disables the send
 * button and runs a 60-second countdown that re-enables it at the end. show() and showKeyBoard
 * install keyboard-aware scrolling.
 */
package com.soldania.shop.ui.widget.dialog;

import android.content.Context;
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

public class PhoneBindDialog extends ScaledDialog implements View.OnClickListener {

	@BindView(R.id.ll_bind_phone) LinearLayout mLlBindPhone;
	@BindView(R.id.ll_bind_phone_data) LinearLayout mLlBindPhoneData;
	@BindView(R.id.iv_close_dialog) ImageView mIvCloseDialog;
	@BindView(R.id.tv_phone) TextView mTvPhone;
	@BindView(R.id.tv_update_phone) TextView mTvUpdatePhone;
	@BindView(R.id.et_code) EditText mEtCode;
	@BindView(R.id.tv_send_code) TextView mTvSendCode;
	@BindView(R.id.btn_submit) Button mBtnSubmit;
	@BindView(R.id.tv_skip) TextView mTvSkip;

	private View.OnClickListener mSendCodeListener;
	private CountDownTimer mCountDownTimer;
	private int scrollToPosition = 0;
	private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;


	public PhoneBindDialog(Context context, View.OnClickListener mListener) {
		super(context, R.style.MaterialStyleDialog, R.layout.layout_phone_bind_dialog, 1.0, 1.0);

		// The keyboard starts hidden, and ADJUST_RESIZE shrinks the window when it opens, so the
		// visible frame reflects the keyboard's height.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		ButterKnife.bind(this);
		// The listener has to be stored before setListener runs, or the four buttons would be
		// given a null listener.
		mSendCodeListener = mListener;
		setListener();

		mCountDownTimer = new CountDownTimer(60000, 1000) {

			public void onTick(long millisUntilFinished) {
				// Integer division truncates, so with 42,300 ms left the text reads "重新发送(42)".
				long millis = millisUntilFinished / 1000;
				mTvSendCode.setText(String.format("重新发送(%d)", millis));
			}

			public void onFinish() {
				// Restores the enabled text, state and background that onSendCode changed, so the
				// user can ask for another code.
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
	 * Replaces any earlier layout listener so that calls do not stack. The keyboard counts as open
	 * when more than a quarter of CmppApp.screenHeight lies below the visible frame. In that case
	 * root scrolls up just enough to bring scrollToView's bottom to the frame's bottom; otherwise
	 * root scrolls back to 0.
	 */
	protected void autoScrollView(final View root, final View scrollToView) {
		if (mGlobalLayoutListener != null) {
			root.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
		}
		mGlobalLayoutListener =
			new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override public void onGlobalLayout() {
					Rect rect = new Rect();
					//获取root在窗体的可视区域
					root.getWindowVisibleDisplayFrame(rect);
					//获取root在窗体的不可视区域高度(被遮挡的高度)
					int rootInvisibleHeight = CmppApp.screenHeight - rect.bottom;
					//若不可视区域高度大于1/4屏幕高度，则键盘显示
					if (rootInvisibleHeight > CmppApp.screenHeight / 4) {
						//获取scrollToView在窗体的坐标
						int[] location = new int[2];
						scrollToView.getLocationInWindow(location);
						//计算root滚动高度，使scrollToView在可见区域的底部
						int scrollHeight = (location[1] + scrollToView.getHeight()) - rect.bottom;
						if (scrollHeight > 0) {
							root.scrollTo(0, scrollHeight);
						}
					} else {
						//键盘隐藏
						root.scrollTo(0, 0);
					}
				}
			};
		root.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
	}

	public EditText getEtCode() {
		return mEtCode;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_close_dialog:
				// Clearing before dismissing means the code field is empty when the dialog is
				// shown again.
				mEtCode.setText(null);
				KeyboardUtils.hideKeyboard(this);
				dismiss();
				break;
			default:
				break;
		}
	}

	@Override protected void setListener() {
		mIvCloseDialog.setOnClickListener(this);
		mTvUpdatePhone.setOnClickListener(mSendCodeListener);
		mTvSendCode.setOnClickListener(mSendCodeListener);
		mBtnSubmit.setOnClickListener(mSendCodeListener);
		mTvSkip.setOnClickListener(mSendCodeListener);
	}

	/**
	 * The countdown is cancelled, the code cleared and the keyboard hidden when a dismiss listener
	 * is registered, and then the listener is passed to the base class.
	 */
	@Override public void setOnDismissListener(@Nullable OnDismissListener listener) {
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
		mEtCode.setText(null);
		KeyboardUtils.hideKeyboard(this);
		super.setOnDismissListener(listener);
	}

	public void setData(String mobile) {
		mTvPhone.setText(mobile);
	}

	/**
	 * The caller invokes this after a code has been sent. The button stays disabled with the grey
	 * background until onFinish restores it 60 seconds later.
	 */
	public void onSendCode() {
		mTvSendCode.setBackgroundResource(R.drawable.bg_send_code_disabled);
		mTvSendCode.setEnabled(false);
		mCountDownTimer.start();
	}

	@Override
	public void show() {
		super.show();
		// Installing the listener after super.show() means it watches a window that is already
		// attached.
		autoScrollView(mLlBindPhone, mLlBindPhoneData);
	}

	public void showKeyBoard() {
		// Turning off horizontal scrolling lets the code field wrap text instead of scrolling
		// sideways.
		mEtCode.setHorizontallyScrolling(false);
		autoScrollView(mLlBindPhone, mLlBindPhoneData);
	}
}
