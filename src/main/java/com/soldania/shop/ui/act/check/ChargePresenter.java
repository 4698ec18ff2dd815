package com.soldania.shop.ui.act.check;

import com.soldania.shop.base.ScanTarget;

/**
 * Package-private. The ScanTarget contract typed to CheckBenefitView, plus the result query.
 */
interface ChargePresenter extends ScanTarget<CheckBenefitView> {
    void queryPayResult(String orderId);
    void setView(CheckBenefitView view);
    void detach();
}
