/*
 * Callbacks a charge presenter drives on the charge screen. The pre-code, benefit check and charge
 * result each get a show callback, an error-message callback and an empty callback; the pay order
 * has those three plus showPayError. The last three callbacks take a server message for a
 * mandatory update, an illegal token and an illegal activity code.
 */
package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.ChargeResult;
import com.soldania.shop.models.entity.CheckBenefitResult;
import com.soldania.shop.models.entity.PayOrder;
import com.soldania.shop.models.entity.PreCode;

/**
 * 充值视图
 */

interface ChargeView extends BaseView {

    void showPreCode(PreCode preCode);

    void showPreCodeError(String message);

    void onPreCodeEmpty();

    void showPayOrder(PayOrder payOrder);

    void showPayError(String message);

    void onPayOrderEmpty();

    void showPayOrderError(String message);

    void showCheckBenefitResult(CheckBenefitResult result);

    void showCheckBenefitError(String message);

    void onCheckBenefitEmpty();

    void showChargeResult(ChargeResult result);

    void showChargeError(String message);

    void onChargeEmpty();

    void showMandatoryUpdate(String message);

    void showTokenIllegal(String message);

    void showActivityCodeIllegal(String message);
}
