/*
 * Dialog with two buttons for an order, with the same structure as the coupon dialog but a
 * different layout. The caller sets the order id, attaches one listener to both buttons and shows
 * the dialog. The listener reads the id through getOrderId. The back key closes the dialog, and
 * outside touches do not.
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

public class DialogCheking extends Dialog {

    private TextView mTvTitle;
    private TextView mTvContent;
    private Button btn_recheck;
    private Button btn_know;
    private String orderId;

    private Context mContext;

    public DialogCheking(Context context) {
        this(context, R.style.transparent_theme_dialog);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_checking);
        setCanceledOnTouchOutside(false);
        // The dialog can be cancelled by the back key, while setCanceledOnTouchOutside(false)
        // keeps outside taps from closing it.
        setCancelable(true);
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialog_slide_down_up);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER | Gravity.CENTER_HORIZONTAL;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        initViews(this);
    }

    public DialogCheking(Context context, int themeResId) {
        super(context, themeResId);
    }


    private void initData(String title, String content) {
        mTvTitle.setText(title);
        mTvContent.setText(content);

    }

    /**
     * Returns null until setOrderId has been called.
     */
    public String getOrderId() {
        return orderId;
    }

    public void initViews(Dialog dialog) {
        mTvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        mTvContent = (TextView) dialog.findViewById(R.id.tv_content);
        btn_recheck = (Button) dialog.findViewById(R.id.btn_recheck);
        btn_know = (Button) dialog.findViewById(R.id.btn_know);
    }


    /**
     * The same listener goes on both buttons, so it has to branch on view id and dismiss the
     * dialog itself.
     */
    public void setListeners(View.OnClickListener onClickListener) {
        btn_recheck.setOnClickListener(onClickListener);
        btn_know.setOnClickListener(onClickListener);
    }

    /**
     * Only stores the id, and nothing in this class reads it except getOrderId.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

}
