/*
 * Screen where the user types an order number and requests that order; it hands the query to an
 * OrderQueryPresenter and shows the outcome. The presenter is created, and given this activity as
 * its view, in initListeners. A tap on the query button calls queryOrder, and the presenter
 * reports back through the OrderQueryView callbacks. A found order opens OrderDetailActivity,
 * while errors and not-found results show a tip dialog. onDestroy detaches the presenter.
 */
package com.soldania.shop.ui.act.record;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.soldania.shop.R;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.entity.RecordDetail;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.ui.widget.ClearEditText;
import com.soldania.shop.util.KeyboardUtils;
import com.soldania.shop.util.ReceiptBuilder;

public class OrderQueryActivity extends BaseOrderTipActivity implements View.OnClickListener, OrderQueryView {
    @BindView(R.id.ll_hide_keyboard)
    LinearLayout mLlHideKeyboard;
    @BindView(R.id.et_order_no)
    ClearEditText mEtOrderNo;
    @BindView(R.id.btn_query)
    Button mBtnQuery;
    private OrderQueryPresenter orderPresenter;
    private String orderNo;

    public static Intent createIntent(Context context) {
        return new Intent(context, OrderQueryActivity.class);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_order_query;
    }

    @Override
    public String getTitleText() {
        return "订单查询";
    }

    @Override
    protected void initViews() {
        // The keyboard is shown on the order-number field at setup, so typing can start at once.
        KeyboardUtils.showKeyboard(context, mEtOrderNo);
    }

    @Override
    protected void initListeners() {
        orderPresenter = new OrderQueryPresenter(context);
        orderPresenter.setView(this);
    }

    @Override
    protected void onAfterCreate() {
        mLlHideKeyboard.setOnClickListener(this);
        mBtnQuery.setOnClickListener(this);
    }

    @Override
    public void showOrderQueryError(String message) {
        showTipDialog(message);
    }

    @Override
    public void loadMandatoryUpdate(String metaData) {
        // The metadata string is not used; only the event is posted through the EventBus helper.
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    @Override
    public void onClick(View v) {
        // When ReceiptBuilder.isRapidRepeat() reports true, the click is dropped entirely, and
        // that includes the keyboard-hiding tap.
        if (ReceiptBuilder.isRapidRepeat()) {
            return;
        }
        int id = v.getId();
        switch (id) {
            case R.id.ll_hide_keyboard:
                KeyboardUtils.hideKeyboard(this);
                break;
            case R.id.btn_query:
                KeyboardUtils.hideKeyboard(this);
                // The trimmed text is passed on as it is, so an empty entry still reaches the
                // presenter.
                orderNo = getTrimmedText(mEtOrderNo);
                orderPresenter.queryOrder(orderNo);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers an activity that is destroyed before initListeners has created the
        // presenter.
        if (orderPresenter != null) {
            orderPresenter.detach();
        }
    }

    @Override
    public void showOrderDetail(RecordDetail recordDetail) {
        // A null detail shows a short message instead of starting the detail screen.
        if(recordDetail == null){
            showMsg("recordDetail==null");
            return;
        }
        startActivity(OrderDetailActivity.getStartIntent(context, recordDetail));
    }

    @Override
    public void showOrderNotFound(String errorMessage) {
        showTipDialog(errorMessage);
    }
}
