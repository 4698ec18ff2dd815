/*
 * Displays an upgrade-finished notice with a title and an amount text, and the constructor builds,
 * fills and shows it. The back key and outside taps are both disabled, so the finish button is the
 * only control. The caller attaches its handler through setListeners, and dismissing the dialog is
 * left to that handler.
 */
package com.soldania.shop.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.soldania.shop.R;

/**
 * 设备升级完毕
 */

public class DialogUpgradeFinish extends Dialog {

	private TextView mTvTitle;
	private TextView mTvAmount;

	private Button mBtnFinish;

	private Context mContext;

	public DialogUpgradeFinish(Context context, int theme) {
		super(context, theme);
	}

	public DialogUpgradeFinish(Context context, String title, String amount) {
		this(context, R.style.MyDialog);
		this.mContext = context;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_dialog_upgrade_finish);
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		Window window = this.getWindow();//获取Window
		window.setWindowAnimations(R.style.AnimBottom);
		WindowManager.LayoutParams attributes = window.getAttributes();
		attributes.gravity = Gravity.CENTER;
		attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
		attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setAttributes(attributes);

		initViews(this);
		// initViews has to run before initData, because the text views are null until they are
		// looked up.
		initData(title, amount);
		show();
	}

	private void initData(String title, String amount) {
		mTvTitle.setText(title);
		mTvAmount.setText(amount);
	}

	public void initViews(Dialog dialog) {
		mTvTitle = dialog.findViewById(R.id.tv_title);
		mTvAmount = dialog.findViewById(R.id.tv_amount);
		mBtnFinish = dialog.findViewById(R.id.btn_finish);
	}

	public void setListeners(View.OnClickListener listener) {
		mBtnFinish.setOnClickListener(listener);
	}
}
