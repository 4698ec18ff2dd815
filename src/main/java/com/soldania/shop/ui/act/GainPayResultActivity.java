/*
 * Waits for a payment outcome. A 60-second on-screen countdown runs beside a 5-second retry timer,
 * and each time the retry timer finishes it sends PayResultPresenter.queryPayResult. The presenter
 * answers through the CheckBenefitView callbacks below. Those callbacks show an alert, or close
 * this page and, for consumeType 17 or 18, CheckPayActivity or CustomerInfoActivity as well;
 * showBenefitError instead restarts the retry wait. Once timeUp is set, the retry timer or an
 * error hands over to PayResultActivity through navigateToResult. Intent type 19 skips both timers
 * and makes one query, and every callback shares the fields read from the intent.
 */
package com.soldania.shop.ui.act;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.BindView;

import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.app.CheckFinishHandler;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.app.OrderNotifications;
import com.soldania.shop.base.BaseActivity;
import com.soldania.shop.cache2.ActivateHelper;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.entity.CheckBenefitResult;
import com.soldania.shop.models.entity.Order;
import com.soldania.shop.models.entity.RecordDetail;
import com.soldania.shop.models.entity.Strategy;
import com.soldania.shop.models.event.EvenGainPayResultData;
import com.soldania.shop.models.event.EventCheckCount;
import com.soldania.shop.models.event.EventPlayerSuccess;
import com.soldania.shop.models.event.EventShowDealFragment;
import com.soldania.shop.ui.act.check.CheckPayActivity;
import com.soldania.shop.ui.act.check.CheckBenefitView;
import com.soldania.shop.ui.act.check.PayResultPresenter;
import com.soldania.shop.ui.act.customer.CustomerInfoActivity;
import com.soldania.shop.ui.widget.alertview.AlertView;
import com.soldania.shop.ui.widget.alertview.OnDismissListener;
import com.soldania.shop.ui.widget.alertview.OnItemClickListener;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.StringUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 收款结果等待页面：倒计时60秒，期间每5秒查询一次支付结果，
 * 倒计时结束后跳转支付结果页面
 */
public class GainPayResultActivity extends BaseActivity implements CheckBenefitView {

    /**
     * Chooses the flow in initData. 16, 17 or 18 start both timers, 19 makes a single query, and
     * any other value, including the -1 default, starts nothing. It also picks the
     * PayResultActivity panel in navigateToResult.
     */
    private int intentType;
    private String orderId;
    private String finalAmount;
    private String paymentMode;
    private String paymentModeText;
    /**
     * Selects the branch in every result callback. 16 and 18 can end in a success alert, while 17
     * updates the order and closes CheckPayActivity.
     */
    private int consumeType;
    /**
     * Read back from the intent. In the 17 success path it is given print data and payment mode
     * before OrderNotifications.onSettleSuccess; the strategy is also set there when the record is
     * used.
     */
    private Order order;


    private PayResultPresenter presenter;

    @BindView(R.id.tv_number)
    TextView mTvNumber;

    @BindView(R.id.tv_msg)
    TextView mTvMsg;

    /**
     * Set when the 60 s countdown ends, or at once for intentType 19. Once true, the next retry
     * tick, retry finish or showBenefitError goes to PayResultActivity instead of querying again.
     */
    private boolean timeUp;
    /**
     * Both timers are built from these values. The countdown runs countdownSeconds * tickMillis =
     * 60,000 ms and the retry wait retrySeconds * tickMillis = 5,000 ms, and each ticks every
     * 1,000 ms.
     */
    private int retrySeconds = 5;
    private int countdownSeconds = 60;
    private int tickMillis = 1000;

    /**
     * Drives the visible number and, at its end, sets timeUp; it sends no query itself.
     */
    private CountDownTimer countdownTimer;
    /**
     * Reused for every retry wait: started in initData and restarted from showBenefitError.
     */
    private CountDownTimer retryTimer;

    /**
     * Packs the arguments under the extra keys that initData reads back, so the keys must match in
     * both places. The order is read with getSerializableExtra.
     */
    public static Intent createIntent(Context context, int intentType, int consumeType, String orderId,
                                      String finalAmount, String paymentMode, String paymentModeText, Order order) {


        Intent intent = new Intent(context, GainPayResultActivity.class);
        intent.putExtra("intent_type", intentType);
        intent.putExtra("consume_type", consumeType);
        intent.putExtra("orderId", orderId);
        intent.putExtra("finalAmount", finalAmount);
        intent.putExtra("paymentMode", paymentMode);
        intent.putExtra("paymentModeText", paymentModeText);
        intent.putExtra("order", order);
        return intent;
    }

