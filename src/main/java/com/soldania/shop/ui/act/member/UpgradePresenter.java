/*
 * Declares the presenter side of the member upgrade flow: a MemberOperationView is bound with
 * setView and released with detachView, and the other methods load upgrade data, send a member
 * code, create the upgrade and pre-pay orders and submit the payment.
 */
package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.ScanTarget;
import com.soldania.shop.models.entity.CardPayData;
import com.soldania.shop.models.entity.CommonOrderData;

/**
 * ScanTarget typed to MemberOperationView: upgrade data, SMS code, upgrade order, pre-pay order
 * and payment.
 */
interface UpgradePresenter extends ScanTarget<MemberOperationView> {
    void loadUpgradeData(String customerRelationId);

    void sendMemberCode(String customerRelationId);

    void createUpgradeOrder(CommonOrderData orderData, String paymentMode);

    void createPrePayOrder(String orderId, String totalFee, String prepayCode);

    void submitUpgradePayment(String orderId, CardPayData payData);
    void setView(MemberOperationView view);
    void detachView();
}
