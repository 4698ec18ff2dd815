/*
 * Shows the outcome page after a payment wait has run out. The intent type from
 * GainPayResultActivity picks one of two panels. Either panel's re-query button reopens
 * GainPayResultActivity with type 19 for a single fresh query. The give-up button asks for
 * confirmation, then calls CheckPresenter6.doGiveupPay2. The presenter's CheckView4 callbacks
 * toast and close this page, often together with CheckPayActivity or CustomerInfoActivity
 * depending on consumeType, and a matching order-finished event closes the same pages.
 */
package com.soldania.shop.ui.act;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.entity.Order;
import com.soldania.shop.models.event.EvenGainPayResultData;
import com.soldania.shop.models.event.EventShowDealFragment;
import com.soldania.shop.ui.act.check.CheckPayActivity;
import com.soldania.shop.ui.act.check.CheckPresenter6;
import com.soldania.shop.ui.act.check.CheckView4;
import com.soldania.shop.ui.act.customer.CustomerInfoActivity;
import com.soldania.shop.ui.widget.alertview.AlertView;
import com.soldania.shop.ui.widget.alertview.OnDismissListener;
import com.soldania.shop.ui.widget.alertview.OnItemClickListener;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.StringUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayResultActivity extends BaseOrderTipActivity implements CheckView4 {

    /**
     * 16 shows the first panel; any other value, including the -1 default, shows the second.
     */
    private int intentType;
    private String orderId;
    private String finalAmount;
    private String paymentMode;
    private String paymentModeText;
    private Order order;
    /**
     * Decides which extra page closes in most callbacks: CheckPayActivity for 17 and
     * CustomerInfoActivity for 18.
     */
    private int consumeType;

    private CheckPresenter6 presenter;

    @BindView(R.id.ll_pay_result_one)
    LinearLayout mLlPayResultOne;

    @BindView(R.id.ll_pay_result_two)
    LinearLayout mLlPayResultTwo;


    /**
     * Uses the same extra keys as GainPayResultActivity.createIntent, so the two pages can hand
     * consumeType, order id, amount, payment mode and order back and forth.
     */
    public static Intent createIntent(Context context, int intentType, int consumeType, String orderId,
                                      String finalAmount, String paymentMode, String paymentModeText, Order order) {


        Intent intent = new Intent(context, PayResultActivity.class);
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
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Swallows the first Back key-down, as the waiting page does, so the page is left through
        // its buttons and callbacks rather than through Back.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            return false;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_pay_result;
    }

    @Override
    public String getTitleText() {
        return "支付结果";
    }

    @Override
    protected void initPresenter() {
        // Hides the title-bar back control, which matches the swallowed Back key.
        mTitleBar.hideTitleBack();
        // showRevokeConfirm sends its request through this presenter.
        presenter = new CheckPresenter6(PayResultActivity.this);
        presenter.attachView(PayResultActivity.this);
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

        if (16 == intentType) {
            mLlPayResultOne.setVisibility(View.VISIBLE);
            mLlPayResultTwo.setVisibility(View.GONE);
        } else {
            mLlPayResultOne.setVisibility(View.GONE);
            mLlPayResultTwo.setVisibility(View.VISIBLE);
        }
    }


    @OnClick({R.id.btn_re_query_pay_one, R.id.btn_re_query_pay_two})
    public void reQueryPayResult(View view) {

        // Offline, the page stays and shows a toast. Online, it opens the waiting page with type
        // 19 and removes itself, so a later timeout or error there comes back here as type 17 with
        // the second panel.
        if (!NetworkUtil.isNetworkAvailable()) {
            showMsg("网络异常，请检查手机网络设置");
        } else {
            startActivity(GainPayResultActivity.createIntent(mContext, 19, consumeType,
                    orderId, finalAmount, paymentMode, paymentModeText, order));
            ActivityStack.getInstance().removeActivity(mActivity);
        }
    }


    @OnClick(R.id.btn_give_up_order)
    public void giveUpOrder(View view) {
        showRevokeConfirm();
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void showMsg(String error) {
        showToast(error);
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

    @Override
    public void loadGiveUpPaySuccess() {
        showToast("撤销支付成功");
        // Unlike the other callbacks, 17 here closes only this page and leaves CheckPayActivity
        // open. 18 posts EventShowDealFragment without finishing CustomerInfoActivity.
        switch (consumeType) {
            case 16:
                ActivityStack.getInstance().removeActivity(mActivity);
                break;
            case 17:
                ActivityStack.getInstance().removeActivity(mActivity);
                break;
            case 18:
                EventBusHelper.getInstance().post(new EventShowDealFragment());
                ActivityStack.getInstance().removeActivity(mActivity);
                break;
        }
    }

    @Override
    public void loadOrderNotFound() {
        showToast("订单不存在");
        // Closes this page, plus CheckPayActivity for 17 or CustomerInfoActivity for 18. The
        // status-error and locked callbacks below do the same.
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
    public void loadOrderStatusError(String message) {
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
    public void loadOrderLocked(String message) {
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
    public void loadDataFail(String message) {
        // Only toasts; the page stays open so the user can re-query or give up.
        showToast(message);
    }

    /**
     * 撤销支付确认
     */
    private void showRevokeConfirm() {
        AlertView alertView = new AlertView(R.drawable.icon_alert_warn, "提示", "是否撤销本次支付", "取消", new String[]{"确定"}, null, mContext, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Position 0 sends doGiveupPay2 when orderId is non-empty; other positions do
                // nothing here.
                switch (position) {
                    case 0:
                        if (StringUtils.isNotEmpty(orderId)) {
                            presenter.doGiveupPay2(orderId);
                        }
                        break;
                }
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
        LogUtil.logMessage("PayResultActivity---onEventOrderFinish()---orderId---" + orderId);
        // Events for other or empty order ids are ignored.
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
