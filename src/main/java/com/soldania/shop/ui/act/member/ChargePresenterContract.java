/*
 * Declares the charge operations a presenter offers a ChargeView: loading charge data and sending
 * a verify code for a phone number, creating charge and pre-pay orders, and submitting a card
 * payment.
 */
package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.ScanTarget;
import com.soldania.shop.models.entity.CardPayData;
import com.soldania.shop.models.entity.CommonOrderData;

/**
 * 充值协议
 */

interface ChargePresenterContract extends ScanTarget<ChargeView> {

    void loadChargeData(String phone);

    void sendVerifyCode(String phone);

    void createChargeOrder(CommonOrderData data, String source);

    void createPrePayOrder(String orderId, String amount, String paymentMode);

    void submitCardPayment(String orderId, CardPayData data);
}
