/*
 * Shows a title-and-amount notice that closes itself after about two seconds. The Activity
 * constructor prepares a centered, non-cancelable window and a countdown timer. setData fills the
 * texts, shows the dialog and starts the timer, so it is the call that displays the notice. While
 * the countdown runs, the button shows the seconds left, and pressing it dismisses the dialog at
 * once.
 */
package com.soldania.shop.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.soldania.shop.R;
import com.soldania.shop.util.LogUtil;

/**
 * 支付完成提示
 */

public class DialogOrderFinishAutoClose extends Dialog implements View.OnClickListener {
    /**
     * Checked on every tick and at finish so that nothing is written to the button once the
     * activity is finishing.
     */
    private Activity mContext;

    private TextView mTvTitle;
    private TextView mTvAmount;
    private Button mBtnFinish;

    private CountDownTimer mCloseCountDownTimer;

    public DialogOrderFinishAutoClose(Activity context) {
        this(context, R.style.PayResultDialog);
        this.mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_order_finish_auto_close);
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
        setListeners();

        // Counts 2000 ms in 1000 ms steps; a tick with 1999 ms left shows "我知道了(1)" because the
        // seconds are truncated.
        mCloseCountDownTimer = new CountDownTimer(2000, 1000) {
            public void onTick(long millisUntilFinished) {
                if (mContext!=null&&!mContext.isFinishing()) {
                    long time = millisUntilFinished / 1000;
                    mBtnFinish.setText(String.format("我知道了(%d)", time));
                }else {
                    // When the activity is going away, the dialog is closed at once instead of
                    // waiting for the countdown.
                    mCloseCountDownTimer.onFinish();
                }
            }

            public void onFinish() {
                // Any exception from dismiss is printed and logged instead of being thrown into
                // the timer callback.
                try{
                    if (mContext!=null&&!mContext.isFinishing()) {
                        mBtnFinish.setText("我知道了");
                    }
                    dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                    LogUtil.logError("TEST" ,
                            "DialogOrderFinishAutoClose" , "onFinish" ,
                            "dismiss():" + e.getMessage());
                }
            }
        };
    }

    public DialogOrderFinishAutoClose(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void initViews(Dialog dialog) {
        mTvTitle = (TextView) dialog.findViewById(R.id.tv_title);

        mTvAmount = (TextView) dialog.findViewById(R.id.tv_amount);

        mBtnFinish = (Button) dialog.findViewById(R.id.btn_finish);
    }

    public void setListeners() {
        mBtnFinish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_finish:
                dismiss();
                break;
        }
    }


    public void setData(String title,String amount) {
        mTvTitle.setText(title);
        mTvAmount.setText(amount);
        show();
        // Started after show, so the two seconds count from when the dialog appears.
        mCloseCountDownTimer.start();
    }


}