    @Override
    protected void onDestroy() {
        // Cancelling both timers here stops a pending tick or finish from querying through a
        // detached presenter, or from opening PayResultActivity, after this page is gone.
        if (presenter != null) {
            presenter.detach();
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if(retryTimer != null){
            retryTimer.cancel();
        }
        super.onDestroy();
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Swallows the first Back key-down before super sees it, so Back does not start its usual
        // handling. Repeats, key-ups and other keys still go on to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            return false;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_gain_pay_result;
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    protected void initPresenter() {
        // initData may call queryPayResult, so the presenter must exist before initData runs.
        presenter = new PayResultPresenter(GainPayResultActivity.this);
        presenter.setView(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            intentType = intent.getIntExtra("intent_type", -1);
            consumeType = intent.getIntExtra("consume_type", -1);
            orderId = intent.getStringExtra("orderId");
            finalAmount = intent.getStringExtra("finalAmount");
            paymentMode = intent.getStringExtra("paymentMode");
            paymentModeText = intent.getStringExtra("paymentModeText");
            order = (Order) intent.getSerializableExtra("order");
        }

        // Seeds the display with 60 so the number is right before the first tick.
        mTvNumber.setText(String.valueOf(countdownSeconds));
        countdownTimer = new CountDownTimer(countdownSeconds * tickMillis, tickMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 59,400 ms left shows 59.
                long secondsLeft = millisUntilFinished / tickMillis;
                mTvNumber.setText(String.valueOf(secondsLeft));
            }

            @Override
            public void onFinish() {
                timeUp = true;
                // Writes 0 explicitly because the last tick can leave 1 on screen.
                mTvNumber.setText(String.valueOf(0));
            }
        };

        retryTimer = new CountDownTimer(retrySeconds * tickMillis, tickMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Checked every second of the 5 s wait. If the countdown ends mid-wait, the
                // hand-over happens within about a second instead of waiting for onFinish.
                if (timeUp) {
                    retryTimer.cancel();
                    navigateToResult();
                }
            }

            @Override
            public void onFinish() {
                // With an empty orderId the wait ends with neither a query nor a hand-over, and
                // nothing restarts the retry timer.
                if(StringUtils.isNotEmpty(orderId)) {
                    if (!timeUp) {
                        // The presenter answers through a callback, and showBenefitError restarts this
                        // 5 s wait. That gives one query about every 5 s until timeUp.
                        presenter.queryPayResult(orderId);
                    } else {
                        // Covers timeUp becoming true after the last onTick check of this wait.
                        navigateToResult();
                    }
                }
            }
        };

        // The two timers run independently. With 60 s and 5 s, at most about twelve queries fit
        // before timeUp, fewer when each query takes time to answer.
        switch (intentType) {
            case 16:
            case 17:
            case 18:
                countdownTimer.start();
                retryTimer.start();
                break;
            case 19:
                // timeUp is set before the single query so that showBenefitError goes straight to the
                // result page. The retry timer is never started in this mode.
                timeUp = true;
                if(StringUtils.isNotEmpty(orderId)) {
                    presenter.queryPayResult(orderId);
                }
                break;
        }
    }

    /**
     * PayResultActivity's re-query button opens this page with 19, so in that case the result page
     * is reopened as 17 and shows its second panel. Any other type opens it as 16, which shows the
     * first panel. A first wait that times out lands on panel one; a re-query that errors lands on
     * panel two.
     */
    private void navigateToResult() {

        if (19 == intentType) {
            startActivity(PayResultActivity.createIntent(mContext, 17, consumeType, orderId, finalAmount,
                    paymentMode, paymentModeText, order));

        } else {
            startActivity(PayResultActivity.createIntent(mContext, 16, consumeType, orderId, finalAmount,
                    paymentMode, paymentModeText, order));

        }
        ActivityStack.getInstance().removeActivity(mActivity);

    }

    @Override
    protected void initViews() {

    }

    @Override
    public void showMsg(String errorMsg) {
        showToast(errorMsg);
    }


