/*
 * A centered payment-failure dialog with a title, a message, and cancel and retry buttons. The
 * constructor sets up the window and finds the views without showing the dialog. Callers fill the
 * text through initData, attach a listener and call show(). Neither button closes the dialog by
 * itself, and back key and outside touches are disabled, so the listener decides when to dismiss
 * it.
 */
package com.soldania.shop.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.soldania.shop.R;

public class DialogPayFailed extends Dialog {
    private Context mContext;

	public DialogPayFailed(Context context) {
        this(context, R.style.MyDialog);
        this.mContext = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.layout_dialog_pay_failed);
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);
        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
		initViews(this);
	}

	public DialogPayFailed(Context context, int theme) {
		super(context, theme);
	}

	public void initData(String title, String content) {
		mTvTitle.setText(title);
		mTvMsg.setText(content);
	}

	public void initViews(Dialog view) {
	    mTvTitle = view.findViewById(R.id.tv_title);
        mTvMsg = view.findViewById(R.id.tv_msg);
        mBtnCancel = view.findViewById(R.id.btn_cancel);
        mBtnRetry = view.findViewById(R.id.btn_retry);
	}

    /**
     * Cancel and retry share one listener, which tells them apart by id: btn_cancel or btn_retry.
     */
    public void setListeners(View.OnClickListener listener) {
        mBtnCancel.setOnClickListener(listener);
        mBtnRetry.setOnClickListener(listener);
    }

    private TextView mTvTitle;
    private TextView mTvMsg;
    private Button mBtnCancel;
    private Button mBtnRetry;
}
