/*
 * Refund screen callbacks: the RefundOrder after password validation, a password error, refund
 * success, or a general error message.
 */
package com.soldania.shop.ui.act.record;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.RefundOrder;

public interface RefundView2 extends BaseView {


    void showRefundOrder(RefundOrder refundOrder);

    void showPasswordError(String message);

    void showRefundSuccess();

    void showErrorMessage(String msg);
}
