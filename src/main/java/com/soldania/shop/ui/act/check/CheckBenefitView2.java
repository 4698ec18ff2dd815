/*
 * Callbacks a pay-result screen receives: the outcome of giving up a pay order, and pay results
 * carrying a status code, a message and a benefit result.
 */
package com.soldania.shop.ui.act.check;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.CheckBenefitResult;

public interface CheckBenefitView2 extends BaseView {
    void giveUpPaySuccess(String orderId);
    void giveUpPayFail(String msg);

    void onPaySuccess(int code, String msg, CheckBenefitResult checkBenefitResult);

    void onPayFail(int code, String msg);

    void onPayError(int code, String msg);

    void onPayNoCancel(int code, String msg);
}