    /**
     * 支付结果查询返回
     *
     * @param orderInfo
     */
    @Override
    public void showBenefit(int code, String msg, CheckBenefitResult orderInfo) {
        LogUtil.logMessage("loadPayResultSuccess()");
        // The first branch runs only when ActivateHelper.isPrintableEnabled() is true and
        // orderInfo is non-null, and inside it a null record does nothing, so the page stays.
        // Otherwise the second branch runs, using this page's own fields instead of the record.
        if (ActivateHelper.isPrintableEnabled() && orderInfo != null) {
            RecordDetail record = orderInfo.getRecord();
            if (record != null) {
                // Shadows the orderId field and is used only for the log line.
                String orderId = record.getOrderId();
                String innerPaymentMode = record.getPaymentMode();
                String innerPaymentModeText = record.getPaymentModeText();

                // Takes the payment mode from the record only when the intent gave none, so
                // showSuccessAlert has text to show.
                if (StringUtils.isEmpty(paymentMode)) {
                    paymentMode = record.getPaymentMode();
                    paymentModeText = record.getPaymentModeText();
                }

                LogUtil.logMessage("loadPayResultSuccess()---record != null  orderId---" + orderId);
                switch (consumeType) {
                    case 16:
                        // The alert appears only when CheckFinishHandler.handleCashierRecord
                        // returns true; otherwise nothing is shown and the page stays.
                        if (CheckFinishHandler.handleCashierRecord(record)) {
                            showSuccessAlert("收款成功");
                        }
                        break;
                    case 17:
                        if (order != null) {
                            order.setPrintData(orderInfo);
                            order.setStrategy(record.getStrategy());
                            // This branch takes the payment mode from the record, while the else
                            // branch below uses the page's own fields.
                            order.setPaymentMode(innerPaymentMode);
                            order.setPaymentModeText(innerPaymentModeText);
                            Strategy strategy = order.getStrategy();
                            if (strategy != null) {
                                LogUtil.logMessage("finalAmount---" + strategy.getFinalAmount());
                            }
                            OrderNotifications.onSettleSuccess(order);
                        }
                        // Asks ActivityStack to finish CheckPayActivity, then this page. No alert is
                        // shown for 17.
                        ActivityStack.getInstance().finishActivityByClass(CheckPayActivity.class);
                        ActivityStack.getInstance().removeActivity(mActivity);
                        break;
                    case 18:
                        // As in case 16, a false result from CheckFinishHandler.processScanBenefit
                        // leaves the page as it is.
                        if (CheckFinishHandler.processScanBenefit(orderInfo)) {
                            showSuccessAlert("充值成功");
                        }
                        break;
                }
            }
        } else {
            // The 16 and 18 cases below use this event, posting EventCheckCount and playing the
            // voice before the alert; case 17 does not use it.
            EventPlayerSuccess event = new EventPlayerSuccess();
            event.setType(EventPlayerSuccess.PLAYER_TYPE_CHECK);
            event.setFinalAmount(finalAmount);
            event.setPaymentMode(paymentMode);
            event.setOrderState("finish");
            switch (consumeType) {
                case 16:
                    EventBusHelper.getInstance().post(new EventCheckCount());
                    CmppApp.getInstance().playVoice(event);
                    showSuccessAlert("收款成功");
                    break;
                case 17:
                    if (order != null) {
                        order.setPrintData(orderInfo);
                        order.setPaymentMode(paymentMode);
                        order.setPaymentModeText(paymentModeText);
                        Strategy strategy = order.getStrategy();
                        if (strategy != null) {
                            LogUtil.logMessage("finalAmount---" + strategy.getFinalAmount());
                        }
                        OrderNotifications.onSettleSuccess(order);
                    }
                    ActivityStack.getInstance().finishActivityByClass(CheckPayActivity.class);
                    ActivityStack.getInstance().removeActivity(mActivity);
                    break;
                case 18:
                    EventBusHelper.getInstance().post(new EventCheckCount());
                    CmppApp.getInstance().playVoice(event);
                    showSuccessAlert("充值成功");
                    break;
            }

        }

    }

    @Override
    public void showBenefitFailure(int code, String message) {
        showFailAlert(message);
    }

    @Override
    public void loadTokenIllegal(String message) {
        handleTokenIllegal(message);
    }

    @Override
    public void loadActivitiedCodeIllegal(String message) {
        handleActivatedCodeIllegal(message);
    }

    @Override
    public void showBenefitError(int code, String message) {
        // An error before timeUp schedules another 5 s wait, whose finish sends the next query;
        // after timeUp it goes straight to the result page. This keeps the polling loop going.
        if(!timeUp){
            retryTimer.start();
        }else{
            navigateToResult();
        }

    }


    @Override
    public void showBenefitWarning(int code, String message) {
        // The empty message makes showFailAlert fall back to its default failure text.
        showFailAlert("");
    }

    /**
     * 订单已失效
     */
    @Override
    public void showBenefitUnavailable(int code, String message) {
        showFailAlert("订单已失效，请重新收款。");
    }

