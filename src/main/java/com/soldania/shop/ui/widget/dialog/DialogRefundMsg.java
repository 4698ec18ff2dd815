/*
 * Shows a refund confirmation whose agree button stays disabled during a ten-second countdown. The
 * constructor builds the window, and through initViews it builds the highlighted warning text and
 * the timer, but it does not show the dialog. Each show() puts the right button back into its
 * disabled "(10)" state and starts the timer. onTick rewrites the seconds left, and onFinish
 * re-enables the button. dismiss() cancels the timer, and both buttons report to the one listener
 * set through setListeners.
 */
package com.soldania.shop.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.soldania.shop.R;
import com.soldania.shop.util.LogUtil;

/**
 * 提示退款
 */

public class DialogRefundMsg extends Dialog {

	private TextView mTvTitle;
	private TextView mTvContent;
	private Button mBtnLeft;
	private Button mBtnRight;

	private CountDownTimer mRefundCountDownTimer;
	private Context mContext;

	public DialogRefundMsg(Context context, int theme) {
		super(context, theme);
	}

	public DialogRefundMsg(Context context) {
		this(context, R.style.MyDialog);
		this.mContext = context;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_dialog_refund_msg);
		setCanceledOnTouchOutside(false);
		// Neither the back key nor outside taps close this dialog, so the user has to press one of
		// the two buttons.
		setCancelable(false);
		Window window = this.getWindow();//获取Window
		window.setWindowAnimations(R.style.AnimBottom);
		WindowManager.LayoutParams attributes = window.getAttributes();
		attributes.gravity = Gravity.CENTER;
		attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
		attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setAttributes(attributes);

		initViews(this);
	}

	private void initData(String title, String content, String left, String right) {
		mTvTitle.setText(title);
		mTvContent.setText(content);
		mBtnLeft.setText(left);
		mBtnRight.setText(right);
	}

	@Override
	public void dismiss() {
		// Stopping the timer first keeps onTick and onFinish from writing to the buttons of a
		// closed dialog, and it lets a later show() restart the count from ten.
		mRefundCountDownTimer.cancel();
		super.dismiss();
	}

	public void initViews(Dialog dialog) {
		mTvTitle = dialog.findViewById(R.id.tv_title);
		mTvContent = dialog.findViewById(R.id.tv_content);
		mBtnLeft = dialog.findViewById(R.id.btn_left);
		mBtnRight = dialog.findViewById(R.id.btn_right);

		SpannableString refundContent = new SpannableString("此方式退款非即时到账，根据银联要求，资金到账时间为14个工作日以内！\n请询问顾客是否同意！\n如顾客不同意，请线下解决，不要使用POS机退款！");
		// The offsets are character positions in the literal above: characters 5–9 and 25–27 get
		// the red colour and the bold style. Any edit to the text means recounting these offsets.
		refundContent.setSpan(new ForegroundColorSpan(Color.parseColor("#FF605C")), 5, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		refundContent.setSpan(new StyleSpan(Typeface.BOLD), 5, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		refundContent.setSpan(new ForegroundColorSpan(Color.parseColor("#FF605C")), 25, 28, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		refundContent.setSpan(new StyleSpan(Typeface.BOLD), 25, 28, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTvContent.setText(refundContent);
		// Lets the message scroll inside the TextView when it is taller than the view.
		mTvContent.setMovementMethod(ScrollingMovementMethod.getInstance());

		// Counts down for 10000 ms and ticks every 1000 ms, matching the "(10)" label that show()
		// sets.
		mRefundCountDownTimer = new CountDownTimer(10000, 1000) {

			public void onTick(long millisUntilFinished) {
				if (mContext != null) {
					// Integer division truncates, so with 7,400 ms left the button reads
					// "顾客同意(7)".
					long millis = millisUntilFinished / 1000;
					mBtnRight.setText(String.format("顾客同意(%d)", millis));
				} else {
					mRefundCountDownTimer.cancel();
				}
			}

			public void onFinish() {
				// If restoring the button throws, the dialog is dismissed and the error is logged,
				// so it is not left open with a disabled button.
				try {
					if (mContext != null) {
						mBtnRight.setText("顾客同意");
						mBtnRight.setEnabled(true);
						mBtnRight.setTextColor(mContext.getResources().getColor(R.color.color_011c));
					}
				} catch (Exception e) {
					e.printStackTrace();
					dismiss();
					LogUtil.logError("TEST", "DialogRefundMsg", "onFinish", "dismiss():" + e.getMessage());
				}
			}
		};
	}

	public void setListeners(View.OnClickListener listener) {
		mBtnLeft.setOnClickListener(listener);
		mBtnRight.setOnClickListener(listener);
	}

	@Override
	public void show() {
		super.show();
		// Resets the button on every show, so a dialog shown again starts disabled with a fresh
		// countdown instead of keeping the previous enabled state.
		mBtnRight.setText("顾客同意(10)");
		mBtnRight.setEnabled(false);
		mBtnRight.setTextColor(mContext.getResources().getColor(R.color.refund_agree_disabled));
		mRefundCountDownTimer.start();
	}
}
