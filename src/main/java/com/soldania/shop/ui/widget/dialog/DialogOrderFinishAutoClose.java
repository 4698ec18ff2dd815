/*
 * Shows an order-finished notice that closes itself. The constructor sets up the window and
 * prepares a CountDownTimer that counts down on the finish button's label. setData fills in the
 * title and amount, shows the dialog and starts the timer, so the countdown runs only once setData
 * is called.
 */
package com.soldania.shop.ui.widget.dialog;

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

public class DialogOrderFinishAutoClose extends Dialog implements View.OnClickListener {
    private Activity mContext;

    private CountDownTimer mCloseCountDownTimer;

    /**
     * Takes an Activity rather than a plain Context so that the timer can check isFinishing().
     */
    public DialogOrderFinishAutoClose(Activity context) {
        this(context, R.style.MyDialog);
        this.mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.layout_dialog_order_finish_auto_close);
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

        // 30秒后自动关闭窗口
        mCloseCountDownTimer = new CountDownTimer(30000L,1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // If the Activity is null or finishing, this goes straight to the finish path to
                // dismiss the dialog instead of updating the label.
                if (mContext == null || mContext.isFinishing()) {
                    mCloseCountDownTimer.onFinish();
                    return;
                }
                // Integer division truncates, so 29,400 ms left is shown as "我知道了(29)".
                long seconds = millisUntilFinished / 1000L;
                mBtnFinish.setText(String.format("我知道了(%d)",seconds));
            }

            @Override
            public void onFinish() {
                //捕获执行异常
                try{
                    // The label reset is skipped when the Activity is finishing, but dismiss still
                    // runs.
                    if (mContext != null && !mContext.isFinishing()) {
                        mBtnFinish.setText("我知道了");
                    }
                    DialogOrderFinishAutoClose.this.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                    LogUtil.logError("TEST","DialogOrderFinishAutoClose","onFinish","dismiss():"+e.getMessage());
                }
            }
        };
    }

    public DialogOrderFinishAutoClose(Context context, int theme) {
        super(context, theme);
    }

    public void initViews(Dialog view) {
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvAmount = (TextView) view.findViewById(R.id.tv_amount);
        mBtnFinish = (Button) view.findViewById(R.id.btn_finish);
    }

    /**
     * show() comes before start(), so the first tick updates a button that is already visible.
     */
    public void setData(String title, String amount) {
        mTvTitle.setText(title);
        mTvAmount.setText(amount);
        this.show();
        mCloseCountDownTimer.start();
    }

    /**
     * The finish button gets only the caller's listener. Clicking it neither dismisses the dialog
     * nor stops the countdown unless that listener does so.
     */
    public void setListeners(View.OnClickListener listener) {
        mBtnFinish.setOnClickListener(listener);
    }

    private TextView mTvTitle;
    private TextView mTvAmount;
    private Button mBtnFinish;
    
    @Override
    public void onClick(View v) {
    }
}
