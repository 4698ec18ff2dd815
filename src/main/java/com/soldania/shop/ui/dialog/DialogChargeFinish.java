/*
 * Shows a finish notice with a title and amount from the caller, centered and full width. The
 * three-argument constructor sets up the window, fills the texts and shows the dialog at once.
 * Back and outside touches do not close it. The finish button has no listener until a caller
 * passes one to setListeners; passing this dialog makes the button dismiss it through onClick.
 */
package com.soldania.shop.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.soldania.shop.R;

/**
 * 充值完成提示
 */

public class DialogChargeFinish extends Dialog implements View.OnClickListener {
    private Context mContext;

    private TextView mTvTitle;
    private TextView mTvAmount;
    private Button mBtnFinish;

    public DialogChargeFinish(Context context, String title, String amount) {
        this(context, R.style.PayResultDialog);
        this.mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_charge_finish);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        initViews(this);
        initData(title,amount);
        show();
    }

    /**
     * Applies only the theme; it finds no views and fills nothing.
     */
    public DialogChargeFinish(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void initViews(Dialog dialog) {
        mTvTitle = (TextView) dialog.findViewById(R.id.tv_title);

        mTvAmount = (TextView) dialog.findViewById(R.id.tv_amount);

        mBtnFinish = (Button) dialog.findViewById(R.id.btn_finish);
    }

    /**
     * Call this only after the three-argument constructor, which is where the button is found.
     */
    public void setListeners(View.OnClickListener listener) {
        mBtnFinish.setOnClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_finish:
                dismiss();
                break;
        }
    }


    private void initData(String title,String amount) {
        mTvTitle.setText(title);
        mTvAmount.setText(amount);
    }


}
