/*
 * Builds and immediately shows a centred, full-width, untitled dialog holding a message and two
 * buttons, with all three texts taken from the text constructor. That constructor delegates to the
 * theme constructor and then sets up the window. It finds the views, fills them and calls show(),
 * so the caller gets a visible dialog and only needs to attach a click handler.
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

public class DialogPrintMsg extends Dialog {

	private TextView mTvContent;
	private Button mBtnLeft;
	private Button mBtnRight;

	private Context mContext;

	public DialogPrintMsg(Context context, int theme) {
		super(context, theme);
	}

	public DialogPrintMsg(Context context,String content,String left,String right) {
		this(context, R.style.MyDialog);
		this.mContext = context;

		// The framework requires requestWindowFeature to run before setContentView; calling it
		// after content is added throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_dialog_print_msg);
		setCanceledOnTouchOutside(false);
		// The back key closes the dialog, but taps outside do not, because outside-touch
		// cancelling is turned off above.
		setCancelable(true);
		Window window = this.getWindow();//获取Window
		window.setWindowAnimations(R.style.AnimBottom);
		WindowManager.LayoutParams attributes = window.getAttributes();
		attributes.gravity = Gravity.CENTER;
		attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
		attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setAttributes(attributes);

		initViews(this);
		initData(content,left,right);
		show();
	}

	private void initData(String content,String left,String right) {
		mTvContent.setText(content);
		mBtnLeft.setText(left);
		mBtnRight.setText(right);
	}

	public void initViews(Dialog dialog) {
		mTvContent = dialog.findViewById(R.id.tv_content);
		mBtnLeft= dialog.findViewById(R.id.btn_left);
		mBtnRight = dialog.findViewById(R.id.btn_right);
	}

	/**
	 * Both buttons share one listener, so the caller tells them apart by view id (R.id.btn_left or
	 * R.id.btn_right).
	 */
	public void setListeners(View.OnClickListener listener) {
		mBtnLeft.setOnClickListener(listener);
		mBtnRight.setOnClickListener(listener);
	}
}
