/*
 * Brief pop-up that closes itself 1.5 seconds after showDialog. Tapping outside the content area
 * or pressing back closes it sooner. initViews finds the content layout, installs a touch check on
 * it and creates the countdown timer. showDialog shows the window and starts that timer. The timer
 * holds on to the Activity so that it can close the dialog early once the Activity is finishing.
 */
package com.soldania.shop.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.soldania.shop.R;
import com.soldania.shop.util.LogUtil;

public class DialogDfireOrder extends Dialog {


    private ConstraintLayout cl_content;
    private CountDownTimer mCloseCountDownTimer;


    private Activity mActivity;

    public DialogDfireOrder(Activity activity) {
        this(activity, R.style.transparent_theme_dialog);
        mActivity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_dfire_order);
        // Taps outside the window cancel it, in addition to the touch check on the content layout.
        setCanceledOnTouchOutside(true);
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

    public DialogDfireOrder(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void initViews(Dialog dialog) {
        cl_content = (ConstraintLayout) dialog.findViewById(R.id.cl_dialog);
        // On ACTION_UP the touch point is compared with the layout's left, top, right and bottom.
        // For example, with bounds 0..600 by 0..400, a release at (650, 100) has x > right and
        // dismisses the dialog.
        cl_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int top = cl_content.getTop();
                int bottom = cl_content.getBottom();
                int left = cl_content.getLeft();
                int right = cl_content.getRight();
                int y = (int) event.getY();
                int x = (int) event.getX();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (((y > bottom || y < top)) || x > right || x < left) {
                        dismiss();
                    }
                }
                // Returning true consumes ACTION_DOWN, which is needed to receive the later
                // ACTION_UP. It also means every touch on this layout stops here.
                return true;
            }
        });
        //自动关闭的计时器
        mCloseCountDownTimer = new CountDownTimer(1500L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // If the Activity is gone or finishing, onFinish is called directly to close the
                // dialog early. The timer keeps running, so the later onFinish finds the dialog no
                // longer showing and does nothing.
                if (mActivity == null || mActivity.isFinishing()) {
                    mCloseCountDownTimer.onFinish();
                }
            }

            @Override
            public void onFinish() {
                // The isShowing check prevents a second dismiss. Any exception from dismiss is
                // printed and logged instead of being thrown out of the timer callback.
                try {
                    if (isShowing()) {
                        dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.logError("TEST", "DialogDfireOrder", "onFinish", "dismiss():" + e.getMessage());
                }
            }
        };
    }

    /**
     * The timer starts only here, so a plain show() leaves the dialog open until the user closes
     * it.
     */
    public void showDialog() {
        show();
        mCloseCountDownTimer.start();
    }


}
