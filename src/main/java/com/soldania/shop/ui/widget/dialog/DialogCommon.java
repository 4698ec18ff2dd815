/*
 * Two-button message dialog whose title, content and button labels all come from its constructor.
 * It builds a title-less centred full-width window that the back key and outside touches cannot
 * close, finds the views and fills them. It does not show itself, so the caller attaches one
 * listener to both buttons and then calls show. Only that listener can close the dialog.
 */
package com.soldania.shop.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.soldania.shop.R;

public class DialogCommon extends Dialog {

    private TextView mTvTitle;
    private TextView mTvContent;
    private Button mBtnLeft;
    private Button mBtnRight;

    private Context mContext;

    public DialogCommon(Context context, String title, String content, String leftStr, String rightStr) {
        this(context, R.style.transparent_theme_dialog);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
        setCanceledOnTouchOutside(false);
        // With cancelling off, the listener given to setListeners is the only way out and must
        // call dismiss.
        setCancelable(false);
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialog_slide_down_up);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER | Gravity.CENTER_HORIZONTAL;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        initViews(this);
        // initData runs after initViews because it writes into the fields that initViews assigns.
        initData(title, content, leftStr, rightStr);
    }

    public DialogCommon(Context context, int themeResId) {
        super(context, themeResId);
    }


    private void initData(String title, String content, String leftStr, String rightStr) {
        mTvTitle.setText(title);
        mTvContent.setText(content);
        mBtnLeft.setText(leftStr);
        mBtnRight.setText(rightStr);
    }


    public void initViews(Dialog dialog) {
        mTvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        mTvContent = (TextView) dialog.findViewById(R.id.tv_content);
        // Long content scrolls inside the TextView instead of pushing the buttons away.
        mTvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        mBtnLeft = (Button) dialog.findViewById(R.id.btn_left);
        mBtnRight = (Button) dialog.findViewById(R.id.btn_right);
    }


    /**
     * Both buttons share the listener, which distinguishes them by view id.
     */
    public void setListeners(View.OnClickListener onClickListener) {
        mBtnLeft.setOnClickListener(onClickListener);
        mBtnRight.setOnClickListener(onClickListener);
    }


}
