/*
 * Dialog shown at the end of a charge with a title, an amount and two buttons. The constructor
 * builds a title-less centred full-width window that cannot be cancelled, finds the views, fills
 * them from its arguments and shows itself. The caller then attaches one listener to both buttons,
 * and only that listener can close the dialog.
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

public class DialogChargeFinish extends Dialog {

    private TextView mTvTitle;
    private TextView mTvAmount;
    private Button mBtnFinish;
    private Button mBtnCheck;

    private Context mContext;

    public DialogChargeFinish(Context context, String title, String amount) {
        this(context, R.style.transparent_theme_dialog);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_charge_finish);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialog_slide_down_up);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER | Gravity.CENTER_HORIZONTAL;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        initViews(this);
        // initData needs the fields set by initViews, so the order matters. Both run before show,
        // so the dialog first appears with the given title and amount.
        initData(title, amount);
        show();
    }

    public DialogChargeFinish(Context context, int themeResId) {
        super(context, themeResId);
    }

    private void initData(String title, String amount) {
        mTvTitle.setText(title);
        mTvAmount.setText(amount);
    }

    public void initViews(Dialog dialog) {
        mTvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        mTvAmount = (TextView) dialog.findViewById(R.id.tv_amount);
        mBtnFinish = (Button) dialog.findViewById(R.id.btn_finish);
        mBtnCheck = (Button) dialog.findViewById(R.id.btn_check);
    }


    /**
     * One listener serves both buttons and must tell them apart by view id and dismiss the dialog
     * itself, since cancelling is disabled.
     */
    public void setListeners(View.OnClickListener onClickListener) {
        mBtnFinish.setOnClickListener(onClickListener);
        mBtnCheck.setOnClickListener(onClickListener);
    }
}
