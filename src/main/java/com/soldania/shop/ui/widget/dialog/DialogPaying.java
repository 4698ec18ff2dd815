/*
 * A centered payment-in-progress dialog with recheck and finish buttons and a slot for an order
 * id. The constructor sets up the window and views without showing the dialog. The caller stores
 * the order id with setOrderId, attaches a listener and shows the dialog. The id is only held here
 * for reading back through getOrderId.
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

public class DialogPaying extends Dialog {
    private Context mContext;
    private String orderId;

	public DialogPaying(Context context) {
        this(context, R.style.MyDialog);
        this.mContext = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.layout_dialog_paying);
		this.setCanceledOnTouchOutside(false);
		// Outside touches cannot close this dialog, but the back key can. It may therefore close
		// without either button being pressed.
		this.setCancelable(true);
        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
		initViews(this);
	}

	public DialogPaying(Context context, int theme) {
		super(context, theme);
	}

	private void initData(String title, String content) {
		mTvTitle.setText(title);
		mTvContent.setText(content);
	}

    public String getOrderId() {
        return orderId;
    }

    public void initViews(Dialog view) {
	    mTvTitle = view.findViewById(R.id.tv_title);
        mTvContent = view.findViewById(R.id.tv_content);
        mBtnRecheck = view.findViewById(R.id.btn_recheck);
        mBtnPayFinish = view.findViewById(R.id.btn_pay_finish);
	}

    /**
     * Recheck and finish share one listener, which tells them apart by id: btn_recheck or
     * btn_pay_finish.
     */
    public void setListeners(View.OnClickListener listener) {
        mBtnRecheck.setOnClickListener(listener);
        mBtnPayFinish.setOnClickListener(listener);
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    private TextView mTvTitle;
    private TextView mTvContent;
    private Button mBtnRecheck;
    private Button mBtnPayFinish;
}
