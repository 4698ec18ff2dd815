/*
 * Shows a waiting screen after a payment starts and turns the reply into an outcome: a success or
 * failure dialog, closing screens, or a move to PayResultActivity. For intent types 16–19 a
 * 30-second countdown and a 5-second poll timer run together, and each poll round that ends during
 * the countdown asks the presenter for the order's result. Replies come back through the
 * showBenefit* callbacks. Once countdownFinished is set, the next poll end, tick or error reply
 * opens the result screen. consumeType picks which caller screen closes and which
 * CheckFinishHandler routine judges success.
 */
package com.soldania.shop.ui.act.check;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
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
import com.soldania.shop.models.event.EvenCleanInputAmpunt;
import com.soldania.shop.models.event.EvenGainPayResultData;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.models.event.EventShowDealFragment;
import com.soldania.shop.ui.act.member.BuyUpgradeActivity;
import com.soldania.shop.ui.act.member.ChargeActivity;
import com.soldania.shop.ui.widget.alertview.AlertView;
import com.soldania.shop.ui.widget.alertview.OnDismissListener;
import com.soldania.shop.ui.widget.alertview.OnItemClickListener;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.StringUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GainPayResultActivity extends BaseActivity implements CheckBenefitView {
    /**
     * Extra keys shared by newIntent and initViews; each value must be written and read under the
     * same key.
     */
    private static final String INTENT_TYPE = "intent_type";
    private static final String CONSUME_TYPE = "consume_type";
    private static final String ORDER_ID = "orderId";
    private static final String FINAL_AMOUNT = "finalAmount";
    private static final String PAY_MODE = "paymentMode";
    private static final String PAY_MODE_TEXT = "paymentModeText";
    private static final String ORDER = "order";
    /**
     * mTvNumber shows the seconds left in the countdown; the two result views show the code and
     * message of the latest reply.
     */
    @BindView(R.id.tv_number)
    TextView mTvNumber;
    @BindView(R.id.tv_msg)
    TextView mTvMsg;
    @BindView(R.id.tv_result_code)
    TextView mTvResultCode;
    @BindView(R.id.tv_result_msg)
    TextView mTvResultMsg;

    /**
     * Poll period and wait window, both counted in ticks of tickMillis: with these values a query
     * can go out every 5000 ms within a 30000 ms window.
     */
    private int pollSeconds = 5;
    private int countdownSeconds = 30;
    private int tickMillis = 1000;

    private int intentType;
    private int consumeType;
    private String orderId;
    /**
     * Kept as text and shown unchanged in both dialogs.
     */
    private String finalAmount;
    private String paymentMode;
    private String paymentModeText;
    private Order order;
    private PayResultPresenter presenter;

    private CountDownTimer countdownTimer;
    private CountDownTimer pollTimer;
    /**
     * Code and message of the last reply of any kind, handed to PayResultActivity by
     * openPayResult.
     */
    private int resultCode;
    private String resultMessage;
    /**
     * Set when the countdown ends, or at start for type 20; from then on the next poll end, tick
     * or error reply leads to openPayResult instead of another query.
     */
    private boolean countdownFinished;
    /**
     * paused is true between onPause and onResume; pendingFinish records a move to the result
     * screen that was held back while paused on API 24 or later.
     */
    private boolean paused;
    private boolean pendingFinish;


    @Override
    public int getLayoutResId() {
        return R.layout.activity_gain_pay_result;
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra reads as -1, which matches no case in the switch below, so no timer
            // starts and no query goes out.
            intentType = intent.getIntExtra(INTENT_TYPE, -1);
            consumeType = intent.getIntExtra(CONSUME_TYPE, -1);
            orderId = intent.getStringExtra(ORDER_ID);
            finalAmount = intent.getStringExtra(FINAL_AMOUNT);
            paymentMode = intent.getStringExtra(PAY_MODE);
            paymentModeText = intent.getStringExtra(PAY_MODE_TEXT);
            order = (Order) intent.getSerializableExtra(ORDER);
        }

        // Shows the full 30 before the first tick arrives.
        mTvNumber.setText(String.valueOf(countdownSeconds));
        // Total length is countdownSeconds * tickMillis = 30 * 1000 = 30000 ms, with a tick every
        // 1000 ms.
        countdownTimer = new CountDownTimer(countdownSeconds * tickMillis, tickMillis) {
            @Override
            public void onFinish() {
                // Only sets the flag; the move to the result screen happens on the next poll tick
                // or finish, or on the next error reply.
                countdownFinished = true;
                mTvNumber.setText(String.valueOf(0));
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division rounds down, e.g. 29980 ms left shows 29.
                long left = millisUntilFinished / tickMillis;
                mTvNumber.setText(String.valueOf(left));
            }
        };

        // One round lasts 5000 ms and ends in a single onFinish; the timer is started again only
        // from showBenefitError.
        pollTimer = new CountDownTimer(pollSeconds * tickMillis, tickMillis) {
            @Override
            public void onFinish() {
                // With a blank orderId nothing is queried and nothing restarts the timer, so
                // polling stops after this round.
                if (StringUtils.isNotBlank(orderId)) {
                    // Each finished poll sends one query. showBenefitError restarts this
                    // timer, so polling goes on only while replies stay pending.
                    if (!countdownFinished) {
                        presenter.queryPayResult(orderId);
                    } else {
                        // On API 24 or later a paused screen defers the move to onResume; below
                        // that level, or when not paused, the result screen opens at once.
                        if(paused && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                            pendingFinish = true;
                        }else{
                            openPayResult();
                        }
                    }
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Checked each second so the move follows the end of the countdown within about
                // one tick instead of waiting out the rest of the 5-second round.
                if (countdownFinished) {
                    // Cancelling ends this round, so onFinish does not open the result screen a
                    // second time.
                    pollTimer.cancel();
                    if(paused && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                        pendingFinish = true;
                    }else{
                        openPayResult();
                    }
                }
            }
        };

        // 16-19 wait and poll for the result; 20 queries it right away
        switch (intentType) {
            case 16:
            case 17:
            case 18:
            case 19:
                countdownTimer.start();
                pollTimer.start();
                break;
            // Type 20 starts no timer; because countdownFinished is already true, an error reply
            // opens the result screen at once rather than restarting the poll.
            case 20:
                countdownFinished = true;
                // A blank orderId leaves the screen with no query and no timer running.
                if (StringUtils.isNotBlank(orderId)) {
                    presenter.queryPayResult(orderId);
                }
                break;
        }
    }

    @Override
    protected void initListeners() {
        presenter = new PayResultPresenter(this);
        // The presenter's replies arrive through the CheckBenefitView callbacks further down.
        presenter.setView(this);

    }

    @Override
    protected void onAfterCreate() {
    }

    /**
     * Builds the launch intent; every argument is stored under the key initViews reads back, and
     * order travels as a Serializable extra.
     */
    public static Intent newIntent(Context context, int intentType, int consumeType, String orderId, String finalAmount, String paymentMode, String paymentModeText, Order order) {
        Intent intent = new Intent(context, GainPayResultActivity.class);
        intent.putExtra(INTENT_TYPE, intentType);
        intent.putExtra(CONSUME_TYPE, consumeType);
        intent.putExtra(ORDER_ID, orderId);
        intent.putExtra(FINAL_AMOUNT, finalAmount);
        intent.putExtra(PAY_MODE, paymentMode);
        intent.putExtra(PAY_MODE_TEXT, paymentModeText);
        intent.putExtra(ORDER, order);
        return intent;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The first back press down is reported as not handled and never reaches super, so the
        // default back handling does not run while this screen waits.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)
                && (event.getRepeatCount() == 0)) {
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void loadMandatoryUpdate(String data) {
        // Takes no action of its own; it only posts an event for subscribers that handle the
        // forced update.
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    @Override
    protected void onDestroy() {
        // Detaches the presenter and cancels both timers before super, so no countdown tick or
        // poll finish runs after destruction.
        if (presenter != null) {
            presenter.detach();
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Closes this screen, plus the caller screen chosen by consumeType, when a finished-order
     * event carries this same orderId; blank or other ids are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOrderFinish(EvenGainPayResultData data) {
        String orderId_finish = data.getOrderId();
        LogUtil.logMessage("GainPayResultActivity---onEventOrderFinish()---orderId---" + orderId_finish);
        if (StringUtils.isNotBlank(orderId_finish) && orderId_finish.equals(orderId)) {
            switch (consumeType) {
                case 16:
                    ActivityStack.getInstance().removeActivity(activity);
                    break;
                case 17:
                    ActivityStack.getInstance().finishActivityByClass(CheckPayActivity.class);
                    ActivityStack.getInstance().removeActivity(activity);
                    break;
                case 18:
                    ActivityStack.getInstance().finishActivityByClass(ChargeActivity.class);
                    ActivityStack.getInstance().removeActivity(activity);
                    break;
                case 19:
                    ActivityStack.getInstance().finishActivityByClass(BuyUpgradeActivity.class);
                    ActivityStack.getInstance().removeActivity(activity);
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Read by every deferral check so that openPayResult is held back while the screen is not
        // in front.
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the held-back move only when a deferral was recorded; paused is cleared afterwards
        // either way.
        if(paused && pendingFinish && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            openPayResult();
        }
        paused = false;
    }

    /**
     * Hands the last reply to PayResultActivity and removes this screen; intent type 20 maps to 17
     * and every other type to 16, e.g. type 18 opens PayResultActivity with 16.
     */
    private void openPayResult() {
        Intent intent = null;
        if(20 == intentType){
            intent = PayResultActivity.newIntent(context.getApplicationContext(), 17, consumeType, orderId, finalAmount, paymentMode, paymentModeText, order, resultCode, resultMessage);
        }else{
            intent = PayResultActivity.newIntent(context.getApplicationContext(), 16, consumeType, orderId, finalAmount, paymentMode, paymentModeText, order, resultCode, resultMessage);
        }
        startActivity(intent);
        ActivityStack.getInstance().removeActivity(activity);
    }

    @Override
    public void showBenefit(int errCode, String errMessage, CheckBenefitResult checkResult) {
        resultCode = errCode;
        resultMessage = errMessage;
        mTvResultCode.setText(String.format("状态码:%d", errCode));
        mTvResultMsg.setText(String.format("返回消息:%s", (StringUtils.isNotBlank(errMessage) ? errMessage : "无")));

        CmppApp.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The record path runs only when ActivateHelper.isPrintableEnabled() is true and
                // the result carries a record; every other case, a null result included, goes to
                // handleCheckResult.
                if (ActivateHelper.isPrintableEnabled()) {
                    if (checkResult != null) {
                        RecordDetail record = checkResult.getRecord();
                        if (record != null) {
                            loadPayResultSuccess2(checkResult, record);
                        } else {
                            handleCheckResult(checkResult);
                        }
                    } else {
                        handleCheckResult(checkResult);
                    }
                } else {
                    handleCheckResult(checkResult);
                }
            }
        }, 500);
    }

    /**
     * Here orderId is the record's and shadows the field; the paymentMode and paymentModeText
     * fields are filled from the record only while paymentMode is still blank.
     */
    private void loadPayResultSuccess2(CheckBenefitResult checkResult, RecordDetail record) {
        String orderId = record.getOrderId();
        String paymentModeCode = record.getPaymentMode();
        String paymentModeText = record.getPaymentModeText();

        if (StringUtils.isBlank(paymentMode)) {
            paymentMode = record.getPaymentMode();
            this.paymentModeText = record.getPaymentModeText();
        }

        LogUtil.logMessage("loadPayResultSuccess()---record != null  orderId---" + orderId);

        String msg = null;
        switch (consumeType) {
            case 16:
                EventBusHelper.getInstance().post(new EvenCleanInputAmpunt(orderId));
                // A true return shows the success dialog, whose button removes this screen later;
                // false removes it now.
                if (CheckFinishHandler.handleCashierRecord(record)) {
                    msg = String.format("收款成功");
                    showSuccessAlert(msg);
                } else {
                    ActivityStack.getInstance().removeActivity(activity);
                }
                break;
            case 17:
                // The order gets the full result for printing plus the record's strategy and
                // payment mode, then is reported settled; without an order only the screens close.
                if (order != null) {
                    order.setPrintData(checkResult);
                    order.setStrategy(record.getStrategy());
                    order.setPaymentMode(paymentModeCode);
                    order.setPaymentModeText(paymentModeText);
                    Strategy strategy = order.getStrategy();
                    if (strategy != null) {
                        LogUtil.logMessage("finalAmount---" + strategy.getFinalAmount());
                    }
                    OrderNotifications.onSettleSuccess(order);
                }

                ActivityStack.getInstance().finishActivityByClass(CheckPayActivity.class);
                ActivityStack.getInstance().removeActivity(activity);
                break;
            case 18:
                // Success for 18 is judged on the whole result; on false EventShowDealFragment is
                // posted and the caller screen and this one close.
                if (CheckFinishHandler.processScanBenefit(checkResult)) {
                    msg = String.format("充值成功");
                    showSuccessAlert(msg);
                } else {
                    EventBusHelper.getInstance().post(new EventShowDealFragment());
                    ActivityStack.getInstance().finishActivityByClass(ChargeActivity.class);
                    ActivityStack.getInstance().removeActivity(activity);
                }
                break;
            case 19:
                if (CheckFinishHandler.processCashierBenefit(checkResult)) {
                    msg = String.format("升级成功");
                    showSuccessAlert(msg);
                } else {
                    EventBusHelper.getInstance().post(new EventShowDealFragment());
                    ActivityStack.getInstance().finishActivityByClass(BuyUpgradeActivity.class);
                    ActivityStack.getInstance().removeActivity(activity);
                }
                break;
        }

    }

    /**
     * Unlike loadPayResultSuccess2, non-blank payment mode values from the record replace the
     * fields even when already set; the CheckFinishHandler routines then get the field values of
     * orderId, finalAmount and paymentMode.
     */
    private void handleCheckResult(CheckBenefitResult checkBenefitResult) {
        if (checkBenefitResult != null) {
            RecordDetail record = checkBenefitResult.getRecord();
            if (record != null) {
                String paymentModeCode = record.getPaymentMode();
                String paymentModeText = record.getPaymentModeText();

                if (StringUtils.isNotBlank(paymentModeCode)) {
                    paymentMode = paymentModeCode;
                }

                if (StringUtils.isNotBlank(paymentModeText)) {
                    this.paymentModeText = paymentModeText;
                }
            }
        }

        String msg = null;
        switch (consumeType) {
            case 16:
                if (CheckFinishHandler.handleCashierPayment(orderId, finalAmount, paymentMode)) {
                    msg = String.format("收款成功");
                    showSuccessAlert(msg);
                } else {
                    ActivityStack.getInstance().removeActivity(activity);
                }
                break;
            case 17:
                // No strategy is copied here, so the order keeps the strategy it arrived with.
                if (order != null) {
                    order.setPrintData(checkBenefitResult);
                    order.setPaymentMode(paymentMode);
                    order.setPaymentModeText(paymentModeText);
                    Strategy strategy = order.getStrategy();
                    if (strategy != null) {
                        LogUtil.logMessage("finalAmount---" + strategy.getFinalAmount());
                    }
                    OrderNotifications.onSettleSuccess(order);
                }
                ActivityStack.getInstance().finishActivityByClass(CheckPayActivity.class);
                ActivityStack.getInstance().removeActivity(activity);
                break;
            case 18:
                if (CheckFinishHandler.handleScanPayment(orderId, finalAmount, paymentMode)) {
                    msg = String.format("充值成功");
                    showSuccessAlert(msg);
                } else {
                    EventBusHelper.getInstance().post(new EventShowDealFragment());
                    ActivityStack.getInstance().finishActivityByClass(ChargeActivity.class);
                    ActivityStack.getInstance().removeActivity(activity);
                }
                break;
            case 19:
                if (CheckFinishHandler.handlePosPayment(orderId, finalAmount, paymentMode)) {
                    msg = String.format("升级成功");
                    showSuccessAlert(msg);
                } else {
                    EventBusHelper.getInstance().post(new EventShowDealFragment());
                    ActivityStack.getInstance().finishActivityByClass(BuyUpgradeActivity.class);
                    ActivityStack.getInstance().removeActivity(activity);
                }
                break;
        }
    }

    @Override
    public void showBenefitUnavailable(int errCode, String errMessage) {
        resultCode = errCode;
        resultMessage = errMessage;
        mTvResultCode.setText(String.format("状态码:%d", errCode));
        mTvResultMsg.setText(String.format("返回消息:%s", (StringUtils.isNotBlank(errMessage) ? errMessage : "无")));
        showFailureAlert("订单已失效，请重新收款。");
    }

    @Override
    public void showBenefitExpired(int code, String message) {
        resultCode = code;
        resultMessage = message;
        mTvResultCode.setText(String.format("状态码:%d", code));
        mTvResultMsg.setText(String.format("返回消息:%s", (StringUtils.isNotBlank(message) ? message : "无")));
        showMsg(message);

        switch (consumeType) {
            case 16:
                ActivityStack.getInstance().removeActivity(activity);
                break;
            case 17:
                ActivityStack.getInstance().finishActivityByClass(CheckPayActivity.class);
                ActivityStack.getInstance().removeActivity(activity);
                break;
            case 18:
                ActivityStack.getInstance().finishActivityByClass(ChargeActivity.class);
                ActivityStack.getInstance().removeActivity(activity);
                break;
            case 19:
                ActivityStack.getInstance().finishActivityByClass(BuyUpgradeActivity.class);
                ActivityStack.getInstance().removeActivity(activity);
                break;
        }
    }

    @Override
    public void showBenefitDenied(int code, String message) {
        resultCode = code;
        resultMessage = message;
        mTvResultCode.setText(String.format("状态码:%d", code));
        mTvResultMsg.setText(String.format("返回消息:%s", (StringUtils.isNotBlank(message) ? message : "无")));
        showMsg(message);

        switch (consumeType) {
            case 16:
                ActivityStack.getInstance().removeActivity(activity);
                break;
            case 17:
                ActivityStack.getInstance().finishActivityByClass(CheckPayActivity.class);
                ActivityStack.getInstance().removeActivity(activity);
                break;
            case 18:
                ActivityStack.getInstance().finishActivityByClass(ChargeActivity.class);
                ActivityStack.getInstance().removeActivity(activity);
                break;
            case 19:
                ActivityStack.getInstance().finishActivityByClass(BuyUpgradeActivity.class);
                ActivityStack.getInstance().removeActivity(activity);
                break;
        }
    }

    @Override
    public void showBenefitLimit(int code, String message) {
        resultCode = code;
        resultMessage = message;
        mTvResultCode.setText(String.format("状态码:%d", code));
        mTvResultMsg.setText(String.format("返回消息:%s", (StringUtils.isNotBlank(message) ? message : "无")));
        showMsg(message);

        switch (consumeType) {
            case 16:
                ActivityStack.getInstance().removeActivity(activity);
                break;
            case 17:
                ActivityStack.getInstance().finishActivityByClass(CheckPayActivity.class);
                ActivityStack.getInstance().removeActivity(activity);
                break;
            case 18:
                ActivityStack.getInstance().finishActivityByClass(ChargeActivity.class);
                ActivityStack.getInstance().removeActivity(activity);
                break;
            case 19:
                ActivityStack.getInstance().finishActivityByClass(BuyUpgradeActivity.class);
                ActivityStack.getInstance().removeActivity(activity);
                break;
        }
    }

    @Override
    public void showBenefitFailure(int code, String message) {
        resultCode = code;
        resultMessage = message;
        mTvResultCode.setText(String.format("状态码:%d", code));
        mTvResultMsg.setText(String.format("返回消息:%s", (StringUtils.isNotBlank(message) ? message : "无")));
        showFailureAlert(message);
    }

    @Override
    public void showBenefitError(int code, String message) {
        resultCode = code;
        resultMessage = message;
        mTvResultCode.setText(String.format("状态码:%d", code));
        mTvResultMsg.setText(String.format("返回消息:%s", (StringUtils.isNotBlank(message) ? message : "无")));
        if (!countdownFinished) {
            pollTimer.start();
        } else {
            if(paused && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                pendingFinish = true;
            }else{
                openPayResult();
            }
        }
    }

    @Override
    public void showBenefitWarning(int code, String message) {
        resultCode = code;
        resultMessage = message;
        mTvResultCode.setText(String.format("状态码:%d", code));
        mTvResultMsg.setText(String.format("返回消息:%s", (StringUtils.isNotBlank(message) ? message : "无")));
        showFailureAlert("");
    }

    /**
     * Uses the given message, or a default when blank, and adds a second line with finalAmount;
     * the button finishes screens of this class through ActivityStack.
     */
    private void showFailureAlert(String errMessage) {
        String message = "收款失败!";
        if (!StringUtils.isBlank(errMessage)) {
            message = errMessage;
        }
        errMessage = message + "\n" + String.format("待收款金额 ¥%s", finalAmount);
        AlertView dialog = new AlertView(R.drawable.icon_alert_fail, "提示", errMessage, "我知道了", null, null, context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                ActivityStack.getInstance().finishActivityByClass(GainPayResultActivity.class);
            }
        });
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
            }
        });
        dialog.show();
    }

    private void showSuccessAlert(String title) {
        // E.g. paymentModeText X and finalAmount 12.50 give X：¥12.50.
        String message = paymentModeText + "：" + String.format("¥%s", finalAmount);
        AlertView dialog = new AlertView(R.drawable.icon_alert_prompt, title, message, "我知道了", null, null, context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // No branch handles 17, and no path in this class shows the success dialog for 17.
                switch (consumeType) {
                    case 16:
                        ActivityStack.getInstance().removeActivity(activity);
                        break;
                    case 18:
                        EventBusHelper.getInstance().post(new EventShowDealFragment());
                        ActivityStack.getInstance().finishActivityByClass(ChargeActivity.class);
                        ActivityStack.getInstance().removeActivity(activity);
                        break;
                    case 19:
                        EventBusHelper.getInstance().post(new EventShowDealFragment());
                        ActivityStack.getInstance().finishActivityByClass(BuyUpgradeActivity.class);
                        ActivityStack.getInstance().removeActivity(activity);
                        break;
                }
            }
        });
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
            }
        });
        dialog.show();
    }
}
