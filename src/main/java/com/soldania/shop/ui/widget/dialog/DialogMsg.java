/*
 * Builds a generic message dialog with two buttons and shows it at once. The constructor sets up
 * the window, finds the title, content and two buttons, copies the four strings into them and
 * calls show(). The dialog is already visible when the constructor returns, so setListeners is the
 * only step left. The back key and outside touches cannot close it, so the supplied listener has
 * to dismiss it.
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

public class DialogMsg extends Dialog {
    private Context mContext;

    public DialogMsg(Context context,String title,String content,String btnOK,String btnCancel) {
        this(context, R.style.MyDialog);
        this.mContext = context;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.layout_dialog_msg);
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

        // initData uses the views that initViews has just found, so these two calls must stay in
        // this order.
        initData(title,content,btnOK,btnCancel);
        this.show();
    }

    public DialogMsg(Context context, int theme) {
        super(context, theme);
    }

    public void initViews(Dialog view) {
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvContent= view.findViewById(R.id.tv_content);
        mBtnLeft = view.findViewById(R.id.btn_ok);
        mBtnRight = view.findViewById(R.id.btn_right);
    }

    private void initData(String title, String content, String btnOK, String btnCancel) {
        mTvTitle.setText(title);
        mTvContent.setText(content);
        mBtnLeft.setText(btnOK);
        mBtnRight.setText(btnCancel);
    }

    /**
     * One listener serves both buttons and tells them apart by id: btn_ok for the left one,
     * btn_right for the right one.
     */
    public void setListeners(View.OnClickListener listener) {
        mBtnLeft.setOnClickListener(listener);
        mBtnRight.setOnClickListener(listener);
    }

    private TextView mTvTitle;
    private TextView mTvContent;
    private Button mBtnLeft;
    private Button mBtnRight;
}
