/*
 * Shows the outcome of a payment query that arrives as Intent extras and lets the user either run
 * the query again or give up the order. newIntent writes the extras that initViews reads back
 * under the same keys, so the two must stay in step. The CheckPresenter6 is created in
 * initListeners and detached in onDestroy. Its callbacks, and an EvenGainPayResultData event for
 * the same order, branch on consumeType to post events and ask ActivityStack to close the screen
 * that started the payment and then this one.
 */
package com.soldania.shop.ui.act.check;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.entity.Order;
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
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.StringUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayResultActivity extends BaseOrderTipActivity implements CheckView4 {
    @BindView(R.id.ll_pay_result_one)
    LinearLayout mLlPayResultOne;
    @BindView(R.id.ll_pay_result_two)
    LinearLayout mLlPayResultTwo;
    @BindView(R.id.tv_result_code)
    TextView mTvResultCode;
    @BindView(R.id.tv_result_msg)
    TextView mTvResultMsg;
    /**
     * Selects which of the two result layouts is visible; it stays -1 when the extra is absent.
     */
    private int intentType;
    private CheckPresenter6 presenter;
    /**
     * Values 16 to 19 pick a cleanup branch in the presenter callbacks and the event handler. Any
     * other value, including the -1 default, leaves every screen open.
     */
    private int consumeType;
    private String orderId;
    private String finalAmount;
    private String paymentMode;
    private String paymentModeText;
    private Order order;
    /**
     * Defaults to -10 when the extra is missing, so a screen opened without a query result shows
     * -10 in the status code label.
     */
    private int resultCode;
    private String resultMsg;


    @Override
    public int getLayoutResId() {
        return R.layout.activity_pay_result;
    }

    @Override
    public String getTitleText() {
        return "支付结果";
    }

    @Override
    protected void initViews() {
        // With a null intent every field keeps its Java default. intentType is then 0, so the
        // second layout is shown and the two labels keep their layout text.
        Intent intent = getIntent();
        if (null != intent) {
            intentType = intent.getIntExtra("intent_type", -1);
            consumeType = intent.getIntExtra("consume_type", -1);
            orderId = intent.getStringExtra("orderId");
            finalAmount = intent.getStringExtra("finalAmount");
            paymentMode = intent.getStringExtra("paymentMode");
            paymentModeText = intent.getStringExtra("paymentModeText");
            order = (Order) intent.getSerializableExtra("order");
            //查询返回数据
            resultCode = intent.getIntExtra("resultCode", -10);
            resultMsg = intent.getStringExtra("resultMsg");
            mTvResultCode.setText(String.format("状态码:%d", resultCode));
            mTvResultMsg.setText(String.format("返回消息:%s", StringUtils.isNotBlank(resultMsg) ? resultMsg : "无"));
        }
        // type 16 shows the first result layout, any other type the second
        if (16 == intentType) {
            mLlPayResultOne.setVisibility(View.VISIBLE);
            mLlPayResultTwo.setVisibility(View.GONE);
        } else {
            mLlPayResultOne.setVisibility(View.GONE);
            mLlPayResultTwo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListeners() {
        titleLayout.hideTitleBack();
        // The presenter exists only after initListeners runs. giveUpOrder's confirm branch relies
        // on it, and onDestroy checks it for null.
        presenter = new CheckPresenter6(this);
        presenter.attachView(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // The first back key-down returns false without reaching super, so the default back
        // handling never sees it. The only ways off this screen are the buttons and the callbacks.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void loadDataFail(String msg) {
        showMsg(msg);
    }

    @Override
    public void loadGiveUpPaySuccess() {
        // For 16 and 17 this activity is only handed to ActivityStack.removeActivity. For 18 and
        // 19 EventShowDealFragment is posted first.
        showMsg("数据加载成功");
        switch (consumeType) {
            case 16:
                ActivityStack.getInstance().removeActivity(activity);
                break;
            case 17:
                ActivityStack.getInstance().removeActivity(activity);
                break;
            case 18:
                EventBusHelper.getInstance().post(new EventShowDealFragment());
                ActivityStack.getInstance().removeActivity(activity);
                break;
            case 19:
                EventBusHelper.getInstance().post(new EventShowDealFragment());
                ActivityStack.getInstance().removeActivity(activity);
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.btn_give_up_order})
    public void giveUpOrder(View v) {
        showGiveUpConfirmDialog();
    }

    /**
     * The dialog is not cancelable, so it closes only through its buttons. If orderId is blank,
     * confirming sends no request.
     */
    private void showGiveUpConfirmDialog() {
        new AlertView(R.drawable.icon_alert_prompt, "提示", "是否重新收款", "取消", new String[]{"确定"},
                null, context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // -1 is the cancel button, 0 the confirm button
                if (position != -1) {
                    if (position == 0) {
                        if (StringUtils.isNotBlank(orderId)) {
                            presenter.doGiveupPay2(orderId);
                        }
                    }
                }
            }
        }).setCancelable(false).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

            }
        }).show();
    }

    @Override
    public void loadOrderLocked(String msg) {
        showMsg(msg);
        switch (consumeType) {
            case 16:
                EventBusHelper.getInstance().post(new EvenCleanInputAmpunt(orderId));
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
            default:
                break;
        }

    }

    @Override
    public void loadMandatoryUpdate(String errorMsg) {
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    @Override
    protected void onDestroy() {
        // Null check because the presenter is assigned in initListeners, not at construction.
        if (null != presenter) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOrderFinish(EvenGainPayResultData event) {
        String orderId = event.getOrderId();
        LogUtil.logMessage("PayResultActivity---onEventOrderFinish()---orderId---" + orderId);
        if (StringUtils.isNotBlank(orderId) && orderId.equals(this.orderId)) {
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
                default:
                    break;
            }
        }

    }

    @Override
    public void loadOrderStatusError(String msg) {
        showMsg(msg);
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
            default:
                break;
        }
    }

    @OnClick({R.id.btn_re_query_pay_one, R.id.btn_re_query_pay_two})
    public void reQueryPayResult(View v) {
        // With no network the user gets a message and stays on this screen, so a re-query is never
        // started offline.
        if (!NetworkUtil.isNetworkAvailable()) {
            showMsg("网络异常，请检查本机网络设置");
        } else {
            // Type 20 is passed to GainPayResultActivity along with this screen's own order data.
            // The new screen is started before ActivityStack is asked to finish PayResultActivity
            // by class.
            Intent intent = GainPayResultActivity.newIntent(context, 20, consumeType, orderId, finalAmount, paymentMode, paymentModeText, order);
            startActivity(intent);
            ActivityStack.getInstance().finishActivityByClass(PayResultActivity.class);
        }
    }

    /**
     * Every key here must match the one initViews reads. The order is read back with
     * getSerializableExtra and cast to Order. type drives the layout choice, 16 for the first
     * layout, and consumeType drives the cleanup routing.
     */
    public static Intent newIntent(Context context, int type, int consumeType, String orderId, String finalAmount, String paymentMode, String paymentModeText, Order order, int resultCode, String resultMsg) {
        Intent intent = new Intent(context, PayResultActivity.class);
        intent.putExtra("intent_type", type);
        intent.putExtra("consume_type", consumeType);
        intent.putExtra("orderId", orderId);
        intent.putExtra("finalAmount", finalAmount);
        intent.putExtra("paymentMode", paymentMode);
        intent.putExtra("paymentModeText", paymentModeText);
        intent.putExtra("order", order);
        intent.putExtra("resultCode", resultCode);
        intent.putExtra("resultMsg", resultMsg);
        return intent;
    }

    @Override
    public void loadOrderNotFound() {
        showMsg("订单不存在");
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
            default:
                break;
        }
    }
}
