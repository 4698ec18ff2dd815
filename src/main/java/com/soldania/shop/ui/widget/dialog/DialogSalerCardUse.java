/*
 * Confirms a stored-value card write-off. The title shows the card amount, and the body asks the
 * user to confirm a given amount, which is drawn larger, bold and blue. The constructor sets up a
 * non-cancelable, centred window and finds the views but neither fills nor shows them. Callers
 * therefore call initData, setListeners and show() themselves, and both buttons share one click
 * listener.
 */
package com.soldania.shop.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.AbsoluteSizeSpan;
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
import com.soldania.shop.app.CmppApp;

/**
 * 使用储值卡Dialog
 */

public class DialogSalerCardUse extends Dialog {

	private TextView mTvTitle;
	private TextView mTvContent;
	private Button mBtnLeft;
	private Button mBtnRight;

	private Context mContext;

	public DialogSalerCardUse(Context context, int theme) {
		super(context, theme);
	}

	public DialogSalerCardUse(Context context) {
		this(context, R.style.MyDialog);
		this.mContext = context;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_dialog_saler_card_use);
		setCanceledOnTouchOutside(false);
		// Neither the back key nor outside taps close the dialog, so one of the buttons has to be
		// pressed.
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

	/**
	 * Example: cardAmount "100" and useAmount "12.50" give the title "储值卡 100元". The content is 15
	 * characters long, so the spans cover 8..13, exactly "12.50". An empty useAmount gives 8..8,
	 * which styles nothing.
	 */
	public void initData(String cardAmount, String useAmount) {
		mTvTitle.setText(String.format("储值卡 %s元", cardAmount));
		String content = String.format("确定核销储值卡 %s元?", useAmount);
		SpannableString refundContent = new SpannableString(content);
		// highlight the amount between the prefix "确定核销储值卡 " and the suffix "元?"
		refundContent.setSpan(new ForegroundColorSpan(Color.parseColor("#108ee9")), 8, content.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		refundContent.setSpan(new StyleSpan(Typeface.BOLD), 8, content.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// AbsoluteSizeSpan(int) takes pixels, so 18 dp is converted first so the amount looks the
		// same size across screen densities.
		refundContent.setSpan(new AbsoluteSizeSpan(CmppApp.dp2px(18)), 8, content.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTvContent.setText(refundContent);
		mTvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
	}

	public void initViews(Dialog dialog) {
		mTvTitle = dialog.findViewById(R.id.tv_title);
		mTvContent = dialog.findViewById(R.id.tv_content);
		mBtnLeft = dialog.findViewById(R.id.btn_left);
		mBtnRight = dialog.findViewById(R.id.btn_right);
	}

	public void setListeners(View.OnClickListener listener) {
		mBtnLeft.setOnClickListener(listener);
		mBtnRight.setOnClickListener(listener);
	}
}
