/*
 * Callbacks for an order-query screen: a queried order to show, a loading state, and text for
 * failure, error, prompt, notice, success and plain messages.
 */
package com.soldania.shop.ui.act.check;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.Order;

/**
 * 查询支付放弃
 */
public interface OrderQueryView extends BaseView {
    void showOrderQueryFailure(String msg);
    void showQueriedOrder(Order order);
    void showError(String msg);
    void showLoading();
    void showPrompt(String msg);
    void showNotice(String msg);
    void showSuccess(String message);
    void showMessage(String message);
}
