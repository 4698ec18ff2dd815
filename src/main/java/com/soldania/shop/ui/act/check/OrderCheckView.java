/*
 * Callbacks for an order-check screen: an order to display, no result, a loading state, and text
 * for error, message, notice, update error, prompt, success and status error.
 */
package com.soldania.shop.ui.act.check;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.Order;

/**
 * 查询支付放弃
 */
public interface OrderCheckView extends BaseView {
    void showCheckResultNone();

    void showOrder2(Order order);

    void showError(String msg);

    void showLoading();

    void showMessage(String msg);

    void showNotice(String msg);

    void showUpdateError(String msg);

    void showPrompt(String msg);

    void showSuccess(String msg);

    void showOrderStatusError(String msg);
}
