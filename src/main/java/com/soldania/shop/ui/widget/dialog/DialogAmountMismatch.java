/*
 * Dialog for reporting an amount mismatch. It appears as soon as it is constructed and cannot be
 * closed by the back key or by touching outside. After construction the caller fills the title,
 * message and button labels and supplies one click listener shared by both buttons. Because the
 * dialog is already visible, these setters update the showing dialog directly.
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

public class DialogAmountMismatch extends Dialog {

    private Button btn_left;
    private Button btn_right;
    private TextView mTvTitle;
    private TextView tv_msg;

    private Context mContext;

    public DialogAmountMismatch(Context context) {
        this(context, R.style.transparent_theme_dialog);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_amount_mismatch);
        setCanceledOnTouchOutside(false);
        // Neither back nor outside touches close it, so the caller's button listener has to call
        // dismiss.
        setCancelable(false);
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialog_slide_down_up);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER | Gravity.CENTER_HORIZONTAL;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        initViews(this);
        // Showing happens here, before any text is set, so the layout's default texts are visible
        // until the caller's setters run.
        show();
    }

    public DialogAmountMismatch(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void initViews(Dialog dialog) {
        mTvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        tv_msg = (TextView) dialog.findViewById(R.id.tv_msg);
        btn_left = (Button) dialog.findViewById(R.id.btn_left);
        btn_right = (Button) dialog.findViewById(R.id.btn_right);
    }

    /**
     * 设置按钮文案
     */
    public void setBtnTxt(String leftBtnTxt, String rightBtnTxt) {
        btn_left.setText(leftBtnTxt);
        btn_right.setText(rightBtnTxt);
    }


    /**
     * Both buttons get the same listener, which can tell them apart by view id. No button
     * dismisses the dialog on its own.
     */
    public void setListeners(View.OnClickListener onClickListener) {
        btn_left.setOnClickListener(onClickListener);
        btn_right.setOnClickListener(onClickListener);
    }

    public void setMsg(String msg) {
        this.tv_msg.setText(msg);
    }

    /**
     * This String overload writes to the title TextView, not to the window title. A call with a
     * String argument selects this method over Dialog.setTitle(CharSequence).
     */
    public void setTitle(String title) {
        this.mTvTitle.setText(title);
    }


}
