/*
 * A centered notice with a title, a content line and one button that closes it. The constructor
 * sets up the window and views but does not show the dialog. Callers set the text with setContent
 * and then call show(). Back key and outside touches are disabled, so only the button closes it.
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

public class DialogOtherAmount extends Dialog {
    private Context mContext;

    public DialogOtherAmount(Context context) {
        this(context, R.style.MyDialog);
        this.mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.layout_dialog_other_amount);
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

    public DialogOtherAmount(Context context, int theme) {
        super(context, theme);
    }

    public void initViews(Dialog view) {
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvContent = (TextView) view.findViewById(R.id.tv_content);
        mBtnKnow = (Button) view.findViewById(R.id.btn_know);
        // The button dismisses the dialog by itself, so callers need no listener for it.
        mBtnKnow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogOtherAmount.this.dismiss();
            }
        });
    }

    /**
     * Changes only the content line; the title keeps its text from the layout.
     */
    public void setContent(String content) {
        mTvContent.setText(content);
    }

    private TextView mTvTitle;
    private TextView mTvContent;
    private Button mBtnKnow;
}