    @Override
    public void showBenefitDenied(int code, String message) {
        showToast(message);
        // Closes this page, plus CheckPayActivity for 17 or CustomerInfoActivity for 18; any other
        // consumeType gets only the toast. The expired and limit callbacks below follow the same
        // pattern.
        switch (consumeType) {
            case 16:
                ActivityStack.getInstance().removeActivity(mActivity);
                break;
            case 17:
                ActivityStack.getInstance().finishActivityByClass(CheckPayActivity.class);
                ActivityStack.getInstance().removeActivity(mActivity);
                break;
            case 18:
                ActivityStack.getInstance().finishActivityByClass(CustomerInfoActivity.class);
                ActivityStack.getInstance().removeActivity(mActivity);
                break;
        }
    }

    @Override
    public void showBenefitExpired(int code, String message) {
        showToast(message);
        switch (consumeType) {
            case 16:
                ActivityStack.getInstance().removeActivity(mActivity);
                break;
            case 17:
                ActivityStack.getInstance().finishActivityByClass(CheckPayActivity.class);
                ActivityStack.getInstance().removeActivity(mActivity);
                break;
            case 18:
                ActivityStack.getInstance().finishActivityByClass(CustomerInfoActivity.class);
                ActivityStack.getInstance().removeActivity(mActivity);
                break;
        }
    }

    @Override
    public void showBenefitLimit(int code, String message) {
        showToast(message);
        switch (consumeType) {
            case 16:
                ActivityStack.getInstance().removeActivity(mActivity);
                break;
            case 17:
                ActivityStack.getInstance().finishActivityByClass(CheckPayActivity.class);
                ActivityStack.getInstance().removeActivity(mActivity);
                break;
            case 18:
                ActivityStack.getInstance().finishActivityByClass(CustomerInfoActivity.class);
                ActivityStack.getInstance().removeActivity(mActivity);
                break;
        }
    }

    @Override
    public void showProgressDialog(String message) {
        showProgress(message);
    }

    @Override
    public void showProgressDialogNoCancel(String message) {
        showProgressNoCancel(message);
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }


    /**
     * 提示交易成功
     */
    private void showSuccessAlert(String title) {
        // Example: paymentModeText "Cash" and finalAmount "12.50" give "Cash：¥12.50". A null field
        // prints as "null".
        String message = String.format("%s：¥%s", paymentModeText, finalAmount);

        AlertView alertView = new AlertView(R.drawable.icon_alert_warn, title, message, "我知道了", null, null, mContext, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Called only for 16 and 18. 16 closes this page; 18 also posts
                // EventShowDealFragment and finishes CustomerInfoActivity.
                switch (consumeType) {
                    case 16:
                        ActivityStack.getInstance().removeActivity(mActivity);
                        break;
                    case 18:
                        EventBusHelper.getInstance().post(new EventShowDealFragment());
                        ActivityStack.getInstance().finishActivityByClass(CustomerInfoActivity.class);
                        ActivityStack.getInstance().removeActivity(mActivity);
                        break;
                    default:
                        break;
                }
            }
        });
        // Not cancelable, so the button's item click is what navigates away.
        alertView.setCancelable(false);
        alertView.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
            }
        });
        alertView.show();
    }


    private void showFailAlert(String message) {
        // A null or empty message falls back to the default text. For example, message "" and
        // amount "8.00" give the default line, a newline, then the amount line ending in ¥8.00.
        String finalMessage = String.format("%s\n待收款金额 ¥%s", StringUtils.isEmpty(message) ? "收款失败!" : message, finalAmount);

        AlertView alertView = new AlertView(R.drawable.icon_alert_fail, "提示", finalMessage, "我知道了", null, null, mContext, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Closes only this page. The countdown keeps running, but a failure schedules no
                // further retry.
                ActivityStack.getInstance().removeActivity(mActivity);
            }
        });
        alertView.setCancelable(false);
        alertView.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
            }
        });
        alertView.show();
    }


    /**
     * 当前订单完成后关闭本页面
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOrderFinish(EvenGainPayResultData event) {
        String orderId = event.getOrderId();
        LogUtil.logMessage("GainPayResultActivity---onEventOrderFinish()---orderId---" + orderId);
        // Ignores events for other or empty order ids. A match closes the same pages as the
        // denied, expired and limit callbacks.
        if (StringUtils.isNotEmpty(orderId) && orderId.equals(this.orderId)) {
            switch (consumeType) {
                case 16:
                    ActivityStack.getInstance().removeActivity(mActivity);
                    break;
                case 17:
                    ActivityStack.getInstance().finishActivityByClass(CheckPayActivity.class);
                    ActivityStack.getInstance().removeActivity(mActivity);
                    break;
                case 18:
                    ActivityStack.getInstance().finishActivityByClass(CustomerInfoActivity.class);
                    ActivityStack.getInstance().removeActivity(mActivity);
                    break;
            }
        }
    }


}
