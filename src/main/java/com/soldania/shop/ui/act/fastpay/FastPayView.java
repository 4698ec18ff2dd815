/*
 * Callbacks the fast-pay presenter invokes on the main thread for order creation, pre-pay codes
 * and payment collection. Each request reports errors through its own method: showErrorDialog for
 * orders, showFailure for pre-pay, and showPayFailed or showPayExceptionMessage for collection.
 */
package com.soldania.shop.ui.act.fastpay;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.PayOrder;
import com.soldania.shop.models.entity.PreCode;
import com.soldania.shop.models.entity.RecordDetail;

/**
 * BaseView supplies the progress dialog, showMsg and the token, update and activation handlers
 * that the presenter also calls.
 */
public interface FastPayView extends BaseView {

    /**
     * 收款返回码403056
     */
    void showEmpty();

    /**
     * 收款返回码404000、404013或404014
     */
    void showLoading();

    /**
     * 订单生成成功
     *
     * @param order
     */
    void showPayOrder(PayOrder order);

    /**
     * 显示支付预订单
     */
    void showPreCode(PreCode preCode);

    /**
     * 收款成功，显示交易详情
     *
     * @param record
     */
    void showPayRecord(RecordDetail record);

    /**
     * 收款失败
     */
    void showPayFailed(String errMsg);

    /**
     * 生成订单返回码405008
     *
     * @param message orderId，没有订单时为空串
     */
    void showMessage(String message);

    /**
     * 生成订单返回码405009，参数为orderId，没有订单时为空串
     */
    void showError(String errMsg);

    /**
     * 收款请求出错
     */
    void showPayExceptionMessage(String message);

    /**
     * 异常码403055
     */
    void onPayAuthRequired();

    /**
     * 预支付订单生成失败
     *
     * @param errMsg
     */
    void showFailure(String errMsg);

    /**
     * 订单生成失败
     *
     * @param errMsg
     */
    void showErrorDialog(String errMsg);
}
