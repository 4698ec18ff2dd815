/*
 * Pairs a phone-number input with a button that runs a 90-second resend countdown. A
 * java.util.Timer task runs every second on its own thread and only posts a message. The Handler
 * was created on the thread that built the view and uses its looper; it decrements mNowTime and
 * updates the button, so every view change happens on that thread. setOnclick makes each click
 * start the countdown and then call the caller's listener. stopTimer ends the countdown,
 * re-enables the button and resets the count.
 */
package com.soldania.shop.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.soldania.shop.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定义发送短信  验证码自定义控件
 */
public class FrSmsView extends FrameLayout{

    private EditText  mEditText;
    private Button    mButton;
    private Context   mContext;

    /**
     * Message code that RunTimer posts and the handler acts on; the handler also removes pending
     * copies of it when the countdown ends.
     */
    private static final int TAG = 1;
    private View      mLayoutView;
    private Timer     mTimer      ;
    /**
     * Countdown length in ticks, which are seconds because DELAY_TIME is 1000 ms; mNowTime starts
     * here and stopTimer puts it back here.
     */
    private static final int  WAIT_TIME   = 90;
    private              int  mNowTime    = WAIT_TIME;

    private static final long DELAY_TIME = 1000;

    @SuppressLint("HandlerLeak")
    private Handler           mHandler    = new Handler() {

                                              @Override
                                              public void handleMessage(android.os.Message msg) {

                                                  if (msg.what == TAG) {

                                                      // The count drops before it is shown, so the first
                                                      // tick, fired with zero delay, already shows 89.
                                                      // Tick k leaves 90 - k, so the 90th tick, about 89 s
                                                      // after start, reaches 0 and ends the countdown.
                                                      mNowTime--;

                                                      if (mNowTime > 0) {
                                                          mButton.setEnabled(false);
                                                          mButton.setText("再次发送" + mNowTime + "s");
                                                          mButton.setBackgroundResource(R.drawable.btn_get_sms_un_enable_bg);

                                                      } else {
                                                          stopTimer();

                                                          // Timer.cancel stops future runs but not messages
                                                          // already queued; dropping them keeps a late tick
                                                          // from taking the freshly reset 90 down to 89 and
                                                          // disabling the button again.
                                                          if (hasMessages(TAG)) {
                                                              removeMessages(TAG);
                                                          }

                                                      }

                                                  }
                                              }
                                          };

    public FrSmsView(Context context, AttributeSet attr) {
        super(context, attr);
        mContext = context;
        // With a non-null root, inflate attaches the layout to this view and returns the root, so
        // mLayoutView is this FrameLayout itself.
        mLayoutView = LayoutInflater.from(context).inflate(R.layout.view_fr_sms, this);
        initView();
        initData();
        setListener();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        mEditText = mLayoutView.findViewById(R.id.edt_input_phone);
        mButton = mLayoutView.findViewById(R.id.btn_sms);

    }

    /**
     * 初始化属性
     */
    private void initData() {
        mButton.setEnabled(true);
        mButton.setText(R.string.get_short_msg);
        mButton.setBackgroundResource(R.drawable.btn_get_sms_enable_bg);
    }

    /**
     * setListener
     */
    private void setListener() {
    }

    /**
     * @return the mEditText
     */
    public EditText getEditText() {
        return mEditText;
    }

    /**
     * @return the mButton
     */
    public Button getButton() {
        return mButton;
    }

    /**
     * 开始计时发送验证码
     */
    public   void startTimer() {
        // A cancelled Timer can't schedule again, and keeping the old one running would leave two
        // tasks posting ticks, so the count would fall twice a second. mNowTime is not reset here,
        // so a restart during a countdown continues from the current value.
        if (mTimer == null) {
            mTimer = new Timer();
        } else {
            mTimer.cancel();
            mTimer = null;
            mTimer = new Timer();
        }

        RunTimer runTimer = new RunTimer();
        // Delay 0 posts the first tick at once, then one tick every DELAY_TIME ms.
        mTimer.schedule(runTimer, 0, DELAY_TIME);
    }

    public void setOnclick(final OnClickListener onClickListener) {

            mButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {


                    // The countdown starts before the caller's listener runs; a null
                    // onClickListener throws NullPointerException on the first click.
                    startTimer();
                    onClickListener.onClick(v);
                }
            });

    }

    /**
     * 停止计时发送验证码
     */
    public void stopTimer() {
        // Also reached from the handler when the count hits 0, so it runs on the handler's thread
        // in that path.
        mNowTime = WAIT_TIME;
        mButton.setEnabled(true);
        mButton.setText("再次发送验证码");
        mButton.setBackgroundResource(R.drawable.btn_get_sms_enable_bg);

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private class RunTimer extends TimerTask {

        @Override
        public void run() {

            mHandler.sendEmptyMessage(TAG);
        }

    }

}
