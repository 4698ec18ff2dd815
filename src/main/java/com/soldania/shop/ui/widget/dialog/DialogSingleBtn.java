/*
 * Shows an untitled, non-cancelable, centred message box with one button as soon as it is
 * constructed. The setters then change the title, message and button text of the dialog that is
 * already visible. The button is the only way out, and its listener comes from the caller, which
 * has to dismiss the dialog itself because nothing here does.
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

import androidx.annotation.NonNull;

import com.soldania.shop.R;

public class DialogSingleBtn extends Dialog {
	private Context mContext;
	private TextView mTvTitle;
	private Button btn_txt;
	private TextView tv_msg;

	public DialogSingleBtn(@NonNull Context context, int theme) {
		super(context, theme);
	}

	public DialogSingleBtn(@NonNull Context context) {
		this(context, R.style.MyDialog);
		this.mContext = context;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_dialog_single_btn);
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
		show();
	}

	public void initViews(Dialog dialog) {
		mTvTitle = (TextView) dialog.findViewById(R.id.tv_title);
		tv_msg = (TextView) dialog.findViewById(R.id.tv_msg);
		btn_txt = (Button) dialog.findViewById(R.id.btn_txt);
	}

	public void setBtnTxt(String txt) {
		btn_txt.setText(txt);
	}

	public void setListeners(View.OnClickListener listener) {
		btn_txt.setOnClickListener(listener);
	}

	public void setMsg(String msg) {
		tv_msg.setText(msg);
	}

	/**
	 * Taking a String makes this an overload of Dialog.setTitle(CharSequence), not an override.
	 * String arguments resolve here and write to the layout's own tv_title view, not to the window
	 * title that FEATURE_NO_TITLE hides.
	 */
	public void setTitle(String title) {
		mTvTitle.setText(title);
	}
}
